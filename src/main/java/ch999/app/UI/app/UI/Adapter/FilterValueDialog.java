/*
 * Adapter that shows filter values in the district row layout and marks the one whose id equals
 * selectId in orange. Each row carries its Key_value_Model as a tag so the dialog can read the
 * chosen value.
 */
package ch999.app.UI.app.UI.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import ch999.app.UI.R;
import ch999.app.UI.common.model.Key_value_Model;

import java.util.List;

/**
 * 筛选弹框（ListFilter）中的筛选值列表。当前选中的值显示为橙色；行 View 的 tag 为该筛选值。
 */
public class FilterValueDialog extends BaseAdapter {
	Context context;
	List<Key_value_Model> lstFilter;
	// 当前选中值的 id（0 为“全部”）
	int selectId;

	public FilterValueDialog(Context context, List<Key_value_Model> lstFilter, int selectId) {
		this.context = context;
		this.lstFilter = lstFilter;
		this.selectId = selectId;
	}

	@Override
	public int getCount() {
		return lstFilter == null ? 0 : lstFilter.size();
	}

	@Override
	public Key_value_Model getItem(int position) {
		return lstFilter.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses the district row layout, so the TextView id is item_district_text_name.
		if (convertView == null)
			convertView = LayoutInflater.from(context).inflate(R.layout.item_district_adapter, parent, false);
		Key_value_Model filter = lstFilter.get(position);
		TextView txtValue = (TextView) convertView.findViewById(R.id.item_district_text_name);
		txtValue.setText(filter.getValue());
		// Colours are opaque ARGB: 0xFFFF6600 is the orange for the selected value and 0xFF666666
		// the grey for the rest; both are set on every bind so recycled rows do not keep the old
		// colour.
		txtValue.setTextColor(filter.getId() == selectId ? 0xFFFF6600 : 0xFF666666);
		convertView.setTag(filter);
		return convertView;
	}
}
