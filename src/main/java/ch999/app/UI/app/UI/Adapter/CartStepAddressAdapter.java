/*
 * Adapter for the checkout address list, which tracks a selected row. The selection comes from the
 * first default address while selectDefault is true, and otherwise from indexSelect. getView asks
 * getIndexSelect for every row to decide the frame. The edit link calls back into the owning
 * CartStepAddressActivity with the row position.
 */
package ch999.app.UI.app.UI.Adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import ch999.app.UI.R;
import ch999.app.UI.app.UI.CartStepAddressActivity;
import ch999.app.UI.common.model.ReceiveAddress;

import java.util.ArrayList;
import java.util.List;

/**
 * 结算时选择收货地址：选中的一行加框；selectDefault 为 true 时选中默认地址。
 * 每行的“修改”打开 CartStepAddressActivity 的编辑栏。
 */
public class CartStepAddressAdapter extends BaseAdapter {
	Context context;
	List<ReceiveAddress> lstAddress = new ArrayList<ReceiveAddress>();
	boolean selectDefault = true;
	// 选中的行，-1 为未选
	int indexSelect = -1;

	public CartStepAddressAdapter(Context context) {
		this.context = context;
	}

	// 以新的地址列表替换原列表（服务器每次返回完整列表）
	public void addAddressList(List<ReceiveAddress> lstReceiver) {
		// The list is cleared and refilled in place and is never swapped for another object. The
		// method does not refresh the view; the caller must call notifyDataSetChanged.
		lstAddress.clear();
		if (lstReceiver != null)
			lstAddress.addAll(lstReceiver);
		// A selection past the end of the new list is dropped to -1 so it cannot point at a
		// missing row.
		if (indexSelect >= lstAddress.size())
			indexSelect = -1;
	}

	public void setSelectDefault(boolean selectDefault) {
		this.selectDefault = selectDefault;
	}

	public void setIndexSelect(int indexSelect) {
		this.indexSelect = indexSelect;
	}

	public int getIndexSelect() {
		// While selectDefault is true a default address wins over indexSelect; indexSelect is used
		// only if no address is marked default.
		if (selectDefault) {
			for (int i = 0; i < lstAddress.size(); i++) {
				if (lstAddress.get(i).getIsdefault())
					return i;
			}
		}
		return indexSelect;
	}

	@Override
	public int getCount() {
		return lstAddress.size();
	}

	/** 越界（如 -1 表示新增）时返回 null */
	@Override
	public ReceiveAddress getItem(int position) {
		return position >= 0 && position < lstAddress.size() ? lstAddress.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = LayoutInflater.from(context).inflate(R.layout.item_cartstep_address, parent, false);
		ReceiveAddress address = lstAddress.get(position);
		((TextView) convertView.findViewById(R.id.item_cartstepaddr_text_reciver)).setText(address.getReciver());
		((TextView) convertView.findViewById(R.id.item_cartstepaddr_text_mobile)).setText(address.getMobile());
		((TextView) convertView.findViewById(R.id.item_cartstepaddr_text_address)).setText(Html.fromHtml((address
				.getIsdefault() ? "<font color=\"#ff6600\">[默认]</font>" : "")
				+ (address.getCityname() == null ? "" : address.getCityname()) + " " + address.getAddress()));
		// getIndexSelect scans the list on every bind, so the frame follows the current default
		// without extra state.
		convertView.findViewById(R.id.item_cartstepaddr_lyt_shell).setBackgroundResource(
				position == getIndexSelect() ? R.drawable.radius_fff_f90_select : R.drawable.radius_fff_ddd);
		// The listener is set again on each bind so a recycled row opens the editor for its new
		// position; the context must be a CartStepAddressActivity or the cast fails.
		convertView.findViewById(R.id.item_cartstepaddr_text_edit).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				((CartStepAddressActivity) context).showRightView(position);
			}
		});
		return convertView;
	}
}
