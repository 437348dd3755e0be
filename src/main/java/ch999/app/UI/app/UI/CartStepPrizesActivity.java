/*
 * Shows the confirmation screen for a prize order named by the "jpcode" intent extra, and submits
 * that order. onCreate binds views and listeners in initActivity, registers on the event bus, then
 * calls askData. askData fetches the confirmation data and hands the parsed model to initData,
 * which draws the address, the delivery and payment choice, the item rows and the totals. The
 * address and delivery pickers report back through onActivityResult. A delivery choice is saved
 * with the id that onPostEvent last received, and then the data is fetched again. The submit
 * button checks the shared confirmOrderModel before posting, and then opens a screen chosen by
 * allPrice.
 */
package ch999.app.UI.app.UI;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ch999.app.UI.R;
import ch999.app.UI.app.request.ACTION;
import ch999.app.UI.app.BLL.Callback;
import ch999.app.UI.app.BLL.DataAskManage;
import ch999.app.UI.app.BLL.ImageManage;
import ch999.app.UI.app.UI.UserCenter.OrderManager;
import ch999.app.UI.app.data.ShopData;
import ch999.app.UI.app.data.ZTData;
import ch999.app.UI.app.UI.UserCenter.uersbaseActivtity;
import ch999.app.UI.app.request.DataControl;
import ch999.app.UI.common.CommonFun;
import ch999.app.UI.common.GetResource;
import ch999.app.UI.common.PreferencesProcess;
import ch999.app.UI.common.ask.AskUrl;
import ch999.app.UI.common.model.AskDataTypeEnum;
import ch999.app.UI.common.model.CartInfoModel;
import ch999.app.UI.common.model.ConfirmOrderModel;
import ch999.app.UI.common.model.IsSuccess;
import ch999.app.UI.common.model.ch999ServerModel;

import com.scorpio.frame.event.BusProvider;
import com.scorpio.frame.event.PostEvent;
import com.squareup.otto.Subscribe;

import library.HttpCore.DataResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * dialog, layouid and isInitSubActivity are used here but not declared, so they come from
 * uersbaseActivtity.
 */
public class CartStepPrizesActivity extends uersbaseActivtity
{
	/**
	 * Holds one inflated row per item; initData clears it before each rebuild, so a refetch does
	 * not stack duplicate rows.
	 */
	LinearLayout cartstep_content_cartInfo;//商品列表

	View cartstep_content_lty_targetshell;//收货
	TextView cartstep_text_addressReciver;
	TextView cartstep_text_addressPath;
	TextView cartstep_text_addressMobile;

	View cartstep_content_lty_paymentshell;//方式
	View cartstep_lyt_delPayContent;//方式有效显示
	View cartstep_lyt_delPayPrompt;//方式无效显示，提示
	TextView cartstep_text_delShop;//配送方式
	TextView cartstep_text_delPay;//支付方式
	TextView cartstep_text_delFreight;//运费

	ImageManage imageManage;
	DataAskManage dataAskManage;

	int imgDimen;//图片尺寸
	/**
	 * Request codes for the two pickers; onActivityResult tells results apart by them, so the two
	 * values must differ.
	 */
	int selectAddressCode = 1;//选择地址返回码
	int selectDelPayCode = 2;//选择配送方式及支付方式返回码
	String priceIcon;// 货币的标志
	/**
	 * Overwritten by the server address in initData and by the address picker result, and sent to
	 * DeliveryPaymentActivity when that picker opens.
	 */
	int addcityid=39;// 新增地址的城市id，默认为39
	
	/**
	 * Null until a fetch succeeds, and set back to null after a new address is picked, so submit
	 * refuses until a delivery choice triggers a fresh fetch.
	 */
	ConfirmOrderModel confirmOrderModel;//确认订单信息
	/**
	 * Read from the intent in initActivity, which runs before askData, so both requests carry it.
	 */
	String jpcode;
	/**
	 * Original prices plus service prices plus freight, rebuilt by every initData; after a
	 * successful submit it chooses the next screen.
	 */
	Double allPrice =0.0;// 总价

