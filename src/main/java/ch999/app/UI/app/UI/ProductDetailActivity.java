/*
 * Shows one product's detail page and drives buying, reserving, stock alerts and area choice from
 * it. onCreate builds the views through initActivity, then AskData loads the product JSON for the
 * requested ppid, falling back to a per-ppid cache when the request fails. initProductInfo then
 * fills every section and starts separate requests for live price and county stock, which
 * overwrite the first values when they arrive. The shared field detailProductInfoModel and the
 * county id held in PreferencesProcess tie the popups, cart actions and area picker to whichever
 * product and county were loaded last. Touch handling and ScrollTask together give the image pager
 * and content a stretchy pull-down that springs back.
 */
package ch999.app.UI.app.UI;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import ch999.app.UI.R;
import ch999.app.UI.app.BLL.DataAskManage;
import ch999.app.UI.app.BLL.ImageManage;
import ch999.app.UI.app.BLL.JsonCacheDBManager;
import ch999.app.UI.app.UI.Adapter.DetailPagerAdapter;
import ch999.app.UI.app.UI.UserCenter.Userload;
import ch999.app.UI.app.UI.controls.CustomDialog;
import ch999.app.UI.app.UI.controls.HeadViewPager;
import ch999.app.UI.app.UI.controls.LineBreakLayout;
import ch999.app.UI.app.UI.controls.ListDialog_For_Detail_shopstore;
import ch999.app.UI.app.UI.controls.MyImageView;
import ch999.app.UI.app.UI.controls.ScrollViewExtend;
import ch999.app.UI.app.data.CityData;
import ch999.app.UI.app.request.DataControl;
import ch999.app.UI.common.Ch999Application;
import ch999.app.UI.common.CommonFun;
import ch999.app.UI.common.DisplayUtil;
import ch999.app.UI.common.GetResource;
import ch999.app.UI.common.LocateManage;
import ch999.app.UI.common.PreferencesProcess;
import ch999.app.UI.common.ask.AskUrl;
import ch999.app.UI.common.model.AreaListModel;
import ch999.app.UI.common.model.DB.JsonCacheMode;
import ch999.app.UI.common.model.DetailProductInfoModel;
import ch999.app.UI.common.model.ElementsForFour;
import ch999.app.UI.common.model.IsSuccess;
import ch999.app.UI.common.model.Key_value_Model;
import ch999.app.UI.common.model.LocateResultModel;
import ch999.app.UI.common.model.StoreModel;
import ch999.app.UI.common.model.StoreStatsModel_newjiekou;
import ch999.app.UI.common.model.Value_Value_Model;
import ch999.app.UI.common.model.detailProductImageParsModel;
import ch999.app.UI.view.WheelView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDLocation;
import com.google.gson.Gson;
import library.HttpCore.DataResponse;
import com.scorpio.frame.util.ACache;
import com.scorpio.frame.util.AsynImageUtil;
import com.scorpio.frame.util.LogUtil;
import com.scorpio.frame.util.ToolsUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 商品详情
 */
