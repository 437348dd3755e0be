/*
 * Drives the second checkout step: it loads the pending order from the server, shows the receiving
 * address, the delivery and payment choice, the item list and the price totals, and submits the
 * order. askData fetches the data and hands a successful reply to initData, which parses it into a
 * ConfirmOrderModel, builds the item rows and computes allPrice, tempPrice and deals. Three child
 * screens return through onActivityResult by request code: the address picker, the
 * delivery/payment picker (which triggers a fresh askData) and the coupon picker (which subtracts
 * from tempPrice). The submit handler checks the model field by field before calling
 * DataControl.submitOrder with the collected parameters.
 */
package ch999.app.UI.app.UI;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import ch999.app.UI.R;
import ch999.app.UI.app.BLL.Callback;
import ch999.app.UI.app.BLL.DataAskManage;
import ch999.app.UI.app.BLL.ImageManage;
import ch999.app.UI.app.UI.UserCenter.Userload;
import ch999.app.UI.app.UI.UserCenter.uersbaseActivtity;
import ch999.app.UI.app.request.DataControl;
import ch999.app.UI.common.Ch999Application;
import ch999.app.UI.common.CommonFun;
import ch999.app.UI.common.GetResource;
import ch999.app.UI.common.PreferencesProcess;
import ch999.app.UI.common.json.JSONObjectProcess;
import ch999.app.UI.common.model.CartInfoModel;
import ch999.app.UI.common.model.ConfirmOrderModel;
import ch999.app.UI.common.model.DeliveryPayModel;
import ch999.app.UI.common.model.IsSuccess;
import ch999.app.UI.common.model.ReceiveAddress;
import ch999.app.UI.common.model.ch999ServerModel;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import library.HttpCore.DataResponse;
import com.scorpio.frame.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

//订单第二步
public class CartStepActivity extends uersbaseActivtity implements OnClickListener{
	/**
	 * Set in onCreate and used as the context for the two DataControl requests.
	 */
	Context context;
	 
	/**
	 * Request codes for startActivityForResult; onActivityResult tells the three child screens
	 * apart by these values, so they must stay distinct.
	 */
	int selectAddressCode=1;
	int selectDelPayCode=2;
	int selectDealsCode=3;
	DataAskManage dataAskManage;
	ImageManage imageManage;
	String priceIcon;
	int imgDimen;
	 /**
	  * City id sent to DeliveryPaymentActivity; this starting value is used until a loaded address
	  * or the address picker supplies a city id.
	  */
	 int addcityid=39;
	 
	 LinearLayout  cartstep_content_cartInfo; 
	 TextView cartstep_text_addressReciver;
	 TextView cartstep_text_addressPath;
	 TextView cartstep_text_addressMobile;
	 TextView cartstep_text_delShop;
	 TextView cartstep_text_delPay;
	 TextView cartstep_text_delFreight;
	 TextView cartstep_text_allprice;
	 
	 View cartstep_content_lty_targetshell;
	 View cartstep_content_lty_paymentshell;
	 View cartstep_lyt_delPayContent;
	 View cartstep_lyt_delPayPrompt;
	 
	 TextView item_cartstep_text_productTotalprice;
	 TextView item_cartstep_text_productPriceDeals;
	 
	 TextView item_cartstep_text_CodeInfo;
	 ImageView item_cartstep_img_cancle;
	 
	 LinearLayout item_cartstep_linlayout_mycouponinfo;
	 
	 /**
	  * Coupon code chosen in SelectCode; sent as yhCode on submit and reset to empty by askData
	  * and by the cancel icon.
	  */
	 String  ma="";
	 /**
	  * Order total shown on screen and passed to the completion screen; after initData it includes
	  * freight, and a coupon lowers it.
	  */
	 Double  allPrice=0.00;//总价格
	 /**
	  * Total with freight and without any coupon, saved at the end of initData so a coupon can be
	  * applied or removed without recomputing the item list.
	  */
	 Double  tempPrice=0.00;
	 Double deals=0.00;
	 String area="";
	 int zitiid=-1;
	 /**
	  * Copy of deals kept so the cancel icon can put back the discount text that a coupon
	  * replaced.
	  */
	 Double cancle_allprive_new_youhui=0.00;//优惠
	 