	/**
	 * When isInitSubActivity is false, this pass only sets the flag and returns: it binds no
	 * views, sends no request and does not register on the bus.
	 */
	protected void onCreate(Bundle savedInstanceState) {
	        layouid = R.layout.activity_cartstep;
	        super.onCreate(savedInstanceState);
	        if (!isInitSubActivity) {
	            isInitSubActivity = true;
	            return;
	        }
			// Both managers are built before askData needs dataAskManage; the bus registration
			// comes before the first fetch.
			dataAskManage = new DataAskManage(this);
			imageManage = new ImageManage(this);
			initActivity();
			BusProvider.getInstance().register(this);
			askData();
	    }

	@Override
	protected void onDestroy() {
		// dataAskManage is assigned only on the path that also registers, so an instance that
		// returned early never unregisters what it never registered.
		if (dataAskManage != null)
			BusProvider.getInstance().unregister(this);
		super.onDestroy();
	}
	/**
	 * area and zitiid are written only in initData from the delivery model; the submit checks and
	 * parameters read the model directly.
	 */
	String area="";// 自提点地区
	int zitiid=-1;// 自提点地址
	/**
	 * Sent with every delivery save; it stays "1" until a SHOP or ZTD event arrives.
	 */
	String save_id = "1";// 到店自取、网点自提选中的门店或自提点 id，随配送方式保存

	/** ShopListActivity 选中门店（10004）或自提点（10005） */
	@Subscribe
	public void onPostEvent(PostEvent event) {
		// Each action casts the event object to its own result type; events with any other action
		// are ignored.
		if (event.getAction() == ACTION.SHOP)
			save_id = ((ShopData.ResultEntity) event.getObject()).getId() + "";
		else if (event.getAction() == ACTION.ZTD)
			save_id = ((ZTData.ResultEntity) event.getObject()).getId() + "";
	}
	/**
	 * Shows the progress dialog and asks for the confirmation data with the device key, the jpcode
	 * and the login data.
	 */
	private void askData()
	{
		dialog.show();
		Map<String,String> mapUrlPars = new HashMap<String, String>();
		mapUrlPars.put("act","confirmPrizesOrder");
		mapUrlPars.put("ukey",PreferencesProcess.preGetUUID(this));
		mapUrlPars.put("jpcode",jpcode);
		mapUrlPars.putAll(CommonFun.GetLoginData(this));

		dataAskManage.requestDataObjFromGet(AskUrl.GetconfirmOrderInfo(),mapUrlPars,this, AskDataTypeEnum.confirmOrder, new DataAskManage.DataAskObjCallback(){
			@Override
			public void CallbackFunction(int what, String resultJson, Object obj) {
				// A what of 1 is the success case; any other value only shows the no-network
				// toast.
				if(what == 1) {
					// A null object means the JSON could not be mapped to a model, so the raw text
					// is read as a result and message instead; a failure shows that message and
					// stops there.
					if(obj == null)
					{
					IsSuccess isSuccess = IsSuccess.getIsSuccess(resultJson);
					    if(!isSuccess.isResult())
					    {
							   CommonFun.ToastShowLong(CartStepPrizesActivity.this,isSuccess.getMes());
							   return;
					     }
					}
					    // If obj is still null here, initData returns at once and leaves the
					    // screen unchanged.
					    initData(obj);
				}else{
					CommonFun.ToastNoNetwork(getApplicationContext());
				}
				// Any exception thrown by cancelling the dialog is ignored.
				try{dialog.cancel();}catch(Exception e){}
			}

		});
	}

