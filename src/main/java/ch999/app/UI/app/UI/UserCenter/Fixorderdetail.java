/*
 * Lists the products of a warranty order two per row and, on a tap, looks up that product's
 * warranty record by IMEI and opens FixDetail with the result. init reads order_id, titles the
 * page, posts a BaoXiuOrderProduct request and, on success, parses the reply, adds a hint footer
 * and sets the inner adapter. The adapter maps row n to list items 2n and 2n+1, tags each cell
 * with its IMEI and loads thumbnails through ImageManage. A view-to-position map lets late image
 * callbacks for a reused view be ignored. onClick reuses the DataAskManage built in init, and rows
 * only appear after init has run with a valid order id.
 */
package ch999.app.UI.app.UI.UserCenter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import ch999.app.UI.R;
import ch999.app.UI.app.BLL.Callback;
import ch999.app.UI.app.BLL.DataAskManage;
import ch999.app.UI.app.BLL.DataAskManage.DataAskCallback;
import ch999.app.UI.app.BLL.ImageManage;
import ch999.app.UI.app.UI.TabHostActivity;
import ch999.app.UI.app.UI.baseActivity;
import ch999.app.UI.app.UI.controls.MyImageView;
import ch999.app.UI.common.CommonFun;
import ch999.app.UI.common.GetResource;
import ch999.app.UI.common.ask.AskUrl;
import ch999.app.UI.common.json.JSONObjectProcess;
import ch999.app.UI.common.model.FixOrderDetailProduct;
import ch999.app.UI.common.model.ProductInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 保修订单详情
 * */
