/*
 * Shows the delivery options for the receiving city and the payment options of the chosen
 * delivery, then returns the chosen pair to the caller. askData reads a cached delivery JSON for
 * the city through DelPayJsonManager, or requests it through DataControl.loadDelivery and caches
 * it; initData then builds one row per delivery option. A click on a delivery row
 * (DeliveryOnClick) rebuilds the payment rows and, for ids 1 and 3, opens ShopListActivity, whose
 * pick comes back over the Otto bus to onPostEvent. curDelSelectView and curPaySelectView hold the
 * current picks; the submit button needs both, writes them to ACache and hands them back through
 * setResult. Picking a new city in AllCityAcitvity reloads the data.
 */
package ch999.app.UI.app.UI;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ch999.app.UI.R;
import ch999.app.UI.app.request.ACTION;
import ch999.app.UI.app.BLL.DataAskManage;
import ch999.app.UI.app.BLL.DelPayJsonManager;
import ch999.app.UI.app.UI.Adapter.AddressInfoAdapter;
import ch999.app.UI.app.UI.UserCenter.uersbaseActivtity;
import ch999.app.UI.app.UI.controls.CustomDialog;
import ch999.app.UI.app.UI.controls.SlidingView;
import ch999.app.UI.app.data.ShopData;
import ch999.app.UI.app.data.ZTData;
import ch999.app.UI.app.request.DataControl;
import ch999.app.UI.common.Ch999Application;
import ch999.app.UI.common.CommonFun;
import ch999.app.UI.common.LocateManage;
import ch999.app.UI.common.PreferencesProcess;
import ch999.app.UI.common.model.DB.DelPayJsonModel;
import ch999.app.UI.common.model.DeliveryPayment;
import ch999.app.UI.common.model.LocateResultModel;
import ch999.app.UI.common.model.PaymentModel;
import ch999.app.UI.common.model.ShopModel;
import ch999.app.UI.common.model.ZitiModel;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDLocation;
import com.scorpio.frame.event.BusProvider;
import com.scorpio.frame.event.PostEvent;
import library.HttpCore.DataResponse;
import com.scorpio.frame.util.ACache;
import com.scorpio.frame.util.LogUtil;
import com.scorpio.frame.util.ToolsUtil;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeliveryPaymentActivity extends uersbaseActivtity implements View.OnClickListener {
	/**
	 * Reads and stores raw JSON keyed by a sign ("delpay", "ziti", "shop") and a city id. It is
	 * non-null only once onCreate has got past the city check, and onDestroy relies on that.
	 */
	DelPayJsonManager delPayJsonManager;
	/**
	 * Header text that shows the county name and opens the city picker when tapped.
	 */
	TextView							activity_head_rightview;
	/**
	 * Sub-labels of the delivery rows with ids 1 and 3, captured in initData and filled by
	 * onPostEvent. Both stay null until a list containing those ids is loaded.
	 */
	private TextView shop_name;
	private TextView ZT_name;
	LinearLayout						delpay_delivery_shell;
	LinearLayout						delpay_payment_shell;
	/**
	 * The clickable part of the selected delivery row. Its tag is the DeliveryPayment, and it is
	 * null until the first delivery click.
	 */
	View								curDelSelectView;
	/**
	 * The selected payment row, tagged with a PaymentModel. Each delivery click sets it back to
	 * null because the payment rows are rebuilt then.
	 */
	View								curPaySelectView;
	ListView							lstAddressInfo;
	AddressInfoAdapter addressInfoAdapter;
	Context								context;
	/**
	 * Covers the content until the delivery data has loaded or the request has failed.
	 */
	View								waitmaskid;
	DataAskManage dataAskManage;
	RelativeLayout						delpay_rle_slidingview;
	SlidingView							slvDeliverypay;				//侧滑菜单
	View								delpay_inp_waitmaskid;		//侧滑菜单上方等待

	/**
	 * Tag of the selected address row, or -1 when none is selected. It is reset when a different
	 * delivery row is picked.
	 */
	int									DeliverySubid = -1;
	/**
	 * Only a starting value: onCreate replaces it with the "addcityid" extra, and a city pick
	 * replaces it with the stored county id.
	 */
	int									cityid = 2679;
	ACache aCache;

	int									speed	= 70;				//滑动速度

	protected void onCreate(Bundle savedInstanceState)
	{
		layouid = R.layout.activity_deliverypayment;
		super.onCreate(savedInstanceState);
		context = this;
		try{
			// A missing key in a non-null Bundle gives 0 instead of throwing. Only missing extras
			// land in the catch, and that returns before the bus registration and initActivity,
			// leaving an empty screen.
			cityid = this.getIntent().getExtras().getInt("addcityid");
		}catch(Exception e){
			CommonFun.ToastShowLong(this,"未获取到收货城市id");
			return;
		}

		BusProvider.getInstance().register(this);
		aCache = ACache.get(context);
		// Stays on screen until askData cancels it, either on a cache hit or when the request
		// ends.
		dialog.show();
		initActivity();
		askData();
	}

	private void initActivity()
	{
		dataAskManage = new DataAskManage(this);
		delPayJsonManager = new DelPayJsonManager(this);
		activity_head_rightview = (TextView) findViewById(R.id.activity_head_rightview);
		activity_head_rightview.setText(PreferencesProcess.preGetCountyname(context));
		activity_head_rightview.setOnClickListener(this);
		waitmaskid = findViewById(R.id.waitmaskid);
		delpay_inp_waitmaskid = findViewById(R.id.delpay_inp_waitmaskid);
		// Returning true consumes every touch, so the sliding panel under this mask cannot be used
		// while it shows.
		delpay_inp_waitmaskid.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		ImageView delpay_title_Revoke = (ImageView) findViewById(R.id.activity_head_leftview);
		delpay_title_Revoke.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});

		((TextView) findViewById(R.id.activity_head_centerview)).setText("配送及支付方式");
		delpay_delivery_shell = (LinearLayout) findViewById(R.id.delpay_delivery_shell);
		delpay_payment_shell = (LinearLayout) findViewById(R.id.delpay_payment_shell);

		lstAddressInfo = (ListView) findViewById(R.id.delpay_lst_addressInfo);
		addressInfoAdapter = new AddressInfoAdapter(this);

		lstAddressInfo.setAdapter(addressInfoAdapter);

		lstAddressInfo.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			// Copies the tapped address name into the sub-label of the selected delivery row and
			// records its id. This needs curDelSelectView to be non-null, so a delivery row must
			// already have been picked.
			public void onItemClick(AdapterView<?> parent, //The AdapterView where the click happened
									View view, //The view within the AdapterView that was clicked (this will be a view provided by the adapter)
									int position, //The position of the view in the adapter.
									long id)           //The row id of the item that was clicked.
			{
				TextView tempTextView = (TextView) view.findViewById(R.id.item_address_text_name);
				//设置边框背景
				view.findViewById(R.id.item_address_lyt_shell).setBackgroundResource(R.drawable.radius_fff_f90_select);
				//将sub文字设为选中（拆分lstShop和lstZiti）
				TextView textView = (TextView) curDelSelectView.findViewById(R.id.delpay_text_sub);
				textView.setText(tempTextView.getText());
				//防止已被初始化，重新显示View
				textView.setVisibility(View.VISIBLE);
				//记录选中的地址id
				DeliverySubid = CommonFun.obj2int(tempTextView.getTag(), -1);
				// Lets the adapter mark the same id as the front (selected) entry.
				addressInfoAdapter.setFrontId(DeliverySubid);

				// Slides back only when the address panel is open; otherwise the view stays where
				// it is.
				if (slvDeliverypay.isRightLayoutVisible()){
					slvDeliverypay.scrollToLeftLayout(speed);
				}
			}
		});

		delpay_rle_slidingview = (RelativeLayout) findViewById(R.id.delpay_rle_slidingview);
		slvDeliverypay = (SlidingView) findViewById(R.id.slvDeliverypay);
		slvDeliverypay.setIsTouchRight(true);
		slvDeliverypay.setScrollEvent(lstAddressInfo);
		/**确定按钮的监听*/
		View submitView = findViewById(R.id.delpay_text_submit);
		// Checks the delivery first and the payment second, so a missing delivery is reported even
		// when no payment is chosen either.
		submitView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				if (curDelSelectView == null)
				{
					CommonFun.ToastShowLong(DeliveryPaymentActivity.this, "请选择配送方式！");
				} else{
					DeliveryPayment deliveryPayment = (DeliveryPayment) curDelSelectView.getTag();

					if (curPaySelectView == null)
					{
						CommonFun.ToastShowLong(DeliveryPaymentActivity.this, "请选择支付方式！");
					} else
					{
						PaymentModel paymentModel = (PaymentModel) curPaySelectView.getTag();
						// Stores the names and ids under fixed keys, which later reads of ACache
						// must use as written here.
						aCache.put("DeliveryName",deliveryPayment.getName());
						aCache.put("DeliveryId",Integer.valueOf(deliveryPayment.getId()));
						aCache.put("PaymentModelName",paymentModel.getPayName());
						aCache.put("PaymentModelId",Integer.valueOf(paymentModel.getId()));
						returnResult();
						return;
					}
				}
			}
		});
	}

	/** 更新门店或自提点名称 **/
	@Subscribe
	public void onPostEvent(PostEvent event) {
		// Action 10004 and 10005 match the request codes sent to ShopListActivity. Each shows the
		// pick in its own row's label; a label stays null while the list has no row of that id.
		switch (event.getAction()) {
			case ACTION.SHOP:
				if (shop_name == null) break;
				// For this action the event object must be a ShopData.ResultEntity, or the cast
				// throws.
				ShopData.ResultEntity data = (ShopData.ResultEntity) event.getObject();
				shop_name.setVisibility(View.VISIBLE);
				shop_name.setText(data.getArea_name());
				break;
			case ACTION.ZTD:
				if (ZT_name == null) break;
				ZTData.ResultEntity zdata = (ZTData.ResultEntity) event.getObject();
				ZT_name.setVisibility(View.VISIBLE);
				ZT_name.setText(zdata.getName());
				break;
		}
	}

	/**
	 * Runs only from the submit handler, after both selections have been checked to be non-null.
	 */
	private void returnResult()
	{
		DeliveryPayment deliveryPayment = (DeliveryPayment) curDelSelectView.getTag();
		PaymentModel payment = (PaymentModel) curPaySelectView.getTag();

		Intent intent = new Intent();
		Bundle bundle = new Bundle();

		bundle.putInt("delid", deliveryPayment.getId());
		bundle.putString("delname", deliveryPayment.getName());
		bundle.putInt("payid", payment.getId());
		bundle.putString("payname", payment.getPayName());
		// Keeps only the part before the first "/". For example, "12/order" gives "12", and a fee
		// text with no "/" is passed through whole.
		bundle.putString("feedsc",deliveryPayment.getFeeDsc().split("/")[0]);

		intent.putExtras(bundle);
		setResult(RESULT_OK, intent);
		finish();
	}



	/**
	 * 请求数据 delpay
	 */
	private void askData()
	{
		// The cache key is the city id as a string; for example, 2679 gives "2679".
		final DelPayJsonModel delPayJsonModel = this.AskJsonCache("delpay",cityid+"");
		if (delPayJsonModel != null)
		{
			// The dialog is cancelled even when the cached list turns out to be empty. In that
			// case control falls through to the network request with only the wait mask still
			// showing.
			dialog.cancel();
			List<DeliveryPayment> lstDeliveryPayment = DeliveryPayment.GetLstDeliveryPayment(delPayJsonModel.getJson());
			if (lstDeliveryPayment != null && lstDeliveryPayment.size() > 0)
			{
				initData(lstDeliveryPayment);
				waitmaskid.setVisibility(View.GONE);
				return;
			}
		}
		DataControl.loadDelivery(context, cityid+"", new DataResponse()
		{
			public void onSucc(Object o)
			{
				LogUtil.Debug("o===" + o.toString());
				// A null parse result is routed to onFail. An empty but non-null list is still
				// cached and shown, which gives no delivery rows.
				final List<DeliveryPayment> lstDeliveryPayment = DeliveryPayment.GetLstDeliveryPayment(o.toString());
				if (lstDeliveryPayment == null)
				{
					onFail(null);
					return;
				}
				// Caches the raw response under "delpay" and the city id, so the next load for the
				// same city can skip the request.
				delPayJsonManager.Update(new DelPayJsonModel("delpay",cityid+"",o.toString(),
										CommonFun.getUNIX(),CommonFun.getMillis(7,0,0,0)));
				initData(lstDeliveryPayment);
				waitmaskid.setVisibility(View.GONE);
				dialog.cancel();
			}

			// On failure the dialog and the wait mask are removed and a message is shown.
			public void onFail(String stats){
				dialog.cancel();
				waitmaskid.setVisibility(View.GONE);
				CommonFun.ToastShowLong(context, "获取配送方式失败");
			}
		});
	}

	/**
	 * Rebuilds every delivery row from the list. Each clickable row is tagged with its
	 * DeliveryPayment so the click and submit handlers can read it back.
	 */
	private void initData(List<DeliveryPayment> lstDeliveryPayment)
	{
		delpay_delivery_shell.removeAllViews();

		for (int i = 0; i < lstDeliveryPayment.size(); i++)
		{
			View delpay = LayoutInflater.from(this).inflate(R.layout.item_delpay, null);
			View delpay_lin_Pickup = delpay.findViewById(R.id.delpay_lin_Pickup);
			delpay_lin_Pickup.setTag(lstDeliveryPayment.get(i));
			delpay_lin_Pickup.setOnClickListener(new DeliveryOnClick());
			// shop_name is set only if some entry has id 1. ZT_name is set only if some entry has id 3.
			if (lstDeliveryPayment.get(i).getId() == 1) {
				shop_name = (TextView) delpay_lin_Pickup.findViewById(R.id.delpay_text_sub);
			}
			if(lstDeliveryPayment.get(i).getId() == 3){
				ZT_name = (TextView) delpay_lin_Pickup.findViewById(R.id.delpay_text_sub);

			}
			TextView delpay_text_name = (TextView) delpay_lin_Pickup.findViewById(R.id.delpay_text_name);
			// The name is followed by two non-breaking spaces and then the fee description in
			// blue, rendered as HTML.
			delpay_text_name.setText(Html.fromHtml(lstDeliveryPayment.get(i).getName() + "&nbsp;&nbsp;<font color='#3399ff'>" +
									 lstDeliveryPayment.get(i).getFeeDsc() + "</font>"));

			LogUtil.Debug("lstDeliveryPayment.get(i).getName()===" + lstDeliveryPayment.get(i).getName());
			// Rows named "三九快递" or "加急配送" are built and wired but never added, so they are not
			// shown.
			if (! (lstDeliveryPayment.get(i).getName().equals("三九快递") || lstDeliveryPayment.get(i).getName().equals("加急配送")))
			{
				delpay_delivery_shell.addView(delpay);
			}
		}

		// Shows the payment rows of the first entry before any delivery is picked. PayOnClick
		// still rejects them while curDelSelectView is null.
		if (lstDeliveryPayment.size() > 0)
		{
			showPayment(lstDeliveryPayment.get(0));
		}
	}

	/**
	 * Replaces every payment row with the payment list of the given delivery, tagging each row
	 * with its PaymentModel for PayOnClick and submit.
	 */
	private void showPayment(DeliveryPayment deliveryPayment)
	{
		delpay_payment_shell.removeAllViews();

		for (int i = 0; i < deliveryPayment.getLstPayment().size(); i++)
		{
			View delpay = LayoutInflater.from(this).inflate(R.layout.item_delpay, null);
			View delpay_lin_Pickup = delpay.findViewById(R.id.delpay_lin_Pickup);
			delpay_lin_Pickup.setTag(deliveryPayment.getLstPayment().get(i));
			delpay_lin_Pickup.setOnClickListener(new PayOnClick());
			TextView delpay_text_name = (TextView) delpay_lin_Pickup.findViewById(R.id.delpay_text_name);
			delpay_text_name.setText(((PaymentModel) deliveryPayment.getLstPayment().get(i)).getPayName());

			delpay_payment_shell.addView(delpay);
		}
	}

	/**
	 * Handles only the header city view. Request code 100001 is matched again in onActivityResult.
	 */
	public void onClick(View v)
	{
		int id = v.getId();
		switch (id)
		{
			case R.id.activity_head_rightview:			//城市选择
				startActivityForResult(new Intent(context, AllCityAcitvity.class), 100001);
				break;
		}
	}

	/**
	 * 	城市选择返回后重新请求数据
	 */

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
		super.onActivityResult(requestCode, resultCode, intent);
		// Any result other than RESULT_OK leaves the city and data as they were.
		if (resultCode == RESULT_OK)
		{
			switch (requestCode)
			{
				case 100001:
					// The new city is read from preferences, not from the returned intent. askData
					// then loads that city's data from the cache or the network.
					cityid = PreferencesProcess.preGetCountyid(context);
					activity_head_rightview.setText(PreferencesProcess.preGetCountyname(context));
				askData();
				break;
			}
		}
	}

	/**
	 *	查看具体配送方式
	 * @param askid
	 */
	private void showAddress(final int askid){
		Map<String, String> mapUrlPars = new HashMap<String, String>();

		if (askid == 1)
		{
			Ch999Application ch999Application = (Ch999Application) getApplication();
			if (ch999Application.getLocatelat() == 0 || ch999Application.getLocatelng() == 0)
			{
				Location(1);
			} else
			{
				String latlng = ch999Application.getLocatelat() + "," + ch999Application.getLocatelng();
				LoadShop(latlng);
			}
		} else if (askid == 3)
		{
			if (addressInfoAdapter.getLstZiti() != null)
			{
				if (addressInfoAdapter.isShop()) 	addressInfoAdapter.setFrontId(-1);
				addressInfoAdapter.setShop(false);
				addressInfoAdapter.notifyDataSetChanged();
			} else
			{
				DelPayJsonModel delPayJsonModel = this.AskJsonCache("ziti",cityid+"");
				if (delPayJsonModel != null)
				{
					updateAddressInfo(delPayJsonModel.getJson(),askid);
				} else
				{
					mapUrlPars.put("act", "loadziti");
					mapUrlPars.put("cityid", cityid + "");
					delpay_inp_waitmaskid.setVisibility(View.VISIBLE);
					DataControl.loadZiti(context, mapUrlPars, new DataResponse()
					{
						public void onSucc(Object o)
						{
							dialog.cancel();
							updateAddressInfo(o.toString(),askid);
							if (askid == 1)
							{
								delPayJsonManager.Update(new DelPayJsonModel("shop",cityid+"",o.toString(),
										CommonFun.getUNIX(),CommonFun.getMillis(7,0,0,0)));
							} else if (askid == 3)
							{
								delPayJsonManager.Update(new DelPayJsonModel("ziti",cityid+"",o.toString(),
										CommonFun.getUNIX(),CommonFun.getMillis(7,0,0,0)));
							}

							delpay_inp_waitmaskid.setVisibility(View.GONE);
						}

						public void onFail(String stats)
						{
							dialog.cancel();
							delpay_inp_waitmaskid.setVisibility(View.GONE);
							CommonFun.ToastShowLong(context, stats);
						}
					});
				}
			}
		}
	}

	/**
	 * 配送方式选中点击事件
	 */
	private class DeliveryOnClick implements View.OnClickListener
	{
		/**
		 * Moves the highlight and check mark from the previous delivery row to this one, rebuilds
		 * the payment rows, and for ids 1 and 3 opens ShopListActivity to choose a shop or pickup
		 * point. That pick returns through onPostEvent.
		 */
		@Override
		public void onClick(View v) {
			if (curDelSelectView != null)
			{
				curDelSelectView.setBackgroundResource(R.drawable.pars_normal_border);
				((CheckBox) curDelSelectView.findViewById(R.id.check_box)).setChecked(false);
			}

			CheckBox checkBox = ((CheckBox) v.findViewById(R.id.check_box));
			checkBox.setChecked(true);
			v.setBackgroundResource(R.drawable.border_ltrb_f60_select);

			DeliveryPayment deliveryPayment = (DeliveryPayment) v.getTag();

			showPayment(deliveryPayment);

			if (deliveryPayment.getId() == 1) {
				Intent i = new Intent(context, ShopListActivity.class);
				i.putExtra("type",ACTION.SHOP);
				// The city passed on comes from preferences, not from the cityid field.
				i.putExtra("addcityid", PreferencesProcess.preGetCountyid(context));
				startActivityForResult(i,ACTION.SHOP);
			} else if (deliveryPayment.getId() == 3) {
				Intent intent = new Intent(context, ShopListActivity.class);
				intent.putExtra("type", ACTION.ZTD);
				intent.putExtra("addcityid", PreferencesProcess.preGetCountyid(context));
				startActivityForResult(intent, ACTION.ZTD);
			}

			// When the same row is clicked again, its sub-label and DeliverySubid are kept. When a
			// different row is clicked, the old label is hidden and the id is cleared.
			if (!v.equals(curDelSelectView))
			{
				if (curDelSelectView != null) {
					curDelSelectView.findViewById(R.id.delpay_text_sub).setVisibility(View.GONE);
				}
				DeliverySubid = -1;
			}
			curDelSelectView = v;
			// Cleared because showPayment has just replaced the payment rows, so the old selected
			// view no longer belongs to the list.
			curPaySelectView = null;
		}
	}

	/** 支付方式选中点击事件 */

	private class PayOnClick implements View.OnClickListener
	{
		/**
		 * Ignores payment clicks until a delivery is chosen.
		 */
		public void onClick(View v)
		{
			if (curDelSelectView == null)
			{
				CommonFun.ToastShowLong(DeliveryPaymentActivity.this, "请先选择配送方式");
			} else
			{
				DeliveryPayment deliveryPayment = (DeliveryPayment) curDelSelectView.getTag();
				PaymentModel paymentModel = (PaymentModel) v.getTag();

				// Payment id 7 is allowed only with delivery id 1. For example, delivery 3 with
				// payment 7 shows the notice dialog and leaves the current payment selection as it
				// was.
				if (deliveryPayment.getId() != 1 && paymentModel.getId() == 7)
				{
					CustomDialog.Builder builder = new CustomDialog.Builder(context);
					builder.setTitle("提示");
					builder.setMessage("只有到店自取支持分期支付");
					builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					Dialog noticeDialog = builder.create();
					noticeDialog.setCancelable(true);
					noticeDialog.show();
				} else
				{
					if (curPaySelectView != null)	{
						curPaySelectView.setBackgroundResource(R.drawable.pars_normal_border);
						((CheckBox) curPaySelectView.findViewById(R.id.check_box)).setChecked(false);
					}

					CheckBox checkBox = ((CheckBox) v.findViewById(R.id.check_box));
					v.setBackgroundResource(R.drawable.border_ltrb_f60_select);
					checkBox.setChecked(true);
					curPaySelectView = v;
				}
			}
		}
	}

	private void LoadShop(String latlng)
	{
		DataControl.newLoadShop(context, cityid + "", latlng, new DataResponse()
		{
			public void onSucc(Object o)
			{
				LogUtil.Debug("new lOAD ===" + o.toString());
				JSONObject json = JSON.parseObject(o.toString());
				if (json.getInteger("stats") == 1 && json.getJSONArray("result").size() > 0)
				{
					updateAddressInfo(o.toString(),0);
					delpay_inp_waitmaskid.setVisibility(View.GONE);
				} else
				{
					ToolsUtil.toast(context, "暂时没有门店信息");
				}
			}

			public void onFail(String stats)
			{
				delpay_inp_waitmaskid.setVisibility(View.GONE);
				CommonFun.ToastShowLong(context, stats);
			}

		});
	}

	private void Location(int type)
	{
		LocateManage locate = new LocateManage(this, true, new LocateManage.LocationBack()
		{
			public void callBackFunction(BDLocation location, int what, String jsonResult) {
				LogUtil.Debug("location===" + jsonResult);
				if (what == 1) {
					Double Latitude = location.getLatitude();
					Double Longitude = location.getLongitude();
					String fastjson = jsonResult;
					Ch999Application ch999Application = (Ch999Application) getApplication();
					ch999Application.setLocatelat(Latitude);
					ch999Application.setLocatelng(Longitude);
					LocateResultModel locateResultModel = LocateResultModel.getLocateResult(fastjson);
					ch999Application.setLocateResultModel(locateResultModel);
					String latlng = Latitude + "," + Longitude;
					LoadShop(latlng);
				} else {
					CommonFun.ToastShowLong(context, "定位失败");
					try {
						dialog.cancel();
					} catch (Exception e) {
					}
				}
			}
		});
		locate.GetLocation();
	}

	@Override
	protected void onDestroy()
	{
		// delPayJsonManager is set only after the bus registration in onCreate. This guard
		// therefore skips unregistering when onCreate returned early without registering.
		if (delPayJsonManager != null)
		{
			BusProvider.getInstance().unregister(this);
			delPayJsonManager.closeDB();
		}
		super.onDestroy();
		Log.i("onDestroy__MainActivity", "销毁");
	}

	//物理返回键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first press of back, with no repeat, closes an open address panel instead of leaving
		// the screen. Any other key, or back while the panel is closed, goes to the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (slvDeliverypay != null && slvDeliverypay.isRightLayoutVisible()){
				slvDeliverypay.scrollToLeftLayout(speed);
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Callers treat a null result as a cache miss and then request the data.
	 */
	private DelPayJsonModel AskJsonCache(String sign,String cityid)
	{
		return delPayJsonManager.GetJson(sign,cityid);
	}

	/**
	 * An askid of 1 fills the shop list, and any other value fills the pickup list. A null parse
	 * result becomes an empty list, so the adapter always gets a non-null list.
	 */
	private void updateAddressInfo(String json,int askid){
		if(askid == 1){
			List<ShopModel> lstShop = ShopModel.GetShopModel(json);
			if (lstShop == null)
				lstShop = new ArrayList<>();
			addressInfoAdapter.setShop(true);
			addressInfoAdapter.setLstShop(lstShop);
			addressInfoAdapter.notifyDataSetChanged();
		} else {
			List<ZitiModel> lstZiti = ZitiModel.GetZiti(json);
			if (lstZiti == null)
				lstZiti = new ArrayList<>();
			addressInfoAdapter.setShop(false);
			addressInfoAdapter.setLstZiti(lstZiti);
			addressInfoAdapter.notifyDataSetChanged();
		}
	}
}
