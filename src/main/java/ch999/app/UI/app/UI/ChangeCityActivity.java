/*
 * Lets the user pick a city or district and returns the choice by writing it to preferences and
 * finishing with RESULT_OK. Area data comes from the ACache string "shopArealist", then the
 * JsonCacheDBManager entry of the same key, then the network. ShowData groups the areas by their
 * py key into sorted sections that feed the city list, the letter index bar and the search box.
 * Hot-area chips and the located city fill the list header. Taps on any of these go through
 * ProcessClick or setResult, and areas that have sub-items open a dialog that drills down level by
 * level.
 */
package ch999.app.UI.app.UI;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import ch999.app.UI.R;
import ch999.app.UI.app.BLL.DataAskManage;
import ch999.app.UI.app.BLL.JsonCacheDBManager;
import ch999.app.UI.app.UI.Adapter.AutoCompleteAdapter;
import ch999.app.UI.app.UI.Adapter.ChangeCityAdapter;
import ch999.app.UI.app.UI.Adapter.DistrictAdapter;
import ch999.app.UI.app.UI.controls.LineBreakLayout;
import ch999.app.UI.app.UI.controls.ListDialog;
import ch999.app.UI.app.request.DataControl;
import ch999.app.UI.common.Ch999Application;
import ch999.app.UI.common.CommonFun;
import ch999.app.UI.common.DisplayUtil;
import ch999.app.UI.common.GetResource;
import ch999.app.UI.common.LocateManage;
import ch999.app.UI.common.PreferencesProcess;
import ch999.app.UI.common.model.DB.JsonCacheMode;
import ch999.app.UI.common.model.LocateResultModel;
import ch999.app.UI.common.model.ShopAreaModel;

