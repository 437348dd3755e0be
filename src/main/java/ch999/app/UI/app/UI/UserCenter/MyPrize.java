/*
 * Shows the signed-in user's prizes as a list of rows. It fetches coupon data through
 * DataControl.getMyPrize, checks the result with IsSuccess, then parses the list and turns each
 * entry whose isProduct is true into a row in ll_myprize. The flag_myprize_num counter decides
 * whether the "no prizes" text in it_myprize is shown. If the request fails, that same view shows
 * the network prompt instead. In each row, the image opens the product detail screen and the claim
 * button opens CartStepPrizesActivity with the row's code.
 */
package ch999.app.UI.app.UI.UserCenter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ch999.app.UI.R;
import ch999.app.UI.app.BLL.Callback;
import ch999.app.UI.app.BLL.ImageManage;
import ch999.app.UI.app.UI.CartStepPrizesActivity;
import ch999.app.UI.app.UI.ProductDetailActivity;
import ch999.app.UI.app.UI.controls.ImgAndTextView;
import ch999.app.UI.app.request.DataControl;
import ch999.app.UI.common.CommonFun;
import ch999.app.UI.common.model.IsSuccess;
import ch999.app.UI.common.model.Mycoupon_couponListInfo;
import ch999.app.UI.common.model.Mycoupon_couponModel;

import library.HttpCore.DataResponse;

import java.util.ArrayList;

