/*
 * Lists stores with name, distance, address, hours and phone. Each row is rebound on every getView
 * with two listeners. The phone text opens the dialer, and the rest of the row opens
 * MapShowActivity with the store's id, name and address. setLstStore swaps the data, and the
 * caller then refreshes the list.
 */
package ch999.app.UI.app.UI.Adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import ch999.app.UI.R;
import ch999.app.UI.app.UI.MapShowActivity;
import ch999.app.UI.common.model.StoreModel;

import java.util.List;

/**
 * 门店查询列表：名称、距离、地址、营业时间、电话；点击电话拨号，点击门店打开地图详情。
 */
public class StoreInfoAdapter extends BaseAdapter {
	Context context;
	/**
	 * Replaceable through setLstStore; null means no rows.
	 */
	List<StoreModel> lstStore;

	public StoreInfoAdapter(Context context, List<StoreModel> lstStore) {
		this.context = context;
		this.lstStore = lstStore;
	}

	/**
	 * Does not notify the list; the caller must call notifyDataSetChanged.
	 */
	public void setLstStore(List<StoreModel> lstStore) {
		this.lstStore = lstStore;
	}

	@Override
	public int getCount() {
		return lstStore == null ? 0 : lstStore.size();
	}

	@Override
	public StoreModel getItem(int position) {
		return lstStore.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = LayoutInflater.from(context).inflate(R.layout.item_storeinfo_adapter, parent, false);
		// Final so both click listeners below capture this row's store.
		final StoreModel store = lstStore.get(position);
		((TextView) convertView.findViewById(R.id.item_storeinfo_text_name)).setText(store.getArea_name());
		((TextView) convertView.findViewById(R.id.item_storeinfo_text_distance)).setText(store.getDistance() > 0 ? store
				.getDistance() + "km" : "");
		((TextView) convertView.findViewById(R.id.item_storeinfo_text_address)).setText("地址：" + store.getCompany_address());
		((TextView) convertView.findViewById(R.id.item_storeinfo_text_hours)).setText("营业时间：" + store.getHours());
		// The distance text is empty when the distance is 0 or negative; 3.5 shows as "3.5km".
		TextView txtTel = (TextView) convertView.findViewById(R.id.item_storeinfo_text_tel);
		txtTel.setText("电话：" + store.getCompany_tel1());
		// The listener is replaced on every bind, so a recycled row dials the number of the store
		// it now shows.
		txtTel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// ACTION_DIAL only fills in the dialer, so no call is placed without the user.
				context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + store.getCompany_tel1())));
			}
		});
		// The whole row opens the map, while the phone text keeps its own handler.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, MapShowActivity.class);
				intent.putExtra("id", store.getId());
				intent.putExtra("area_name", store.getArea_name());
				intent.putExtra("address", store.getCompany_address());
				context.startActivity(intent);
			}
		});
		return convertView;
	}
}