import com.baidu.location.BDLocation;
import library.HttpCore.DataResponse;
import com.scorpio.frame.util.ACache;
import com.scorpio.frame.util.ToolsUtil;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class ChangeCityActivity extends baseActivity {

	Context context;
	DataAskManage dataAskManage;
	JsonCacheDBManager jsonCacheDBManager;

	ListView lstCityList;
	ChangeCityAdapter changeCityAdapter;
	TextView item_changecity_curcity;
	LineBreakLayout item_changecity_head_toparea;
	LinearLayout changecity_lyt_pylist;
	AutoCompleteTextView adtSearchcityname;
	View scrollCityToast;
	TextView txtToastMsg;

	/**
	 * Kept as a field so onDestroy can stop the location client started in Locate.
	 */
	LocateManage locate;

	/**
	 * Set to -1 while the header row is at the top, otherwise to the adapter row index of the
	 * first visible item.
	 */
	int scrollIndex = -1;

	int locateCount = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		layouid = R.layout.activity_changecity;
		super.onCreate(savedInstanceState);
		context = this;
		dataAskManage = new DataAskManage(this);
		jsonCacheDBManager = new JsonCacheDBManager(this);
		// initActivity must run before ShowData, initTopArea or Locate, because those fill the
		// list, index bar, header chips and current-city view it looks up.
		initActivity();

		// Fast path: if the ACache list parses, the hot areas come from ACache "topArea" or
		// TopAsync. If the string is present but GetAreaList returns null, nothing is shown and
		// neither Locate nor askData runs.
		String cache = ACache.get(context).getAsString("shopArealist");

		if (!ToolsUtil.isEmpty(cache)) {
			List<ShopAreaModel> lstShopArea = ShopAreaModel.GetAreaList(cache);
			if (lstShopArea != null) {
				ShowData(lstShopArea);
				String city = ACache.get(context).getAsString(
						"topArea");

				if (!ToolsUtil.isEmpty(city)) {
					List<ShopAreaModel> lstShopAreaModels = ShopAreaModel
							.GetHotAreaList(city);
					initTopArea(lstShopAreaModels);
				} else {
					new TopAsync().execute();
				}

				Locate();
			}
		} else {
			askData();
		}
	}

	/**
	 * The inflated head layout is added as a list header, so it takes list position 0 and adapter
	 * row n sits at list position n+1. PyOnClick tags and the scroll listener rely on that offset.
	 */
	private void initActivity() {
		ImageView item_Category_title_Revoke = (ImageView) this
				.findViewById(R.id.activity_head_leftview);
		item_Category_title_Revoke.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				finish();
			}
		});

		TextView txt_title = (TextView) this
				.findViewById(R.id.activity_head_centerview);
		txt_title.setText("切换城市");

		lstCityList = (ListView) findViewById(R.id.changecity_lst_citylist);
		LayoutInflater mInflater = getLayoutInflater();
		View lstViewHead = mInflater.inflate(R.layout.item_changecity_head,
				null);

		item_changecity_curcity = (TextView) lstViewHead
				.findViewById(R.id.item_changecity_curcity);
		item_changecity_curcity.setText("定位中...");
		// The tag is only set once Locate has a result, so taps before then do nothing, as do taps
		// when the located name is empty.
		item_changecity_curcity.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Object tagObj = v.getTag();
				if (tagObj != null) {
					if (!"".equals(((ShopAreaModel) tagObj).getName())) {
						ShopAreaModel shopAreaModel = (ShopAreaModel) tagObj;
						setResult(shopAreaModel);
					}
				}
			}
		});
		item_changecity_head_toparea = (LineBreakLayout) lstViewHead
				.findViewById(R.id.item_changecity_head_toparea);
		View btnCurCity = lstViewHead
				.findViewById(R.id.item_changecity_curcity);

		GradientDrawable myGrad = (GradientDrawable) (btnCurCity
				.getBackground());
		myGrad.setColor(0xFFFF6600);
		lstCityList.addHeaderView(lstViewHead);

		changecity_lyt_pylist = (LinearLayout) findViewById(R.id.changecity_lyt_pylist);

		TextView changecity_txt_Top = (TextView) findViewById(R.id.changecity_txt_Top);
		changecity_txt_Top.setOnClickListener(new PyOnClick());

		adtSearchcityname = (AutoCompleteTextView) findViewById(R.id.changecity_adt_searchcityname);
		adtSearchcityname
				.setDropDownBackgroundResource(R.drawable.border_lrb_ddd);
		// Inflated once and reused as the custom view of every scroll toast, with only its text
		// changed.
		scrollCityToast = LayoutInflater.from(this).inflate(
				R.layout.changecity_toast, null);
		txtToastMsg = (TextView) scrollCityToast
				.findViewById(R.id.changecity_toast_textmsg);

	}

	/**
	 * Second tier: reads the database cache. If the cache is empty, it shows the loading dialog
	 * and fetches from the network. TopAsync and Locate are started straight away in both cases,
	 * without waiting for the request.
	 */
	private void askData() {
		JsonCacheMode jsonCacheMode = new JsonCacheMode(
				"shopArealist", null);
		jsonCacheMode = jsonCacheDBManager.GetJson(jsonCacheMode);

		if (jsonCacheMode.getJson() == null
				|| jsonCacheMode.getJson().equals("")) {
			dialog.show();
			DataControl.shopAreaList(context, new DataResponse() {

				@Override
				public void onSucc(Object response) {
					// DataControl 回传的是解析后的列表，原始 JSON 在其缓存中
					response = ACache.get(context).getAsString("GetDisposeArea");
					dialog.cancel();
					// Kept in ACache for 1728000 seconds (20 days), so the next onCreate takes the
					// fast path.
					ACache.get(context).put("shopArealist",
							response.toString(), 1728000);
					List<ShopAreaModel> lstShopArea = ShopAreaModel
							.GetAreaList(response.toString());
					if (lstShopArea != null) {
						// 保存缓存
						jsonCacheDBManager.Update(new JsonCacheMode(
								"shopArealist", response.toString(),
								CommonFun.getUNIX(), CommonFun.getMillis(7, 0,
										0, 0)));
						ShowData(lstShopArea);

					}
				}

				@Override
				public void onFail(String message) {
					// On failure the dialog closes and the list stays empty.
					dialog.cancel();
				}
			});
		} else {// 获取缓存
			ShowData(ShopAreaModel.GetAreaList(jsonCacheMode.getJson()));
		}
		// 获取topArea

		TopAsync topAsync = new TopAsync();
		topAsync.execute();

		Locate();
	}

	/**
	 * Reuses the application-level LocateResultModel unless it is missing or its stats are 0, in
	 * which case a new location request is started. Both branches tag the current-city view with a
	 * ShopAreaModel built from the result for its click handler.
	 */
	private void Locate() {
		Ch999Application ch999Application = (Ch999Application) this
				.getApplication();
		if (ch999Application.getLocateResultModel() == null
				|| ch999Application.getLocateResultModel().getStats() == 0) {
			// 重新定位
			locate = new LocateManage(ChangeCityActivity.this, true,
					new LocateManage.LocationBack() {

						@Override
						public void callBackFunction(BDLocation location,
								int what, String jsonResult) {
							// Only a result of 1 updates the application state and the header, so
							// for any other result the text stays "定位中...".
							if (what == 1) {// 定位成功
								Double Latitude = location.getLatitude();
								Double Longitude = location.getLongitude();
								Ch999Application ch999Application = (Ch999Application) ChangeCityActivity.this
										.getApplication();
								ch999Application.setLocatelat(Latitude);
								ch999Application.setLocatelng(Longitude);

								LocateResultModel locateResultModel = LocateResultModel
										.getLocateResult(jsonResult);

								ch999Application
										.setLocateResultModel(locateResultModel);

								item_changecity_curcity.setTag(new ShopAreaModel(
										locateResultModel.getDidc(),
										locateResultModel.getCityname(), true,
										"", locateResultModel.getIds(),
										locateResultModel.getPidc(),
										locateResultModel.getZidc(), null));

								// The tag above is set even when the name is empty. The click
								// handler ignores that case, and the placeholder text is left as
								// is.
								if (!locateResultModel.getCityname()
										.equals("")) {
									item_changecity_curcity
											.setText(locateResultModel
													.getCityname());
								}

							}
						}
					});
			locate.GetLocation();
		} else {
			LocateResultModel locateResultModel = ch999Application
					.getLocateResultModel();
			item_changecity_curcity.setTag(new ShopAreaModel(locateResultModel
					.getDidc(), locateResultModel.getCityname(), true, "",
					locateResultModel.getIds(), locateResultModel.getPidc(),
					locateResultModel.getZidc(), null));
			item_changecity_curcity.setText(locateResultModel.getCityname());
		}

	}

	/**
	 * mapCityShopArea holds only top-level areas and drives the list and index bar. mapShopArea
	 * also holds each area's sub-items and drives the search box. For example, area A (py "B")
	 * with item a1 (py "C") gives city map {B:[A]} and search map {B:[A], C:[a1]}.
	 */
	private void ShowData(List<ShopAreaModel> lstShopArea) {

		if (lstShopArea != null) {
			Map<String, List<ShopAreaModel>> mapShopArea = new HashMap<String, List<ShopAreaModel>>();
			Map<String, List<ShopAreaModel>> mapCityShopArea = new HashMap<String, List<ShopAreaModel>>();
			// 数据处理
			for (int i = 0; i < lstShopArea.size(); i++) {
				if (!mapCityShopArea.containsKey(lstShopArea.get(i).getPy())) {
					mapCityShopArea.put(lstShopArea.get(i).getPy(),
							new ArrayList<ShopAreaModel>());
				}
				mapCityShopArea.get(lstShopArea.get(i).getPy()).add(
						lstShopArea.get(i));
				if (!mapShopArea.containsKey(lstShopArea.get(i).getPy())) {
					mapShopArea.put(lstShopArea.get(i).getPy(),
							new ArrayList<ShopAreaModel>());
				}
				mapShopArea.get(lstShopArea.get(i).getPy())
						.add(lstShopArea.get(i));
				for (int j = 0; lstShopArea.get(i).getItems() != null
						&& j < lstShopArea.get(i).getItems().size(); j++) {
					if (!mapShopArea.containsKey(lstShopArea.get(i).getItems()
							.get(j).getPy())) {
						mapShopArea.put(lstShopArea.get(i).getItems().get(j)
								.getPy(), new ArrayList<ShopAreaModel>());
					}
					mapShopArea.get(
							lstShopArea.get(i).getItems().get(j).getPy()).add(
							lstShopArea.get(i).getItems().get(j));
				}
			}
			// Both maps become TreeMaps, so the sections and index letters below follow the String
			// order of their keys.
			mapCityShopArea = sortMapByKey(mapCityShopArea);
			mapShopArea = sortMapByKey(mapShopArea);
			List<pyInfoModel> lstPyInfo = new ArrayList<pyInfoModel>();

			for (Map.Entry<String, List<ShopAreaModel>> entArea : mapShopArea
					.entrySet()) {
				lstPyInfo.add(new pyInfoModel(entArea.getKey(), entArea
						.getValue()));
			}

			// Starts at 1 because the header is list position 0, and each section is one adapter
			// row. With keys B, C, G the letters get tags 1, 2 and 3, and tapping C calls
			// setSelection(2).
			int LocateIndex = 1;

			List<pyInfoModel> lstCityPyInfo = new ArrayList<pyInfoModel>();

			for (Map.Entry<String, List<ShopAreaModel>> entArea : mapCityShopArea
					.entrySet()) {
				lstCityPyInfo.add(new pyInfoModel(entArea.getKey(), entArea
						.getValue()));

				TextView txtPy = new TextView(this);
				LinearLayout.LayoutParams pylytPar = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				pylytPar.weight = 1;
				txtPy.setGravity(Gravity.CENTER);
				txtPy.setLayoutParams(pylytPar);
				txtPy.setTextColor(GetResource.getColor2resid(this,
						R.color.activity_value_color999));
				txtPy.setText(entArea.getKey());
				txtPy.setTag(LocateIndex);
				txtPy.setOnClickListener(new PyOnClick());
				// Letters are appended to the index bar with equal weight, so they share its
				// length evenly.
				changecity_lyt_pylist.addView(txtPy);
				LocateIndex++;
			}

			changeCityAdapter = new ChangeCityAdapter(this, lstCityPyInfo,
					new listItemClickCallBack() {

						@Override
						public void callBackFuntion(ShopAreaModel shopAreaModel) {// 点击item回调
							ProcessClick(shopAreaModel);
						}
					});
			lstCityList.setAdapter(changeCityAdapter);
			lstCityList.setOnScrollListener(new AbsListView.OnScrollListener() {

				@Override
				public void onScrollStateChanged(AbsListView view,
						int scrollState) {

				}

				// Runs on every scroll callback. While a section row is at the top, it shows a
				// short toast with that section's py key.
				@Override
				public void onScroll(AbsListView view, int firstVisibleItem,
						int visibleItemCount, int totalItemCount) {
					// The header view sits at list position 0, so adapter rows start at
					// firstVisibleItem - 1.
					int index = firstVisibleItem - 1;
					if (index <= -1) {
						scrollIndex = -1;
					} else {
						scrollIndex = index;
						txtToastMsg.setText(changeCityAdapter.getItem(
								scrollIndex).getPy());
						CommonFun.ToastShowShort(ChangeCityActivity.this,
								scrollCityToast);
					}
				}
			});
			// Suggestions appear after one typed character.
			adtSearchcityname.setThreshold(1);

			final AutoCompleteAdapter adapter = new AutoCompleteAdapter(
					ChangeCityActivity.this, lstPyInfo, -1);
			adtSearchcityname.setAdapter(adapter);
			adtSearchcityname
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							// The chosen area is read from the tag on the drop-down row's text
							// view rather than from the adapter position.
							ShopAreaModel shopAreaModel = (ShopAreaModel) view
									.findViewById(R.id.changecity_search_drop_text)
									.getTag();
							ProcessClick(shopAreaModel);
						}
					});

		}

	}

	/**
	 * Reads the "topArea" database cache off the main thread. An empty cache or any exception
	 * yields null, which makes onPostExecute fetch from the network. The 500 ms sleep happens only
	 * on the empty-cache path.
	 */
	private class TopAsync extends AsyncTask<android.R.integer, android.R.integer, List<ShopAreaModel>> {

		@Override
		protected List<ShopAreaModel> doInBackground(android.R.integer... params) {
			List<ShopAreaModel> list = null;
			try {
				JsonCacheMode jsonCache = new JsonCacheMode(
						"topArea", null);
				jsonCache = jsonCacheDBManager.GetJson(jsonCache);

				if (jsonCache.getJson() == null
						|| jsonCache.getJson().equals("")) {
					Thread.sleep(500);
				} else {
					list = ShopAreaModel.GetAreaList(jsonCache.getJson());
				}
			} catch (Exception e) {

			}
			return list;
		}

		@Override
		protected void onPostExecute(List<ShopAreaModel> result) {

			if (result == null) {
				DataControl.GetTopArea(context, new DataResponse() {

					@Override
					public void onSucc(Object response) {
						// The raw JSON is read back from ACache "newGetTopArea". It is stored
						// under "topArea" with no expiry, which onCreate reads on later launches.
						// If the fetch fails, no chips are added.
						response = ACache.get(context).getAsString("newGetTopArea");
						List<ShopAreaModel> lstShopAreaModels = ShopAreaModel
								.GetHotAreaList(response.toString());
						if (lstShopAreaModels != null) {
							ACache.get(context).put("topArea",
									response.toString());
							initTopArea(lstShopAreaModels);
						}
					}

					@Override
					public void onFail(String message) {

					}
				});
			} else {
				initTopArea(result);
			}

		}

	}

	/**
	 * Adds one chip per sub-item of each hot-area group. Padding is 16 dp by 8 dp, converted to
	 * pixels. Any exception is only printed, so chips added before it remain.
	 */
	private void initTopArea(List<ShopAreaModel> shopAreas) {

		try {

			int topMagin = DisplayUtil.dip2px(this, 8);
			float textsize = GetResource.getDimension2resid(this,
					R.dimen.changecity_value_textsize);
			for (ShopAreaModel temp : shopAreas) {

				List<ShopAreaModel> result = temp.getItems();

				for (int i = 0; result != null && i < result.size(); i++) {
					TextView txtTopArea = new TextView(this);
					txtTopArea.setLayoutParams(new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT));
					txtTopArea.setPadding(topMagin * 2, topMagin, topMagin * 2,
							topMagin);
					txtTopArea.setTextColor(GetResource.getColor2resid(this,
							R.color.activity_value_color999));
					// The dimension resource is already in pixels, so the unit is given as px to
					// avoid scaling it a second time.
					txtTopArea.setTextSize(TypedValue.COMPLEX_UNIT_PX, textsize);
					txtTopArea
							.setBackgroundResource(R.drawable.selector_radius_ddd);
					// "市区" is stripped before "市"; in the other order "X市区" would become "X区"
					// instead of "X".
					txtTopArea.setText(result.get(i).getName()
							.replace("市区", "").replace("市", ""));
					txtTopArea.setTag(result.get(i));
					txtTopArea.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							ShopAreaModel shopAreaModel = (ShopAreaModel) v
									.getTag();
							setResult(shopAreaModel);
						}
					});
					item_changecity_head_toparea.addView(txtTopArea);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Implemented in ShowData and handed to ChangeCityAdapter so that row taps reach ProcessClick.
	 */
	public interface listItemClickCallBack {
		public void callBackFuntion(ShopAreaModel shopArea);
	}

	/**
	 * Overload that stores the chosen area: pid as the province, zid as the city, and id, name and
	 * ids as the county data. It also sets the push tag to the zid. The keyboard is hidden before
	 * calling Activity.setResult(RESULT_OK) and finishing.
	 */
	private void setResult(ShopAreaModel shopAreaModel) {
		PreferencesProcess.prePutProvinceid(this, shopAreaModel.getPid());
		PreferencesProcess.prePutCityid(this, shopAreaModel.getZid());
		CommonFun.JpushSetTag(shopAreaModel.getZid() + "", this);

		PreferencesProcess.prePutCountyid(this, shopAreaModel.getId());
		PreferencesProcess.prePutCountyname(this, shopAreaModel.getName());
		PreferencesProcess.prePutids(this, shopAreaModel.getIds());

		View view = getCurrentFocus();
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
		setResult(RESULT_OK);
		finish();
	}

	/**
	 * 触屏事件
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(adtSearchcityname.getWindowToken(), 0); // 强制隐藏键盘

		adtSearchcityname.clearFocus();
		adtSearchcityname.setText("");
		return super.onTouchEvent(event);
	}

	/**
	 * Areas with sub-items open a dialog listing them. Picking one dismisses the dialog and calls
	 * this method again with the picked item, so nested levels are walked until a leaf reaches
	 * setResult.
	 */
	private void ProcessClick(ShopAreaModel shopAreaModel) {
		if (shopAreaModel.getItems() != null
				&& shopAreaModel.getItems().size() > 0) {
			// 有下级区域时弹出列表供选择
			final ListDialog listDialog = new ListDialog(this,
					R.style.loading_dialog_bg);
			listDialog.setDialogTitle(shopAreaModel.getName());
			ListView lst_filtervalue = listDialog.getLst_filtervalue();
			lst_filtervalue.setAdapter(new DistrictAdapter(this,
					shopAreaModel.getItems()));
			listDialog.getDialog_listfilter_img_Cancle().setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							listDialog.cancel();
						}
					});
			// Showing is skipped while the activity is finishing, and exceptions from show are
			// dropped. The item listener below is attached whether or not the dialog showed.
			if (!isFinishing() && !listDialog.isShowing()) {
				try {
					listDialog.show();
				} catch (Exception e) {
				}
			}
			lst_filtervalue
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
								View v, int position, long id) {
							ShopAreaModel districtShopAreaModel = (ShopAreaModel) v
									.getTag();
							listDialog.dismiss();
							ProcessClick(districtShopAreaModel);
						}
					});
		} else {
			setResult(shopAreaModel);
		}
	}

	/**
	 * Plain String.compareTo order, by UTF-16 code unit, so upper-case keys sort before lower-case
	 * ones.
	 */
	class MapKeyComparator implements Comparator<String> {
		@Override
		public int compare(String str1, String str2) {
			return str1.compareTo(str2);
		}
	}

	/**
	 * Returns null for a null or empty map, otherwise a TreeMap copy ordered by MapKeyComparator.
	 */
	public Map<String, List<ShopAreaModel>> sortMapByKey(
			Map<String, List<ShopAreaModel>> map) {
		if (map == null || map.isEmpty()) {
			return null;
		}
		Map<String, List<ShopAreaModel>> sortMap = new TreeMap<String, List<ShopAreaModel>>(
				new MapKeyComparator());
		sortMap.putAll(map);
		return sortMap;
	}

	/**
	 * One section: a py key and the areas under it. ChangeCityAdapter and AutoCompleteAdapter use
	 * it.
	 */
	public class pyInfoModel {
		private String py;
		private List<ShopAreaModel> lstShopArea;

		public pyInfoModel(String py, List<ShopAreaModel> lstShopArea) {
			super();
			this.py = py;
			this.lstShopArea = lstShopArea;
		}

		public String getPy() {
			return py;
		}

		public void setPy(String py) {
			this.py = py;
		}

		public List<ShopAreaModel> getLstShopArea() {
			return lstShopArea;
		}

		public void setLstShopArea(List<ShopAreaModel> lstShopArea) {
			this.lstShopArea = lstShopArea;
		}

	}

	/**
	 * Scrolls the list to the position stored in the tapped view's tag. The "top" view has no tag,
	 * so it maps to 0, the header row, and a tag that does not parse also gives 0.
	 */
	public class PyOnClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			TextView tempV = (TextView) v;
			int i = tempV.getTag() != null ? CommonFun.obj2int(
					tempV.getTag(), 0) : 0;
			lstCityList.setSelection(i);
		}

	}

	/**
	 * Closes the cache database and stops any location client started by Locate before the base
	 * teardown.
	 */
	@Override
	protected void onDestroy() {
		if (jsonCacheDBManager != null) {
			jsonCacheDBManager.closeDB();
		}
		if (locate != null) {
			locate.stopLocationClient();
		}
		super.onDestroy();
	}
}
