/*
 * Lists the products of one order that can be reviewed, two per row, and opens the review screen
 * for the tapped product. The order id comes from the launching intent. Each onResume calls init,
 * which posts a getReviewProduct request. On the result it creates the adapter with a footer,
 * swaps in the new list, or empties the list and shows a message. Tapping either half of a row
 * passes the ReviewModel held in that view's tag to AddReviewActivity before starting it.
 */
package ch999.app.UI.app.UI.UserCenter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import ch999.app.UI.R;
import ch999.app.UI.app.BLL.Callback;
import ch999.app.UI.app.BLL.DataAskManage;
import ch999.app.UI.app.BLL.ImageManage;
import ch999.app.UI.app.UI.AddReviewActivity;
import ch999.app.UI.app.UI.TabHostActivity;
import ch999.app.UI.app.UI.baseActivity;
import ch999.app.UI.app.UI.controls.ImgAndTextView;
import ch999.app.UI.app.UI.controls.MyImageView;
import ch999.app.UI.common.CommonFun;
import ch999.app.UI.common.GetResource;
import ch999.app.UI.common.ask.AskUrl;
import ch999.app.UI.common.model.ReviewModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 根据订单显示对应的商品
 */
public class ReviewListToOrder extends baseActivity implements View.OnClickListener {

	ImgAndTextView it_reviewlist;
	/**
	 * Read once in onCreate; if it is null or empty, every init shows a toast instead of loading.
	 */
	String order_id;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		layouid=R.layout.activity_fixorderdetail;
		super.onCreate(savedInstanceState);
		
		order_id=getIntent().getStringExtra("order_id");
		