	 //地址,配送支付方式，船次清单
	 ConfirmOrderModel confirmOrderModel;
	 //配送支付方式
	 DeliveryPayModel deliveryPayModel;
	 //地址
	 ReceiveAddress receiveAddress;
	 //清单
	 List<CartInfoModel> lstCartInfo = new ArrayList<CartInfoModel>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// layouid is assigned before super.onCreate, so the base class must read it during its own
		// onCreate.
		layouid=R.layout.activity_cartstep;
		super.onCreate(savedInstanceState);
		context=this;
		// Setup and the first request run only when isInitSubActivity is already true on entry;
		// otherwise this call only sets the flag.
		if(!isInitSubActivity){
			isInitSubActivity=true;		
		}
		else{
			dataAskManage=new DataAskManage(this);
			imageManage=new ImageManage(this);
			initActivity();
			askData();	
		}
	}
	
	//请求数据
	private void askData()
	{
		// Clears any applied coupon before reloading, because initData recomputes the totals
		// without a coupon and ma must match what is shown.
		item_cartstep_text_CodeInfo.setText("");
		ma = "";
		// The dialog is cancelled in both onSucc and onFail, so it never stays open after a reply.
		dialog.show();
		DataControl.requestCarStep(context, new DataResponse() {
			@Override
			public void onSucc(Object obj) {
				dialog.cancel();	
				IsSuccess isSuccess=IsSuccess.getIsSuccess(obj.toString());
				if(!isSuccess.isResult())
				{
					CommonFun.ToastShowLong(CartStepActivity.this, isSuccess.getMes());
					// Status 2 records this activity's class on the application object, opens
					// Userload and finishes this screen instead of showing data.
					if(isSuccess.getStats()==2)
					{	
						Ch999Application ch999Application=((Ch999Application)CartStepActivity.this.getApplication());
						ch999Application.setClass(CartStepActivity.this.getClass());
						Intent intent = new Intent(CartStepActivity.this.getApplicationContext(), Userload.class);							
						CartStepActivity.this.startActivity(intent);								
						CartStepActivity.this.finish();	
					}
				}
				else {
					initData(obj);
				}
				
			}
			
			@Override
			public void onFail(String msg) {
				dialog.cancel();
				CommonFun.ToastShowLong(CartStepActivity.this, msg);
				
			}
		});
	}
	
	
	private void initData(Object obj) {
		// The item list is emptied before parsing so that a reload does not append to the old
		// rows.
		lstCartInfo.clear();
		if (obj != null) {
			JSONObject json = JSON.parseObject(obj.toString());
			// If stats is not 1, nothing is parsed, and deliveryPayModel and receiveAddress keep
			// whatever values they held from an earlier load.
			if (json.getInteger("stats") == 1) {
				JSONObject jsonObjData = json.getJSONObject("data");
				if (jsonObjData.containsKey("paytype")) {
					JSONObject json_delivery = jsonObjData
							.getJSONObject("paytype");
					LogUtil.Debug("json===" + json_delivery.getInteger("deliveryid")
						+ json_delivery.getString("delivery")
						+  json_delivery.getString("area")
						+ json_delivery.getInteger("zitiid")
						+ json_delivery.getInteger("payid")
						+ json_delivery.getString("pay")
						+ json_delivery.getString("fee"));

					// A missing zitiid is stored as 0; the submit check then treats 0 as "no
					// pickup point chosen".
					deliveryPayModel = new DeliveryPayModel(json_delivery
							.getInteger("deliveryid"), json_delivery
							.getString("delivery"), json_delivery
							.getString("area"), (json_delivery
							.getInteger("zitiid") == null ? 0 : json_delivery
							.getInteger("zitiid")),
							 json_delivery.getInteger("payid"),
							json_delivery.getString("pay"), json_delivery
									.getString("fee"));

				}

				if (jsonObjData.containsKey("addressinfo")) {
					JSONObject jsonObjAddress = jsonObjData
							.getJSONObject("addressinfo");
					// A JSONException from the address parser is only printed, leaving
					// receiveAddress at its earlier value.
					try {
								
						receiveAddress = ReceiveAddress
								.getReceiveAddress(new JSONObjectProcess(
										jsonObjAddress.toString()));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				 
					 
				}

				if (jsonObjData.containsKey("cartinfo")) {
					JSONArray jsonArrCartInfoData = jsonObjData
							.getJSONArray("cartinfo");
					for (int i = 0; i < jsonArrCartInfoData.size(); i++) {
						// A fresh service list is built for each cart entry so entries do not
						// share service items.
						List<ch999ServerModel> ch999Server = new ArrayList<ch999ServerModel>();
					 
						JSONArray jsonArrCh999Server = jsonArrCartInfoData
								.getJSONObject(i).getJSONArray("ch999server");
						for (int j = 0; j < jsonArrCh999Server.size(); j++) {
							ch999Server.add(new ch999ServerModel(jsonArrCh999Server.getJSONObject(j).getInteger("id"),
									jsonArrCh999Server.getJSONObject(j).getDouble("price"),
									jsonArrCh999Server.getJSONObject(j).getString("name")));
						}
						// A missing ismodifynum is taken as true.
						lstCartInfo.add(new CartInfoModel(
								jsonArrCartInfoData.getJSONObject(i).getInteger(	"basket_id"),
								jsonArrCartInfoData.getJSONObject(i).getInteger("productid"),
								jsonArrCartInfoData.getJSONObject(i).getInteger("priceid"),
   								jsonArrCartInfoData.getJSONObject(i).getString("imgurl"),
								jsonArrCartInfoData.getJSONObject(i).getString("productName"),
								jsonArrCartInfoData.getJSONObject(i).getDouble("price"),
								jsonArrCartInfoData.getJSONObject(i).getBoolean("ismodifynum")==null?true:jsonArrCartInfoData.getJSONObject(i).getBoolean("ismodifynum"),//这里可能会为空
								jsonArrCartInfoData.getJSONObject(i).getInteger("num"),
								jsonArrCartInfoData.getJSONObject(i).getDouble("memberPrice"),								
								ch999Server, true));
   					}
					 
				}

			} 
			// The model is always rebuilt from the current fields, even when the reply lacked some
			// sections; the null checks below then choose placeholders.
			confirmOrderModel = new ConfirmOrderModel(deliveryPayModel,
					receiveAddress, lstCartInfo);
			//地址
			if (confirmOrderModel.getReceiveAddress() == null)
			{
				ShowAddress(0, "", "", "");
			}else {
				ShowAddress(confirmOrderModel.getReceiveAddress().getId(),
						confirmOrderModel.getReceiveAddress().getReciver(),
						confirmOrderModel.getReceiveAddress().getAddress(),
						confirmOrderModel.getReceiveAddress().getMobile());
				// The loaded address's city id replaces addcityid, so the delivery picker is
				// opened for that city.
				addcityid=confirmOrderModel.getReceiveAddress().getCityid();
			}
			
			//配送方式，支付方式
			if (confirmOrderModel.getDeliveryPayModel() == null)
			{
				ShowDelivery(0, "", 0, "", "");
			} else {
				// area and zitiid are copied out here, and the delivery/payment block is made
				// visible with its prompt hidden, which reverses what an address change does.
				area=confirmOrderModel.getDeliveryPayModel().getArea();
				zitiid=confirmOrderModel.getDeliveryPayModel().getZitiid();
				cartstep_lyt_delPayContent.setVisibility(View.VISIBLE);
				cartstep_lyt_delPayPrompt.setVisibility(View.GONE);
			
				ShowDelivery(confirmOrderModel.getDeliveryPayModel().getDeliveryid(),
						confirmOrderModel.getDeliveryPayModel().getDelivery(),
						confirmOrderModel.getDeliveryPayModel().getPayid(),
						confirmOrderModel.getDeliveryPayModel().getPay(),
						confirmOrderModel.getDeliveryPayModel().getFee());
			}
			
			List<CartInfoModel> lstCartInfoModels = confirmOrderModel
					.getLstCartInfos();
			Double allMemberPrice = 0.0;
			allPrice = 0.0;
			int productNum = 0;
			// Old rows are removed before inflating new ones, so repeated loads do not duplicate
			// items.
			cartstep_content_cartInfo.removeAllViews();
			// 商品列表
			for (int i = 0; i < lstCartInfoModels.size(); ++i) {
				View view = LayoutInflater.from(this).inflate(
						R.layout.item_cartstep_product, null);
				final ImageView item_cartstep_img_productImg = (ImageView) view
						.findViewById(R.id.item_cartstep_img_productImg);
				// Copied into a final local so each row's click listener opens the detail page for
				// its own priceid.
				final int ppid= lstCartInfoModels.get(i).getPriceid();
				view.setOnClickListener(new OnClickListener() {						
					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent(CartStepActivity.this,
								ProductDetailActivity.class);
						Bundle bundle = new Bundle();
						bundle.putInt("ppid", ppid);						 
						intent.putExtras(bundle);
						CartStepActivity.this.startActivity(intent);
					}
				});
				imageManage.GetImage(lstCartInfoModels.get(i).getImgurl(),
						imgDimen, imgDimen, false, new Callback() {
							@Override
							public void CallbackFunction(int state,
									Bitmap bitmapObj, String imageUrl) {
								// Only state 1 with a bitmap shows the product image stretched to
								// fit; any other result shows the default drawable centred.
								if (state == 1 && bitmapObj != null) {
									item_cartstep_img_productImg
											.setScaleType(ScaleType.FIT_XY);
									item_cartstep_img_productImg
											.setImageBitmap(bitmapObj);
								} else {
									item_cartstep_img_productImg
											.setScaleType(ScaleType.CENTER);
									item_cartstep_img_productImg
											.setImageResource(R.drawable.defaultimg);
								}
							}
						});
				TextView item_cartstep_text_productName = (TextView) view
						.findViewById(R.id.item_cartstep_text_productName);
				TextView item_cartstep_text_productPrice = (TextView) view
						.findViewById(R.id.item_cartstep_text_productPrice);
				TextView item_cartstep_text_productNum = (TextView) view
						.findViewById(R.id.item_cartstep_text_productNum);
				item_cartstep_text_productName.setText(lstCartInfoModels
						.get(i).getProductName());
				item_cartstep_text_productPrice.setText(priceIcon
						+ CommonFun.valueFormat(lstCartInfoModels.get(i)
								.getMemberPrice()));
				item_cartstep_text_productNum.setText("X "
						+ lstCartInfoModels.get(i).getNum());

				Double serverPrice = 0.0;
				// Service items are both listed under the product and added to the per-unit price
				// used in the totals.
				if (lstCartInfoModels.get(i).getCh999server().size() > 0) {
					LinearLayout item_cart_lyt_ch999server = (LinearLayout) view
							.findViewById(R.id.item_cart_lyt_ch999server);
					float textSize = GetResource.getDimension2resid(this,
							R.dimen.cartstep_value_textsize);
					int textColor = GetResource.getColor2resid(this,
							R.color.activity_value_colorf60);
					for (int j = 0; j < lstCartInfoModels.get(i)
							.getCh999server().size(); j++) {
						serverPrice += lstCartInfoModels.get(i)
								.getCh999server().get(j).getPrice();
						TextView textCh999Server = new TextView(this);
						LinearLayout.LayoutParams ch999Layout = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.WRAP_CONTENT,
								LinearLayout.LayoutParams.WRAP_CONTENT);
						textCh999Server.setLayoutParams(ch999Layout);
						textCh999Server.setSingleLine(true);
						// The size read from resources is applied in raw pixels, so it is not
						// scaled a second time.
						textCh999Server.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
						textCh999Server.setTextColor(textColor);
						textCh999Server.setText(lstCartInfoModels.get(i)
								.getCh999server().get(j).getName());
						item_cart_lyt_ch999server.addView(textCh999Server);
					}
				}

				// Each row adds (unit price + service total) × quantity. For example, member price
				// 90, list price 100, one service at 10 and quantity 2 add 200 to allMemberPrice
				// and 220 to allPrice.
				allMemberPrice += (lstCartInfoModels.get(i).getMemberPrice() + serverPrice)
						* lstCartInfoModels.get(i).getNum();
				allPrice += (lstCartInfoModels.get(i).getPrice() + serverPrice)
						* lstCartInfoModels.get(i).getNum();
				productNum += lstCartInfoModels.get(i).getNum();
				cartstep_content_cartInfo.addView(view);
			}
			TextView item_cartstep_text_productAllNum = (TextView) findViewById(R.id.item_cartstep_text_productAllNum);
			item_cartstep_text_productPriceDeals = (TextView) findViewById(R.id.item_cartstep_text_productPriceDeals);
			TextView item_cartstep_text_productFreight = (TextView) findViewById(R.id.item_cartstep_text_productFreight);
			item_cartstep_text_productTotalprice = (TextView) findViewById(R.id.item_cartstep_text_productTotalprice);
			cartstep_text_allprice = (TextView) findViewById(R.id.cartstep_text_allprice);
			item_cartstep_text_productAllNum
					.setText(Html
							.fromHtml("<font color=\"#3399ff\">"
									+ productNum
									+ "</font>&nbsp;&nbsp;件商品&nbsp;&nbsp;共:&nbsp;&nbsp;<font color=\"red\">"
									+ priceIcon
									+ CommonFun.valueFormat(allMemberPrice)
									+ "</font>"));
			// Taking the figures from the row example, deals = 200 − 220 = −20, and that value is
			// shown as the discount.
			deals = allMemberPrice-allPrice;
			item_cartstep_text_productPriceDeals.setText(Html
					.fromHtml("优惠:&nbsp;&nbsp;" + priceIcon
							+ CommonFun.valueFormat(deals)));
			cancle_allprive_new_youhui=deals;
			// With no delivery model the freight is taken as "0.00"; string2double is given 0.00
			// as its fallback value.
			String fee =(confirmOrderModel.getDeliveryPayModel()==null?"0.00":confirmOrderModel.getDeliveryPayModel().getFee() );
			item_cartstep_text_productFreight.setText(Html
					.fromHtml("运费:&nbsp;&nbsp;" + priceIcon
							+ CommonFun.valueFormat(fee)));
			// Freight is added to allPrice only, so the item-count line shows allMemberPrice
			// without freight, while the total lines include it.
			allPrice +=CommonFun.string2double(fee, 0.00);
			
			item_cartstep_text_productTotalprice
					.setText(Html.fromHtml("共计:&nbsp;&nbsp;<font color=\"#ff3333\">"
							+ priceIcon + CommonFun.valueFormat(allPrice)));
			cartstep_text_allprice
					.setText( priceIcon+ CommonFun.valueFormat(allPrice));
			
			// Must run after freight is added, because the coupon and cancel handlers both start
			// again from this value.
			tempPrice=allPrice;//运费加进去
			
		}
	}
	
	/**
	 * Looks up the views and attaches the click handlers; it must run before askData, since
	 * initData and ShowAddress write to the fields set here.
	 */
	private void initActivity() {
		// 返回
		ImageView cartstep_title_Revoke = (ImageView) findViewById(R.id.activity_head_leftview);
		TextView cartstep_title_ContentView = (TextView) findViewById(R.id.activity_head_centerview);
		cartstep_title_ContentView.setText("提交订单");
		TextView cartstep_content_targetDirection = (TextView) findViewById(R.id.cartstep_content_targetDirection);
	
		 
		TextView cartstep_content_paymentDirection = (TextView) findViewById(R.id.cartstep_content_paymentDirection);		
		cartstep_content_paymentDirection.setTypeface(GetResource.getFace(this));
		cartstep_title_Revoke.setOnClickListener(new OnClickListener() {
 			@Override
			public void onClick(View arg0) {
 				CartStepActivity.this.finish();
			}
		});
		cartstep_content_targetDirection.setTypeface(GetResource
				.getFace(CartStepActivity.this));
		// 地址切换

		cartstep_content_lty_targetshell = findViewById(R.id.cartstep_content_lty_targetshell);
		cartstep_text_addressReciver = (TextView) findViewById(R.id.cartstep_text_addressReciver);
		cartstep_text_addressPath = (TextView) findViewById(R.id.cartstep_text_addressPath);
		cartstep_text_addressMobile = (TextView) findViewById(R.id.cartstep_text_addressMobile);

		// Opens the address picker; its reply returns under selectAddressCode.
		cartstep_content_lty_targetshell.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(CartStepActivity.this,
						CartStepAddressActivity.class);				
			    startActivityForResult(intent, selectAddressCode); 
			}
		});

		// 配送方式，支付方式设置
		cartstep_content_lty_paymentshell = findViewById(R.id.cartstep_content_lty_paymentshell);
		cartstep_lyt_delPayContent = findViewById(R.id.cartstep_lyt_delPayContent);
		cartstep_lyt_delPayPrompt = findViewById(R.id.cartstep_lyt_delPayPrompt);
		cartstep_text_delShop = (TextView) findViewById(R.id.cartstep_text_delShop);
		cartstep_text_delPay = (TextView) findViewById(R.id.cartstep_text_delPay);
		cartstep_text_delFreight = (TextView) findViewById(R.id.cartstep_text_delFreight);
		// The current addcityid is passed along, so the delivery options depend on the address
		// picked last.
		cartstep_content_lty_paymentshell.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(CartStepActivity.this,
						DeliveryPaymentActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("addcityid", addcityid);
				intent.putExtras(bundle);
				CartStepActivity.this.startActivityForResult(intent, selectDelPayCode);
			}
		});

		// 购物信息设置
		cartstep_content_cartInfo = (LinearLayout) findViewById(R.id.cartstep_content_cartInfo);
		// Pixel size requested for product images in initData.
		imgDimen = (int) GetResource.getDimension2resid(this, R.dimen.cartstep_product_img_Dimension);
		priceIcon = GetResource.getString2resid(this, R.string.priceicon);
		
		View item_cartstep_text_Code=findViewById(R.id.item_cartstep_text_Code);
		// The coupon entry uses the activity's own onClick, which opens SelectCode.
		item_cartstep_text_Code.setOnClickListener(this);
		item_cartstep_text_Code.setVisibility(View.VISIBLE);
		 
		item_cartstep_text_CodeInfo=(TextView) findViewById(R.id.item_cartstep_text_CodeInfo);
		
		item_cartstep_linlayout_mycouponinfo=(LinearLayout) findViewById(R.id.item_cartstep_linlayout_mycouponinfo);
		item_cartstep_img_cancle=(ImageView) findViewById(R.id.item_cartstep_img_cancle);
		item_cartstep_img_cancle.setOnClickListener(new OnClickListener()//优惠
		{

 			@Override
			public void onClick(View v) {
 				// Clearing ma means the next submit sends an empty yhCode.
 				ma = "";
				item_cartstep_text_CodeInfo.setVisibility(View.GONE);
				item_cartstep_img_cancle.setVisibility(View.GONE);
 				// Restores the total with freight and without any coupon.
 				allPrice=tempPrice;
				
				// Both total labels and the discount label are rewritten, because applying a
				// coupon had replaced all three.
				cartstep_text_allprice.setText(priceIcon+ CommonFun.valueFormat(allPrice));
				item_cartstep_text_productPriceDeals.setText(Html
						.fromHtml("优惠:&nbsp;&nbsp;" + priceIcon
								 +cancle_allprive_new_youhui)); 
				item_cartstep_text_productTotalprice.setText(Html
						.fromHtml("共计:&nbsp;&nbsp;<font color=\"#ff3333\">"
								+ priceIcon + CommonFun.valueFormat(allPrice)));
				
			}	
		});	
 		
		TextView cartAddress_text_submitOrder = (TextView) findViewById(R.id.cartAddress_text_submitOrder);
		cartAddress_text_submitOrder.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
 				
 				// Checks run in a fixed order and the first failure shows its toast and stops:
 				// model, address id above 0, delivery and payment ids above 0, a store area for
 				// delivery 1, and a pickup point for delivery 3.
 				if (confirmOrderModel == null) {
					CommonFun.ToastShowLong(CartStepActivity.this,
							"请确保所有的信息都填写完整后再提交订单！");
				} else if (confirmOrderModel.getReceiveAddress() == null
						|| confirmOrderModel.getReceiveAddress().getId() <= 0) {
					CommonFun.ToastShowLong(CartStepActivity.this, "请填写您的收货地址！");
				} else if (confirmOrderModel.getDeliveryPayModel() == null
						|| confirmOrderModel.getDeliveryPayModel()
								.getDeliveryid() <= 0
						|| confirmOrderModel.getDeliveryPayModel().getPayid() <= 0) {
					CommonFun.ToastShowLong(CartStepActivity.this,
							"请填写您的配送及支付方式！");
				} else if (confirmOrderModel.getDeliveryPayModel()
						.getDeliveryid() == 1
						&& "".equals(confirmOrderModel.getDeliveryPayModel().getArea())) {//店面地址
					CommonFun.ToastShowLong(CartStepActivity.this,
							"请选择店面地址！");
				} else
				if (confirmOrderModel.getDeliveryPayModel()
						.getDeliveryid() == 3//自提点
						&& confirmOrderModel.getDeliveryPayModel().getZitiid() <= 0) {
					CommonFun.ToastShowLong(CartStepActivity.this,
							"请选择自提点地址！");
				}else//提交
				{
					EditText cartAddress_edt_dsc=(EditText) findViewById(R.id.cartAddress_edt_dsc);
					// The note text is sent as-is under the dsc key, and may be empty.
					String dec=cartAddress_edt_dsc.getText().toString();
					dialog.show();
					Map<String,String> mapUrlPars=new HashMap<String, String>();
					
					mapUrlPars.put("act", "submitOrder");
					mapUrlPars.put("ukey", PreferencesProcess.preGetUUID(CartStepActivity.this));
					// The login parameters are merged after ukey, so a duplicate key from
					// GetLoginData would overwrite an earlier entry.
					mapUrlPars.putAll(CommonFun.GetLoginData(CartStepActivity.this));
					
					mapUrlPars.put("delivery", confirmOrderModel.getDeliveryPayModel().getDeliveryid()+"");
					mapUrlPars.put("pay", confirmOrderModel.getDeliveryPayModel().getPayid()+"");
										
					mapUrlPars.put("addr", confirmOrderModel.getReceiveAddress().getId()+"");
					mapUrlPars.put("bankInfo", "");
					mapUrlPars.put("area", confirmOrderModel.getDeliveryPayModel().getArea());// 配送地区
					// A pickup id of 0 or less is sent as an empty string rather than a number.
					mapUrlPars.put("zitiid", confirmOrderModel.getDeliveryPayModel().getZitiid()<=0?"":confirmOrderModel.getDeliveryPayModel().getZitiid()+"");// 自提点地址
					mapUrlPars.put("dsc", dec);
					mapUrlPars.put("yhCode", ma);  // 优惠卷号					
 					

					DataControl.submitOrder(context, mapUrlPars,
							new DataResponse() {
								
								@Override
								public void onSucc(Object obj) {
									dialog.cancel();
									IsSuccess isSuccess=IsSuccess.getIsSuccess(obj.toString());
						   			// On success the mes field is read as the order number, and
						   			// the current allPrice (after any coupon) is passed to the
						   			// completion screen before this screen closes.
						   			if(isSuccess.isResult()){
						   				Intent intent = new Intent(CartStepActivity.this,SubmitOrderCompleteActivity.class);
						   				Bundle bundle = new Bundle();							   				
						   				 bundle.putString("orderNo",isSuccess.getMes());// 订单号								   				
								   		 bundle.putDouble("totalPrice",allPrice);//总价格
								   		bundle.putString("del", confirmOrderModel.getDeliveryPayModel()
												.getDelivery());//配送方式
								   		bundle.putString("pay", confirmOrderModel.getDeliveryPayModel()
												.getPay());//支付方式
								   		intent.putExtras(bundle);
									   				
								   		CartStepActivity.this.startActivity(intent);
									  					
								   		CartStepActivity.this.finish();
						   			}									
						   			else 
										CommonFun.ToastShowLong(CartStepActivity.this,isSuccess.getMes());																	
							  		
								}
								
								@Override
								public void onFail(String msg) {
									dialog.cancel();
									CommonFun.ToastShowLong(CartStepActivity.this, msg);
									
								}
							});

				}

			}
		});	
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A new address invalidates the order model and hides the delivery/payment block behind
		// its prompt, because the delivery options depend on the city.
		if (requestCode == selectAddressCode) {
			if (resultCode == RESULT_OK) {
				//列表状态为隐藏，提示为显示
				cartstep_lyt_delPayContent.setVisibility(View.GONE);
				cartstep_lyt_delPayPrompt.setVisibility(View.VISIBLE);
				confirmOrderModel = null;
				// data is dereferenced without a null check; a RESULT_OK reply is expected to
				// carry id, reciver, path, mobile and addcityid.
				Bundle bundle = data.getExtras();
				addcityid=bundle.getInt("addcityid");
				ShowAddress(bundle.getInt("id"), bundle.getString("reciver"),
						bundle.getString("path"), bundle.getString("mobile"));

			}
		} else if (requestCode == selectDelPayCode) {
			if (resultCode == RESULT_OK) {
				 
				// A delivery/payment change reloads everything from the server instead of reading
				// the reply, so any applied coupon is cleared.
				askData();
			}

		} else if (requestCode == selectDealsCode) {//优惠劵
			   
			if (resultCode == RESULT_OK) {
 				String  Temp_ma =data.getStringExtra("ma");
				String Temp_price=data.getStringExtra("price");
				// The coupon is applied only when both code and amount are non-null and non-empty;
				// otherwise the earlier coupon state stays.
				if(Temp_ma!=null&&Temp_price!=null&&!Temp_ma.equals("")&&!Temp_price.equals(""))
				{
					ma=Temp_ma;
					item_cartstep_text_CodeInfo.setText(Html.fromHtml(ma +"&nbsp;" +"(<font color=\"red\">"+CommonFun.valueFormat(Temp_price)+"元</font>)"));
					item_cartstep_img_cancle.setVisibility(View.VISIBLE); 
					item_cartstep_text_CodeInfo.setVisibility(View.VISIBLE);
					item_cartstep_text_productPriceDeals.setText(Html.fromHtml("优惠:&nbsp;&nbsp;" + priceIcon
    								+ CommonFun.string2double(Temp_price, 0.) ));
					 // The coupon amount is subtracted from tempPrice, not from allPrice, so
					 // picking a second coupon replaces the first instead of adding to it.
					 // Example: tempPrice 50 with a coupon of 80 gives −30, which is clamped to 0.
					 allPrice=tempPrice-CommonFun.string2double(Temp_price, 0.);
					 
						if (allPrice<0.00)
							allPrice=0.00;
					 
						item_cartstep_text_productTotalprice
						.setText(Html.fromHtml("共计:&nbsp;&nbsp;<font color=\"#ff3333\">"
						+ priceIcon + CommonFun.valueFormat(allPrice)));
		               
				cartstep_text_allprice.setText(priceIcon
						+ CommonFun.valueFormat(allPrice));
				}
				
			}
		}
	}

	private void ShowAddress(int addId, String Reciver, String Path,
			String Mobile) {
		// An id of 0 means "no address": only the path line gets the prompt, and the name and
		// phone lines keep their earlier text.
		if (addId == 0) {
			cartstep_text_addressPath.setText("您还没有收获地址，请点击添加");
		} else {
			// The address id is stored as the tag of the clickable address block.
			cartstep_content_lty_targetshell.setTag(addId);
			cartstep_text_addressReciver.setText("收货人姓名：" + Reciver);
			cartstep_text_addressPath.setText(Html.fromHtml("收货地址：" + Path));

			cartstep_text_addressMobile.setText("联系方式：" + Mobile);
		}

	}

	private void ShowDelivery(int delId, String Delivery, int payId,
			String Pay, String Fee) {
		LogUtil.Debug("result===" +delId+ delId+payId+Pay+Fee );

		// A delivery id of 0 shows the prompt on the payment line and leaves the other lines as
		// they were.
		if (delId == 0) {
			cartstep_text_delPay.setText("您还没有选择配送及支付方式，请点击选择");
		} else {
			cartstep_text_delShop.setTag(delId);
			cartstep_text_delShop.setText("配送方式：" + Delivery);
            cartstep_text_delPay.setTag(payId);
			cartstep_text_delPay.setText("支付方式：" + Pay);
			// The currency sign is read again from resources here, not taken from priceIcon.
			String priceicon = GetResource.getString2resid(CartStepActivity.this, R.string.priceicon);
			cartstep_text_delFreight.setText("运费：" + priceicon+ CommonFun.valueFormat(Fee));
		}

	}
 
	//获取优惠卷
	@Override
	public void onClick(View v) {
  		// Only the coupon entry is registered with this listener; its result returns under
  		// selectDealsCode.
  		switch(v.getId()) {   
  	    case R.id.item_cartstep_text_Code://获取优惠卷 
  	    	  Intent intent = new Intent(this, SelectCode.class);	
  			  startActivityForResult(intent, selectDealsCode);
  			break;  
   	    }//switch 
	}
}
