/*
 * Subclass of StoreInfoAdapter for choosing a repair store. getView is overridden to show name,
 * address, hours and phone, to frame the store whose area equals oldArea, and to tag each row with
 * that area string. The context and lstStore fields come from the parent.
 */
package ch999.app.UI.app.UI.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ch999.app.UI.R;
import ch999.app.UI.common.model.StoreModel;

/**
 * 预约维修时选择门店：行 View 的 tag 为门店的 area（Fixgetway 点击时作为 "area" 返回），
 * 与上次选择的 area 相同的门店加框显示。
 */
public class FixStoreInfoAdapter extends StoreInfoAdapter {
	String oldArea;

	public FixStoreInfoAdapter(Context context, String oldArea) {
		// The parent starts with a null store list.
		super(context, null);
		this.oldArea = oldArea;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = LayoutInflater.from(context).inflate(R.layout.item_storeinfo_adapter, parent, false);
		StoreModel store = lstStore.get(position);
		// A null area becomes "", so the equals call below cannot throw, and a null oldArea just
		// means no row is framed.
		String area = store.getArea() == null ? "" : store.getArea();
		((TextView) convertView.findViewById(R.id.item_storeinfo_text_name)).setText(store.getArea_name());
		((TextView) convertView.findViewById(R.id.item_storeinfo_text_address)).setText("地址：" + store.getCompany_address());
		((TextView) convertView.findViewById(R.id.item_storeinfo_text_hours)).setText("营业时间：" + store.getHours());
		((TextView) convertView.findViewById(R.id.item_storeinfo_text_tel)).setText("电话：" + store.getCompany_tel1());
		convertView.setBackgroundResource(area.equals(oldArea) ? R.drawable.border_ltrb_f60 : R.drawable.border_ltrb_ddd);
		// The tag holds only the area string, not the StoreModel.
		convertView.setTag(area);
		return convertView;
	}
}
