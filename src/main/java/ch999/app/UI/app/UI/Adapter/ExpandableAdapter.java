/*
 * Two-level adapter: top categories are the groups and each one's getChildvalue list gives its
 * children. Group and child views only show getValue. A child row's click handler builds the
 * "coll" extra and starts ListActivity.
 */
package ch999.app.UI.app.UI.Adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import ch999.app.UI.R;
import ch999.app.UI.app.UI.ListActivity;
import ch999.app.UI.common.model.categoryModel;

import java.util.List;

/**
 * 分类页（CategoryActivity）：一级分类为组，其子分类为子项；点击子项打开该分类的商品列表。
 */
public class ExpandableAdapter extends BaseExpandableListAdapter {
	Context context;
	List<categoryModel> lstCategory;

	public ExpandableAdapter(Context context, List<categoryModel> lstCategory) {
		this.context = context;
		this.lstCategory = lstCategory;
	}

	@Override
	public int getGroupCount() {
		return lstCategory == null ? 0 : lstCategory.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A group with no child list reports zero children, so it expands to nothing.
		List<categoryModel> child = lstCategory.get(groupPosition).getChildvalue();
		return child == null ? 0 : child.size();
	}

	@Override
	public categoryModel getGroup(int groupPosition) {
		return lstCategory.get(groupPosition);
	}

	@Override
	public categoryModel getChild(int groupPosition, int childPosition) {
		// Assumes getChildrenCount has already bounded childPosition, as the list view does.
		return lstCategory.get(groupPosition).getChildvalue().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids repeat across groups, which is acceptable because hasStableIds returns false.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = LayoutInflater.from(context).inflate(R.layout.item_expandable_group, parent, false);
		((TextView) convertView.findViewById(R.id.item_expandable_text_group)).setText(getGroup(groupPosition).getValue());
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		if (convertView == null)
			convertView = LayoutInflater.from(context).inflate(R.layout.item_expandable_child, parent, false);
		final categoryModel child = getChild(groupPosition, childPosition);
		((TextView) convertView.findViewById(R.id.item_expandable_text_child)).setText(child.getValue());
		// The listener is set again on each bind so a recycled row opens its current child.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// coll 为 "分类id" 或 "分类id-品牌id"
				Intent intent = new Intent(context, ListActivity.class);
				Bundle bundle = new Bundle();
				// With categoryid 5 and brandId 12 this gives "5-12"; with brandId 0 or less it
				// gives just "5".
				bundle.putString("coll", child.getCategoryid() + (child.getBrandId() > 0 ? "-" + child.getBrandId() : ""));
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