	/**
	 * Fills every section from the model and recomputes allPrice, so the fields reflect only the
	 * latest fetch.
	 */
	private void initData(Object objConfirmOrder)
	{
		if(objConfirmOrder==null)
			return;

		confirmOrderModel  = (ConfirmOrderModel)objConfirmOrder;

		//地址
		if(confirmOrderModel.getReceiveAddress() == null)
		{
			// An id of 0 makes ShowAddress show the "add an address" prompt instead of the
			// details.
			ShowAddress(0, "", "", "");
		}
		else
		{
			ShowAddress(confirmOrderModel.getReceiveAddress().getId(), confirmOrderModel.getReceiveAddress().getReciver(), confirmOrderModel.getReceiveAddress().getAddress(), confirmOrderModel.getReceiveAddress().getMobile());
			addcityid = confirmOrderModel.getReceiveAddress().getCityid();
		}

		//支付
		if(confirmOrderModel.getDeliveryPayModel() == null)
		{
			// With no delivery model, the prompt text is shown, and the content and prompt layouts
			// keep whatever visibility they had.
			ShowDelivery(0, "", 0, "", "");
		}
		else
		{
			area = confirmOrderModel.getDeliveryPayModel().getArea();
			zitiid = confirmOrderModel.getDeliveryPayModel().getZitiid();
			cartstep_lyt_delPayContent.setVisibility(View.VISIBLE);
			cartstep_lyt_delPayPrompt.setVisibility(View.GONE);
			ShowDelivery(confirmOrderModel.getDeliveryPayModel().getDeliveryid(), confirmOrderModel.getDeliveryPayModel().getDelivery(), confirmOrderModel.getDeliveryPayModel().getPayid(), confirmOrderModel.getDeliveryPayModel().getPay(), confirmOrderModel.getDeliveryPayModel().getFee());
		}

		// 商品
		List<CartInfoModel> lstCartInfoModels = confirmOrderModel.getLstCartInfos();	
		
		// 显示免费商品数量条
		if(lstCartInfoModels.size()>0)
		{
			// The free-item bar appears only when the list has at least one item.
			item_cartstep_text_PrizesPrompt.setVisibility(View.VISIBLE);
		}else{
			item_cartstep_text_PrizesPrompt.setVisibility(View.GONE);
		}
		
		Double allMemberPrice = 0.0;// 会员总共价
		allPrice = 0.0;// 非会员原价
        int productNum =0;// 商品个数

		// Clears the rows left from any earlier fetch.
		cartstep_content_cartInfo.removeAllViews();
		for(int i=0;i<lstCartInfoModels.size();i++)
		{
			View view = LayoutInflater.from(this).inflate(R.layout.item_cartstep_product, null);
			final ImageView item_cartstep_img_productImg = (ImageView)view.findViewById(R.id.item_cartstep_img_productImg);

			// Copied into a final local so the click listener can open ProductDetailActivity with
			// this row's ppid.
			final int ppid = lstCartInfoModels.get(i).getPriceid();
			view.setOnClickListener(new android.view.View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					  Intent intent = new Intent(CartStepPrizesActivity.this,ProductDetailActivity.class);
						Bundle bundle = new Bundle();
						bundle.putInt("ppid",ppid);
						intent.putExtras(bundle);
					  startActivity(intent);
				}});

			// The image loads asynchronously; on failure or a null bitmap the row shows the
			// default image centred instead of a stretched bitmap.
			imageManage.GetImage(lstCartInfoModels.get(i).getImgurl(),imgDimen, imgDimen, false, new Callback(){

				@Override
				public void CallbackFunction(int what, Bitmap bitmapObj,String imageUrl) {
						if(what!=1 ||bitmapObj==null)
						{
							item_cartstep_img_productImg.setScaleType(ImageView.ScaleType.CENTER);
							item_cartstep_img_productImg.setImageResource(R.drawable.defaultimg);
							return;
						}
						
						item_cartstep_img_productImg.setScaleType(ImageView.ScaleType.FIT_XY);
						item_cartstep_img_productImg.setImageBitmap(bitmapObj);
				}});

			TextView item_cartstep_text_productName = (TextView)view.findViewById(R.id.item_cartstep_text_productName);
			TextView item_cartstep_text_productPrice = (TextView)view.findViewById(R.id.item_cartstep_text_productPrice);
			TextView item_cartstep_text_productNum = (TextView)view.findViewById(R.id.item_cartstep_text_productNum);	