public class Fixorderdetail extends baseActivity implements
		OnClickListener {
	/********************************************************************
	   	 										变量
	********************************************************************/
	DataAskManage dataAskManage;

	/********************************************************************
	  													子类和子函数
	********************************************************************/
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout id is assigned before the base onCreate, and all view lookups come after it.
		layouid = R.layout.activity_fixorderdetail;
		super.onCreate(savedInstanceState);
		initActivity();
		init();
	}

	private void initActivity() {
		TextView txtleft = (TextView) findViewById(R.id.activity_head_leftview);
		txtleft.setTypeface(GetResource.getFace(this));
		txtleft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Fixorderdetail.this.finish();
			}
		});
		ImageView rightview = (ImageView) findViewById(R.id.activity_head_rightview);
		rightview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens TabHostActivity with tab index 0 and leaves this page open beneath it.
				Intent home = new Intent(Fixorderdetail.this,
						TabHostActivity.class);
				home.putExtra("index", 0);
				startActivity(home);
			}
		});
	}

	private void init() {
		String orderid = this.getIntent().getStringExtra("order_id");
		// A null or empty order id shows a toast, and no request is sent.
		if (orderid != null && !orderid.equals("")) {
			TextView center = (TextView) findViewById(R.id.activity_head_centerview);
			center.setText("订单" + orderid);

			final ListView lv_fixorderdetail = (ListView) findViewById(R.id.lv_fixorderdetail);
			dialog.show();
			dataAskManage = new DataAskManage(Fixorderdetail.this);
			Map<String, String> oderparm = new HashMap<String, String>();
			oderparm.put("act", "BaoXiuOrderProduct");
			oderparm.put("orderid", orderid);
			oderparm.put("zitid", "");
			// Login data is merged last, so a login key named act, orderid or zitid would replace
			// the value put above.
			oderparm.putAll(CommonFun.GetLoginData(getApplicationContext()));
			dataAskManage.requestDataFromPost(AskUrl.getFixorderDetail(),
					oderparm, new DataAskCallback() {

						@Override
						public void CallbackFunction(int what, String resultJSON) {

							// The dialog is cancelled on every reply. A code other than 1 leaves
							// the list empty and shows no message.
							dialog.cancel();
							if (what == 1) {
								FixOrderDetailProduct fixOrderDetailProduct = FixOrderDetailProduct
										.GetFixOrderDetailProduct(resultJSON);
								// The footer is added before setAdapter, which ListView requires
								// on older Android releases.
								View view = View.inflate(getApplicationContext(),R.layout.item_reviewlist_message,null);
								((TextView)view.findViewById(R.id.tv_item_review)).setText("温馨提示：点击想要保修的商品即可进入保修详细页。");
								lv_fixorderdetail.addFooterView(view);
								lv_fixorderdetail
										.setAdapter(new adapter(
												fixOrderDetailProduct));

							}
						}
					});

		} else {
			CommonFun.ToastShowLong(this, "订单编号无效！");
		}
	}

	/**
	 * Groups the product list into two-cell rows: the list holds products, while positions passed
	 * to getView count rows.
	 */
	@SuppressWarnings({ "deprecation", "rawtypes", "unchecked" })
	private class adapter extends BaseAdapter {
		ImageManage imageManage;
		FixOrderDetailProduct adpfixProduct;// 集合
		int imgDimens;
		// Records the product position each image view last asked for, so callbacks meant for an
		// earlier position can be ignored.
		Map<MyImageView, Integer> loadingPos = new HashMap<MyImageView, Integer>();

		public adapter(FixOrderDetailProduct adpfixProduct) {
			this.adpfixProduct = adpfixProduct;
			imageManage = new ImageManage(Fixorderdetail.this);
			// One dimension value is requested for both the width and the height of every
			// thumbnail.
			imgDimens = (int) GetResource.getDimension2resid(
					Fixorderdetail.this, R.dimen.usercenter_img_h_w);
		}

		@Override
		public int getCount() {

			if (adpfixProduct != null && adpfixProduct.getLstFixProduct() != null) {
				// Two products per row, rounded up: 5 products give ceil(2.5) = 3 rows, and the
				// last row's right cell stays empty.
				return (int) Math.ceil(adpfixProduct.getLstFixProduct().size() / 2.0);
			}
			return 0;
		}

		@Override
		public ProductInfo getItem(int position) {
			// This indexes the product list directly, not rows, which is why getView passes
			// position * 2 and position * 2 + 1.
			return (ProductInfo) adpfixProduct.getLstFixProduct().get(position);
		}

		@Override
		public long getItemId(int itemPosition) {
			return 0;
		}

		@Override
		public View getView(int position, View contextView, ViewGroup parent) {
			// Recycled rows are reused as they are; every field below is set again, and the right
			// cell's visibility is reset, so no old data remains.
			if (contextView == null) {
				contextView = View.inflate(getApplicationContext(),
						R.layout.item_fixorderdetail, null);
			}
			// 左
			LinearLayout ll_fixordertail_left = (LinearLayout) contextView.findViewById(R.id.ll_fixordertail_left);
			// Both cells use the activity as their listener, and onClick sends the cell's tag as
			// the imei parameter.
			ll_fixordertail_left.setOnClickListener(Fixorderdetail.this);
			MyImageView list_item_bolck_img_left = (MyImageView) contextView
					.findViewById(R.id.list_item_bolck_img_left);
			
			TextView text_productname_left = (TextView) contextView.findViewById(R.id.text_productname_left);
			TextView text_productcolor_left = (TextView) contextView.findViewById(R.id.text_productcolor_left);
			TextView text_productImei_left = (TextView) contextView.findViewById(R.id.text_productImei_left);

			ll_fixordertail_left.setTag(getItem(position * 2).getImei());

			Loadimg(position * 2, list_item_bolck_img_left);
			text_productname_left.setText(getItem(position * 2).getProductName());
			text_productcolor_left.setText(getItem(position * 2).getProductProfile());
			text_productImei_left.setText(getItem(position * 2).getImei());

			// 右
			LinearLayout ll_fixordertail_rigth =(LinearLayout)contextView.findViewById(R.id.ll_fixordertail_rigth);
			
			// With 5 products, row 2 has left index 4, and right index 5 is not below 5, so the
			// right cell is hidden.
			if ((position * 2 + 1) < adpfixProduct.getLstFixProduct()
					.size()) {
				ll_fixordertail_rigth.setVisibility(View.VISIBLE);
				ll_fixordertail_rigth.setOnClickListener(Fixorderdetail.this);
				MyImageView list_item_bolck_img_right = (MyImageView) contextView
						.findViewById(R.id.list_item_bolck_img_right);
				
				TextView text_productname_right = (TextView) contextView.findViewById(R.id.text_productname_right);
				TextView text_productcolor_right = (TextView) contextView.findViewById(R.id.text_productcolor_right);
				TextView text_productImei_right = (TextView) contextView.findViewById(R.id.text_productImei_right);
				
				ll_fixordertail_rigth.setTag(getItem(position * 2 + 1).getImei());

				Loadimg(position * 2 + 1, list_item_bolck_img_right);
				
				text_productname_right.setText(getItem(
						position * 2 + 1).getProductName());
				text_productcolor_right.setText(getItem(
						position * 2 + 1).getProductProfile());
				text_productImei_right.setText(getItem(
						position * 2 + 1).getImei());
			} else {
				// INVISIBLE rather than GONE keeps the empty cell's space, so a lone left cell
				// keeps its usual width.
				ll_fixordertail_rigth.setVisibility(View.INVISIBLE);
			}

			return contextView;
		}

		@SuppressWarnings("unused")
		private void Loadimg(final int position,
				final MyImageView list_item_productImg) {
			// A recycled view replaces its old entry here, so only its latest request counts.
			loadingPos.put(list_item_productImg, position);
			imageManage.GetImage(
					((ProductInfo) adpfixProduct.getLstFixProduct().get(position))
							.getImgUrl(), imgDimens, imgDimens, true,
					new Callback() {
						@Override
						public void CallbackFunction(int what,
								Bitmap bitmapObj, String imageUrl) {
							// A view that asked for position 0 and was then reused for position 6
							// holds 6 here, so the late reply for 0 is ignored.
							Integer current = loadingPos.get(list_item_productImg);
							if (current == null || current.intValue() != position) {
								return;
							}
							// Success shows the bitmap and marks the view real. A failure swaps in
							// the default image only when a real image is showing; any other code
							// changes nothing.
							if (what == 1) {
								list_item_productImg.setImageBitmap(bitmapObj);
								list_item_productImg
										.setScaleType(ScaleType.FIT_XY);
								list_item_productImg.setTag("real");
							} else if (what == 0
									&& "real".equals(list_item_productImg.getTag())) {
								list_item_productImg
										.setScaleType(ScaleType.CENTER);
								list_item_productImg
										.setImageResource(R.drawable.defaultimg);
								list_item_productImg.setTag("default");
							}
						}
					});
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onClick(View v) {
		
		dialog.show();
		Map<String, String> urlParsMap = new HashMap<String, String>();
		urlParsMap.put("act", "getANDROIDrecord");
		// The tag is the IMEI that getView set on the tapped cell.
		urlParsMap.put("imei", v.getTag().toString());
		dataAskManage.requestDataFromPost(AskUrl.getANDROIDrecord(), urlParsMap,
				new DataAskCallback() {

					@Override
					public void CallbackFunction(int what, String resultJSON) {
						if(dialog.isShowing()){
							dialog.cancel();
						}
						// Only code 0 is treated as a network failure; every other code goes on to
						// parse the reply.
						if (what == 0) {
							CommonFun
									.ToastNoNetwork(getApplicationContext());
						} else {

							Intent intent = new Intent();
							intent.setClass(Fixorderdetail.this,
									FixDetail.class);
							Bundle mbundle = new Bundle();

							// Any parse or key error shows a toast. The partly filled bundle is
							// dropped and no page opens.
							try {
								JSONObjectProcess jsonObjInfo = new JSONObjectProcess(
										resultJSON);

								// stats 0 means the IMEI lookup found nothing, so no page opens.
								if (jsonObjInfo.getInt("stats") == 0) {
									CommonFun.ToastShowLong(
											Fixorderdetail.this, "串号查询失败");
								} else {
									mbundle.putString("type", "ch");
									mbundle.putString("imei", jsonObjInfo
											.getJSONObject("imeiInfo")
											.getString("imei"));
									mbundle.putString("tradedate", jsonObjInfo
											.getJSONObject("imeiInfo")
											.getString("tradedate"));
									mbundle.putString(
											"BaoxiuEndDate",
											jsonObjInfo.getJSONObject(
													"imeiInfo").getString(
													"BaoxiuEndDate"));
									mbundle.putString("product_name",
											jsonObjInfo.getJSONObject(
													"imeiInfo").getString(
													"product_name"));
									mbundle.putInt("isbaoxiu", jsonObjInfo
											.getJSONObject("imeiInfo").getInt(
													"isbaoxiu"));
									// isExchange is read from the top level of the reply, not from
									// imeiInfo.
									mbundle.putInt("isExchange", jsonObjInfo
											.getInt("isExchange"));
									// The accident-cover fields are added only when YiwaiStartDate
									// is not blank. The values inside are read with getString and
									// getDouble, and an exception there falls to the catch below.
									if (!CommonFun.isBlank(jsonObjInfo
											.getJSONObject("imeiInfo")
											.getStringOrNull(
													"YiwaiStartDate"))) {
										mbundle.putInt("yiwai", 1);
										mbundle.putString(
												"YiwaiStartDate",
												jsonObjInfo.getJSONObject(
														"imeiInfo")
														.getString(
																"YiwaiStartDate"));
										mbundle.putString("YiwaiEndDate",
												jsonObjInfo.getJSONObject(
														"imeiInfo").getString(
														"YiwaiEndDate"));
										// The remaining amount is price minus fee: yiwai_price 300
										// and yiwai_feiyong 120 give 180.
										mbundle.putDouble("Yiwaishenyu",
												jsonObjInfo
														.getJSONObject(
																"imeiInfo")
														.getDouble(
																"yiwai_price")
														- jsonObjInfo
																.getJSONObject(
																		"imeiInfo")
																.getDouble(
																		"yiwai_feiyong"));
									}
									// The extended-warranty block uses the same rule as above:
									// yanbao_price minus yanbao_feiyong is stored under the key
									// yanbaohenyu.
									if (!CommonFun.isBlank(jsonObjInfo
											.getJSONObject("imeiInfo")
											.getStringOrNull(
													"YanbaoEndDate"))) {
										mbundle.putInt("yanbao", 1);
										mbundle.putString("yanbao_tradedate",
												jsonObjInfo
														.getJSONObject(
																"imeiInfo")
														.getString(
																"yanbao_tradedate"));
										mbundle.putString("YanbaoEndDate",
												jsonObjInfo.getJSONObject(
														"imeiInfo").getString(
														"YanbaoEndDate"));
										mbundle.putDouble("yanbaohenyu",
												jsonObjInfo
														.getJSONObject(
																"imeiInfo")
														.getDouble(
																"yanbao_price")
														- jsonObjInfo
																.getJSONObject(
																		"imeiInfo")
																.getDouble(
																		"yanbao_feiyong"));
									}
									// Extras are attached and the page opened only after every
									// read above has succeeded.
									intent.putExtras(mbundle);
									startActivity(intent);
								}

							} catch (Exception e) {
								e.printStackTrace();
								CommonFun.ToastShowLong(
										Fixorderdetail.this, "串号查询失败");
							}
						}

					}
				});

	}
}
