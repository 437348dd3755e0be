/*
 * Adapts a list of ProductInfo to a ListView in one of two layouts: one product per row, or a
 * block grid with two products per row (left at index 2·row, right at 2·row+1). getView reuses a
 * recycled row only when it contains a widget unique to the current layout, otherwise it inflates
 * a fresh one. It caches the row's widgets in a view-model stored as the row's tag. Images load
 * through Loadimg, gated by each product's display flag or the adapter-wide first-load flag, which
 * callers control with setItemDisplay and setFrist. Tapping a product opens ProductTabActivity
 * with its price id passed as "ppid".
 */
package ch999.app.UI.app.UI.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ch999.app.UI.R;
import ch999.app.UI.app.BLL.ImageManage;
import ch999.app.UI.app.UI.ProductTabActivity;
import ch999.app.UI.app.UI.controls.MyImageView;
import ch999.app.UI.common.CommonFun;
import ch999.app.UI.common.GetResource;
import ch999.app.UI.common.model.ProductInfo;

import com.scorpio.frame.util.AsynImageUtil;

import java.util.ArrayList;
import java.util.List;

public class listProductAdapter extends BaseAdapter {
	/**
	 * While true, Loadimg loads every image it is asked for; once false, only products already
	 * flagged as displayed get their image loaded.
	 */
	private boolean isFrist = true;
	// 是否为列表显示方式
	private boolean isList = true;
	Context context;
	List<ProductInfo> lstProductInfo;
	int imgDimens;
	//  图片管理
	ImageManage imgManage;

	public listProductAdapter(Context context, List<ProductInfo> lstProductInfo) {
		this.context = context;
		this.lstProductInfo = lstProductInfo;

		imgManage = new ImageManage(context);
		imgDimens = (int) GetResource.getDimension2resid(context, R.dimen.list_item_product_block_itemimgWidth);
		ShowAnimations = new ArrayList<String>();
	}

	@Override
	public int getCount() {
		// Block mode counts rows, not products: 5 products give ceil(5/2.0) = 3 rows, the last
		// holding one product; a null list counts as zero in both modes.
		if (isList) {
			return (lstProductInfo == null) ? 0 : lstProductInfo.size();
		} else {
			// 块状显示时每行两个商品
			return (lstProductInfo == null) ? 0 : (int) Math.ceil(lstProductInfo.size() / (double) 2);
		}

	}