public class MyPrize extends uersbaseActivtity implements View.OnClickListener {
	/**
	 * Counts the product entries added as rows. If it is still 0 after the loop, the empty-prize
	 * text is shown instead of a list.
	 */
	int flag_myprize_num = 0;
	ArrayList<Mycoupon_couponModel> arrayList;
	Context context;
	ImgAndTextView it_myprize;
	private LinearLayout ll_myprize;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The inherited layout field is set before the superclass onCreate runs, so it already
		// holds this screen's layout when that call happens.
		layouid = R.layout.activity_myprize;
		super.onCreate(savedInstanceState);
		context = this;
		init();

	}

	private void init() {
		arrayList = new ArrayList<Mycoupon_couponModel>();
		it_myprize = (ImgAndTextView) findViewById(R.id.it_myprize);
		TextView tv_centerhead = (TextView) findViewById(R.id.activity_head_centerview);
		tv_centerhead.setText("我的活动奖品");
		ImageView im_back = (ImageView) findViewById(R.id.activity_head_leftview);
		im_back.setOnClickListener(this);
		ll_myprize = (LinearLayout) findViewById(R.id.ll_myprize);
		TextView tv_myprize_goyouhuiq = (TextView) findViewById(R.id.tv_myprize_goyouhuiq);
		tv_myprize_goyouhuiq.setOnClickListener(this);
		askupdata();
	}

	private void askupdata() {
		// Every branch of both callbacks below cancels this dialog, so it never stays open after a
		// reply.
		dialog.show();
		DataControl.getMyPrize(context, new DataResponse() {

			@Override
			public void onSucc(Object obj) {
				dialog.cancel();
				IsSuccess iss = IsSuccess.getIsSuccess(obj.toString());
				if (iss.isResult()) {
					Mycoupon_couponListInfo info = Mycoupon_couponListInfo
							.GetcouponListInfo(obj.toString());
					dialog.cancel();
					// Entries that are not products are skipped. For example, a list of three
					// entries with one product gives one row, the count becomes 1, and the
					// placeholder stays hidden.
					for (int i = 0; i < info.getmycoupon_couponlists().size(); i++) {
						if (((Mycoupon_couponModel) info.getmycoupon_couponlists().get(i)).isProduct()) {
							flag_myprize_num++;
							addview((Mycoupon_couponModel) info.getmycoupon_couponlists().get(i));
						}
					}
					if (flag_myprize_num == 0) {
						it_myprize.setVisibility(View.VISIBLE);
						it_myprize.setText("您暂无奖品!");
					}
				} else {
					dialog.cancel();
					it_myprize.setVisibility(View.VISIBLE);
					it_myprize.setText("您暂无奖品!");
				}
			}

			@Override
			public void onFail(String err) {
				dialog.cancel();
				it_myprize.setVisibility(View.VISIBLE);
				it_myprize.setText(CommonFun.GetNetPrompt());

			}
		});
	}

	/**
	 * Inflates one row for a prize entry and appends it to ll_myprize, so rows appear in the order
	 * the server returned them.
	 */
	protected void addview(Mycoupon_couponModel mycoupon_couponModel) {
		View view=View.inflate(getApplicationContext(), R.layout.item_myprize, null);
		ImageView imageView=(ImageView) view.findViewById(R.id.iv_item_myprize);
		loadimg(mycoupon_couponModel.getProductImg(), imageView);
		// The ppid string is parsed once, when the row is built, and the click handler uses this
		// captured int. A non-numeric ppid throws NumberFormatException here.
		final int ppid=Integer.parseInt(mycoupon_couponModel.getPpid());
		imageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent =new Intent(getApplicationContext(), ProductDetailActivity.class);
				Bundle bundle=new Bundle();
				bundle.putInt("ppid", ppid);
				intent.putExtras(bundle);
				startActivity(intent);
				
			}
		});
		TextView tv_myprize_name=(TextView) view.findViewById(R.id.tv_myprize_name);
		tv_myprize_name.setText(mycoupon_couponModel.getGname());
		TextView ftv_myprize_content=(TextView) view.findViewById(R.id.ftv_myprize_content);
		// The label is drawn grey and the value red through inline HTML font colours.
		ftv_myprize_content.setText(Html.fromHtml("<font color=\"#999999\">价值：</font><font color=\"#ff3333\">"+mycoupon_couponModel.getTotal()+"</font>"));
		TextView tv_time_rrice=(TextView) view.findViewById(R.id.tv_time_rrice);
		tv_time_rrice.setText("截止："+mycoupon_couponModel.getEndtime());
		TextView ftv_myprize_prizeNum=(TextView) view.findViewById(R.id.ftv_myprize_prizeNum);
		ftv_myprize_prizeNum.setText("兑换码："+mycoupon_couponModel.getMa());
		// The redemption code is captured so the claim button can pass it to
		// CartStepPrizesActivity as the "jpcode" extra.
		final String jpcode=mycoupon_couponModel.getMa();
		TextView tv_myprize_getprize=(TextView) view.findViewById(R.id.tv_myprize_getprize);
		tv_myprize_getprize.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent =new Intent();
				intent.putExtra("jpcode", jpcode);
				intent.setClass(MyPrize.this, CartStepPrizesActivity.class);
				startActivity(intent);
				
			}
		});
		ll_myprize.addView(view);
	}
	
	/**
	 * Asks ImageManage for the image at 200 by 200. When the callback gets what equal to 1, the
	 * bitmap is stretched with FIT_XY; any other value shows the default drawable centred.
	 */
	private void loadimg(final String url, final ImageView id) 
	{
		ImageManage imgManage = new ImageManage(getApplicationContext());
		imgManage.GetImage(url,200,200,true, new Callback()
		{
			@Override
			public void CallbackFunction(int what, Bitmap bitmapObj,String imageUrl)
			{
					if(what==1)
					{
						id.setImageBitmap(bitmapObj);
						id.setScaleType(ImageView.ScaleType.FIT_XY);
					}
					else
					{
						id.setScaleType(ImageView.ScaleType.CENTER);
						id.setImageResource(R.drawable.defaultimg);
					}
			}
		});
	}

		
	/**
	 * Handles the header back view and the coupon link only; the views in each row use their own
	 * listeners.
	 */
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.activity_head_leftview:
			this.finish();
			break;

		case R.id.tv_myprize_goyouhuiq:
			Intent intent =new Intent();
			// MyCoupon is started with the integer 2 under the "initwhat_coupon" extra.
			intent.putExtra("initwhat_coupon", 2);
			intent.setClass(this, MyCoupon.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

}
