/*
 * Lists the child categories of one parent model, which the caller may swap through
 * setProductCategoryModel. Each row shows a child's name and carries that child as its tag. In
 * grid mode a click builds a coll key from the category and brand ids and opens ListActivity. In
 * list mode no listener is attached, so clicks are left to whoever owns the list.
 */
package ch999.app.UI.app.UI.Adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import ch999.app.UI.R;
import ch999.app.UI.app.UI.ListActivity;
import ch999.app.UI.common.model.ProductCategoryModel;

import java.util.List;

/**
 * 分类页右侧：显示所选分类的子分类。
 * 格子（isSub 为 false）中点击子分类打开商品列表；列表（isSub 为 true）只把子分类放进行 View 的 tag，
 * 点击由 ProductCategoryActivity 处理。
 */
public class ProductCategoryAdapter extends BaseAdapter {
	Context context;
	/**
	 * Parent whose child list is shown; null makes the adapter empty.
	 */
	ProductCategoryModel productCategoryModel;
	/**
	 * Chosen once at construction; it decides whether getView attaches its own click listener.
	 */
	boolean isSub;

	public ProductCategoryAdapter(Context context, ProductCategoryModel productCategoryModel, boolean isSub) {
		this.context = context;
		this.productCategoryModel = productCategoryModel;
		this.isSub = isSub;
	}

	/**
	 * Only replaces the model; the caller must call notifyDataSetChanged for the list to redraw.
	 */
	public void setProductCategoryModel(ProductCategoryModel productCategoryModel) {
		this.productCategoryModel = productCategoryModel;
	}

	/**
	 * Single null check shared by getCount and getItem; a null parent yields no children.
	 */
	private List<ProductCategoryModel> getChild() {
		return productCategoryModel == null ? null : productCategoryModel.getChildCategory();
	}

	@Override
	public int getCount() {
		// A null parent or a null child list both count as zero rows.
		return getChild() == null ? 0 : getChild().size();
	}

	@Override
	public ProductCategoryModel getItem(int position) {
		return getChild().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = LayoutInflater.from(context).inflate(R.layout.item_product_category_adapter, parent, false);
		ProductCategoryModel child = getItem(position);
		TextView txtName = (TextView) convertView.findViewById(R.id.item_productcategory_text_name);
		// A null child shows an empty name rather than failing.
		txtName.setText(child == null ? "" : child.getCategoryName());
		// The tag is set in both modes because list mode reads the child back from the row view on
		// click.
		convertView.setTag(child);
		if (!isSub) {
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// A row without a tag opens nothing.
					if (v.getTag() == null)
						return;
					ProductCategoryModel category = (ProductCategoryModel) v.getTag();
					// coll 为 "分类id" 或 "分类id-品牌id"
					String coll = category.getCategoryId() + (category.getBrandId() > 0 ? "-" + category.getBrandId() : "");
					Intent intent = new Intent(context, ListActivity.class);
					Bundle bundle = new Bundle();
					// Example: categoryId 12 with brandId 5 gives "12-5"; brandId 0 gives just
					// "12".
					bundle.putString("coll", coll);
					intent.putExtras(bundle);
					context.startActivity(intent);
				}
			});
		}
		return convertView;
	}
}