		initActivity();
	}
	
	/**
	 * Wires the header buttons and inflates the footer once, so later reloads add and remove the
	 * same footer view.
	 */
	private void initActivity(){
		TextView activity_head_leftview=(TextView)findViewById(R.id.activity_head_leftview);
		activity_head_leftview.setTypeface(GetResource.getFace(this));
		activity_head_leftview.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ImageView activity_head_rightview=(ImageView)findViewById(R.id.activity_head_rightview);
		activity_head_rightview.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opens the tab host on tab 0 without finishing, so this screen stays in the back
				// stack.
				Intent intent6=new Intent(ReviewListToOrder.this, TabHostActivity.class);
				intent6.putExtra("index", 0);
				startActivity(intent6);
			}
		});
		
		footView=View.inflate(getApplicationContext(), R.layout.item_reviewlist_message, null);
	}
	
	/**
	 * Runs on every onResume, so the product list is fetched again each time the user returns to
	 * this screen.
	 */
	private void init(){
		if(order_id!=null&&!order_id.equals("")){
			it_reviewlist=(ImgAndTextView)findViewById(R.id.it_reviewlist);
			TextView activity_head_centerview=(TextView)findViewById(R.id.activity_head_centerview);
			activity_head_centerview.setText("订单"+order_id);
			final ListView lv_fixorderdetail=(ListView)findViewById(R.id.lv_fixorderdetail);
			dialog.show();
			dataAskManage=new DataAskManage(this);
			Map<String, String> map=new HashMap<String, String>();
			map.put("act", "getReviewProduct");
			map.put("pjtype", "2");
			map.put("orderId", order_id);
			map.putAll(CommonFun.GetLoginData(getApplicationContext()));
			dataAskManage.requestDataFromPost(AskUrl.Getusercenterregist(),map , new DataAskManage.DataAskCallback() {
				
				@Override
				public void CallbackFunction(int what, String resultJSON) {
					dialog.cancel();
					// Any result other than 1 is treated as a network problem. A null list from a
					// good response means the order has nothing to review.
					if(what==1){
						List<ReviewModel> lstReviewModel=ReviewModel.GetReviewModels(resultJSON);
						if(lstReviewModel!=null){
							// The first result creates the adapter, adding the footer before
							// setAdapter. Later results swap the list and put back a footer that
							// an empty or failed reload removed.
							it_reviewlist.setVisibility(View.GONE);
							if(reviewListAdapter==null){
								lv_fixorderdetail.addFooterView(footView);
								reviewListAdapter=new ReviewListAdapter(lstReviewModel);
								lv_fixorderdetail.setAdapter(reviewListAdapter);
							}else{
								// A count of 0 means an earlier empty or failed reload took the
								// footer away.
								if(lv_fixorderdetail.getFooterViewsCount()==0){
									lv_fixorderdetail.addFooterView(footView);
								}
								reviewListAdapter.setLstReviewModel(lstReviewModel);
								reviewListAdapter.notifyDataSetChanged();
							}
						}else{
							// Setting a null list makes getCount return 0, so the old products
							// disappear behind the message.
							if (reviewListAdapter!=null) {
								lv_fixorderdetail.removeFooterView(footView);
								reviewListAdapter.setLstReviewModel(null);
								reviewListAdapter.notifyDataSetChanged();
							}
							it_reviewlist.setVisibility(View.VISIBLE);
							it_reviewlist.setText("对不起，该订单暂无可评价商品！");
						}
					}else {
						if (reviewListAdapter!=null) {
							lv_fixorderdetail.removeFooterView(footView);
							reviewListAdapter.setLstReviewModel(null);
							reviewListAdapter.notifyDataSetChanged();
						}
						it_reviewlist.setVisibility(View.VISIBLE);
						it_reviewlist.setText(CommonFun.GetNetPrompt());
					}
				}
			});
		}else{
			CommonFun.ToastShowLong(ReviewListToOrder.this, "订单编号无效！");
		}
	}
	DataAskManage dataAskManage;
	View footView;
	
	@Override
	protected void onResume() {
		super.onResume();
		init();
	}
	
	@Override
	public void onClick(View v) {
		// Only the two product halves carry a ReviewModel tag; a click on a view without a tag
		// does nothing.
		if (v.getTag()!=null) {
			// The model is handed over through a static setter rather than the intent, and it is
			// set before startActivity.
			AddReviewActivity.setReviewModel((ReviewModel) v.getTag());
			Intent intent=new Intent(ReviewListToOrder.this, AddReviewActivity.class);
			intent.putExtra("isActivityReview", 0);
			startActivity(intent);
		}
	}

	ReviewListAdapter reviewListAdapter=null;
	/**
	 * Packs two products into each list row: row n shows products 2n and 2n+1.
	 */
	private class ReviewListAdapter extends BaseAdapter{

		List<ReviewModel> lstReviewModel;
		ImageManage imageManage;
		/**
		 * usercenter_img_h_w converted to pixels, used as both the width and the height of every
		 * image request.
		 */
		int imgDimens;

		public ReviewListAdapter(List<ReviewModel> lstReviewModel) {
			this.lstReviewModel = lstReviewModel;
			imageManage=new ImageManage(ReviewListToOrder.this);
			
			//把dp转成具体的px
			imgDimens=(int) GetResource.getDimension2resid(
					ReviewListToOrder.this, R.dimen.usercenter_img_h_w);
		}
		
		@Override
		public int getCount() {
			if (lstReviewModel!=null) {
				// Example: 5 products give ceil(5 / 2) = 3 rows, and row 2 holds only product 4.
				return (int) Math.ceil(((float)lstReviewModel.size())/2);
			}else {
				return 0;
			}
		}

		@Override
		public ReviewModel getItem(int arg0) {
			// The argument is a product index, not a row index; getView passes position*2 or
			// position*2+1.
			return lstReviewModel.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(final int position, View converView, ViewGroup parent) {
			View view;
			if (converView==null) {
				view=View.inflate(getApplicationContext(), R.layout.item_fixorderdetail, null);
			}else {
				view=converView;
			}
			
			LinearLayout ll_fixordertail_left=(LinearLayout) view.findViewById(R.id.ll_fixordertail_left);
			// Both halves share the activity's listener, which tells them apart by their tags.
			ll_fixordertail_left.setOnClickListener(ReviewListToOrder.this);
			MyImageView list_item_bolck_img_left=(MyImageView) view.findViewById(R.id.list_item_bolck_img_left);
			
			TextView text_productname_left=(TextView) view.findViewById(R.id.text_productname_left);
			TextView text_productcolor_left=(TextView) view.findViewById(R.id.text_productcolor_left);
			
			ll_fixordertail_left.setTag(getItem(position*2));
			Loadimg(position*2, list_item_bolck_img_left);
			text_productname_left.setText(getItem(position*2).getProduct_name());
			text_productcolor_left.setText(getItem(position*2).getProduct_color());
			
			LinearLayout ll_fixordertail_rigth=(LinearLayout) view.findViewById(R.id.ll_fixordertail_rigth);
			if (position*2+1<lstReviewModel.size()) {
				ll_fixordertail_rigth.setVisibility(View.VISIBLE);
				ll_fixordertail_rigth.setOnClickListener(ReviewListToOrder.this);
				MyImageView list_item_bolck_img_right=(MyImageView) view.findViewById(R.id.list_item_bolck_img_right);
				TextView text_productname_right=(TextView) view.findViewById(R.id.text_productname_right);
				TextView text_productcolor_right=(TextView) view.findViewById(R.id.text_productcolor_right);
				
				ll_fixordertail_rigth.setTag(getItem(position*2+1));
				Loadimg(position*2+1, list_item_bolck_img_right);
				text_productname_right.setText(getItem(position*2+1).getProduct_name());
				text_productcolor_right.setText(getItem(position*2+1).getProduct_color());
			}else {
				// INVISIBLE rather than GONE keeps the space the right half takes in the row.
				ll_fixordertail_rigth.setVisibility(View.INVISIBLE);
			}
			
			return view;
		}

		/**
		 * Remembers the last URL requested for each image view, so a recycled view ignores
		 * callbacks from its earlier products.
		 */
		private Map<MyImageView, String> imgUrls=new HashMap<MyImageView, String>();

		private void Loadimg(int position, final MyImageView list_item_productImg) {
			final String url=lstReviewModel.get(position).getBpic();
			imgUrls.put(list_item_productImg, url);
			imageManage.GetImage(url,imgDimens, imgDimens,
					true, new Callback() {
						@Override
						public void CallbackFunction(int what,Bitmap bitmapObj, String imageUrl) {
							// A late callback for a URL this view no longer shows is dropped.
							if (!TextUtils.equals(url, imgUrls.get(list_item_productImg))) {
								return;
							}
							if (what==1) {//获取到图片
								list_item_productImg.setImageBitmap(bitmapObj);
								list_item_productImg.setScaleType(ImageView.ScaleType.FIT_XY);
								list_item_productImg.setTag("real");
							}else if (what==0) {
								// The default image only replaces a picture already marked "real";
								// otherwise the view is left as it is.
								if ("real".equals(list_item_productImg.getTag())) {
									list_item_productImg.setScaleType(ImageView.ScaleType.CENTER);
									list_item_productImg.setImageResource(R.drawable.defaultimg);
									list_item_productImg.setTag("default");
								}
							}
						}
					});
		}
		
		public List<ReviewModel> getLstReviewModel() {
			return lstReviewModel;
		}
		
		/**
		 * Accepts null, which getCount turns into zero rows.
		 */
		public void setLstReviewModel(List<ReviewModel> lstReviewModel) {
			this.lstReviewModel = lstReviewModel;
		}
	}
}