			item_cartstep_text_productName.setText(lstCartInfoModels.get(i).getProductName());
			// The row shows the member price of one unit, not the line total.
			item_cartstep_text_productPrice.setText(priceIcon+CommonFun.valueFormat(Double.valueOf(lstCartInfoModels.get(i).getMemberPrice())));
			item_cartstep_text_productNum.setText("X "+lstCartInfoModels.get(i).getNum());

			// Each item adds price times quantity to both totals, e.g. member price 0, price 99,
			// quantity 2 gives 0 and 198.
			allMemberPrice+=lstCartInfoModels.get(i).getMemberPrice()*lstCartInfoModels.get(i).getNum();
			allPrice+=lstCartInfoModels.get(i).getPrice()*lstCartInfoModels.get(i).getNum();
            productNum+=lstCartInfoModels.get(i).getNum();

            // Each attached service adds its price once to both totals, whatever the quantity, and
            // adds a single-line label to the row.
            if(lstCartInfoModels.get(i).getCh999server().size()>0)
            {
            	LinearLayout item_cart_lyt_ch999server = (LinearLayout)view.findViewById(R.id.item_cart_lyt_ch999server);
            	
            	float textSize = GetResource.getDimension2resid(this, R.dimen.cartstep_value_textsize);
            	int textColor = GetResource.getColor2resid(this, R.color.activity_value_colorf60);
       		 
            	for (int j = 0; j < lstCartInfoModels.get(i).getCh999server().size(); j++) {
            		
            		// Continuing the example, one service at 10 makes the member total 10 and
            		// allPrice 208.
            		allPrice+=((ch999ServerModel)lstCartInfoModels.get(i).getCh999server().get(j)).getPrice();
            		allMemberPrice+=((ch999ServerModel)lstCartInfoModels.get(i).getCh999server().get(j)).getPrice();
            		
            		TextView textCh999Server = new TextView(this);
                    LinearLayout.LayoutParams ch999Layout = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    textCh999Server.setLayoutParams(ch999Layout);
                    textCh999Server.setSingleLine(true);
                    textCh999Server.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
                    textCh999Server.setTextColor(textColor);
                    textCh999Server.setText(((ch999ServerModel)lstCartInfoModels.get(i).getCh999server().get(j)).getName());
                   
                    item_cart_lyt_ch999server.addView(textCh999Server);
				}
            }
			cartstep_content_cartInfo.addView(view);
		}

		//合计部分
		TextView item_cartstep_text_productAllNum = (TextView)findViewById(R.id.item_cartstep_text_productAllNum);
		TextView item_cartstep_text_productPriceDeals = (TextView)findViewById(R.id.item_cartstep_text_productPriceDeals);
		TextView item_cartstep_text_productFreight = (TextView)findViewById(R.id.item_cartstep_text_productFreight);
		TextView item_cartstep_text_productTotalprice = (TextView)findViewById(R.id.item_cartstep_text_productTotalprice);
		TextView cartstep_text_allprice = (TextView)findViewById(R.id.cartstep_text_allprice) ;

		item_cartstep_text_productAllNum.setText(Html.fromHtml("<font color=\"#3399ff\">"+productNum+"</font>&nbsp;&nbsp;件商品&nbsp;&nbsp;共:&nbsp;&nbsp;<font color=\"red\">"+priceIcon+CommonFun.valueFormat(allMemberPrice)+"</font>"));
		// The discount line shows allMemberPrice minus allPrice; for the example that is 10 − 208
		// = −198.
		item_cartstep_text_productPriceDeals.setText(Html.fromHtml("优惠:&nbsp;&nbsp;"+priceIcon+CommonFun.valueFormat(Double.valueOf(allMemberPrice-allPrice))));//优惠的钱

		// Freight comes from the delivery model's fee string, or "0.00" when no delivery is
		// chosen.
		String temp =confirmOrderModel.getDeliveryPayModel() == null ? "0.00" : confirmOrderModel.getDeliveryPayModel().getFee();
		item_cartstep_text_productFreight.setText(Html.fromHtml("运费:&nbsp;&nbsp;"+priceIcon+CommonFun.valueFormat(temp)));

		// Adds freight to allPrice, with 0.0 passed as the default for the parse, e.g. 208 + 10
		// freight = 218.
		allPrice+=CommonFun.string2double(temp, 0.0);//合计
		item_cartstep_text_productTotalprice.setText(Html.fromHtml("共计:&nbsp;&nbsp;<font color=\"#ff3333\">"+priceIcon+CommonFun.valueFormat(allPrice)));//合计的钱
		// The submit bar shows the same total as the "共计" line.
		cartstep_text_allprice.setText(priceIcon+CommonFun.valueFormat(allPrice));//提交按钮上钱
	}
	
	/**
	 * Assigned in initActivity and toggled in initData.
	 */
	View item_cartstep_text_PrizesPrompt;// 免费商品提示条

	/**
	 * Binds the views, reads jpcode and installs the back, address, delivery and submit listeners;
	 * it sends no request itself.
	 */
	private void initActivity()
	{
		jpcode = getIntent().getStringExtra("jpcode");
		
		item_cartstep_text_PrizesPrompt = findViewById(R.id.item_cartstep_text_PrizesPrompt);
		
		ImageView cartstep_title_Revoke = (ImageView)findViewById(R.id.activity_head_leftview);
		TextView activity_head_centerview = (TextView)findViewById(R.id.activity_head_centerview);//标题
		activity_head_centerview.setText("提交订单");
		TextView cartstep_content_targetDirection = (TextView)findViewById(R.id.cartstep_content_targetDirection);//图标
		TextView cartstep_content_paymentDirection = (TextView)findViewById(R.id.cartstep_content_paymentDirection);//图标

		//返回
		cartstep_content_paymentDirection.setTypeface(GetResource.getFace(this));
		cartstep_title_Revoke.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}});

		//地址
		cartstep_content_targetDirection.setTypeface(GetResource.getFace(this));
		cartstep_content_lty_targetshell = findViewById(R.id.cartstep_content_lty_targetshell);
		cartstep_text_addressReciver = (TextView)findViewById(R.id.cartstep_text_addressReciver);
		cartstep_text_addressPath = (TextView)findViewById(R.id.cartstep_text_addressPath);
		cartstep_text_addressMobile = (TextView)findViewById(R.id.cartstep_text_addressMobile);
		// Opens the address picker; its result returns through onActivityResult under
		// selectAddressCode.
		cartstep_content_lty_targetshell.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(CartStepPrizesActivity.this,CartStepAddressActivity.class);
				startActivityForResult(intent,selectAddressCode);
			}});
		
		//配送和支付
		cartstep_content_lty_paymentshell = findViewById(R.id.cartstep_content_lty_paymentshell);
		cartstep_lyt_delPayContent = findViewById(R.id.cartstep_lyt_delPayContent);
		cartstep_lyt_delPayPrompt = findViewById(R.id.cartstep_lyt_delPayPrompt);
		cartstep_text_delShop = (TextView)findViewById(R.id.cartstep_text_delShop);
		cartstep_text_delPay = (TextView)findViewById(R.id.cartstep_text_delPay);
		cartstep_text_delFreight = (TextView)findViewById(R.id.cartstep_text_delFreight);
		// Passes addcityid as it stands when tapped, so the delivery options match the current
		// address city.
		cartstep_content_lty_paymentshell.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(CartStepPrizesActivity.this,DeliveryPaymentActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("addcityid",addcityid);
				intent.putExtras(bundle);
				startActivityForResult(intent,selectDelPayCode);
			}});

		//各种信息
		cartstep_content_cartInfo = (LinearLayout)findViewById(R.id.cartstep_content_cartInfo);
		// The dimension is truncated to whole pixels, and the same size is used for image width
		// and height.
		imgDimen = (int)GetResource.getDimension2resid(this, R.dimen.cartstep_product_img_Dimension);
		priceIcon = GetResource.getString2resid(this, R.string.priceicon);

		//提交按钮
		TextView cartAddress_text_submitOrder = (TextView)findViewById(R.id.cartAddress_text_submitOrder);
		// The checks run in a fixed order (model, address, delivery and payment, then store area
		// or pickup point), and the first failure shows its toast and stops the submit.
		cartAddress_text_submitOrder.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(confirmOrderModel==null)
				{
					CommonFun.ToastShowLong(CartStepPrizesActivity.this, "请确保所有的信息都填写完整后再提交订单！");
					return;
				}
				// An address id of 0 or below counts as missing.
				if(confirmOrderModel.getReceiveAddress()==null || confirmOrderModel.getReceiveAddress().getId()<=0)
				{
					CommonFun.ToastShowLong(CartStepPrizesActivity.this, "请填写您的收货地址！");
					return;
				}
				if(confirmOrderModel.getDeliveryPayModel()==null || confirmOrderModel.getDeliveryPayModel().getDeliveryid()<=0 || confirmOrderModel.getDeliveryPayModel().getPayid()<=0)
				{
					CommonFun.ToastShowLong(CartStepPrizesActivity.this, "请填写您的配送及支付方式！");
					return;
				}
				// Delivery id 1 needs a store area, and delivery id 3 needs a pickup point (zitiid
				// above 0). These checks read the model, not the area and zitiid fields.
				if(confirmOrderModel.getDeliveryPayModel().getDeliveryid()==1 && "".equals(confirmOrderModel.getDeliveryPayModel().getArea()))
				{
					CommonFun.ToastShowLong(CartStepPrizesActivity.this,"请选择店面地址！");
					return;
				}
				if(confirmOrderModel.getDeliveryPayModel().getDeliveryid()==3 && confirmOrderModel.getDeliveryPayModel().getZitiid()<=0)
				{
					CommonFun.ToastShowLong(CartStepPrizesActivity.this,"请选择自提点地址！");
					return;
				}

				// The remark text is sent as "dsc", and may be empty.
				final EditText cartAddress_edt_dsc = (EditText)findViewById(R.id.cartAddress_edt_dsc);
				String dec = cartAddress_edt_dsc.getText().toString();

				dialog.show();
				Map<String,String> mapUrlPars = new HashMap<String, String>();
				mapUrlPars.put("act","submitPrizesOrder");
				mapUrlPars.put("jpcode",jpcode);
				mapUrlPars.putAll(CommonFun.GetLoginData(CartStepPrizesActivity.this));
				mapUrlPars.put("delivery",""+confirmOrderModel.getDeliveryPayModel().getDeliveryid());
				mapUrlPars.put("pay",""+confirmOrderModel.getDeliveryPayModel().getPayid());
				mapUrlPars.put("addr",""+confirmOrderModel.getReceiveAddress().getId());
				mapUrlPars.put("bankInfo","");
				mapUrlPars.put("area",confirmOrderModel.getDeliveryPayModel().getArea());
				// A pickup point id of 0 or below is sent as an empty string.
				mapUrlPars.put("zitiid",confirmOrderModel.getDeliveryPayModel().getZitiid()<=0 ? "" : ""+confirmOrderModel.getDeliveryPayModel().getZitiid());
				mapUrlPars.put("dsc",dec);
				dataAskManage.requestDataFromPost(AskUrl.GetSubmitOrder(), mapUrlPars, new DataAskManage.DataAskCallback() {

					@Override
					public void CallbackFunction(int what, String resultJSON) {
						// The dialog closes before the result is checked, so it closes on every
						// outcome.
						dialog.cancel();
						if(what==1)
						{
							IsSuccess isSuccess = IsSuccess.getIsSuccess(resultJSON);
						     if(isSuccess.isResult())
						     {
						    	 Intent intent;
						    	 // A positive total leads to the completion screen, with the order
						    	 // number taken from the result message; a total of 0 or below
						    	 // leads to the order list.
						    	 if(allPrice > 0){
						    		intent = new Intent(CartStepPrizesActivity.this, SubmitOrderCompleteActivity.class);
							    	Bundle buddle = new Bundle();
							    	buddle.putString("orderNo", isSuccess.getMes());
							    	buddle.putDouble("totalPrice", allPrice);
							    	buddle.putString("del", confirmOrderModel.getDeliveryPayModel().getDelivery());
							    	buddle.putString("pay", confirmOrderModel.getDeliveryPayModel().getPay());
							    	intent.putExtras(buddle);
						    	 }else{
						    		 intent = new Intent(CartStepPrizesActivity.this,OrderManager.class);
						    	 }
						    	 startActivity(intent);
						         // Finishing here removes the confirmation screen from the back
						         // stack after a successful order.
						         finish();
						     }else{
						    	 CommonFun.ToastShowLong(CartStepPrizesActivity.this,isSuccess.getMes());
						     }
						}else{
							CommonFun.ToastNoNetwork(getApplicationContext());
						}
					}
				});
			}});

	}

    /**
	 * 跳转后返回动作
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if(requestCode == selectAddressCode)
		{
			// Cancelled pickers leave the current state untouched.
			if(resultCode == RESULT_OK)
			{
				// A new address voids the current delivery choice: the prompt is shown and the
				// model is dropped until a delivery pick reloads it.
				cartstep_lyt_delPayContent.setVisibility(View.GONE);
				cartstep_lyt_delPayPrompt.setVisibility(View.VISIBLE);
				confirmOrderModel = null;

				// The picker returns the city id, the address id, the receiver, the path and the
				// mobile as extras.
				Bundle bundle = intent.getExtras();
				addcityid = bundle.getInt("addcityid");
				ShowAddress(bundle.getInt("id"), bundle.getString("reciver"), bundle.getString("path"), bundle.getString("mobile"));
			}
		}else if(requestCode == selectDelPayCode)
		{
			// 所选配送与支付方式（及门店或自提点）先保存到服务器，重新确认订单时才能带回
			if(resultCode == RESULT_OK)
				DataControl.saveDeliveryPay(this, "" + intent.getExtras().getInt("delid"), "" + intent.getExtras().getInt("payid"), save_id, new DataResponse() {
					@Override
					public void onSucc(Object o) {
						// Both outcomes fetch again, so the screen shows the server's state
						// whether or not the save succeeded.
						askData();
					}

					@Override
					public void onFail(String err) {
						askData();
					}
				});
		}
	}


	/**
	 * An id of 0 updates only the path text, so receiver and mobile keep whatever they showed
	 * before.
	 */
	private void ShowAddress(int addId,String Reciver,String Address,String Mobile)
	{
		if(addId == 0){
			cartstep_text_addressPath.setText("您还没有收获地址，请点击添加");
		}
		else{
			cartstep_content_lty_targetshell.setTag(addId);
			cartstep_text_addressReciver.setText("收货人姓名："+Reciver);
			cartstep_text_addressPath.setText(Html.fromHtml("收货地址："+Address));
			cartstep_text_addressMobile.setText("联系方式："+Mobile);
		}
	}

	/**
	 * A deliveryid of 0 updates only the payment text with a prompt; otherwise it shows delivery,
	 * payment and the formatted fee, and tags the views with their ids.
	 */
	private void ShowDelivery(int deliveryid,String Delivery,int payid,String pay,String fee)
	{
		if(deliveryid == 0){
			cartstep_text_delPay.setText("您还没有选择配送及支付方式，请点击选择");
		}
		else{
			cartstep_text_delShop.setTag(deliveryid);
			cartstep_text_delShop.setText("配送方式："+Delivery);
			cartstep_text_delPay.setTag(payid);
			cartstep_text_delPay.setText("支付方式："+pay);
			String priceicon = GetResource.getString2resid(this, R.string.priceicon);
			cartstep_text_delFreight.setText("运费："+priceicon+CommonFun.valueFormat(fee));
		}
	}
}