public class ProductDetailActivity extends baseActivity implements
		android.view.View.OnClickListener {
	Context context;
	ScaleAnimation scaleAnimation;
	AlphaAnimation alphaAnimation;
	TranslateAnimation TranslateAnimation;
	Ch999Application ch999Application;
	ImageManage imgManage;
	/**
	 * Raw Y where the current drag started, taken from ScrollViewExtend on each move event; the
	 * pull distance is measured from it.
	 */
	float yDown;
	private PopupWindow ppWindow;

	LinearLayout item_web_detail;// 规格参数入口
	private WindowManager.LayoutParams lp;
	/**
	 * Copied from ScrollViewExtend on each move; the pull-down stretch is applied only while this
	 * is true.
	 */
	boolean isDropdown = true;
	/**
	 * Resting top margin of the image pager. No other assignment appears in this class, so the
	 * pager rests at 0 and ScrollTask springs back to 0.
	 */
	int viewPagerFristMargin = 0;
	/**
	 * True until the first move event of a gesture has been seen; that event has its distance
	 * clamped to 5 so the stretch does not jump. Any non-move event sets it back to true.
	 */
	boolean isFristTouch = true;
	String productName = "";// 保存产品名称
	private String productInfo = "";// 保存产品配置信息
	private boolean isFrist = true;
	/**
	 * Province id used for area requests and cache keys. It is -1 until initArea reads the saved
	 * value, and onActivityResult resets it to -1 before reading again.
	 */
	int provinceid = -1;
	int cityid = -1;
	int sub_activityId = 1;
	HeadViewPager viewPager;
	private Button bt_ppwindow_cancle;
	/**
	 * True while the spec panel is slid up. The back key checks it to close the panel before
	 * leaving the page.
	 */
	boolean isSpeShow = false;
	ImageView detail_Specifications_img;
	android.widget.LinearLayout.LayoutParams viewPagerLayoutParams;
	View productDetail_lyt_detail_content;// 包裹详细页
	android.widget.LinearLayout.LayoutParams contentLayoutParams;
	/**
	 * Largest extra top margin the image pager gets while pulling: headHeight minus the scroll
	 * padding, for example 48 - 8 = 40 px.
	 */
	int topScrollMax;
	/**
	 * Resting top margin of the content block, computed in initActivity so the content starts
	 * overlapping the lower part of the square image pager.
	 */
	int fristMargin;
	/**
	 * Largest extra top margin the content gets while pulling, computed in onCreate.
	 */
	int contentScrollMax;
	int content_shell_padding = 32;
	int headHeight;
	int activity_top_scroll_paddingTop;
	FrameLayout.LayoutParams content_shell_LayoutParams;
	View detail_content_shell;
	View detail_Layer;// 直接点详情的半透明透层
	int Specifications;// 详情内容布局从底部弹出的高度,在创建时刷新
	View detail_Specifications_shell;// 详情内容控制布局
	View productDetail_imgLoad;// ViewPager图片加载状态
	TextView productDetail_text_ViewPager_CurIndex;// 产品当前页
	TextView productDetail_text_ViewPager_AllIndex;// 产品图片总页数
	/**
	 * ppid of the model last shown. Variant chips compare against it to mark the selected one, and
	 * cart, collect and stock requests send it.
	 */
	private int currentPPID;// 当前详情保存的ppid
	private int currentPROID;// 当前详情保存的proid
	LinearLayout shop_area;
	TextView tv_shop_near;
	/**
	 * Server flag for whether the client may buy this product. Both it and isBuy must be true
	 * before the buy buttons are enabled or AddCart sends a request.
	 */
	boolean buyClientEnable;// 是否开放购买
	String buyEnabledDes;// 购买描述
	int hotH;
	TextView detail_jianjiatognzhi;// 降价通知
	TextView detail_bottom_text_daohuo;// 到货通知
	ImageView detail_add_cart_ani_img;// 动画图片
	TextView home_bottom_txt_cartNum;// 购物车数量
	/**
	 * Description of the last promotion whose tag contains the instalment keyword. It is set in
	 * initSpeInfo and read by the instalment service chip that initSupportserver builds
	 * afterwards.
	 */
	String fq_tips;
	CityData cityData;
	String fristImgUrl;// 第一张产品图片url
	/**
	 * Set from the "isPush" intent extra. When true, back and the header's left button open
	 * TabHostActivity before finishing, so there is a screen to return to.
	 */
	boolean isPush = false;
	/**
	 * Overlay view that the back key hides first when it is set; it is null otherwise.
	 */
	View guide = null;
	TextView detail_text_productinfo1;
	Spinner detail_productInfo_pars_spn_Province;
	Spinner detail_productInfo_pars_spn_City;
	Spinner detail_productInfo_pars_spn_County;
	AreaListModel lstArea;

	/**
	 * Tag attached to each variant chip. It holds the chip's ppid and whether that variant has
	 * stock, so the click listener can decide whether to load it.
	 */
	private class detailParsTextModel {
		private int ppid;
		private boolean Hasproduct;

		public detailParsTextModel(int ppid, boolean Hasproduct) {
			this.ppid = ppid;
			this.Hasproduct = Hasproduct;
		}

		public int getPpid() {
			return ppid;
		}

		public void setPpid(int ppid) {
			this.ppid = ppid;
		}

		public boolean isHasproduct() {
			return Hasproduct;
		}

		public void setHasproduct(boolean hasproduct) {
			Hasproduct = hasproduct;
		}
	}

	/**
	 * Loads a variant only when its chip carries a model, the variant has stock and its ppid
	 * differs from currentPPID. Out-of-stock chips and the current chip do nothing.
	 */
	private class detailParsOnclickListener implements android.view.View.OnClickListener {
		@Override
		public void onClick(View v) {
			TextView textThisObj = (TextView) v;
			if (textThisObj.getTag() != null) {
				detailParsTextModel textModel = (detailParsTextModel) textThisObj.getTag();
				if (textModel.isHasproduct() && textModel.getPpid() != currentPPID) {
					AskData(textModel.getPpid());
				}
			}
		}

	}

	/**
	 * Opens the area picker popup when it receives a message whose what is 0; all other messages
	 * are ignored.
	 */
	class DataHandler extends Handler {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {
				ShowAddrPop();
			}
		}
	}

	/**
	 * Reads the requested ppid from the intent. If the extras are missing it shows a toast and
	 * finishes before any request is made. It then loads the product and either uses a location
	 * the application already holds or starts a new location lookup to find the nearest store.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		PreferencesProcess.preGetUserid(this);
		layouid = R.layout.activity_productdetail;
		super.onCreate(savedInstanceState);
		context = this;
		// headHeight and the scroll padding come from dimension resources. With 48 and 8 px,
		// contentScrollMax is 48 + (48 - 8) * 2 = 128 and topScrollMax is 40.
		headHeight = (int) GetResource.getDimension2resid(this, R.dimen.activity_top_title_height);
		activity_top_scroll_paddingTop = (int) GetResource.getDimension2resid(this, R.dimen.activity_top_scroll_paddingTop);
		contentScrollMax = headHeight + (headHeight - activity_top_scroll_paddingTop) * 2;

		topScrollMax = headHeight - activity_top_scroll_paddingTop;
		ch999Application = (Ch999Application) getApplicationContext();
		item_web_detail = (LinearLayout) findViewById(R.id.detail_productInfo_lyt_basepar1);
		item_web_detail.setOnClickListener(this);
		// initActivity must run before aCache is set and before AskData, because AskData and the
		// area code use the views and fields it creates.
		initActivity();
		aCache = ACache.get(context);
		// The isPush flag is read only when the extra exists, so a missing extra leaves the
		// default false.
		if (getIntent().hasExtra("isPush")) {
			isPush = getIntent().getExtras().getBoolean("isPush");
		}

		int reqPPID;
		try {
			Intent intent = getIntent();
			// getExtras() returns null when the intent has no extras. The catch covers that case
			// as well as a missing ppid, and returns so nothing below runs.
			reqPPID = intent.getExtras().getInt("ppid");
		} catch (Exception e) {
			CommonFun.ToastShowLong(this, "获取参数信息失败");
			finish();
			return;
		}
		AskData(reqPPID);
		Ch999Application ch999Application = (Ch999Application) getApplication();
		// A latitude or longitude of 0 means no location has been stored yet. In that case
		// Location(1) is started, and it calls showNearbyStore itself once a fix arrives.
		if (ch999Application.getLocatelat() != 0 && ch999Application.getLocatelng() != 0) {
			showNearbyStore(ch999Application.getLocatelng(), ch999Application.getLocatelat());
		} else {
			Location(1);
		}
	}

	/**
	 * Provinces of the loaded product. They feed the area wheel and the province name lookup in
	 * getCityName and are replaced on every AskData load.
	 */
	List<Key_value_Model> province;

	/**
	 * Stores nearest to the user, parsed from a cached or fresh response. Only the first entry is
	 * shown.
	 */
	List<StoreModel> lstNearbyStore;

	/**
	 * 根据定位信息请求最近的门店
	 * 
	 * @param Longitude
	 * @param Latitude
	 */
	private void showNearbyStore(double Longitude, double Latitude) {
		// The cache key is built from the saved county id, so a cached list for that county is
		// used without sending a request and the coordinates are then ignored.
		String caceh = ACache.get(context).getAsString("requestNearbyStore" + PreferencesProcess.preGetCountyid(context));
		if (!ToolsUtil.isEmpty(caceh)) {
			lstNearbyStore = StoreModel.getStoreModel(caceh);
			// An empty list leaves shop_area as it was. Otherwise the first store's address, its
			// distance in km and a link text are shown, and tapping them opens the store dialog.
			if (lstNearbyStore.size() > 0) {
				shop_area.setVisibility(View.VISIBLE);
				final StoreModel tempStore = lstNearbyStore.get(0);
				tv_shop_near.setText(Html.fromHtml(tempStore.getCompany_address()
						+ "&nbsp&nbsp<font color=\"#b2b2b2\">" + tempStore.getDistance()
						+ "km &nbsp&nbsp</font><font color=\"#45a1de\">查看详情</font>"));

				tv_shop_near.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						showShopDetailDialog(tempStore);
					}
				});
			}
		} else {
			// This branch runs only when the county has no cached list. The result is parsed and
			// shown the same way as the cached branch; a failed request changes nothing.
			DataControl.requestNearbyStore(context, Longitude, Latitude, new DataResponse() {
				@Override
				public void onSucc(Object o) {
					final String result = o.toString();
					lstNearbyStore = StoreModel.getStoreModel(result);
					if (lstNearbyStore.size() > 0) {
						shop_area.setVisibility(View.VISIBLE);
						final StoreModel tempStore = lstNearbyStore.get(0);
						tv_shop_near.setText(Html.fromHtml(tempStore.getCompany_address()
								+ "&nbsp&nbsp<font color=\"#b2b2b2\">" + tempStore.getDistance()
								+ "km &nbsp&nbsp</font><font color=\"#45a1de\">查看详情</font>"));

						tv_shop_near.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								showShopDetailDialog(tempStore);
							}
						});
					}
				}

				@Override
				public void onFail(String s) {

				}
			});
		}
	}

	/**
	 * 显示门店详情dialog
	 * 
	 * @param tempStore
	 */
	private void showShopDetailDialog(final StoreModel tempStore) {
		// Builds a dialog titled with the store's area name that shows its phone number and
		// address. One button calls the store; the other opens MapShowActivity with the store's
		// address, name, position and id.
		CustomDialog.Builder builder = new CustomDialog.Builder(context);
		builder.setTitle(tempStore.getArea_name());
		builder.setMessage("电话：" + tempStore.getCompany_tel1() + "\n地址：" + tempStore.getCompany_address());

		builder.setPositiveButton("拨打电话", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// The CALL action dials at once instead of opening the dialer, which on Android
				// requires the call-phone permission.
				Intent phoneIntent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + tempStore.getCompany_tel1()));
				startActivity(phoneIntent);
				dialog.dismiss();
			}
		});
		builder.setNegativeButton("查看地图", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(context, MapShowActivity.class);
				intent.putExtra("address", tempStore.getCompany_address());
				intent.putExtra("area_name", tempStore.getArea_name());
				intent.putExtra("position", tempStore.getPosition());
				intent.putExtra("id", tempStore.getId());
				context.startActivity(intent);
				dialog.dismiss();
			}
		});
		Dialog noticeDialog = builder.create();
		noticeDialog.setCancelable(true);
		noticeDialog.show();
	}

	LocateManage locate;

	/**
	 * 定位
	 * 
	 * @param type
	 *            1：定位成功后显示最近的门店
	 */
	private void Location(final int type) {

		// A location callback with what == 1 is a success. It stores the coordinates and the
		// parsed locate result on the application, so later pages and onCreate can reuse them
		// instead of locating again.
		locate = new LocateManage(this, true, new LocateManage.LocationBack() {

			@Override
			public void callBackFunction(BDLocation location, int what, String jsonResult) {
				LogUtil.Debug("location===" + jsonResult);
				if (what == 1) {
					Double Latitude = location.getLatitude();
					Double Longitude = location.getLongitude();
					Ch999Application ch999Application = (Ch999Application) getApplication();

					ch999Application.setLocatelat(Latitude);
					ch999Application.setLocatelng(Longitude);

					LocateResultModel locateResultModel = LocateResultModel.getLocateResult(jsonResult);
					ch999Application.setLocateResultModel(locateResultModel);
					// Only type 1 asks for the nearest store, and only when both coordinates are
					// non-zero.
					if (Latitude != 0 && Longitude != 0 && type == 1) {
						showNearbyStore(Longitude, Latitude);
					}
				} else {
					CommonFun.ToastShowLong(context, "定位失败");
					// dialog.cancel() is wrapped in a try and any exception is ignored, so a
					// failed fix only shows the toast.
					try {
						dialog.cancel();
					} catch (Exception e) {
					}

				}
			}
		});

		locate.GetLocation();
	}

	/**
	 * Loads one product. ppid_temp is set first because initProductInfo passes it to askNewPrice.
	 * The cached JSON for this ppid is read before the request so the failure path still has it.
	 * On success the response replaces the cache and is parsed into detailProductInfoModel. Both
	 * outcomes then record province ids, request county stock and fill the page.
	 */
	private void AskData(final int reqPPID) {
		ppid_temp = reqPPID;
		dialog.show();
		// isShowSpe is reset here so the spec panel can open only if initSpeInfo finds specs,
		// versions or services in the new product.
		isShowSpe = false;
		final String caceh = aCache.getAsString(reqPPID + "");
		dialog.show();
		DataControl.GetDetail(context, reqPPID + "", new DataResponse() {
			@Override
			public void onSucc(Object o) {
				dialog.cancel();
				// The cache key is simply the ppid as text, for example "12345", so each product
				// keeps its own last response.
				aCache.put(reqPPID + "", o.toString());
				// detailProductInfoModel belongs to this instance, so each page keeps the model
				// of the product it loaded. Handlers such as AddCartAni, showShare and
				// ShowDaohuoPop read it after this point.
				detailProductInfoModel = DetailProductInfoModel
						.json2DetailProductInfoModel(o.toString());
				province = detailProductInfoModel.getProvince();
				// Province ids are appended in the same order as province, so ShowAddrPop can turn
				// the saved province id into a wheel position with indexOf. The list is not
				// cleared between loads, and indexOf returns the first match.
				for (Key_value_Model i : province) {

					provinceIDs.add(i.getId());
				}
				// The stock request runs after detailProductInfoModel is assigned, because its
				// callback reads isBuyEnabled() from that field.
				askNewKuncun(PreferencesProcess.preGetCountyid(context) + "", reqPPID);
				// Both branches render the product with images, so a fresh response always
				// rebuilds the pager whether or not a cache existed.
				if (ToolsUtil.isEmpty(caceh)) {
					initProductInfo(detailProductInfoModel, true);
				} else {
					initProductInfo(detailProductInfoModel, true);
				}
			}

			@Override
			public void onFail(String s) {
				// 网络失败时使用缓存的详情数据
				if (!ToolsUtil.isEmpty(caceh)) {

					// With no network, the cached JSON from the last successful load of this ppid
					// is rendered. Stock and price are still requested, so they update if those
					// calls succeed.
					detailProductInfoModel = DetailProductInfoModel
							.json2DetailProductInfoModel(caceh);
					province = detailProductInfoModel.getProvince();
					for (Key_value_Model i : province) {

						provinceIDs.add(i.getId());
					}
					askNewKuncun(PreferencesProcess.preGetCountyid(context) + "", reqPPID);
					initProductInfo(detailProductInfoModel, true);
					// This price request runs in addition to the one initProductInfo makes.
					askNewPrice(reqPPID);
					dialog.cancel();
				} else {
					dialog.cancel();
					ToolsUtil.toast(context, s);
				}
			}
		});
	}

	/**
	 * 加载详情各个模块数据
	 * 
	 * @param detailProductInfoModel
	 *            产品详细数据对象
	 * @param isShown
	 *            是否加载产品图片，否则关闭加载框
	 */
	@SuppressWarnings("deprecation")
	private void initProductInfo(final DetailProductInfoModel detailProductInfoModel,
			boolean isShown) {
		// These fields are copied from the model so click handlers and popups can read them after
		// later loads.
		productName = detailProductInfoModel.getProductname();
		currentPPID = detailProductInfoModel.getPpid();
		currentPROID = detailProductInfoModel.getProductid();
		buyClientEnable = detailProductInfoModel.isBuyClientEnable();
		buyEnabledDes = detailProductInfoModel.getBuyEnabledDes();
		Description = detailProductInfoModel.getDescription();
		TextView detail_Description = (TextView) findViewById(R.id.detail_Description);
		detail_Description.setText(Description);
		TextView detail_text_productName = (TextView) findViewById(R.id.detail_text_productName);
		detail_text_productName.setText(productName);
		/*** 初始化图片指示器数量 ***/
		if (isShown) {// 首次加载才进行图片的加载
			final List<String> ImgUrl = detailProductInfoModel.getProductimgurl();
			// Building the pager is deferred through CommonFun.AsyncWait(30, ...), so the page
			// count text below is set before the pages exist.
			CommonFun.AsyncWait(30, new ch999.app.UI.common.model.Callback.asyCallback() {

				@Override
				public void CallBackFuction() {
					lstHotSpotList = new ArrayList<View>();

					detail_Specifications_img.setImageResource(R.drawable.defaultimg);// 清图片
					detail_Specifications_img.setScaleType(ImageView.ScaleType.CENTER);
					/************************** 初始化 ViewPager **********************************/
					if (ImgUrl.size() > 0) {
						fristImgUrl = ImgUrl.get(0);
						if (ch999Application.isPicture()) {
							productDetail_imgLoad.setVisibility(View.VISIBLE);
						}
					}
					// Every image gets a placeholder page tagged with its URL and index, but only
					// indices 0 to 4 load now. With 8 images, pages 5 to 7 load when
					// MyOnPageChangeListener sees them settle.
					for (int i = 0; i < ImgUrl.size(); i++) {
						MyImageView img = new MyImageView(ProductDetailActivity.this);
						img.setImageResource(R.drawable.defaultimg);
						img.setScaleType(ImageView.ScaleType.CENTER);
						detailProductImageParsModel productImageParsModel = new detailProductImageParsModel(
								ImgUrl.get(i), false, i);
						img.setTag(productImageParsModel);
						lstHotSpotList.add(img);
						if (i < 5) {
							loadProductImg(img);
						}
					}
					// A new adapter and page listener replace the old ones, so switching to
					// another variant resets the pager to page 0.
					viewPager.setAdapter(new DetailPagerAdapter(lstHotSpotList));
					viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
					viewPager.setCurrentItem(0);
				}
			});

			// The counter reads "1/" followed by the total, or "0/" when there are no images.
			// MyOnPageChangeListener updates the first part.
			productDetail_text_ViewPager_CurIndex
					.setText(ImgUrl == null || ImgUrl.size() == 0 ? "0/" : "1/");
			productDetail_text_ViewPager_AllIndex.setText(ImgUrl == null ? "0" : ImgUrl.size()
					+ "");
		} else {
			dialog.dismiss();
		}

		TextView detail_price_textprice = (TextView) findViewById(R.id.detail_price_textprice);
		TextView detail_price_textOriginalprice = (TextView) findViewById(R.id.detail_price_textOriginalprice);
		// The model's price is shown at once. askNewPrice then replaces it with the live county
		// price when its response arrives.
		detail_price_textprice.setText(priceIcon
				+ CommonFun.valueFormat(detailProductInfoModel.getProductprice()));
		askNewPrice(ppid_temp);

		// The original price is shown struck through only when it is positive; otherwise it is
		// hidden.
		if (detailProductInfoModel.getMarketprice() > 0) {
			detail_price_textOriginalprice.setVisibility(View.VISIBLE);
			detail_price_textOriginalprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			detail_price_textOriginalprice.setText(priceIcon
					+ CommonFun.valueFormat(detailProductInfoModel.getMarketprice()));
		} else {
			detail_price_textOriginalprice.setVisibility(View.GONE);
		}
		/** 初始化其他模块 **/
		String baseInfo = "";
		// Each base value adds two spaces to productInfo and a bracketed entry to baseInfo. For
		// "64G" and "Black" that gives "  64G  Black" and
		// "[64G]&nbsp;&nbsp;&nbsp;[Black]&nbsp;&nbsp;&nbsp;". initSpeInfo appends productInfo to
		// the product name.
		productInfo = "";
		for (Value_Value_Model info : detailProductInfoModel.getProductbaseinfo()) {
			productInfo += "  " + info.getValue();
			baseInfo += "[" + info.getValue() + "]&nbsp;&nbsp;&nbsp;";

		}
		// The selection row is shown when there is at least one base value or a non-empty config.
		// A missing config is displayed as "暂无".
		if ((baseInfo != null && !baseInfo.equals(""))
				|| (detailProductInfoModel.getConfig() != null && !detailProductInfoModel
						.getConfig().equals(""))) {
			TextView detail_text_baseInfo = (TextView) findViewById(R.id.detail_text_baseInfo);
			TextView detail_text_config = (TextView) findViewById(R.id.detail_text_config);

			detail_text_baseInfo.setText(Html.fromHtml("选择：<font color=\"#3399ff\">" + baseInfo
					+ "</font>"));

			detail_text_config.setText("配置："
					+ (detailProductInfoModel.getConfig() != null && !detailProductInfoModel
							.getConfig().equals("") ? detailProductInfoModel.getConfig() : "暂无"));
			findViewById(R.id.detail_lyt_baseInfo_shell).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.detail_lyt_baseInfo_shell).setVisibility(View.GONE);
		}
		// province is read again here so the area code always uses the list from the model being
		// shown, including the cached model on the failure path.
		province = detailProductInfoModel.getProvince();

		initArea(province);

		// initSpeInfo must run before initSupportserver because it sets fq_tips, which the
		// instalment service chip reads.
		initSpeInfo(detailProductInfoModel);
		// This first delivery state comes from the detail JSON. askNewKuncun calls
		// initDeliveryinfo again with live county stock, and the later call wins.
		initDeliveryinfo(detailProductInfoModel.isBuyEnabled(),
				detailProductInfoModel.getDeliveryinfo(), detailProductInfoModel.getStock(),
				detailProductInfoModel.getShopStore(), detailProductInfoModel.getShopStores());
		initSupportserver(detailProductInfoModel.getSupportserver());
		// The fitting row is hidden when the count is 0 or less. Nothing makes it visible again,
		// so it stays hidden if a later variant has fittings.
		if (detailProductInfoModel.getFittingCount() > 0) {
			TextView tv_pj = (TextView) findViewById(R.id.tv_pj);
			tv_pj.setText(Html.fromHtml("相关配件（" + "<font color=\"#ff3333\">"
					+ detailProductInfoModel.getFittingCount() + "</font>" + "）"));
		} else {
			findViewById(R.id.detail_productInfo_lyt_fitting).setVisibility(View.GONE);
		}
		if (detailProductInfoModel.getFixFittingCount() > 0) {
			TextView tv_wxpj = (TextView) findViewById(R.id.detail_productInfo_text_FixFittingCount);
			tv_wxpj.setText(Html.fromHtml("维修配件（" + "<font color=\"#ff3333\">"
					+ detailProductInfoModel.getFixFittingCount() + "</font>" + "）"));
		} else {
			findViewById(R.id.detail_productInfo_lyt_FixFittingCount).setVisibility(View.GONE);
		}

		TextView detail_productInfo_text_Experience = (TextView) findViewById(R.id.detail_productInfo_text_Experience);
		detail_productInfo_text_Experience.setText(Html.fromHtml("使用心得（" + "<font color=\"#ff3333\">"
				+ detailProductInfoModel.getUseexperiencecount() + "</font>" + "）"));
		TextView detail_productInfo_text_comment = (TextView) findViewById(R.id.detail_productInfo_text_comment);
		detail_productInfo_text_comment.setText(Html.fromHtml("购买咨询（" + "<font color=\"#ff3333\">"
				+ detailProductInfoModel.getConsultcount() + "</font>" + "）"));

		// The favourite icon is refreshed for the new ppid; logged-out users keep whatever icon
		// state was shown before.
		isCollection(currentPPID);
	}

	/**
	 * 初始化规格参数模块
	 */
	@SuppressWarnings("deprecation")
	private void initSpeInfo(final DetailProductInfoModel detailProductInfoModel) {
		// Fills the slide-up spec panel with the header, one chip group per spec group, a version
		// chip group, promotions and optional paid services. Containers are cleared first so
		// reloading a variant replaces their contents instead of adding to them.
		TextView detail_Specifications_productName = (TextView) findViewById(R.id.detail_Specifications_productName);
		TextView detail_Specifications_productPrice = (TextView) findViewById(R.id.detail_Specifications_productPrice);

		TextView detail_Specifications_productConfig = (TextView) findViewById(R.id.detail_Specifications_productConfig);

		final TextView detail_productInfo_visible_ch999server = (TextView) findViewById(R.id.detail_productInfo_visible_ch999server);
		detail_productInfo_visible_ch999server.setTextColor(0xff999999);
		findViewById(R.id.service_desc).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, WebViewAcivity.class);
				intent.putExtra("activitytitle", "三九服务");
				intent.putExtra("url", "http://m.shop.example/fuwu.aspx");
				startActivity(intent);
			}
		});
		detail_Specifications_productName.setText(productName + productInfo);
		detail_Specifications_productPrice.setText(priceIcon
				+ CommonFun.valueFormat(detailProductInfoModel.getProductprice()));
		detail_Specifications_productConfig.setText(detailProductInfoModel.getConfig());
		final LinearLayout detail_productInfo_pars_lyt_top = (LinearLayout) findViewById(R.id.detail_Specifications_lyt_shell);
		// The spec group and version chip groups share this container, so clearing it once removes
		// both.
		detail_productInfo_pars_lyt_top.removeAllViews();
		// Spec titles and chip lists are read by the same index, so getPeizhiTitl() and
		// getPeizhiModel() must hold at least getPeizhiNum() entries.
		for (int i = 0; i < detailProductInfoModel.getPeizhiNum(); i++) {
			isShowSpe = true;
			View view = createProductParsLyt(detailProductInfoModel.getPeizhiTitl().get(i) + "：",
					detailProductInfoModel.getPeizhiModel().get(i), false);
			detail_productInfo_pars_lyt_top.addView(view);
		}

		LinearLayout detail_productInfo_lyt_promotions = (LinearLayout) findViewById(R.id.detail_productInfo_lyt_promotions);
		detail_productInfo_lyt_promotions.removeAllViews();
		// A null or empty promotion list hides the promotion block.
		if (detailProductInfoModel.getPromotion() != null
				&& detailProductInfoModel.getPromotion().size() > 0) {
			detail_productInfo_lyt_promotions.setVisibility(View.VISIBLE);
			for (int i = 0; i < (detailProductInfoModel.getPromotion().size()); i++) {
				LinearLayout detail_productInfo_lyt_content_promotions = new LinearLayout(this);
				TextView tv1 = new TextView(this);
				tv1.setText(Html.fromHtml(
						"<font color=\"#ff6600\">["
								+ detailProductInfoModel.getPromotion().get(i).getTag()
								+ "] </font>"));
				TextView tv2 = new TextView(this);
				tv2.setTextColor(Color.rgb(244, 164, 37));
				// The tag text is "[tag] ", so splitting on the instalment keyword gives more than
				// one piece only when the keyword occurs. For example "[分期购] " splits into "[" and
				// "] ", length 2. Those rows get an extra link label and open the instalment
				// popup.
				if (tv1.getText().toString().split("分期购").length > 1) {
					tv2.setText(Html
							.fromHtml(detailProductInfoModel.getPromotion().get(i)
									.getTagDescription()
									+ "<font color=\"#0c518a\">["
									+ "现办立取"
									+ "] </font>"));
					final int finalI = i;

					// When several promotions match, the last one's description remains in
					// fq_tips.
					fq_tips = detailProductInfoModel.getPromotion().get(finalI)
							.getTagDescription();
					tv2.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							ShowfengqiDialog(detailProductInfoModel.getPromotion().get(finalI)
									.getTagDescription());
						}
					});
				} else {
					tv2.setText(detailProductInfoModel.getPromotion().get(i).getTagDescription());
				}
				detail_productInfo_lyt_content_promotions.addView(tv1);
				detail_productInfo_lyt_content_promotions.addView(tv2);
				detail_productInfo_lyt_content_promotions.setPadding(0, 0, 0, 5);
				detail_productInfo_lyt_promotions.addView(detail_productInfo_lyt_content_promotions);
			}

		} else {
			detail_productInfo_lyt_promotions.setVisibility(View.GONE);
		}

		// The version group is added only when versions exist, and it also makes the spec panel
		// available.
		if (detailProductInfoModel.getVersion() != null
				&& detailProductInfoModel.getVersion().size() > 0) {
			isShowSpe = true;
			View view = createProductParsLyt("版本：", detailProductInfoModel.getVersion(), true);
			detail_productInfo_pars_lyt_top.addView(view);
		}

		final LinearLayout detail_productInfo_lyt_ch999server = (LinearLayout) findViewById(R.id.detail_productInfo_lyt_ch999server);
		// The services area is shown only when the list is non-empty. It starts collapsed and
		// opens with the toggle text; each chip toggles its id in selectCh999Server.
		if (detailProductInfoModel.getCh999server() != null
				&& detailProductInfoModel.getCh999server().size() > 0) {
			isShowSpe = true;
			detail_productInfo_lyt_ch999server.setVisibility(View.VISIBLE);
			final LinearLayout detail_productInfo_lyt_content_ch999server = (LinearLayout) findViewById(R.id.detail_productInfo_lyt_content_ch999server);
			detail_productInfo_lyt_content_ch999server.removeAllViews();
			int topMargin = (int) GetResource.getDimension2resid(this,
					R.dimen.detail_product_baseinfo_pars_padding_top);
			int leftMargin = (int) GetResource.getDimension2resid(this,
					R.dimen.detail_product_baseinfo_pars_padding_left);
			float detail_text_pars_value = GetResource.getDimension2resid(this,
					R.dimen.detail_text_baseinfo);
			int topCh999ServerMargin = DisplayUtil.dip2px(this, 12);
			// Selections are cleared on every load so services chosen for a previous variant are
			// not sent with this one.
			selectCh999Server.clear();
			// The toggle text and arrow icon switch between the expanded and collapsed states
			// according to the content's current visibility.
			detail_productInfo_visible_ch999server.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (detail_productInfo_lyt_content_ch999server.getVisibility() == View.GONE) {
						detail_productInfo_lyt_content_ch999server.setVisibility(View.VISIBLE);
						detail_productInfo_visible_ch999server.setText("收起    ");
						Drawable drawable = getResources().getDrawable(R.drawable.spinner_up);
						drawable.setBounds(0, 0, drawable.getMinimumWidth(),
								drawable.getMinimumHeight());
						detail_productInfo_visible_ch999server.setCompoundDrawables(null, null,
								drawable, null);
					} else {
						detail_productInfo_lyt_content_ch999server.setVisibility(View.GONE);
						detail_productInfo_visible_ch999server.setText("选择服务    ");
						Drawable drawable = getResources().getDrawable(R.drawable.spinner_down);
						drawable.setBounds(0, 0, drawable.getMinimumWidth(),
								drawable.getMinimumHeight());
						detail_productInfo_visible_ch999server.setCompoundDrawables(null, null,
								drawable, null);
					}
				}
			});
			for (int i = 0; i < detailProductInfoModel.getCh999server().size(); i++) {
				TextView tempTextView = new TextView(this);
				LinearLayout.LayoutParams tempLayoutPars = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				tempLayoutPars.setMargins(0, 0, 0, topCh999ServerMargin);
				tempTextView.setLayoutParams(tempLayoutPars);
				tempTextView.setPadding(leftMargin, topMargin, leftMargin, topMargin);
				tempTextView.setBackgroundResource(R.drawable.selector_border_ddd);
				tempTextView.setTextSize(0, detail_text_pars_value);
				tempTextView.setTextColor(Color.parseColor("#999999"));
				tempTextView.setText(detailProductInfoModel.getCh999server().get(i).getValue());
				tempTextView.setTag(detailProductInfoModel.getCh999server().get(i).getId());
				tempTextView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View obj) {
						TextView objview = (TextView) obj;
						// The chip's tag holds the service id; obj2int falls back to -1 if it
						// cannot be read. The id is used as both key and value, and AddCart sends
						// the values.
						if (selectCh999Server.containsKey(CommonFun.obj2int(objview.getTag(), -1))) {
							objview.setBackgroundResource(R.drawable.selector_border_ddd);
							objview.setTextColor(Color.parseColor("#999999"));
							selectCh999Server.remove(CommonFun.obj2int(objview.getTag(), -1));
						} else {
							objview.setBackgroundResource(R.drawable.pars_select_border);
							objview.setTextColor(Color.WHITE);
							selectCh999Server.put(CommonFun.obj2int(objview.getTag(), -1),
									CommonFun.obj2int(objview.getTag(), -1));
						}
					}
				});
				detail_productInfo_lyt_content_ch999server.addView(tempTextView);
			}
		} else {
			selectCh999Server.clear();
			detail_productInfo_lyt_ch999server.setVisibility(View.GONE);
		}
	}

	/**
	 * 显示趣分期
	 * 
	 * @param tagDescription
	 */
	@SuppressWarnings("deprecation")
	private void ShowfengqiDialog(String tagDescription) {
		// Dims the activity window to 0.6 alpha and shows the instalment popup centered. The
		// cancel button and the dismiss listener both put the alpha back to 1. The two items open
		// web pages built from the current model's ppid, price and name.
		final LayoutInflater inflater = LayoutInflater.from(this);
		final WindowManager.LayoutParams lp = getWindow().getAttributes();
		// This lp is a local copy that shadows the field of the same name; the dismiss listener
		// restores the window with it.
		lp.alpha = 0.6f;
		getWindow().setAttributes(lp);
		final View ppView = inflater.inflate(R.layout.popuwindow_product_fenqi, null);
		ppWindow = new PopupWindow(ppView, LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		ppView.findViewById(R.id.bt_ppwindow_cancle).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ppWindow.dismiss();
				ppWindow = null;
				lp.alpha = 1f;
				getWindow().setAttributes(lp);
			}
		});

		ppView.findViewById(R.id.item_1).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intentfuwuxieyi = new Intent(context, LoadWebActivity.class);
				intentfuwuxieyi.putExtra("showtype", 10002);
				String url = "http://www.qufenqi.com/i/calculator?url=m.shop.example/product/"
						+ detailProductInfoModel.getPpid()
						+ ".html&price="
						+ detailProductInfoModel.getProductprice()
						+ "&desc="
						+ detailProductInfoModel.getProductname()
						+ "&from_id=detail@shop&readonly=true";
				intentfuwuxieyi.putExtra("url", url);

				intentfuwuxieyi.putExtra("activitytitle", "服务协议");
				startActivity(intentfuwuxieyi);
			}
		});
		ppView.findViewById(R.id.item_2).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intentfuwuxieyi = new Intent(context, LoadWebActivity.class);
				intentfuwuxieyi.putExtra("showtype", 10002);
				String url = "http://m.shop.example/puhui.aspx?pid="
						+ detailProductInfoModel.getPpid();
				intentfuwuxieyi.putExtra("url", url);
				intentfuwuxieyi.putExtra("activitytitle", "服务协议");
				startActivity(intentfuwuxieyi);
			}
		});
		TextView tips = (TextView) ppView.findViewById(R.id.product_name);
		tips.setText(Html.fromHtml("三九<font color=\"#21CDAB\">免信用卡、免担保</font>分期" + "，进店1小时快速过审取机"));
		TextView tv_info = (TextView) ppView.findViewById(R.id.tv_info);
		// The description is split on the currency sign. For "月供￥199起" this gives "月供" and "199起",
		// and the second part is shown in red with the sign in front. Any pieces after the second
		// are dropped. Without a sign, the name and raw text are shown on two lines.
		String[] str = tagDescription.split("￥");
		if (str.length > 1) {
			tv_info.setText(Html.fromHtml(detailProductInfoModel.getProductname() + "</br>"
					+ str[0] + "<font color=\"#F44826\">" + "￥" + str[1] + "</font>"));
		} else {
			tv_info.setText(detailProductInfoModel.getProductname() + "\n" + tagDescription);
		}

		// A focusable popup with a background drawable is what lets outside taps and the back key
		// dismiss it; the transparent drawable keeps it visually bare.
		ppWindow.setOutsideTouchable(true);
		ppWindow.setFocusable(true);
		ppWindow.setAnimationStyle(R.style.AnimationFade);
		ppWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
		ppWindow.showAtLocation(ppView, Gravity.CENTER, 0, 0);
		ppWindow.update();
		ppWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				lp.alpha = 1f;
				getWindow().setAttributes(lp);
			}
		});
	}

	/**
	 * 判断是否收藏本产品
	 */
	private void isCollection(final int reqPPID) {
		// Runs only for a logged-in user. The icon's tag is set to 1 when the product is a
		// favourite and 0 when it is not, and the collect click reads that tag to decide which way
		// to toggle.
		if (!PreferencesProcess.preGetUserid(this).equals("")) {
			Map<String, String> urlParsMap = new HashMap<String, String>();
			urlParsMap.put("act", "GetIsCollection");
			urlParsMap.put("ppid", CommonFun.int2string(reqPPID));
			urlParsMap.put("userid", PreferencesProcess.preGetUserid(this));
			dataAskManage.requestDataFromPost(AskUrl.GetDetail(), urlParsMap,
					new DataAskManage.DataAskCallback() {
						@Override
						public void CallbackFunction(int what, String resultJSON) {
							if (what == 1) {
								IsSuccess isSuccess = IsSuccess.getIsSuccess(resultJSON);
								ImageView detail_icon_Collect = (ImageView) findViewById(R.id.detail_icon_Collect);
								if (isSuccess.isResult()) {

									detail_icon_Collect.setImageResource(R.drawable.fav_fill);
									detail_icon_Collect.setTag(1);
								} else {
									detail_icon_Collect.setImageResource(R.drawable.fav);
									detail_icon_Collect.setTag(0);
								}
							}
						}
					});
		}
	}

	/**
	 * 构造产品参数栏目，每个参数的TAG保存产品ID和是否有货，返回产品构造的View。
	 */
	@SuppressWarnings("deprecation")
	private View createProductParsLyt(String title, List<Key_value_Model> data, boolean tag) {
		// Builds a titled group of chips wrapped by LineBreakLayout. Each chip is grey when out of
		// stock, highlighted when its id equals currentPPID, and normal otherwise, and each
		// carries a detailParsTextModel so a tap can load that variant.
		LayoutInflater flater = LayoutInflater.from(this);
		View view = flater.inflate(R.layout.item_detail_product_pars_shell, null);
		LinearLayout detail_productInfo_pars_item_shell_lyt = (LinearLayout) view
				.findViewById(R.id.detail_productInfo_pars_item_shell_lyt);

		TextView detail_productInfo_pars_item_shell_text = (TextView) view
				.findViewById(R.id.detail_productInfo_pars_item_shell_text);
		detail_productInfo_pars_item_shell_text.setText(title);
		int topMargin = (int) GetResource.getDimension2resid(this,
				R.dimen.detail_product_baseinfo_pars_padding_top);
		int leftMargin = (int) GetResource.getDimension2resid(this,
				R.dimen.detail_product_baseinfo_pars_padding_left);
		float detail_text_pars_value = GetResource.getDimension2resid(this,
				R.dimen.detail_text_baseinfo);
		int detail_product_baseinfo_pars_margin = (int) GetResource.getDimension2resid(this,
				R.dimen.detail_product_baseinfo_title_marginTopAndBottom);
		LineBreakLayout lblProductPars = new LineBreakLayout(this);
		lblProductPars.SetMargin(0, detail_product_baseinfo_pars_margin,
				detail_product_baseinfo_pars_margin);// 设置间距

		for (int i = 0; i < data.size(); i++) {

			TextView tempTextView = new TextView(this);
			tempTextView.setPadding(leftMargin, topMargin, leftMargin, topMargin);
			// A chip's stock flag takes precedence, so an out-of-stock chip looks unusable even
			// when its id equals currentPPID.
			if (!data.get(i).getHasproduct()) {
				tempTextView.setBackgroundResource(R.drawable.pars_unusable_border);
				tempTextView.setTextColor(GetResource.getColorStateList2resid(this,
						R.color.detail_productInfo_value));
			} else {
				if (data.get(i).getId() == currentPPID) {
					tempTextView.setBackgroundResource(R.drawable.pars_select_border);
					tempTextView.setTextColor(GetResource.getColorStateList2resid(this,
							R.color.activity_value_colorfff));
				} else {
					tempTextView.setBackgroundResource(R.drawable.selector_border_ddd);
					tempTextView.setTextColor(GetResource.getColorStateList2resid(this,
							R.color.detail_productInfo_value));
				}
			}
			tempTextView.setGravity(Gravity.CENTER);
			tempTextView.setTextSize(0, detail_text_pars_value);
			tempTextView.setText(data.get(i).getValue());
			detailParsTextModel textModel = new detailParsTextModel(data.get(i).getId(), data
					.get(i).getHasproduct());
			tempTextView.setTag(textModel);
			tempTextView.setOnClickListener(new detailParsOnclickListener());
			lblProductPars.addView(tempTextView);

		}
		detail_productInfo_pars_item_shell_lyt.addView(lblProductPars);
		return view;
	}

	/**
	 * Reads the saved province and requests its city data with mode 0, which makes the response
	 * update the area label through getCityName. Tapping the label opens the picker.
	 */
	private void initArea(final List<Key_value_Model> provinces) {
		provinceid = PreferencesProcess.preGetProvinceid(context);
		GetAreaData(0);
		tv_provincename.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ShowAddrPop();
			}
		});
	}

	/**
	 * 根据储存的数据设置城市名称
	 */
	private void getCityName() {
		// Builds the label from the saved province, city and county names, which requires cityData
		// to be loaded already. Province and county are matched by id and the city by its id
		// string.
		provinceid = PreferencesProcess.preGetProvinceid(context);
		// This is the default province name when no province in the list matches the saved id.
		String provinceName = "云南省";
		for (int i = 0; i < province.size(); i++) {

			if (provinceid == province.get(i).getId()) {
				provinceName = province.get(i).getValue();
			}
		}
		int index = 0;
		// The city id comes from an int, so it is always a number string, for example "0". When no
		// city matches, index stays 0 and the county is looked up in the first city.
		String cityid = PreferencesProcess.preGetCityid(context) + "";
		if (!ToolsUtil.isEmpty(cityid)) {
			for (int i = 0; i < cityData.getResult().size(); i++) {
				if (cityid.equals(cityData.getResult().get(i).getId())) {
					provinceName += cityData.getResult().get(i).getName();
					index = i;
				}
			}
		} else {
			provinceName += cityData.getResult().get(0).getName();
		}

		// A county id of 0 takes the first county of the chosen city; otherwise only a county
		// whose id matches adds its name.
		int countyid = PreferencesProcess.preGetCountyid(context);
		if (countyid != 0) {
			for (int i = 0; i < cityData.getResult().get(index).getItems().size(); i++) {
				if (countyid == cityData.getResult().get(index).getItems().get(i).getId()) {
					provinceName += cityData.getResult().get(index).getItems().get(i).getName();
				}
			}
		} else {

			provinceName += cityData.getResult().get(index).getItems().get(0).getName();
		}

		tv_provincename.setText(provinceName + "     ");
	}

	/**
	 * Returns the area list stored under "detail_area" only when it was saved for the requested
	 * province, otherwise null.
	 */
	private AreaListModel getAreaCache(int provinceid) {
		AreaListModel areaList = null;
		JsonCacheMode jsonCache = new JsonCacheMode("detail_area", "");// 从数据库取出地区缓存信息
		jsonCache = jsonManager.GetJson(jsonCache);
		if (jsonCache.getJson().trim() == "") {
			areaList = null;
		} else {
			areaList = new AreaListModel(jsonCache.getJson());
			if (areaList.currentProId != provinceid) {
				areaList = null;
			}
		}
		return areaList;
	}

	/**
	 * 初始化配送信息
	 */
	private void initDeliveryinfo(boolean isBuy, String delivery, String store, String shopStore,
			final List<ElementsForFour<String, String, String, String>> lstShopStores) {
		// Renders the stock text, the per-store stock link and the state of the bottom buttons. It
		// runs once with detail data and again with live county stock, and the last call sets
		// isBuy for AddCart.
		String Deliveryinfo = "<font color=\"#ff6600\">" + store + "</font>&nbsp;&nbsp;"
				+ delivery;
		TextView txtDeliveryinfo = (TextView) findViewById(R.id.detail_productInfo_pars_text_deliveryinfo);
		txtDeliveryinfo.setText(Html.fromHtml(Deliveryinfo));
		// The per-store row appears only when shopStore is neither null nor the literal text
		// "null"; otherwise it is hidden.
		if (shopStore != null && !shopStore.equals("null")) {
			findViewById(R.id.detail_productInfo_lyt_stock_shell).setVisibility(View.VISIBLE);
			TextView detail_productInfo_text_stock = (TextView) findViewById(R.id.detail_productInfo_text_stock);
			final String countyname = PreferencesProcess.preGetCountyname(context);
			detail_productInfo_text_stock.setText(Html.fromHtml(countyname
					+ "(<font color=\"#ff6600\">" + shopStore + "</font>)"));
			detail_productInfo_text_stock.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// The store list dialog opens only when there are stores, and its title starts
					// with the saved county name.
					if (lstShopStores != null && lstShopStores.size() > 0) {
						LogUtil.Debug("lstShopStores==" + lstShopStores.size());
						final ListDialog_For_Detail_shopstore listDialog = new ListDialog_For_Detail_shopstore(
								ProductDetailActivity.this, R.style.loading_dialog_bg,
								lstShopStores);
						listDialog.setDialogTitle(countyname + "_门店库存信息");
						listDialog.getDialog_listfilter_img_Cancle().setOnClickListener(
								new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										listDialog.cancel();
									}
								});
						listDialog.show();
					}
				}
			});
		} else {
			findViewById(R.id.detail_productInfo_lyt_stock_shell).setVisibility(View.GONE);
		}

		LogUtil.Debug("isBuy===" + isBuy + "== store===" + store);
		this.isBuy = isBuy;
		TextView detail_bottom_text_addcart = (TextView) findViewById(R.id.detail_bottom_text_addcart);
		TextView detail_bottom_text_BuyNow = (TextView) findViewById(R.id.detail_bottom_text_BuyNow);
		// The buy buttons become active only when both the stock flag and buyClientEnable are
		// true.
		if (isBuy && buyClientEnable) {

			detail_bottom_text_addcart.setBackgroundColor(0xffff9900);
			detail_bottom_text_addcart.setShadowLayer(1f, 1, 1, 0xff005FBD);

			detail_bottom_text_BuyNow.setBackgroundColor(getResources().getColor(R.color.font_red));
			detail_bottom_text_BuyNow.setShadowLayer(1f, 1, 1, 0xffAD4907);

			detail_jianjiatognzhi.setVisibility(View.VISIBLE);
			// The button text set here decides what a click does: onClick compares it with "预约购买"
			// to send a reservation instead of adding to the cart. A reservable product also hides
			// add-to-cart.
			if (store.equals("预约")) {
				detail_bottom_text_BuyNow.setText("预约购买");
				detail_bottom_text_addcart.setVisibility(View.INVISIBLE);
			} else if (store.equals("现货") || store.equals("有货") || store.equals("预订")) {
				detail_bottom_text_BuyNow.setText("立即购买");
				detail_bottom_text_addcart.setVisibility(View.VISIBLE);
			} else {
				detail_bottom_text_BuyNow.setText("立即购买");
				detail_bottom_text_addcart.setVisibility(View.VISIBLE);
			}
			detail_bottom_text_daohuo.setVisibility(View.GONE);
		} else {

			// When the product cannot be bought, both buttons go grey, the buy button reads out of
			// stock, add-to-cart is removed and the arrival-notice button appears.
			detail_bottom_text_BuyNow.setBackgroundResource(R.drawable.btn_999);
			detail_bottom_text_BuyNow.setText("缺货");
			detail_bottom_text_BuyNow.setShadowLayer(0f, 0, 0, 0);
			detail_bottom_text_addcart.setBackgroundResource(R.drawable.btn_999);
			detail_bottom_text_addcart.setShadowLayer(0f, 0, 0, 0);
			detail_bottom_text_addcart.setVisibility(View.GONE);
			detail_bottom_text_daohuo.setVisibility(View.VISIBLE);
		}
	}

	private void initSupportserver(List<Key_value_Model> supportServer) {
		LineBreakLayout lblProductPars = (LineBreakLayout) findViewById(R.id.detail_productInfo_lyt_supportserver);
		// The container is cleared so that a reload for a new county replaces the tags. A
		// null list leaves it empty.
		lblProductPars.removeAllViews();
		// Each service becomes a white-text chip. Click behaviour is chosen only by an exact match
		// on the chip's text; unmatched services are plain labels.
		if (supportServer != null) {
			int topMargin = (int) GetResource.getDimension2resid(this,
					R.dimen.detail_product_baseinfo_pars_padding_top);
			int leftMargin = (int) GetResource.getDimension2resid(this,
					R.dimen.detail_product_baseinfo_pars_padding_left);

			for (int j = 0; j < supportServer.size(); j++) {
				TextView txtsupportserver = new TextView(this);
				txtsupportserver.setPadding(leftMargin, topMargin, leftMargin, topMargin);
				txtsupportserver.setBackgroundResource(R.drawable.border_ltrb_75c202);
				txtsupportserver.setTextColor(Color.rgb(255, 255, 255));
				txtsupportserver.setTextSize(0,
						GetResource.getDimension2resid(this, R.dimen.detail_text_baseinfo));
				txtsupportserver.setText(supportServer.get(j).getValue());
				// 按服务名称文字匹配跳转页面
				if (supportServer.get(j).getValue().equals("分期付款")) {
					txtsupportserver.setBackgroundResource(R.drawable.border_ltrb_ff666);
					// The instalment chip uses fq_tips from initSpeInfo, or an empty string when
					// no promotion matched.
					txtsupportserver.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							ShowfengqiDialog(fq_tips == null ? "" : fq_tips);
						}
					});
				} else if (supportServer.get(j).getValue().equals("3小时极速达")) {
					txtsupportserver.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(ProductDetailActivity.this,
									LoadWebActivity.class);
							intent.putExtra("showtype", 2);
							intent.putExtra("activitytitle", "3小时极速达");
							intent.putExtra("url", "http://m.shop.example/news/4531.html");
							startActivity(intent);
						}
					});
				} else if (supportServer.get(j).getValue().equals("加急配送")) {
					txtsupportserver.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(ProductDetailActivity.this,
									LoadWebActivity.class);
							intent.putExtra("showtype", 2);
							intent.putExtra("activitytitle", "加急配送");
							intent.putExtra("url",
									"http://m.shop.example/news/4483.html#jiajisong");
							startActivity(intent);

						}
					});
				} else if (supportServer.get(j).getValue().equals("三九快递")) {
					txtsupportserver.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(ProductDetailActivity.this,
									LoadWebActivity.class);
							intent.putExtra("showtype", 2);
							intent.putExtra("activitytitle", "三九快递");
							intent.putExtra("url", "http://m.shop.example/news/625.html#send999");
							startActivity(intent);
						}
					});
				} else if (supportServer.get(j).getValue().equals("快递运输")) {
					txtsupportserver.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(ProductDetailActivity.this,
									LoadWebActivity.class);
							intent.putExtra("showtype", 2);
							intent.putExtra("activitytitle", "快递运输");
							intent.putExtra("url", "http://m.shop.example/news/599.html#kuaidi");
							startActivity(intent);
						}
					});
				}
				lblProductPars.addView(txtsupportserver);

			}

		}
	}

	/**
	 * The image pager's height is hotH, set to getWidth(), so with a full-width pager it is
	 * square. Auto scrolling is off so pages change only by swiping.
	 */
	private void initViewPager() {
		hotH = getWidth();
		LinearLayout productDetail_lyt_ViewPager_shell = (LinearLayout) findViewById(R.id.productDetail_lyt_ViewPager_shell);
		viewPager = new HeadViewPager(this);
		viewPagerLayoutParams = new LinearLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT, hotH);
		viewPager.setLayoutParams(viewPagerLayoutParams);

		viewPager.setAutoScroll(false);
		productDetail_lyt_ViewPager_shell.addView(viewPager);
		// 初始化加载指示标签
		productDetail_imgLoad = findViewById(R.id.productDetail_imgLoad);
		productDetail_text_ViewPager_CurIndex = (TextView) findViewById(R.id.productDetail_text_ViewPager_CurIndex);
		productDetail_text_ViewPager_AllIndex = (TextView) findViewById(R.id.productDetail_text_ViewPager_AllIndex);
	}

	/**
	 * Starts the async load whenever the tag's isShow() is false, switches to fit-center scaling
	 * and hides the loading indicator. A view without a tag is left alone.
	 */
	private void loadProductImg(ImageView imageView) {
		if (imageView.getTag() != null) {
			detailProductImageParsModel productModel = (detailProductImageParsModel) imageView
					.getTag();
			if (!productModel.isShow()) {
				AsynImageUtil.display(imageView, productModel.getImgUrl());
				imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
				productDetail_imgLoad.setVisibility(View.GONE);
			}
		}

	}

	TextView tv_provincename;// 省份-地区选项
	JsonCacheDBManager jsonManager;// 本地缓存管理
	DataAskManage dataAskManage;
	List<View> lstHotSpotList;// Viewpager
									// 保存图片数据源
	String priceIcon;
	ACache aCache;
	/**
	 * Stock-based buy flag from the last initDeliveryinfo call; AddCart checks it together with
	 * buyClientEnable.
	 */
	boolean isBuy;// 是否能购买
	TextView detail_buyEnabledDes;// 不能购买物品的原因（Des）
	/**
	 * ppid of the last AskData request, used by initProductInfo to fetch the live price for that
	 * request.
	 */
	int ppid_temp;

	/**
	 * Builds the views once, before any data arrives. initViewPager comes first because hotH, set
	 * there, sizes the cart animation image at the end of this method.
	 */
	private void initActivity() {
		/** frmhead初始化 **/
		initViewPager();
		// This is the window attribute object that the back key, the price-drop toggle and the
		// request callbacks set back to alpha 1.
		lp = getWindow().getAttributes();
		tv_shop_near = (TextView) findViewById(R.id.shop_near);
		shop_area = (LinearLayout) findViewById(R.id.shop_area);
		dataAskManage = new DataAskManage(this);
		detail_buyEnabledDes = (TextView) findViewById(R.id.detail_buyEnabledDes);
		priceIcon = GetResource.getString2resid(this, R.string.priceicon);
		Typeface typeface = GetResource.getFace(this);
		ImageView activity_head_leftview = (ImageView) findViewById(R.id.activity_head_leftview);
		activity_head_leftview.setOnClickListener(this);
		findViewById(R.id.activity_head_rightview).setOnClickListener(this);
		findViewById(R.id.detail_lyt_Collect).setOnClickListener(this);
		((TextView) findViewById(R.id.detail_direction_baseinfo)).setTypeface(typeface);
		((TextView) findViewById(R.id.detail_text_productinfo)).setTypeface(typeface);
		((TextView) findViewById(R.id.detail_text_Fittinginfo)).setTypeface(typeface);

		((TextView) findViewById(R.id.detail_text_useexperience)).setTypeface(typeface);
		((TextView) findViewById(R.id.detail_text_commentinfo)).setTypeface(typeface);
		((TextView) findViewById(R.id.detail_text_productinfo1)).setTypeface(typeface);
		((TextView) findViewById(R.id.detail_text_FixFittingCount)).setTypeface(typeface);
		findViewById(R.id.detail_productInfo_lyt_basepar).setOnClickListener(this);
		findViewById(R.id.detail_productInfo_lyt_fitting).setOnClickListener(this);
		findViewById(R.id.detail_productInfo_lyt_Experience).setOnClickListener(this);
		findViewById(R.id.detail_productInfo_lyt_comment).setOnClickListener(this);
		findViewById(R.id.detail_productInfo_lyt_FixFittingCount).setOnClickListener(this);
		productDetail_lyt_detail_content = findViewById(R.id.productDetail_lyt_detail_content);
		contentLayoutParams = (LinearLayout.LayoutParams) productDetail_lyt_detail_content
				.getLayoutParams();
		// The content starts below the pager minus two header heights plus the padding. With width
		// 720, header 96 and padding 16 this is 720 - 176 = 544 px.
		fristMargin = (getWidth() - (headHeight * 2 - activity_top_scroll_paddingTop));
		contentLayoutParams.topMargin = fristMargin;
		productDetail_lyt_detail_content.setLayoutParams(contentLayoutParams);
		tv_provincename = (TextView) findViewById(R.id.province_name);
		jsonManager = new JsonCacheDBManager(this);

		imgManage = new ImageManage(this);
		detail_jianjiatognzhi = (TextView) findViewById(R.id.detail_jianjiatognzhi);
		detail_jianjiatognzhi.setOnClickListener(this);
		detail_bottom_text_daohuo = (TextView) findViewById(R.id.detail_bottom_text_daohuo);
		detail_bottom_text_daohuo.setOnClickListener(this);
		findViewById(R.id.detail_productInfo_text_togglecity).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent(ProductDetailActivity.this,
								StoreimageActivity.class);
						startActivityForResult(intent, sub_activityId);
					}
				});
		ScrollViewExtend productDetail_srv_Shell = (ScrollViewExtend) findViewById(R.id.productDetail_srv_Shell);
		// Move events stretch the layout downward. Any other action (down, up or cancel) starts a
		// ScrollTask that eases both margins back and resets isFristTouch.
		productDetail_srv_Shell.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean isHandler = false;
				switch (event.getAction()) {
				case MotionEvent.ACTION_MOVE: {
					ScrollViewExtend tempScrollViewExtend = (ScrollViewExtend) v;
					yDown = tempScrollViewExtend.getFristY();
					isDropdown = tempScrollViewExtend.isDropdown();
					float yMove = event.getRawY();
					int distance = (int) (yMove - yDown);
					// On the first move of a gesture a jump of more than 5 px is trimmed. For a
					// raw distance of 40, the start Y moves down by 35 and the distance becomes 5,
					// so the stretch begins smoothly.
					if (isFristTouch && distance > 5) {
						tempScrollViewExtend.setFristY(yDown + distance - 5);
						distance = 5;
						isFristTouch = false;
					}
					if (distance > 0 && isDropdown) {
						// The pager moves a quarter of the pull and the content five-eighths,
						// which gives a parallax effect. A pull of 80 px adds 20 to the pager
						// (capped at topScrollMax) and 50 to the content (capped at
						// contentScrollMax).
						int viewPagerMargin = distance / 4;
						int contentMargin = distance * 5 / 8;
						viewPagerLayoutParams.topMargin = viewPagerFristMargin
								+ (viewPagerMargin > topScrollMax ? topScrollMax
										: viewPagerMargin);
						viewPager.setLayoutParams(viewPagerLayoutParams);
						contentLayoutParams.topMargin = fristMargin
								+ (contentMargin > contentScrollMax ? contentScrollMax
										: contentMargin);
						productDetail_lyt_detail_content.setLayoutParams(contentLayoutParams);
						isHandler = true;
					}
					break;
				}
				// Returning false for these events lets the scroll view handle them normally; only
				// a downward stretch consumes the move.
				default:
					ScrollTask scrollTask = new ScrollTask();
					scrollTask.execute();
					isFristTouch = true;
					break;
				}
				return isHandler;
			}

		});
		detail_content_shell = findViewById(R.id.detail_content_shell);
		content_shell_LayoutParams = (FrameLayout.LayoutParams) detail_content_shell
				.getLayoutParams();
		findViewById(R.id.detail_lyt_baseInfo_shell).setOnClickListener(this);
		detail_Layer = findViewById(R.id.detail_Layer);
		// Any touch on the dim layer closes the spec panel and consumes the event, so taps do not
		// reach the page below.
		detail_Layer.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				ShowSpecifications(false);
				return true;
			}
		});
		// The panel takes seven twelfths of getHeight(), with integer division first: for 1280
		// this is 106 * 7 = 742 px, and it is also the distance the panel slides.
		Specifications = (getHeight() / 12) * 7;
		detail_Specifications_shell = findViewById(R.id.detail_Specifications_shell);// 商品参数框架
		FrameLayout.LayoutParams SpecificationsLayoutParams = (FrameLayout.LayoutParams) detail_Specifications_shell
				.getLayoutParams();
		SpecificationsLayoutParams.height = Specifications;
		detail_Specifications_shell.setLayoutParams(SpecificationsLayoutParams);
		((TextView) findViewById(R.id.detail_bottom_text_addcart)).setOnClickListener(this);
		((TextView) findViewById(R.id.detail_bottom_text_BuyNow)).setOnClickListener(this);

		findViewById(R.id.detail_frm_cart_info).setOnClickListener(this);
		findViewById(R.id.detail_text_Specifications_cancle).setOnClickListener(this);
		detail_Specifications_img = (ImageView) findViewById(R.id.detail_Specifications_img);

		detail_add_cart_ani_img = (ImageView) findViewById(R.id.detail_add_cart_ani_img);
		FrameLayout.LayoutParams aniImgLayoutParams = (FrameLayout.LayoutParams) detail_add_cart_ani_img
				.getLayoutParams();
		aniImgLayoutParams.height = hotH;
		detail_add_cart_ani_img.setLayoutParams(aniImgLayoutParams);
		home_bottom_txt_cartNum = (TextView) findViewById(R.id.home_bottom_txt_cartNum);
		// The cart badge starts from the count saved in preferences until an add-to-cart returns a
		// new count.
		initCartNum(PreferencesProcess.preGetCartNum(this));

	}

	/**
	 * A RESULT_OK from the store screen means the saved area changed. Both ids are reset and
	 * initArea re-reads the province and reloads its city data.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == sub_activityId) {// 设置产品购买所在区域
			if (resultCode == RESULT_OK) {
				provinceid = -1;
				cityid = -1;
				initArea(province);
			}
		}
	};

	/**
	 * The first back press is handled in this order: hide the guide, go to the tab host if the
	 * page was opened from a push, close an open popup and restore the window alpha, or close the
	 * spec panel. Only when none apply does the default back run.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 监听返回键
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			if (guide != null) {
				guide.setVisibility(View.GONE);
				guide = null;
				return true;
			}
			if (isPush) {
				startActivity(new Intent(context, TabHostActivity.class));
				finish();
				return true;
			}
			if (ppWindow != null && ppWindow.isShowing()) {
				ppWindow.setFocusable(false);
				ppWindow.dismiss();
				ppWindow = null;
				lp.alpha = 1f;
				getWindow().setAttributes(lp);
				getWindow().getDecorView().invalidate();
				return true;
			}
			if (isSpeShow) {
				ShowSpecifications(false);
				return true;
			}

		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * The cache database opened in initActivity is closed here; the null check covers an activity
	 * that finished before initActivity ran.
	 */
	@Override
	protected void onDestroy() {
		if (jsonManager != null) {
			jsonManager.closeDB();
		}
		super.onDestroy();
	}

	/**
	 * 获取价格
	 */
	private void askNewPrice(final int askPpid) {
		// Mode 1 of this request returns the price for the saved county. The formatted value
		// replaces the displayed price and is kept in temppriceforpp for the price-drop popup.
		DataControl.GetProdKuncunAndPre(context, 1, PreferencesProcess.preGetCountyid(context)
				+ "", askPpid + "", new DataResponse() {
			@Override
			public void onSucc(Object o) {
				LogUtil.Debug("===" + o.toString());
				TextView txtPrice = ((TextView) findViewById(R.id.detail_price_textprice));
				txtPrice.setText(GetResource.getString2resid(ProductDetailActivity.this,
						R.string.priceicon) + CommonFun.valueFormat(o.toString()));
				temppriceforpp = CommonFun.valueFormat(o.toString());
			}

			@Override
			public void onFail(String s) {

			}
		});
	}

	/**
	 * Last live price, formatted; it stays "0.00" until askNewPrice succeeds.
	 */
	String temppriceforpp = "0.00";

	private void askNewKuncun(String cityid, int ppid) {
		// Mode 0 returns web and store stock for the given county. The states are converted to
		// display text and passed to initDeliveryinfo, which replaces the delivery state set from
		// the detail JSON.
		DataControl.GetProdKuncunAndPre(context, 0, cityid, ppid + "", new DataResponse() {
			@Override
			public void onSucc(Object o) {
				model_newjiekou = StoreStatsModel_newjiekou.getStoreStatsModel_newjiekou(o.toString());
				initDeliveryinfo(detailProductInfoModel.isBuyEnabled(),
						model_newjiekou.getWebStoreDes(),
						CommonFun.Getstoredata(model_newjiekou.getWebStoreState()),
						CommonFun.Getstoredata(model_newjiekou.getShopStoreState()),
						model_newjiekou.getShopStores());
			}

			@Override
			public void onFail(String s) {

			}
		});
	}

	private StoreStatsModel_newjiekou model_newjiekou;

	/**
	 * 显示隐藏规格参数弹出框
	 */
	private void ShowSpecifications(boolean isShow) {
		// Opening scales the page content to 90 % around its bottom centre, fades in the dim layer
		// and slides the panel up from Specifications px below. Closing reverses the three
		// animations and sets the views to GONE at once. The fillAfter settings keep the shown
		// state after the animations end.
		if (isShow) {// 设置动画
			scaleAnimation = new ScaleAnimation((float) 1.0, (float) 0.9, (float) 1.0, (float) 0.9,
					Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 1.0f);
			// 设置动画持续时间
			scaleAnimation.setDuration(1200);
			// 保持动画效果
			scaleAnimation.setFillAfter(true);
			// 设置动画延迟时间
			scaleAnimation.setStartOffset(0);
			detail_content_shell.startAnimation(scaleAnimation);

			alphaAnimation = new AlphaAnimation((float) 0, (float) 1);// 透明度动画
			alphaAnimation.setDuration(800);
			alphaAnimation.setFillAfter(true);
			detail_Layer.startAnimation(alphaAnimation);
			detail_Layer.setVisibility(View.VISIBLE);

			TranslateAnimation = new TranslateAnimation(0f, 0f, Specifications, 0);// 坐标动画
			TranslateAnimation.setDuration(500);
			TranslateAnimation.setFillAfter(true);
			detail_Specifications_shell.startAnimation(TranslateAnimation);
			detail_Specifications_shell.setVisibility(View.VISIBLE);
			isSpeShow = true;
		} else {// 设置动画
			scaleAnimation = new ScaleAnimation((float) 0.9, (float) 1.0, (float) 0.9, (float) 1.0,
					Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 1.0f);
			// 设置动画持续时间
			scaleAnimation.setDuration(800);
			// 保持动画效果
			scaleAnimation.setFillAfter(true);
			// 设置动画延迟时间
			scaleAnimation.setStartOffset(0);
			detail_content_shell.startAnimation(scaleAnimation);

			alphaAnimation = new AlphaAnimation((float) 1, (float) 0);
			alphaAnimation.setDuration(500);
			alphaAnimation.setFillAfter(false);
			detail_Layer.startAnimation(alphaAnimation);
			detail_Layer.setVisibility(View.GONE);

			TranslateAnimation = new TranslateAnimation(0f, 0f, 0, Specifications);
			TranslateAnimation.setDuration(500);
			TranslateAnimation.setFillAfter(false);
			detail_Specifications_shell.startAnimation(TranslateAnimation);
			detail_Specifications_shell.setVisibility(View.GONE);
			isSpeShow = false;

		}
	}

	/**
	 * Selected paid service ids, keyed and valued by the same id. It is cleared on every product
	 * load and read only by AddCart.
	 */
	Map<Integer, Integer> selectCh999Server = new HashMap<Integer, Integer>();

	/**
	 * 添加购物车
	 */
	private void AddCart(View v) {
		// The loading dialog is shown first and closed on every path. The view's tag "buy" marks
		// buy now, which opens the cart screen after a successful add; other views play the
		// fly-to-cart animation instead.
		dialog.show();
		if (isBuy && buyClientEnable) {
			final boolean isbuy;
			if (v.getTag() != null && v.getTag().toString().equals("buy")) {
				isbuy = true;
			} else {
				isbuy = false;
			}
			String ch999serviceID = "";
			// Selected service ids are joined with commas and the trailing comma is removed: {3,
			// 7} gives "3,7," and then "3,7". The order follows HashMap iteration, and no
			// selection sends an empty string.
			Iterator<Map.Entry<Integer, Integer>> iter = selectCh999Server.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry<Integer, Integer> entry = iter.next();
				ch999serviceID += entry.getValue() + ",";
			}
			if (ch999serviceID != null && ch999serviceID.length() > 0) {
				ch999serviceID = ch999serviceID.substring(0, ch999serviceID.length() - 1);
			}
			DataControl.addCart(context, currentPPID + "", ch999serviceID, new DataResponse() {
				@Override
				public void onSucc(Object o) {
					dialog.dismiss();
					LogUtil.Debug("o===" + o.toString());
					IsSuccess isSuccess = IsSuccess.getIsSuccess(o.toString());// 返回购物车数量保存到用户首选项
					if (isSuccess.isResult()) {
						// The success message holds the new cart count, or 0 if it cannot be
						// parsed. It is saved and pushed to the tab host badge before either
						// branch runs.
						int newCartNum = CommonFun.string2int(isSuccess.getMes(), 0);
						PreferencesProcess.prePutCartNum(ProductDetailActivity.this, newCartNum);
						TabHostActivity.UpdataCartNum(newCartNum);
						if (isbuy) {
							dialog.cancel();
							Intent intent = new Intent(ProductDetailActivity.this,
									CartActivity.class);
							intent.putExtra("action", 1);
							startActivity(intent);
						} else {
							AddCartAni(newCartNum);
						}
					} else {
						CommonFun.ToastShowShort(ProductDetailActivity.this, "对不起,添加购物车失败");
					}
				}

				@Override
				public void onFail(String s) {
					dialog.dismiss();
					ToolsUtil.toast(context, s);
				}
			});
		} else {
			CommonFun.ToastShowLong(this, "对不起，当前商品不支持购买！");
			dialog.cancel();
		}

	}

	/**
	 * Animates the image from its own place toward the cart badge while it shrinks and fades in,
	 * then hides it and shows the new count on the badge.
	 */
	private void AddCartAni(final int newNum) {
		int[] location = new int[2];
		home_bottom_txt_cartNum.getLocationOnScreen(location);
		int x0 = location[0];
		int y0 = location[1];

		detail_add_cart_ani_img.getLocationOnScreen(location);

		int x1 = location[0];
		int y1 = location[1];

		// The translation is the difference of the two on-screen positions. For a badge at (600,
		// 1200) and the image at (0, 200), it moves by (600, 1000).
		int xDelta = x0 - x1;
		int yDelta = y0 - y1;

		// 坐标动画
		TranslateAnimation tAnimation = new TranslateAnimation(0f, xDelta, 0, yDelta);
		tAnimation.setDuration(500);
		tAnimation.setFillAfter(false);
		// The move starts 600 ms after the other animations, so the image first fades in and
		// shrinks and only then flies to the badge.
		tAnimation.setStartOffset(600);

		// 透明度动画
		AlphaAnimation aAnimation = new AlphaAnimation((float) 0, (float) 1);
		aAnimation.setDuration(500);
		aAnimation.setFillAfter(true);

		// 缩放动画
		ScaleAnimation scaAnimation = new ScaleAnimation(1.0F, 0.2F, 1.0F, 0.2F, 1, 0.0F, 1, 0.0F);
		scaAnimation.setDuration(800);
		scaAnimation.setFillAfter(true);
		scaAnimation.setStartOffset(0);

		AnimationSet animationSet = new AnimationSet(true);
		animationSet.addAnimation(aAnimation);
		animationSet.addAnimation(scaAnimation);
		animationSet.addAnimation(tAnimation);
		// This uses the first product image when the product has one.
		if (detailProductInfoModel.getProductimgurl().size() > 0) {
			AsynImageUtil.display(detail_add_cart_ani_img,
					detailProductInfoModel.getProductimgurl().get(0));
		}
		detail_add_cart_ani_img.startAnimation(animationSet);
		detail_add_cart_ani_img.setVisibility(View.VISIBLE);
		animationSet.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				detail_add_cart_ani_img.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
				detail_add_cart_ani_img.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				detail_add_cart_ani_img.setVisibility(View.GONE);
				initCartNum(newNum);
				PreferencesProcess.prePutCartNum(ProductDetailActivity.this, newNum);
			}
		});
	}

	/**
	 * A count of 0 hides the badge but keeps its space; counts above 99 show as 99, for example
	 * 150 shows "99".
	 */
	private void initCartNum(int num) {
		if (num == 0) {
			home_bottom_txt_cartNum.setVisibility(View.INVISIBLE);
		} else {
			home_bottom_txt_cartNum.setVisibility(View.VISIBLE);
			home_bottom_txt_cartNum.setText(((num > 99 ? 99 : num) + ""));
		}
	}

	/**
	 * Central handler for the header, bottom bar, section rows and popup cancel buttons. Most rows
	 * open another screen and pass it currentPPID, currentPROID and productName.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_head_leftview:
			if (isPush) {
				startActivity(new Intent(context, TabHostActivity.class));
				finish();
			} else {
				finish();
			}
			break;
		case R.id.activity_head_rightview:// 分享
			if (detailProductInfoModel != null) {
				showShare();
			}

			break;// 立即购买/预约购买/加入购物车
		case R.id.detail_bottom_text_BuyNow:
		case R.id.detail_bottom_text_addcart:
			// Both bottom buttons come here, and the buy button's current text decides between
			// sending a reservation and adding to the cart.
			TextView textView = (TextView) findViewById(R.id.detail_bottom_text_BuyNow);
			if (textView.getText().toString().equals("预约购买")) {

				ask_yuyue();
			} else {
				AddCart(v);
			}

			break;

		case R.id.detail_frm_cart_info:
			Intent intent = new Intent(this, CartActivity.class);
			intent.putExtra("index", 2);
			intent.putExtra("home", false);
			startActivity(intent);

			break;
		case R.id.detail_lyt_Collect:// 点击收藏
			if (!ToolsUtil.isEmpty(PreferencesProcess.preGetUserid(context))) {
				DataControl.addCollect(context, currentPPID + "", new DataResponse() {
					@Override
					public void onSucc(Object o) {
						IsSuccess isSuccess = IsSuccess.getIsSuccess(o.toString());
						if (isSuccess.isResult()) {
							ImageView detail_icon_Collect = (ImageView) findViewById(R.id.detail_icon_Collect);
							// The icon's tag, set by isCollection, decides the direction of the
							// toggle; a missing tag counts as 0 (not a favourite). The server
							// message is shown either way.
							if (CommonFun.obj2int(detail_icon_Collect.getTag(), 0) == 0) {
								detail_icon_Collect.setImageResource(R.drawable.fav_fill);
								detail_icon_Collect.setTag(1);
							} else {
								detail_icon_Collect.setImageResource(R.drawable.fav);
								detail_icon_Collect.setTag(0);
							}
						}
						LogUtil.Debug("=====" + isSuccess.getMes());
						CommonFun.ToastShowLong(ProductDetailActivity.this, isSuccess.getMes());
					}

					@Override
					public void onFail(String s) {

					}
				});
			} else {
				Intent intents = new Intent(this, Userload.class);
				startActivity(intents);
			}
			break;// 展开商品规格版本参数
		case R.id.detail_lyt_baseInfo_shell:
			// The spec panel opens only when initSpeInfo found something to show; otherwise a
			// toast says there is no detail.
			if (isShowSpe) {
				ShowSpecifications(true);
			} else {
				CommonFun.ToastShowLong(this, "暂无详细信息!");
			}
			break;// 使用心得
		case R.id.detail_productInfo_lyt_Experience:
			Intent intentExperience = new Intent(this, ExperienceActivity.class);
			Bundle bundleExperience = new Bundle();
			bundleExperience.putInt("proid", currentPROID);
			bundleExperience.putInt("ppid", currentPPID);
			bundleExperience.putString("productname", productName);
			intentExperience.putExtras(bundleExperience);
			startActivity(intentExperience);
			break;// 图文详情
		case R.id.detail_productInfo_lyt_basepar:
			Intent contentIntent = new Intent((Activity) context, LoadWebActivity.class);
			contentIntent.putExtra("showtype", 2);
			contentIntent.putExtra("activitytitle", "图文详情 ");
			contentIntent.putExtra("url", Ch999Application.OTHER_URL + "?ppid=" + currentPPID);
			startActivity(contentIntent);
			break;// 评价
		case R.id.detail_productInfo_lyt_comment:
			Intent intentComment = new Intent(this, CommentActivity.class);
			Bundle bundleComment = new Bundle();
			bundleComment.putInt("proid", currentPROID);
			bundleComment.putInt("ppid", currentPPID);
			bundleComment.putString("productname", productName);
			intentComment.putExtras(bundleComment);
			startActivity(intentComment);
			break;
		case R.id.detail_productInfo_lyt_fitting:
			Intent fittingIntent = new Intent(context, LoadWebActivity.class);
			fittingIntent.putExtra("showtype", 2);
			fittingIntent.putExtra("activitytitle", "相关配件 ");
			fittingIntent
					.putExtra("url", "http://m.shop.example/productpeijian.aspx?ppid=" + currentPPID);
			startActivity(fittingIntent);
			break;// 关闭规格参数
		case R.id.detail_text_Specifications_cancle:
			ShowSpecifications(false);
			break;
		case R.id.detail_bottom_text_daohuo:
			ShowDaohuoPop();
			break;
		case R.id.detail_jianjiatognzhi:
			// The price-drop button toggles its popup. A second press closes it and restores the
			// window alpha; otherwise the popup is built and anchored below the top bar.
			if (ppWindow != null && ppWindow.isShowing()) {
				ppWindow.dismiss();
				ppWindow = null;
				lp.alpha = 1f;
				getWindow().setAttributes(lp);
			} else {
				showPopuwindow();
				int headHeightTemp = (int) GetResource.getDimension2resid(ch999Application,
						R.dimen.activity_top_title_height);
				View actView = findViewById(R.id.ll_product_top);
				ppWindow.showAsDropDown(actView, 0, 0);
			}
			break;
		case R.id.detail_productInfo_lyt_basepar1:
			Intent contentIntent1 = new Intent(this, ProductArgumentActivity.class);
			Bundle bundleComment1 = new Bundle();
			bundleComment1.putInt("index", 1);
			bundleComment1.putInt("ppid", currentPPID);
			bundleComment1.putString("productname", productName);
			contentIntent1.putExtras(bundleComment1);
			startActivity(contentIntent1);
			break;
		case R.id.detail_productInfo_lyt_FixFittingCount:
			Intent fixfittingIntent = new Intent(context, WebViewAcivity.class);
			fixfittingIntent.putExtra("activitytitle", "维修配件");
			fixfittingIntent.putExtra("url", "http://m.shop.example/wxpeijian.aspx?pro="
					+ detailProductInfoModel.getProductid());
			startActivity(fixfittingIntent);
			break;
		// The arrival-notice and price-drop popups both register this activity for their cancel
		// buttons, so this case closes whichever popup is current.
		case R.id.bt_ppwindow_cancle:
			ppWindow.dismiss();
			ppWindow = null;
			lp.alpha = 1f;
			getWindow().setAttributes(lp);
			break;
		default:
			break;
		}
	}

	/**
	 * 选择区域
	 */
	WheelView wheelVerticalView;
	/**
	 * The three wheels of the area picker: province, city and county. They are re-bound each time
	 * ShowAddrPop inflates a new popup.
	 */
	WheelView wheelVerticalView2;
	WheelView wheelVerticalView3;
	String new_cityid;
	int new_countyid;
	List<String> items = new ArrayList<String>();
	List<String> city_items = new ArrayList<String>();
	List<String> area_items = new ArrayList<String>();
	/**
	 * Province ids in the same order as province, used to map the saved province id to a wheel
	 * position.
	 */
	List<Integer> provinceIDs = new ArrayList<Integer>();

	/**
	 * Opens the bottom area picker. Choosing a province fetches its cities; choosing a city fills
	 * the county wheel. OK saves the choice to preferences and reloads the product for that area.
	 */
	@SuppressWarnings("deprecation")
	private void ShowAddrPop() {

		View ppView = LayoutInflater.from(this).inflate(R.layout.popuwindow_product_addr, null);
		wheelVerticalView = (WheelView) ppView.findViewById(R.id.wheelview1);
		wheelVerticalView2 = (WheelView) ppView.findViewById(R.id.wheelview2);
		wheelVerticalView3 = (WheelView) ppView.findViewById(R.id.wheelview3);
		Button btn_ok = (Button) ppView.findViewById(R.id.btn_ok);

		// Province names are added to items without clearing it first.
		for (int i = 0; i < province.size(); i++) {
			items.add(province.get(i).getValue());
		}
		wheelVerticalView.setItems(items);
		wheelVerticalView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
			@Override
			public void onSelected(int selectedIndex, String item) {
				super.onSelected(selectedIndex, item);
				// The listener indexes the lists with selectedIndex - 1, so the value it receives
				// is one above the list position.
				provinceid = province.get(selectedIndex - 1).getId();
				GetAreaData(1);// 获取城市
			}
		});
		wheelVerticalView2.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
			@Override
			public void onSelected(int selectedIndex, String item) {
				super.onSelected(selectedIndex, item);
				area_items.clear();
				int size = cityData.getResult().get(selectedIndex - 1).getItems().size();
				for (int i = 0; i < size; i++) {
					area_items.add(cityData.getResult().get(selectedIndex - 1).getItems().get(i)
							.getName());

				}
				wheelVerticalView3.setItems(area_items);
			}
		});
		wheelVerticalView3.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
			@Override
			public void onSelected(int selectedIndex, String item) {
				super.onSelected(selectedIndex, item);

			}
		});

		int preProvinceid = PreferencesProcess.preGetProvinceid(this);
		// If the saved province is not in provinceIDs, indexOf returns -1 and that value is passed
		// to the wheel.
		wheelVerticalView.setSeletion(provinceIDs.indexOf(preProvinceid));
		// loadCache fills the city and county wheels from the saved province's cached city data,
		// so the popup opens on the saved choices without waiting for a request.
		loadCache();// 加载缓存
		ppWindow = new PopupWindow(ppView, android.view.ViewGroup.LayoutParams.FILL_PARENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);

		// A local alias of the window attributes that the dismiss listener uses to undo the 0.6
		// dimming.
		final WindowManager.LayoutParams lp = this.getWindow().getAttributes();
		lp.alpha = 0.6f;
		this.getWindow().setAttributes(lp);

		ppWindow.setAnimationStyle(R.style.AnimationIn);
		ppWindow.setOutsideTouchable(true);
		ppWindow.setFocusable(true);
		ppWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
		View view = findViewById(R.id.detail_bottom_text_BuyNow);
		ppWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
		ppWindow.update();
		ppWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				lp.alpha = 1f;
				getWindow().setAttributes(lp);
			}
		});
		btn_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				LogUtil.Debug("selected==" + wheelVerticalView.getSeletedIndex() + "=="
						+ wheelVerticalView2.getSeletedIndex() + "=="
						+ wheelVerticalView3.getSeletedIndex());
				// The OK handler reads the three wheel indexes directly as list positions.
				provinceid = province.get(wheelVerticalView.getSeletedIndex()).getId();
				new_cityid = cityData.getResult().get(wheelVerticalView2.getSeletedIndex())
						.getId();
				try {
					new_countyid = cityData.getResult().get(wheelVerticalView2.getSeletedIndex())
							.getItems().get(wheelVerticalView3.getSeletedIndex()).getId();
					String new_countyname = cityData.getResult()
							.get(wheelVerticalView2.getSeletedIndex()).getItems()
							.get(wheelVerticalView3.getSeletedIndex()).getName();
					PreferencesProcess.prePutCountyid(context, new_countyid);
					PreferencesProcess.prePutCountyname(context, new_countyname);
				} catch (Exception e) {
					// If no county can be read for the chosen city, for example when it has no
					// counties, the city id is stored as the county id and the county name is left
					// unchanged.
					PreferencesProcess.prePutCountyid(context, Integer.parseInt(new_cityid));
				}

				// The preferences are written before the page is reloaded, because its detail (with
				// the county's buy flag), stock, services and price all read the county id from them.
				PreferencesProcess.prePutProvinceid(context, provinceid);
				PreferencesProcess.prePutCityid(context, Integer.parseInt(new_cityid));
				AskData(currentPPID);
				getCityName();
				ppWindow.dismiss();

			}
		});
	}

	/**
	 * 获取城市的数据
	 */
	private void GetAreaData(final int i) {
		// Fetches the city list for provinceid. Mode 1 comes from the province wheel and fills the
		// city wheel; mode 0 comes from initArea and updates the area label. Any exception falls
		// back to the cached copy.
		DataControl.getAreaData(context, provinceid + "", new DataResponse() {
			@Override
			public void onSucc(Object o) {
				try {
					JSONObject j = JSON.parseObject(o.toString());
					// Only a stats value of 1 is used; other responses leave the wheels and label
					// unchanged.
					if (j.getInteger("stats") == 1) {
						city_items.clear();
						// The response is cached per province for 10 * 24 * 60 * 60 = 864000
						// seconds, that is ten days, which loadCache reads later.
						aCache.put(provinceid + "area", o.toString(), 10 * 24 * 60 * 60);
						cityData = new Gson().fromJson(o.toString(), CityData.class);
						for (int i = 0; i < cityData.getResult().size(); i++) {
							city_items.add(cityData.getResult().get(i).getName());

						}
						// Here i is the method's parameter; the loop variable of the same name
						// ended with the loop.
						if (i == 1) {
							wheelVerticalView2.setItems(city_items);
							// A newly picked province starts at its first city; re-picking the
							// saved province returns to the saved city.
							if (provinceid != PreferencesProcess.preGetProvinceid(context)) {
								wheelVerticalView2.setSeletion(0);
							} else {
								String cityid = PreferencesProcess.preGetCityid(context) + "";
								for (int i1 = 0; i1 < cityData.getResult().size(); i1++) {
									if (cityid.equals(cityData.getResult().get(i1).getId())) {
										wheelVerticalView2.setSeletion(i1);
									}
								}

							}
						} else {
							getCityName();
						}
					}

				} catch (Exception e) {
					// A parse error falls back to the cached data for the same province.
					loadCache();
				}

			}

			@Override
			public void onFail(String s) {

			}
		});

	}

	/**
	 * Restores the city wheel from the cached data for provinceid, selecting the saved city by id
	 * and the saved county by name. Without a cache nothing changes, and any exception is
	 * swallowed.
	 */
	private void loadCache() {
		try {
			String cache = aCache.getAsString(provinceid + "area");
			if (!ToolsUtil.isEmpty(cache)) {
				JSONObject j = JSON.parseObject(cache);
				city_items.clear();
				items.clear();
				cityData = new Gson().fromJson(cache, CityData.class);
				for (int i = 0; i < cityData.getResult().size(); i++) {
					city_items.add(cityData.getResult().get(i).getName());
				}
				wheelVerticalView2.setItems(city_items);
				// Selection defaults to the first city and moves to the saved city only if its id
				// is found.
				wheelVerticalView2.setSeletion(0);
				int index = 0;
				String cityid = PreferencesProcess.preGetCityid(context) + "";
				for (int i = 0; i < cityData.getResult().size(); i++) {
					if (cityid.equals(cityData.getResult().get(i).getId())) {
						index = i;
						wheelVerticalView2.setSeletion(i);
					}
				}
				// Despite the variable's name, this holds the saved county name, and counties are
				// matched by name within the selected city.
				String countyid = PreferencesProcess.preGetCountyname(context) + "";
				for (int i = 0; i < cityData.getResult().get(index).getItems().size(); i++) {
					if (countyid.equals(cityData.getResult().get(index).getItems().get(i)
							.getName())) {
						wheelVerticalView3.setSeletion(i);
					}
				}

			}
		} catch (Exception e) {
		}

	}

	/**
	 * Shows the arrival-notice popup with the product name and a phone field. Sending with an
	 * empty phone only closes the popup; otherwise the number is submitted for the current ppid.
	 */
	private void ShowDaohuoPop() {

		View ppView = LayoutInflater.from(this).inflate(R.layout.popuwindow_product_daohuo, null);
		bt_ppwindow_cancle = (Button) ppView.findViewById(R.id.bt_ppwindow_cancle);
		bt_ppwindow_cancle.setOnClickListener(this);
		final TextView et_phone = (TextView) ppView.findViewById(R.id.phone);
		ppView.findViewById(R.id.bt_ppwindow_ask).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String phone = et_phone.getText().toString();
				if (!ToolsUtil.isEmpty(phone)) {
					daohuoNotify(phone);
				} else {
					ppWindow.dismiss();
				}
			}
		});
		TextView name = (TextView) ppView.findViewById(R.id.product_name);
		name.setText(detailProductInfoModel.getProductname());
		ppWindow = new PopupWindow(ppView, LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		final WindowManager.LayoutParams lp = this.getWindow().getAttributes();
		lp.alpha = 0.6f;
		this.getWindow().setAttributes(lp);
		ppWindow.setOutsideTouchable(true);
		ppWindow.setFocusable(true);
		ppWindow.setAnimationStyle(R.style.AnimationFade);
		ppWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
		ppWindow.showAtLocation(ppView, Gravity.CENTER, 0, 0);
		ppWindow.update();
		ppWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				lp.alpha = 1f;
				getWindow().setAttributes(lp);
			}
		});
	}

	private void daohuoNotify(String phone) {
		// Posts the phone number for the loaded ppid and shows the server's result text whether
		// stats is 1 or not; network errors show the failure text.
		DataControl.daohuoNotify(context, detailProductInfoModel.getPpid() + "", phone,
				new DataResponse() {

					@Override
					public void onSucc(Object o) {
						JSONObject json = JSON.parseObject(o.toString());
						if (json.getInteger("stats") == 1) {
							dialog.dismiss();
							ToolsUtil.toast(context, json.getString("result"));
						} else {
							ToolsUtil.toast(context, json.getString("result"));
							dialog.dismiss();
						}
					}

					@Override
					public void onFail(String s) {
						dialog.dismiss();
						ToolsUtil.toast(context, s);
					}
				});
	}

	/**
	 * 分享
	 */
	private void showShare() {
		// Shares the product's title, name and description with its product page link, using the
		// first product image or a fallback logo when there are no images.
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		// title标题
		oks.setTitle(detailProductInfoModel.getProductname());
		// titleUrl是标题的网络链接
		oks.setTitleUrl("http://m.shop.example/product/" + detailProductInfoModel.getPpid() + ".html");
		// text是分享文本
		oks.setText(detailProductInfoModel.getProductname()
				+ detailProductInfoModel.getDescription());
		if (detailProductInfoModel.getProductimgurl().size() > 0) {
			oks.setImageUrl(detailProductInfoModel.getProductimgurl().get(0));
		} else {
			oks.setImageUrl("http://cdn.shop.example/logo.png");
		}
		oks.setUrl("http://m.shop.example/product/" + detailProductInfoModel.getPpid() + ".html");
		// site是分享此内容的网站名称
		oks.setSite(getString(R.string.app_name));
		// siteUrl是分享此内容的网站地址
		oks.setSiteUrl("http://m.shop.example/product/" + detailProductInfoModel.getPpid() + ".html");

		// 启动分享GUI
		oks.show(this);
	}

	/**
	 * 预约通知
	 */
	private void ask_yuyue() {
		// Requires a logged-in user; others are sent to the login screen with type 10003. A status
		// of 1 shows the server message, and any other status is taken to mean the product is
		// already reserved and shows the tips popup.
		if (PreferencesProcess.preGetUserdata(ch999Application)) {
			dialog.show();
			String userid = PreferencesProcess.preGetUserid(ch999Application);
			String proid = detailProductInfoModel.getProductid() + "";
			DataControl.yuyueNotify(context, proid, currentPPID + "", userid, new DataResponse() {

				@Override
				public void onSucc(Object o) {
					LogUtil.Debug("o===" + o.toString());

					// Any popup that is open is closed and the window alpha restored before the
					// result is shown.
					if (ppWindow != null) {
						ppWindow.dismiss();
					}
					dialog.cancel();
					ppWindow = null;
					lp.alpha = 1f;
					getWindow().setAttributes(lp);
					JSONObject json = JSON.parseObject(o.toString());
					if (json.getInteger("status") == 1) {
						CommonFun.ToastShowLong(ch999Application, json.getString("msg"));
						if (!PreferencesProcess.preGetUserdata(ch999Application)) {
							String uuid = PreferencesProcess.preGetUUID(ch999Application)
									.replace("-", "");
							JpushSetAlise(uuid);
						}
					} else {
						ShowTipsPop();
					}
				}

				@Override
				public void onFail(String s) {
					dialog.cancel();
					ToolsUtil.toast(context, s);
				}
			});
		} else {
			Intent intent = new Intent(context, Userload.class);
			intent.putExtra("type", 10003);
			startActivity(intent);

		}
	}

	/**
	 * Shows a centered popup telling the user the product is already reserved; OK closes it and
	 * the dismiss listener restores the window alpha.
	 */
	private void ShowTipsPop() {

		View ppView = LayoutInflater.from(this).inflate(R.layout.popuwindow_product_tips, null);
		TextView tips = (TextView) ppView.findViewById(R.id.tips);
		tips.setText(Html.fromHtml("您已经预约过改商品了!<br>去“个人中心”-“<font color=\"#477FC1\">我的预约</font>”中查看"));
		ppWindow = new PopupWindow(ppView, LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		ppView.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ppWindow.dismiss();
			}
		});
		final WindowManager.LayoutParams lp = this.getWindow().getAttributes();
		lp.alpha = 0.6f;
		this.getWindow().setAttributes(lp);
		ppWindow.setOutsideTouchable(true);
		ppWindow.setFocusable(true);
		ppWindow.setAnimationStyle(R.style.AnimationFade);
		ppWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
		ppWindow.showAtLocation(ppView, Gravity.CENTER, 0, 0);
		ppWindow.update();
		ppWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				lp.alpha = 1f;
				getWindow().setAttributes(lp);
			}
		});
	}

	/**
	 * 降价通知
	 */
	private void showPopuwindow() {
		// Builds the price-drop popup, showing the last live price from askNewPrice, or "0.00" if
		// none has arrived. Submitting calls ask_jiangjia with this view so the entered price can
		// be read from it.
		final View ppView = LayoutInflater.from(this).inflate(R.layout.popuwindow_product_jiangjia, null);
		bt_ppwindow_cancle = (Button) ppView.findViewById(R.id.bt_ppwindow_cancle);
		bt_ppwindow_cancle.setOnClickListener(this);
		ppwindou_price = (TextView) ppView.findViewById(R.id.ppwindou_price);
		ppwindou_price.setText("￥" + temppriceforpp);
		ppView.findViewById(R.id.bt_ppwindow_ask).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				ask_jiangjia(ppView);
			}
		});
		ppWindow = new PopupWindow(ppView, LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		final WindowManager.LayoutParams lp = this.getWindow().getAttributes();
		lp.alpha = 0.6f;
		this.getWindow().setAttributes(lp);
		ppWindow.setOutsideTouchable(true);
		ppWindow.setFocusable(true);
		ppWindow.setAnimationStyle(R.style.AnimationFade);
		ppWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
		ppWindow.showAtLocation(ppView, Gravity.CENTER, 0, 0);
		ppWindow.update();
		ppWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				lp.alpha = 1f;
				getWindow().setAttributes(lp);
			}
		});
	}

	/**
	 * 提交降价通知
	 */
	protected void ask_jiangjia(final View view) {
		// Sends the desired price for currentPPID with a contact string built from the device UUID
		// with hyphens removed: "userid|uuid" when logged in and "|uuid" when not. For UUID
		// "ab-cd" and user 42 this is "42|abcd".
		dialog.show();
		final EditText et_ppwindow_price = (EditText) view.findViewById(R.id.et_ppwindow_price);
		String uuid = PreferencesProcess.preGetUUID(ch999Application).replace("-", "");
		String photo;
		if (PreferencesProcess.preGetUserdata(ch999Application)) {
			photo = PreferencesProcess.preGetUserid(ch999Application) + "|" + uuid;
		} else {
			photo = "|" + uuid;
		}
		DataControl.addSaleNotify(context, currentPPID + "", et_ppwindow_price.getText()
				.toString(), photo, new DataResponse() {
			@Override
			public void onSucc(Object o) {
				dialog.cancel();
				IsSuccess isSuccess = IsSuccess.getIsSuccess(o.toString());
				LogUtil.Debug("降价通知====" + o.toString());
				if (isSuccess.isResult()) {
					ppWindow.dismiss();
					ppWindow = null;
					lp.alpha = 1f;
					getWindow().setAttributes(lp);
					ToolsUtil.toast(context, "设置成功");
					// For a guest, the push alias is set to the same UUID that was sent, so the
					// price-drop notice can reach this device.
					if (!PreferencesProcess.preGetUserdata(ch999Application)) {
						String uuid = PreferencesProcess.preGetUUID(ch999Application).replace("-",
								"");
						JpushSetAlise(uuid);
					}
				} else {
					ppWindow.dismiss();
					CommonFun.ToastShowLong(ch999Application, isSuccess.getMes());
				}
			}

			@Override
			public void onFail(String s) {
				dialog.cancel();
				ppWindow.dismiss();
				ppWindow = null;
				lp.alpha = 1f;
				getWindow().setAttributes(lp);
				CommonFun.ToastShowLong(ch999Application, "网络连接失败，降价通知设置未成功");
			}
		});

	}

	/**
	 * 极光别名
	 */
	protected void JpushSetAlise(String userid2) {
		// Registers the given string as this device's push alias. The result callback ignores
		// every code.
		JPushInterface.setAlias(getApplicationContext(), userid2, new TagAliasCallback() {
			@Override
			public void gotResult(int arg0, String arg1, Set<String> arg2) {
				switch (arg0) {
				default:
					break;
				}
			}
		});
	}

	String Description;// 产品详情简介

	TextView ppwindou_price;
	boolean isShowSpe = false;
	/**
	 * Eases the pager and content margins back to their resting values after a drag. The loop runs
	 * in the background and hands each step to the UI thread, and onPostExecute snaps both to rest
	 * at the end.
	 */
	class ScrollTask extends AsyncTask<Integer, Integer, Integer> {
		@Override
		protected Integer doInBackground(Integer... speed) {
			int viewPagerTopMargin = viewPagerLayoutParams.topMargin;
			int contentTopMargin = contentLayoutParams.topMargin;
			// Each step lowers the pager by 3 px and the content by 6 px, clamping each at its
			// rest value, and stops once both are clamped. From +20 and +50 the content needs 9
			// steps, so the loop runs about 9 times with 10 ms pauses.
			while (true) {
				viewPagerTopMargin -= 3;
				contentTopMargin -= 6;
				boolean isViewPagerBreak = false;
				boolean isContentBreak = false;
				if (viewPagerTopMargin < viewPagerFristMargin) {
					viewPagerTopMargin = viewPagerFristMargin;
					isViewPagerBreak = true;
				}
				if (contentTopMargin < fristMargin) {
					contentTopMargin = fristMargin;
					isContentBreak = true;
				}
				publishProgress(viewPagerTopMargin, contentTopMargin);
				if (isViewPagerBreak && isContentBreak) {
					break;
				}
				try {
					Thread.sleep(10);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			return 0;
		}

		@Override
		protected void onProgressUpdate(Integer... par) {
			viewPagerLayoutParams.topMargin = par[0];
			contentLayoutParams.topMargin = par[1];
			viewPager.setLayoutParams(viewPagerLayoutParams);
			productDetail_lyt_detail_content.setLayoutParams(contentLayoutParams);
		}

		/**
		 * The final values are set again here so both views end exactly at rest.
		 */
		@Override
		protected void onPostExecute(Integer rightMargin) {
			viewPagerLayoutParams.topMargin = viewPagerFristMargin;
			contentLayoutParams.topMargin = fristMargin;
			viewPager.setLayoutParams(viewPagerLayoutParams);
			productDetail_lyt_detail_content.setLayoutParams(contentLayoutParams);

		}
	}

	// 这里是Viewpager的滑动监听
	private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		/**
		 * Page chosen by the last onPageSelected, kept until scrolling stops.
		 */
		private int newPosition;
		/**
		 * True between a page selection and the next idle state, so an idle state without a new
		 * page does not reload the image.
		 */
		private boolean isToggle = false;

		@Override
		public void onPageSelected(int newposition) {
			// Positions are 0-based, so page 0 shows "1/".
			productDetail_text_ViewPager_CurIndex.setText((newposition + 1) + "/");
			isToggle = true;
			newPosition = newposition;
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

			// State 0 is idle. The loading indicator appears only when the image has not been
			// shown and the application's picture setting is on, then loadProductImg fetches it.
			if (arg0 == 0 && isToggle) {
				ImageView newImageView = (ImageView) lstHotSpotList.get(newPosition);
				detailProductImageParsModel productModel = (detailProductImageParsModel) newImageView
						.getTag();
				if (!productModel.isShow() && ch999Application.isPicture()) {
					productDetail_imgLoad.setVisibility(View.VISIBLE);
				} else {
					productDetail_imgLoad.setVisibility(View.GONE);
				}
				loadProductImg(newImageView);
				isToggle = false;
			}
		}
	}

	int provincelocation;
	/**
	 * 当前显示的详情数据
	 */
	private DetailProductInfoModel detailProductInfoModel = null;
	
}
