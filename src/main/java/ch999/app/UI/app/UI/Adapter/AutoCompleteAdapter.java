/*
 * Drop-down adapter for the city search box, backed by a Filter that builds lstMatch from the
 * pinyin-grouped area lists. performFiltering collects the matches off the UI thread, and
 * publishResults swaps them in and refreshes. getView and getItem read only lstMatch, which starts
 * empty.
 */
package ch999.app.UI.app.UI.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import ch999.app.UI.R;
import ch999.app.UI.app.UI.ChangeCityActivity;
import ch999.app.UI.common.model.ShopAreaModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市搜索框的下拉提示：按名称包含或拼音开头匹配输入的文字；
 * 行内文字 changecity_search_drop_text 的 tag 为匹配到的区域。
 */
public class AutoCompleteAdapter extends BaseAdapter implements Filterable {
	Context context;
	List<ChangeCityActivity.pyInfoModel> lstPyInfo;
	// 最多显示的条数，小于 0 表示不限
	int maxMatch;
	/**
	 * Swapped out as a whole in publishResults and never changed in place.
	 */
	List<ShopAreaModel> lstMatch = new ArrayList<ShopAreaModel>();
	Filter filter;

	public AutoCompleteAdapter(Context context, List<ChangeCityActivity.pyInfoModel> lstPyInfo, int maxMatch) {
		this.context = context;
		this.lstPyInfo = lstPyInfo;
		this.maxMatch = maxMatch;
	}

	@Override
	public int getCount() {
		return lstMatch.size();
	}

	@Override
	public ShopAreaModel getItem(int position) {
		return lstMatch.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = LayoutInflater.from(context).inflate(R.layout.item_changecity_search_drop, parent, false);
		TextView txtName = (TextView) convertView.findViewById(R.id.changecity_search_drop_text);
		txtName.setText(lstMatch.get(position).getName());
		txtName.setTag(lstMatch.get(position));
		return convertView;
	}

	@Override
	public Filter getFilter() {
		// Created once and reused, as AutoCompleteTextView expects a single filter instance.
		if (filter == null) {
			filter = new Filter() {

				@Override
				protected FilterResults performFiltering(CharSequence constraint) {
					List<ShopAreaModel> lstResult = new ArrayList<ShopAreaModel>();
					// The key is trimmed and lowercased, but names are compared as they are;
					// pinyin is lowercased too, so "CQ" matches a pinyin of "chongqing".
					String key = constraint == null ? "" : constraint.toString().trim().toLowerCase();
					// An empty key gives no matches, so clearing the box empties the drop-down.
					if (!key.equals("") && lstPyInfo != null) {
						for (ChangeCityActivity.pyInfoModel pyInfo : lstPyInfo) {
							for (ShopAreaModel area : pyInfo.getLstShopArea()) {
								String name = area.getName() == null ? "" : area.getName();
								String py = area.getPy() == null ? "" : area.getPy().toLowerCase();
								// The limit is checked for each area, so with maxMatch 5 only the
								// first 5 matches in list order are kept, though scanning goes on
								// to the end.
								if ((name.contains(key) || py.startsWith(key)) && (maxMatch < 0 || lstResult.size() < maxMatch))
									lstResult.add(area);
							}
						}
					}
					FilterResults results = new FilterResults();
					results.values = lstResult;
					results.count = lstResult.size();
					return results;
				}

				@SuppressWarnings("unchecked")
				@Override
				protected void publishResults(CharSequence constraint, FilterResults results) {
					// publishResults runs on the UI thread, so replacing lstMatch here cannot race
					// with getView.
					lstMatch = (List<ShopAreaModel>) results.values;
					if (results.count > 0)
						notifyDataSetChanged();
					else
						notifyDataSetInvalidated();
				}

				@Override
				public CharSequence convertResultToString(Object resultValue) {
					// Puts the chosen area's name into the text box when a suggestion is picked.
					return ((ShopAreaModel) resultValue).getName();
				}
			};
		}
		return filter;
	}
}
