/*
 * Simple list adapter that shows one area name per row. The whole row carries the ShopAreaModel as
 * its tag, which the click handler reads back.
 */
package ch999.app.UI.app.UI.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import ch999.app.UI.R;
import ch999.app.UI.common.model.ShopAreaModel;

import java.util.List;

/**
 * 城市选择弹框中的下级区域列表，行 View 的 tag 为该区域（ChangeCityActivity 点击时读取）。
 */
public class DistrictAdapter extends BaseAdapter {
	Context context;
	List<ShopAreaModel> lstArea;

	public DistrictAdapter(Context context, List<ShopAreaModel> lstArea) {
		this.context = context;
		this.lstArea = lstArea;
	}

	@Override
	public int getCount() {
		// A null list shows as empty.
		return lstArea == null ? 0 : lstArea.size();
	}

	@Override
	public ShopAreaModel getItem(int position) {
		return lstArea.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = LayoutInflater.from(context).inflate(R.layout.item_district_adapter, parent, false);
		ShopAreaModel area = lstArea.get(position);
		((TextView) convertView.findViewById(R.id.item_district_text_name)).setText(area.getName());
		// The tag is set on the row itself, not the TextView, so a click listener gets the area
		// from the view it receives.
		convertView.setTag(area);
		return convertView;
	}
}
