/*
 * Lets the user pick a store from a list for one city and hands the chosen row's tag back to the
 * caller as the "area" result. On create it reads the county id from preferences and loads that
 * city's stores. It first looks for cached JSON through DelPayJsonManager and falls back to a
 * network request, which refills the cache. The city-change button opens ChangeCityActivity, and a
 * successful return reloads the list. The cache database is closed in onDestroy.
 */
package ch999.app.UI.app.UI.UserCenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import ch999.app.UI.R;
import ch999.app.UI.app.BLL.DataAskManage;
import ch999.app.UI.app.BLL.DelPayJsonManager;
import ch999.app.UI.app.UI.Adapter.FixStoreInfoAdapter;
import ch999.app.UI.app.UI.ChangeCityActivity;
import ch999.app.UI.app.UI.TabHostActivity;
import ch999.app.UI.app.UI.baseActivity;
import ch999.app.UI.common.CommonFun;
import ch999.app.UI.common.GetResource;
import ch999.app.UI.common.PreferencesProcess;
import ch999.app.UI.common.ask.AskUrl;
import ch999.app.UI.common.model.AskDataTypeEnum;
import ch999.app.UI.common.model.DB.DelPayJsonModel;
import ch999.app.UI.common.model.StoreModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Fixgetway extends baseActivity {
	/**
	 * Request code for the city picker; onActivityResult reloads only when the returned code
	 * matches it.
	 */
	int subActivity = 1;
	DelPayJsonManager delPayJsonManager;
	DataAskManage dataAskManage;
	TextView txt_cityname;
	ListView lv_fixgetway;
	FixStoreInfoAdapter fixStoreInfoAdapter;
	/**
	 * Value of the caller's "area" extra, handed to the adapter together with this activity.
	 */
	String oldArea = "";

	protected void onCreate(Bundle savedInstanceState) {
		layouid = R.layout.activity_fixgetway;
		super.onCreate(savedInstanceState);
		
		initActivity();

		int curCity = PreferencesProcess.preGetCountyid(this);
		// A stored id of 0 means no city has been saved yet, so the list falls back to 39.
		curCity = curCity == 0 ? 39 : curCity;
		showAllStore(curCity);
	}

	private void initActivity() {
		TextView txt_title = (TextView) findViewById(R.id.activity_head_centerview);
		txt_title.setText("选择预约店面");

		TextView txt_face = (TextView) findViewById(R.id.activity_head_leftview);
		txt_face.setTypeface(GetResource.getFace(this));
		txt_face.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Fixgetway.this.finish();
			}
		});

		ImageView btnHome = (ImageView) findViewById(R.id.activity_head_rightview);
		btnHome.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(Fixgetway.this, TabHostActivity.class);
				intent.putExtra("index", 0);
				startActivity(intent);
			}
		});
		
		oldArea = getIntent().getStringExtra("area");

		txt_cityname = (TextView) findViewById(R.id.txt_cityname);
		lv_fixgetway = (ListView) findViewById(R.id.lv_fixgetway);

		dataAskManage = new DataAskManage(this);
		delPayJsonManager = new DelPayJsonManager(this);
		fixStoreInfoAdapter = new FixStoreInfoAdapter(this, oldArea);
		lv_fixgetway.setAdapter(fixStoreInfoAdapter);
		
		lv_fixgetway.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View convertview, int position, long id) {
				
				Intent intent = new Intent();
				// The result is the clicked row view's tag, so the adapter must set a tag on every
				// row it builds.
				intent.putExtra("area", convertview.getTag().toString());
				Fixgetway.this.setResult(RESULT_OK, intent);
				Fixgetway.this.finish();
			}
			
		});
	}

	// 跳转到城市选择列表画面
	public void changeCity(View v) {
		Intent intent = new Intent(this, ChangeCityActivity.class);
		startActivityForResult(intent, subActivity);
	}

	// 返回时处理
	protected void onActivityResult(int requstCode, int resultCode, Intent intent) {
		if (resultCode == RESULT_OK) {
			if (requstCode == subActivity) {
				// The new city is read back from preferences, not from the returned intent, so
				// ChangeCityActivity must have saved it there.
				int curCity = PreferencesProcess.preGetCountyid(this);
				showAllStore(curCity);
			}
		}
	}
	
	// 显示指定城市所有门店
	private void showAllStore(final int cityid) {
		
		String cityName = PreferencesProcess.preGetCountyname(this);
		// An empty saved name shows a fixed default city label instead.
		txt_cityname.setText(cityName.equals("") ? "昆明市区" : cityName);
		
		dialog.show();
		// The cache key is "storeQuery" plus the city id as a string, so city 39 looks up
		// ("storeQuery", "39").
		DelPayJsonModel delPayJsonModel = delPayJsonManager.GetJson("storeQuery", "" + cityid);
		// A missing record, or a null or empty JSON value, counts as a cache miss and triggers the
		// request.
		if (delPayJsonModel == null || delPayJsonModel.getJson() == null || delPayJsonModel.getJson().equals("")) {
			Map<String, String> mapPar = new HashMap<String, String>();
			mapPar.put("act", "GetShopList");
			mapPar.put("cityid", ""+cityid);
			
			dataAskManage.requestDataObjFromGet(AskUrl.GetStoreInfo(), mapPar, this, AskDataTypeEnum.GetShopList,
					new DataAskManage.DataAskObjCallback() {
						@Override
						public void CallbackFunction(int what, String resultJson, Object obj) {
							// On success (what == 1) the raw JSON is cached with the getUNIX and
							// getMillis(7,0,0,0) values before the parsed list is shown. On
							// failure a no-network toast is shown. The dialog is cancelled either
							// way.
							if (what == 1) {
								delPayJsonManager.Update(new DelPayJsonModel("storeQuery", "" + cityid, resultJson, CommonFun.getUNIX(),
										CommonFun.getMillis(7, 0, 0, 0)));
								updateStoreInfo((List<StoreModel>) obj);
							} else {
								CommonFun.ToastNoNetwork(getApplicationContext());
							} // 请求失败
							dialog.cancel();
						}
					});
		} else {
			// On a cache hit the stored JSON is parsed synchronously, and no request is sent.
			updateStoreInfo(StoreModel.getStoreModel(delPayJsonModel.getJson()));
			dialog.cancel();
		}

	}
	
	// 更新门店列表信息
	private void updateStoreInfo(List<StoreModel> lstStore) {
		// Replaces the adapter's whole list rather than appending, so switching city never mixes
		// stores.
		fixStoreInfoAdapter.setLstStore(lstStore);
		fixStoreInfoAdapter.notifyDataSetChanged();
	}
	
	protected void onDestroy() {
		// Closes the cache database before the base class tears down.
		delPayJsonManager.closeDB();
		super.onDestroy();
	}
}
