/*
 * Lists pickup points from a ZTData result, reusing the store row layout without the distance
 * field. The phone line opens the dialer with that point's first number. Rows have no click action
 * of their own.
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
import ch999.app.UI.app.data.ZTData;

/**
 * 自提点查询列表：名称、地址、营业时间、电话；点击电话拨号。
 */
public class ZitiInfoAdapter extends BaseAdapter {
	Context context;
	/**
	 * Source of rows; a null object or a null result list gives zero rows.
	 */
	ZTData ztData;

	public ZitiInfoAdapter(Context context, ZTData ztData) {
		this.context = context;
		this.ztData = ztData;
	}

	@Override
	public int getCount() {
		return ztData == null || ztData.getResult() == null ? 0 : ztData.getResult().size();
	}

	@Override
	public ZTData.ResultEntity getItem(int position) {
		return ztData.getResult().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The layout is shared with StoreInfoAdapter, so the same view ids are looked up here.
		if (convertView == null)
			convertView = LayoutInflater.from(context).inflate(R.layout.item_storeinfo_adapter, parent, false);
		// Final so the phone listener captures this row's entry.
		final ZTData.ResultEntity ziti = getItem(position);
		((TextView) convertView.findViewById(R.id.item_storeinfo_text_name)).setText(ziti.getName());
		((TextView) convertView.findViewById(R.id.item_storeinfo_text_address)).setText("地址：" + ziti.getAddress());
		((TextView) convertView.findViewById(R.id.item_storeinfo_text_hours)).setText("营业时间：" + ziti.getHours());
		TextView txtTel = (TextView) convertView.findViewById(R.id.item_storeinfo_text_tel);
		txtTel.setText("电话：" + ziti.getTel1());
		// The listener is replaced on every bind so a reused row dials its current entry.
		txtTel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + ziti.getTel1())));
			}
		});
		return convertView;
	}
}