	@Override
	public ProductInfo getItem(int position) {
		// Indexes the product list directly, so in block mode the position here is a product
		// index, not a row index; a null list throws NullPointerException.
		return lstProductInfo.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	// 是否为列表显示
	public boolean isList() {

		return isList;
	}

	/**
	 * Changing the mode does not notify the list; the rows only rebuild in the new layout once the
	 * adapter is refreshed, e.g. with notifyDataSetChanged.
	 */
	public void setList(boolean isList) {

		this.isList = isList;
	}

	/**
	 * Obtains a row view for the current mode, then fills it: in list mode from product position,
	 * in block mode from products 2·position and 2·position+1.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View itemView;

		// No recycled view: inflate the current mode's layout and attach a view-model of its
		// widgets as the tag, so later rebinds skip findViewById.
		if (convertView == null) {
			if (isList) {
				itemView = LayoutInflater.from(context).inflate(R.layout.item_list_product, null);
				//  组织数据模型
				itemView.setTag(new ListProductViewModel((LinearLayout) itemView.findViewById(R.id.list_item_list_lyt_shell),
				        (TextView) itemView.findViewById(R.id.list_item_text_productName), (TextView) itemView
				                .findViewById(R.id.list_item_text_productProfile), (TextView) itemView
				                .findViewById(R.id.list_item_text_productPrice), (TextView) itemView
				                .findViewById(R.id.list_item_text_productExpCount), (TextView) itemView
				                .findViewById(R.id.list_item_text_productCommentCount), (MyImageView) itemView
				                .findViewById(R.id.list_item_productImg)

				));
			} else {
				itemView = LayoutInflater.from(context).inflate(R.layout.item_list_product_block, null);

				//  组织数据模型
				itemView.setTag(new ListProductBlockViewModel(
				        (LinearLayout) itemView.findViewById(R.id.list_item_bolck_lyt_left),
				        (LinearLayout) itemView.findViewById(R.id.list_item_bolck_lyt_right),
				        (MyImageView) itemView.findViewById(R.id.list_item_bolck_img_left),
				        (MyImageView) itemView.findViewById(R.id.list_item_bolck_img_right),
				        (TextView) itemView.findViewById(R.id.list_item_bolck_text_left),
				        (TextView) itemView.findViewById(R.id.list_item_bolck_text_right)

				));
			}
		} else {
			if (isList) {
				// A recycled row may come from the other layout after a mode switch; the product
				// name view exists only in the list layout, so finding it shows the tag is a
				// ListProductViewModel and the cast below holds.
				if (convertView.findViewById(R.id.list_item_text_productName) != null) {
					itemView = convertView;
					//  组织数据模型
					ListProductViewModel list = (ListProductViewModel) itemView.getTag();
					// Reset the recycled image to the placeholder so the previous product's
					// picture does not stay when Loadimg skips loading; the "default" tag marks
					// the view as not bound to a URL.
					list.getList_item_productImg().setScaleType(ImageView.ScaleType.CENTER_INSIDE);
					list.getList_item_productImg().setImageResource(R.drawable.defaultimg);
					list.getList_item_productImg().setTag("default");

				} else {
					itemView = LayoutInflater.from(context).inflate(R.layout.item_list_product, null);
					//  组织数据模型
					itemView.setTag(new ListProductViewModel((LinearLayout) itemView
					        .findViewById(R.id.list_item_list_lyt_shell), (TextView) itemView
					        .findViewById(R.id.list_item_text_productName), (TextView) itemView
					        .findViewById(R.id.list_item_text_productProfile), (TextView) itemView
					        .findViewById(R.id.list_item_text_productPrice), (TextView) itemView
					        .findViewById(R.id.list_item_text_productExpCount), (TextView) itemView
					        .findViewById(R.id.list_item_text_productCommentCount), (MyImageView) itemView
					        .findViewById(R.id.list_item_productImg)

					));
				}

			} else {
				// Same check for the block layout: only its rows contain the left image view, so a
				// list row here is replaced by a fresh block row.
				if (convertView.findViewById(R.id.list_item_bolck_img_left) != null) {
					itemView = convertView;
					ListProductBlockViewModel list = (ListProductBlockViewModel) itemView.getTag();
					MyImageView list_item_bolck_img_left = list.getList_item_bolck_img_left();
					MyImageView list_item_bolck_img_right = list.getList_item_bolck_img_right();
					// Both halves go back to the placeholder with CENTER scaling, since either may
					// still show a picture from the row this view last displayed.
					list_item_bolck_img_left.setScaleType(ImageView.ScaleType.CENTER);
					list_item_bolck_img_left.setImageResource(R.drawable.defaultimg);
					list_item_bolck_img_left.setTag("default");
					list_item_bolck_img_right.setScaleType(ImageView.ScaleType.CENTER);
					list_item_bolck_img_right.setImageResource(R.drawable.defaultimg);
					list_item_bolck_img_right.setTag("default");

				} else {
					itemView = LayoutInflater.from(context).inflate(R.layout.item_list_product_block, null);

					//  组织数据模型
					itemView.setTag(new ListProductBlockViewModel(
					        (LinearLayout) itemView.findViewById(R.id.list_item_bolck_lyt_left),
					        (LinearLayout) itemView.findViewById(R.id.list_item_bolck_lyt_right),
					        (MyImageView) itemView.findViewById(R.id.list_item_bolck_img_left),
					        (MyImageView) itemView.findViewById(R.id.list_item_bolck_img_right),
					        (TextView) itemView.findViewById(R.id.list_item_bolck_text_left),
					        (TextView) itemView.findViewById(R.id.list_item_bolck_text_right)

					));
				}

			}
		}

		//  显示
		if (isList) {
			ListProductViewModel list = (ListProductViewModel) itemView.getTag();

			LinearLayout list_item_list_lyt_shell = list.getList_item_list_lyt_shell();

			try {
				// The price id is stored on the shell as an Integer for the click listener; if
				// parsing throws, the exception is ignored and the shell keeps whatever tag it
				// already had.
				list_item_list_lyt_shell.setTag(Integer.valueOf(lstProductInfo.get(position).getPriceid()));
			} catch (Exception e) {
			}

			// The listener reads the product id from the clicked view's tag, not from this
			// position, so one new listener per bind works for any row.
			list_item_list_lyt_shell.setOnClickListener(new listProductOnClickListener());

			list.getList_item_text_productName().setText(lstProductInfo.get(position).getProductName());
			list.getList_item_text_productProfile().setText(lstProductInfo.get(position).getProductProfile());
			// The price string goes through Float.valueOf before formatting; a non-numeric price
			// throws NumberFormatException out of getView.
			list.getList_item_text_productPrice().setText(
			        "￥" + CommonFun.valueFormat(Float.valueOf(lstProductInfo.get(position).getPrice())));
			list.getList_item_text_productExpCount().setText(
			        "  " + lstProductInfo.get(position).getUseexperiencecount() + "人评价");
			list.getList_item_text_productCommentCount().setText(
			        "  " + lstProductInfo.get(position).getCommentCount() + "人咨询");

			// 加载图片
			MyImageView list_item_productImg = list.getList_item_productImg();
			Loadimg(position, list_item_productImg);
		} else {
			ListProductBlockViewModel listProBlock = (ListProductBlockViewModel) itemView.getTag();

			// Row r shows products 2r on the left and 2r+1 on the right; for example, row 2 shows
			// products 4 and 5.
			MyImageView list_item_bolck_img_left = listProBlock.getList_item_bolck_img_left();
			MyImageView list_item_bolck_img_right = listProBlock.getList_item_bolck_img_right();
			TextView list_item_bolck_text_left = listProBlock.getList_item_bolck_text_left();
			TextView list_item_bolck_text_right = listProBlock.getList_item_bolck_text_right();

			//  显示 左边
			Loadimg(position * 2, list_item_bolck_img_left);
			// The left product always exists: getCount gives ceil(n/2) rows, so for any row r
			// below that, 2r ≤ n−1; with n = 5, the last row r = 2 has left index 4.
			list_item_bolck_text_left.setText("￥"
			        + CommonFun.valueFormat(Float.valueOf(lstProductInfo.get(position * 2).getPrice())));
			// The left half's price id is parsed and set without a guard, unlike the list shell,
			// and becomes the id the click listener sends.
			listProBlock.getList_item_bolck_lyt_left().setTag(Integer.valueOf(lstProductInfo.get(position * 2).getPriceid()));
			listProBlock.getList_item_bolck_lyt_left().setOnClickListener(new listProductOnClickListener());

			//  显示 右边 
			LinearLayout list_item_bolck_lyt_right = listProBlock.getList_item_bolck_lyt_right();

			// The right slot exists only when 2r+1 < n; with 5 products, row 2 would need index 5,
			// so the right half is hidden. INVISIBLE keeps its space, so the left half does not
			// shift.
			if (position * 2 + 1 < lstProductInfo.size()) {
				Loadimg(position * 2 + 1, list_item_bolck_img_right);
				list_item_bolck_lyt_right.setTag(Integer.valueOf(lstProductInfo.get(position * 2 + 1).getPriceid()));
				list_item_bolck_lyt_right.setOnClickListener(new listProductOnClickListener());
				list_item_bolck_text_right.setText("￥"
				        + CommonFun.valueFormat(Float.valueOf(lstProductInfo.get(position * 2 + 1).getPrice())));
				// Reset to VISIBLE because a recycled row may have been hidden as the odd final
				// row.
				list_item_bolck_lyt_right.setVisibility(View.VISIBLE);
			} else {
				list_item_bolck_lyt_right.setVisibility(View.INVISIBLE);
			}

		}

		return itemView;
	}

	/**
	 * Loads the image for product index position only if that product is flagged as displayed or
	 * the first-load flag is on. It then flags the product, so later binds keep loading it after
	 * isFrist is cleared. Otherwise the image view is left as getView set it.
	 */
	private void Loadimg(int position, MyImageView list_item_productImg) {

		if (lstProductInfo.get(position).isDisplay() || isFrist) {
			lstProductInfo.get(position).setDisplay(true);
			// The view's tag becomes the image URL, replacing the "default" marker set when the
			// row was recycled.
			list_item_productImg.setTag(lstProductInfo.get(position).getImgUrl());

			AsynImageUtil.display(list_item_productImg, lstProductInfo.get(position).getImgUrl());
			list_item_productImg.setScaleType(ImageView.ScaleType.FIT_XY);
		}
	}

	/** 第一次进入*/
	public boolean isFrist() {

		return isFrist;
	}

	public void setFrist(boolean isFrist) {

		this.isFrist = isFrist;
	}

	//   添加产品信息
	public void addProduct(List<ProductInfo> addProductInfo) {

		// A null list is created on the first add, so an adapter built with null can still be
		// filled. Otherwise addAll appends to the same list object passed to the constructor. The
		// adapter is not refreshed here.
		if (lstProductInfo == null) {
			lstProductInfo = new ArrayList<ProductInfo>();

		}
		lstProductInfo.addAll(addProductInfo);

	}

	// 初始化显示状态
	public void setItemDisplay(int position) {

		// position is a row index: in list mode it flags that one product. In block mode it flags
		// products 2·position and, when present, 2·position+1, matching how getView maps rows to
		// products.
		if (isList) {
			lstProductInfo.get(position).setDisplay(true);

		} else {
			lstProductInfo.get(position * 2).setDisplay(true);
			if (position * 2 + 1 < lstProductInfo.size()) {
				lstProductInfo.get(position * 2 + 1).setDisplay(true);
			}
		}
	}

	//  释放数据
	public void CrealProductInfo() {

		// Clears in place, so the list given to the constructor is emptied as well; the field
		// stays non-null and getCount then returns 0.
		if (lstProductInfo != null) {
			lstProductInfo.clear();
		}
	}

	/**
	 * Caches the six widgets of a block row, a layout, image and price text for each half, so
	 * rebinding a recycled row avoids findViewById.
	 */
	public class ListProductBlockViewModel {

		//  数据持有者
		LinearLayout list_item_bolck_lyt_left;
		LinearLayout list_item_bolck_lyt_right;

		MyImageView list_item_bolck_img_left;
		MyImageView list_item_bolck_img_right;
		TextView list_item_bolck_text_left;
		TextView list_item_bolck_text_right;

		public ListProductBlockViewModel(LinearLayout lyt_left, LinearLayout lyt_right, MyImageView img_left,
		        MyImageView img_right, TextView text_left, TextView text_right) {

			// The constructor order is left layout, right layout, left image, right image, left
			// text, right text; getView passes the widgets in exactly this order.
			list_item_bolck_lyt_left = lyt_left;
			list_item_bolck_lyt_right = lyt_right;
			list_item_bolck_img_left = img_left;
			list_item_bolck_img_right = img_right;
			list_item_bolck_text_left = text_left;
			list_item_bolck_text_right = text_right;

		}

		public LinearLayout getList_item_bolck_lyt_right() {

			return list_item_bolck_lyt_right;
		}

		public void setList_item_bolck_lyt_right(LinearLayout list_item_bolck_lyt_right) {

			this.list_item_bolck_lyt_right = list_item_bolck_lyt_right;
		}

		public MyImageView getList_item_bolck_img_left() {

			return list_item_bolck_img_left;
		}

		public void setList_item_bolck_img_left(MyImageView list_item_bolck_img_left) {

			this.list_item_bolck_img_left = list_item_bolck_img_left;
		}

		public MyImageView getList_item_bolck_img_right() {

			return list_item_bolck_img_right;
		}

		public void setList_item_bolck_img_right(MyImageView list_item_bolck_img_right) {

			this.list_item_bolck_img_right = list_item_bolck_img_right;
		}

		public TextView getList_item_bolck_text_left() {

			return list_item_bolck_text_left;
		}

		public void setList_item_bolck_text_left(TextView list_item_bolck_text_left) {

			this.list_item_bolck_text_left = list_item_bolck_text_left;
		}

		public TextView getList_item_bolck_text_right() {

			return list_item_bolck_text_right;
		}

		public void setList_item_bolck_text_right(TextView list_item_bolck_text_right) {

			this.list_item_bolck_text_right = list_item_bolck_text_right;
		}

		public LinearLayout getList_item_bolck_lyt_left() {

			return list_item_bolck_lyt_left;
		}

		public void setList_item_bolck_lyt_left(LinearLayout list_item_bolck_lyt_left) {

			this.list_item_bolck_lyt_left = list_item_bolck_lyt_left;
		}

	}

	/**
	 * Caches the seven widgets of a list row: the clickable shell, five text views and the product
	 * image.
	 */
	public class ListProductViewModel {
		private LinearLayout list_item_list_lyt_shell;
		private TextView list_item_text_productName;
		private TextView list_item_text_productProfile;
		private TextView list_item_text_productPrice;
		private TextView list_item_text_productExpCount;
		private TextView list_item_text_productCommentCount;
		private MyImageView list_item_productImg;

		public ListProductViewModel(LinearLayout shell, TextView productName, TextView productProfile,
		        TextView productPrice, TextView list_item_text_productExpCount, TextView productCommentCount,
		        MyImageView productImg) {
			list_item_list_lyt_shell = shell;
			list_item_text_productName = productName;
			list_item_text_productProfile = productProfile;
			list_item_text_productPrice = productPrice;
			this.list_item_text_productExpCount = list_item_text_productExpCount;
			list_item_text_productCommentCount = productCommentCount;
			list_item_productImg = productImg;
		}

		public LinearLayout getList_item_list_lyt_shell() {

			return list_item_list_lyt_shell;
		}

		public void setList_item_list_lyt_shell(LinearLayout list_item_list_lyt_shell) {

			this.list_item_list_lyt_shell = list_item_list_lyt_shell;
		}

		public TextView getList_item_text_productName() {
			return list_item_text_productName;
		}

		public void setList_item_text_productName(TextView list_item_text_productName) {
			this.list_item_text_productName = list_item_text_productName;
		}

		public TextView getList_item_text_productProfile() {
			return list_item_text_productProfile;
		}

		public void setList_item_text_productProfile(TextView list_item_text_productProfile) {
			this.list_item_text_productProfile = list_item_text_productProfile;
		}

		public TextView getList_item_text_productPrice() {
			return list_item_text_productPrice;
		}

		public void setList_item_text_productPrice(TextView list_item_text_productPrice) {
			this.list_item_text_productPrice = list_item_text_productPrice;
		}

		public TextView getList_item_text_productCommentCount() {
			return list_item_text_productCommentCount;
		}

		public void setList_item_text_productCommentCount(TextView list_item_text_productCommentCount) {
			this.list_item_text_productCommentCount = list_item_text_productCommentCount;
		}

		public MyImageView getList_item_productImg() {
			return list_item_productImg;
		}

		public void setList_item_productImg(MyImageView list_item_productImg) {
			this.list_item_productImg = list_item_productImg;
		}

		public TextView getList_item_text_productExpCount() {

			return list_item_text_productExpCount;
		}

		public void setList_item_text_productExpCount(TextView list_item_text_productExpCount) {

			this.list_item_text_productExpCount = list_item_text_productExpCount;
		}
	}

	/**
	 * Opens the product detail screen for a tapped product; the product id travels in the tapped
	 * view's tag, set during getView.
	 */
	private class listProductOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Views whose tag was never set are ignored, so a tap does nothing until an id has
			// been stored.
			if (v.getTag() != null) {
				// Casts context to Activity, so the adapter must be built with an Activity context
				// or a tap throws ClassCastException.
				Intent detailIntent = new Intent((Activity) context, ProductTabActivity.class);
				Bundle detailBundle = new Bundle();

				// The tag is converted by CommonFun.obj2int, with 0 passed as its default, and
				// sent to ProductTabActivity under the key "ppid".
				detailBundle.putInt("ppid", CommonFun.obj2int(v.getTag(), 0));

				detailIntent.putExtras(detailBundle);
				context.startActivity(detailIntent);
			}

		}

	}

	List<String> ShowAnimations;

}
