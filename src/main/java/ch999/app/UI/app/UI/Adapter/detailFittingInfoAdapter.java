/*
 * Fills a grid of accessory products, each cell showing image, name and formatted price. A click
 * on a cell opens ProductTabActivity for that product. The price id goes under the "ppid" key, the
 * same key other screens use to open a product.
 */
package ch999.app.UI.app.UI.Adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import ch999.app.UI.R;
import ch999.app.UI.app.UI.ProductTabActivity;
import ch999.app.UI.common.CommonFun;
import ch999.app.UI.common.model.ProductInfo;

import com.scorpio.frame.util.AsynImageUtil;

import java.util.List;

/**
 * 一类配件的格子：图片、名称、价格；点击打开该配件的商品详情。
 */
public class detailFittingInfoAdapter extends BaseAdapter {
	/**
	 * Products of one accessory group; a null list gives an empty grid.
	 */
	List<ProductInfo> lstProduct;
	Context context;

	public detailFittingInfoAdapter(List<ProductInfo> lstProduct, Context context) {
		this.lstProduct = lstProduct;
		this.context = context;
	}

	@Override
	public int getCount() {
		return lstProduct == null ? 0 : lstProduct.size();
	}

	@Override
	public ProductInfo getItem(int position) {
		return lstProduct.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = LayoutInflater.from(context).inflate(R.layout.item_detail_fitting_info, parent, false);
		// Final so the click listener opens the product of this cell.
		final ProductInfo product = lstProduct.get(position);
		ImageView img = (ImageView) convertView.findViewById(R.id.item_fittinginfo_img);
		// The placeholder is set first so a reused cell does not keep the old picture while the
		// new one loads.
		img.setImageResource(R.drawable.defaultimg);
		AsynImageUtil.display(img, product.getImgUrl());
		((TextView) convertView.findViewById(R.id.item_fittinginfo_text_name)).setText(product.getProductName());
		((TextView) convertView.findViewById(R.id.item_fittinginfo_text_price)).setText("￥"
				+ CommonFun.valueFormat(product.getPrice()));
		// The listener is rebound on every getView, so recycled cells open the right product.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ProductTabActivity.class);
				Bundle bundle = new Bundle();
				// The product is identified by its price id, stored as an int under "ppid".
				bundle.putInt("ppid", product.getPriceid());
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		});
		return convertView;
	}
}
