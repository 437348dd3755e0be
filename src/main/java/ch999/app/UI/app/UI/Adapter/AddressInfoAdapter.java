/*
 * List adapter that shows either stores or pickup points, chosen by isShop. getCount, getItem and
 * getView all read from the list that isShop selects. Each row shows a name, an address line with
 * the phone number, and a frame that marks the row whose id matches frontId.
 */
package ch999.app.UI.app.UI.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import ch999.app.UI.R;
import ch999.app.UI.common.model.ShopModel;
import ch999.app.UI.common.model.ZitiModel;

import java.util.List;

/**
 * 配送方式侧滑栏中的门店（isShop）或自提点列表。名称文字的 tag 为门店/自提点 id，
 * id 等于 frontId 的一行显示为选中。
 */
public class AddressInfoAdapter extends BaseAdapter {
	Context context;
	/**
	 * Switching this without calling notifyDataSetChanged leaves the list showing the old rows
	 * until the next refresh.
	 */
	boolean isShop = false;
	List<ShopModel> lstShop;
	List<ZitiModel> lstZiti;
	// 已选中的 id，-1 为未选
	int frontId = -1;

	public AddressInfoAdapter(Context context) {
		this.context = context;
	}

	public boolean isShop() {
		return isShop;
	}

	public void setShop(boolean isShop) {
		this.isShop = isShop;
	}

	public void setLstShop(List<ShopModel> lstShop) {
		this.lstShop = lstShop;
	}

	public List<ZitiModel> getLstZiti() {
		return lstZiti;
	}

	public void setLstZiti(List<ZitiModel> lstZiti) {
		this.lstZiti = lstZiti;
	}

	// 记下选中的 id 并刷新，上一次选中的行恢复原样
	public void setFrontId(int frontId) {
		this.frontId = frontId;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A missing list counts as empty, so the list can be shown before its data arrives.
		List<?> lst = isShop ? lstShop : lstZiti;
		return lst == null ? 0 : lst.size();
	}

	@Override
	public Object getItem(int position) {
		// Unlike getCount, this does not guard against a null list.
		return isShop ? lstShop.get(position) : lstZiti.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = LayoutInflater.from(context).inflate(R.layout.item_address_info, parent, false);
		int id;
		String name, address;
		if (isShop) {
			ShopModel shop = lstShop.get(position);
			id = shop.getId();
			name = shop.getArea_name();
			// Address and phone are joined by two spaces; a null field appears as the text "null".
			address = shop.getCompany_address() + "  " + shop.getCompany_tel1();
		} else {
			ZitiModel ziti = lstZiti.get(position);
			id = ziti.getId();
			name = ziti.getName();
			address = ziti.getAddress() + "  " + ziti.getTel1();
		}
		TextView txtName = (TextView) convertView.findViewById(R.id.item_address_text_name);
		txtName.setText(name);
		// The id is stored as an Integer tag, so click handlers can read the chosen store or
		// pickup point without knowing the row position.
		txtName.setTag(id);
		((TextView) convertView.findViewById(R.id.item_address_text_address)).setText(address);
		// Recycled rows keep their old background, so both states are set on every bind; otherwise
		// a reused row could stay highlighted.
		convertView.findViewById(R.id.item_address_lyt_shell).setBackgroundResource(
				id == frontId ? R.drawable.radius_fff_f90_select : R.drawable.radius_fff_ddd);
		return convertView;
	}
}
