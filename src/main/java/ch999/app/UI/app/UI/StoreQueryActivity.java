/*
 * Shows a store list in two modes that share one ListView and adapter: stores near the device's
 * coordinates, and all stores in the selected city. On start it uses a cached nearby list keyed by
 * the saved county id. Without a cache, it uses coordinates already held on the application
 * object, or starts a location lookup. The header's right-hand text opens a city picker, and its
 * result reloads the all-store list for the new city. Both lists are kept in fields so switching
 * tabs reuses them instead of requesting again, and every load path ends in updateStoreInfo, which
 * toggles the empty-data view and refreshes the adapter.
 */
package ch999.app.UI.app.UI;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import ch999.app.UI.R;
import ch999.app.UI.app.BLL.DataAskManage;
import ch999.app.UI.app.BLL.DelPayJsonManager;
import ch999.app.UI.app.UI.Adapter.StoreInfoAdapter;
import ch999.app.UI.app.UI.controls.ImgAndTextView;
import ch999.app.UI.app.request.DataControl;
import ch999.app.UI.common.Ch999Application;
import ch999.app.UI.common.CommonFun;
import ch999.app.UI.common.GetResource;
import ch999.app.UI.common.LocateManage;
import ch999.app.UI.common.PreferencesProcess;
import ch999.app.UI.common.model.LocateResultModel;
import ch999.app.UI.common.model.StoreModel;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDLocation;
import library.HttpCore.DataResponse;
import com.scorpio.frame.util.ACache;
import com.scorpio.frame.util.ToolsUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 门店查询
 */
public class StoreQueryActivity extends baseActivity {

    /**
     * Created in initActivity and closed in onDestroy; nothing else in this activity uses it.
     */
    DelPayJsonManager delPayJsonManager;

    /**
     * Right-hand header text that shows the current county name; clicking it opens the city
     * picker.
     */
    TextView activity_head_lyt_rightview;
    TextView activity_head_text_valuerightview;

    DataAskManage dataAskManage;

    LocateManage locate;

    StoreInfoAdapter storeInfoAdapter;
    ListView StoreQuery_lst_storeContent;
    View StoreQuery_lyt_storetype;

    /**
     * Last result for each tab; a null or empty list makes the matching tab click load again
     * instead of reusing it.
     */
    List<StoreModel> lstNearbyStore;
    List<StoreModel> lstAllStore;

    /**
     * Request code passed to startActivityForResult for the city picker and matched in
     * onActivityResult.
     */
    int changeCity = 1;

    Context context;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both fields are assigned before super.onCreate so they are already set when the base
        // class's onCreate runs; the wait margin is twice the title bar height.
        layouid = R.layout.activity_storequery;
        waitMarginTop = (int) (GetResource.getDimension2resid(this, R.dimen.activity_top_title_height) * 2f);
        super.onCreate(savedInstanceState);
        context = this;
        initActivity();
        // Must follow initActivity, because the nearby load ends in updateStoreInfo, which uses
        // the adapter and list view created there.
        initNearbyData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Reacts only to an OK result from the city picker: it switches the tab background to all
        // stores, shows the newly saved county name and reloads through initData.
        if (requestCode == changeCity && resultCode == RESULT_OK) {
            StoreQuery_lyt_storetype.setBackgroundResource(R.drawable.all_store);
            activity_head_lyt_rightview.setText(PreferencesProcess.preGetCountyname(this));
            dialog.show();
            initData();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initActivity() {

        delPayJsonManager = new DelPayJsonManager(this);

        ImageView StoreQuery_title_Revoke = (ImageView) findViewById(R.id.activity_head_leftview);// 标题栏的返回按钮
        StoreQuery_title_Revoke
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        finish();
                    }
                });


        activity_head_lyt_rightview = (TextView) findViewById(R.id.activity_head_rightview);
        activity_head_lyt_rightview.setVisibility(View.VISIBLE);
        activity_head_lyt_rightview.setText(PreferencesProcess.preGetCountyname(context));
        activity_head_lyt_rightview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(StoreQueryActivity.this, AllCityAcitvity.class);
                startActivityForResult(intent, changeCity);
            }
        });

        TextView StoreQuery_text_title = (TextView) findViewById(R.id.activity_head_centerview);// 标题栏的标题
        StoreQuery_text_title.setText("门店查询");


        TextView StoreQuery_txt_allStoreInfo = (TextView) findViewById(R.id.StoreQuery_txt_allStoreInfo);
        TextView StoreQuery_txt_nearbyStoreInfo = (TextView) findViewById(R.id.StoreQuery_txt_nearbyStoreInfo);
        StoreQuery_lyt_storetype = findViewById(R.id.StoreQuery_lyt_storetype);

        StoreQuery_txt_allStoreInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Reuses the all-store list when it has entries; otherwise initData either locates
                // the city or requests it by the saved id.
                if (lstAllStore != null && lstAllStore.size() > 0) {
                    findViewById(R.id.activity_emptydata_view).setVisibility(View.GONE);
                    updateStoreInfo(lstAllStore, "");
                } else {
                    initData();
                }
                StoreQuery_lyt_storetype.setBackgroundResource(R.drawable.all_store);
            }
        });
        StoreQuery_txt_nearbyStoreInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (lstNearbyStore != null && lstNearbyStore.size() > 0) {
                    findViewById(R.id.activity_emptydata_view).setVisibility(View.GONE);
                    updateStoreInfo(lstNearbyStore, "");
                } else {
                    dialog.show();
                    Ch999Application ch999Application = (Ch999Application) getApplication();
                    // A latitude or longitude of exactly 0 counts as no location yet; both must be
                    // non-zero to skip a new lookup, and Location(1) then asks for nearby stores.
                    if (ch999Application.getLocatelat() != 0
                            && ch999Application.getLocatelng() != 0) {
                        showNearbyStore(ch999Application.getLocatelng(), ch999Application.getLocatelat());
                    } else {
                        Location(1);
                    }
                }
                StoreQuery_lyt_storetype.setBackgroundResource(R.drawable.nearby_store);
            }
        });

        dataAskManage = new DataAskManage(this);
        StoreQuery_lst_storeContent = (ListView) findViewById(R.id.StoreQuery_lst_storeContent);

        storeInfoAdapter = new StoreInfoAdapter(this, null);
        StoreQuery_lst_storeContent.setAdapter(storeInfoAdapter);
    }


    private void initData() {
        // A saved county id of 0 means no city was chosen, so Location(0) takes the city id from
        // the location result instead.
        int curCity = PreferencesProcess.preGetCountyid(this);
        if (curCity == 0) {
            Location(0);
        } else {
            showAllStore(curCity);
        }
    }

    private void initNearbyData() {
        // The key is "requestNearbyStore" plus the county id, matching what showNearbyStore writes
        // with a 3600*24 = 86400 second lifetime; a parse failure is swallowed and leaves the list
        // and dialog untouched.
        String cache = ACache.get(context).getAsString("requestNearbyStore" + PreferencesProcess.preGetCountyid(context));
        if (!ToolsUtil.isEmpty(cache)) {
            try {
                String prompt = "对不起，附近30公里范围内暂无三九门店";
                lstNearbyStore = StoreModel.getStoreModel(cache);
                updateStoreInfo(lstNearbyStore, prompt);
                dialog.cancel();
            } catch (Exception e) {
            }
        } else {
            dialog.show();
            Ch999Application ch999Application = (Ch999Application) getApplication();
            if (ch999Application.getLocatelat() != 0
                    && ch999Application.getLocatelng() != 0) {
                showNearbyStore(ch999Application.getLocatelng(), ch999Application.getLocatelat());
            } else {
                Location(1);
            }
        }
    }

    // 百度Api 定位接口
    private void Location(final int type) {
        // type 0 loads all stores of the located city and type 1 loads nearby stores; what == 1
        // marks a successful fix, and its coordinates are saved on the application so later nearby
        // requests can skip locating.
        locate = new LocateManage(this, true, new LocateManage.LocationBack() {

            @Override
            public void callBackFunction(final BDLocation location, int what, final String jsonResult) {
                if (what == 1) {
                    Double Latitude, Longitude;
                    // 得到定位结果的纬度 经度

                    Latitude = location.getLatitude();
                    Longitude = location.getLongitude();
                    Ch999Application ch999Application = (Ch999Application) getApplication();
                    ch999Application.setLocatelat(Latitude);
                    ch999Application.setLocatelng(Longitude);

                    final LocateResultModel locateResultModel = LocateResultModel.getLocateResult(jsonResult);
                    ch999Application.setLocateResultModel(locateResultModel);
                    // For example, type 0 with a lookup whose stats is 1 loads the city by
                    // getDidc(), and type 1 with non-zero coordinates loads nearby stores; any
                    // other case only closes the dialog and shows nothing new.
                    if (locateResultModel != null && locateResultModel.getStats() == 1 && type == 0) {
                        showAllStore(locateResultModel.getDidc());
                    } else if (Latitude != 0 && Longitude != 0 && type == 1) {
                        showNearbyStore(Longitude, Latitude);
                    } else {
                        dialog.cancel();
                    }
                } else {
                    CommonFun.ToastShowLong(StoreQueryActivity.this, "定位失败");
                    try {
                        dialog.cancel();
                    } catch (Exception e) {
                    }

                }
            }
        });

        // The result arrives later through the callback; the manager is kept in a field so
        // onDestroy can stop it.
        locate.GetLocation();

    }

    private void showAllStore(final int cityid) {

        // The cache key is "ShopQuery" plus the city id, and the cached JSON array is mapped field
        // by field into StoreModel; any exception is swallowed after the dialog is already closed.
        String cache = ACache.get(context).getAsString("ShopQuery" + cityid);
        if (!ToolsUtil.isEmpty(cache)) {
            dialog.cancel();
            try {
                JSONArray jsonArray = JSON.parseArray(cache);
                lstAllStore = new ArrayList<StoreModel>();
                for (int j = 0; j < jsonArray.size(); ++j) {
                    JSONObject json = jsonArray.getJSONObject(j);
                    StoreModel model = new StoreModel(json.getInteger("id"),
                            json.getString("company_tel1"),
                            json.getString("company_tel2"),
                            json.getString("company_address"),
                            json.getString("company_qq"),
                            json.getString("area_name"),
                            json.getString("area"),
                            json.getString("hours"),
                            json.getString("url"),
                            json.getDouble("distance"),
                            json.getString("position"));
                    lstAllStore.add(model);
                }
                // The prompt includes the county name and appears only when the list is empty.
                updateStoreInfo(lstAllStore, "对不起，" + PreferencesProcess.preGetCountyname(StoreQueryActivity.this) + "暂无三九门店");
            } catch (Exception e) {
            }
        } else {
            dialog.show();
            DataControl.requestAllStore(context, cityid + "", new DataResponse() {
                @Override
                public void onSucc(Object o) {
                    dialog.cancel();
                    // The response object is cast to a StoreModel list; for an empty list the
                    // prompt shows both in the empty view and as a toast.
                    lstAllStore = (List<StoreModel>) o;

                    String prompt = "对不起，" + PreferencesProcess.preGetCountyname(StoreQueryActivity.this) + "暂无三九门店";
                    updateStoreInfo(lstAllStore, prompt);
                    dialog.dismiss();
                    if (lstAllStore.size() == 0) {
                        ToolsUtil.toast(context, prompt);
                    } else {
                        updateStoreInfo(lstAllStore, prompt);
                    }
                    dialog.cancel();
                }

                @Override
                public void onFail(String s) {
                    dialog.cancel();
                    // Clearing the field makes the next all-store tab click request again, and the
                    // error text s is shown in the empty view.
                    lstAllStore = null;
                    updateStoreInfo(lstAllStore, s);
                }
            });
        }
    }

    /**
     * Takes longitude first, then latitude; every caller passes getLocatelng or Longitude in the
     * first position.
     */
    private void showNearbyStore(double Longitude, double Latitude) {
        DataControl.requestNearbyStore(context, Longitude, Latitude, new DataResponse() {
            @Override
            public void onSucc(Object o) {
                String prompt = "对不起，附近30公里范围内暂无三九门店";
                dialog.cancel();
                // The raw response string is cached for one day under the nearby key for the
                // current county id, which is where initNearbyData reads it on the next open.
                ACache.get(context).put("requestNearbyStore" + PreferencesProcess.preGetCountyid(context), o.toString(), 3600 * 24);
                lstNearbyStore = StoreModel.getStoreModel(o.toString());
                updateStoreInfo(lstNearbyStore, prompt);

            }

            @Override
            public void onFail(String s) {
                dialog.cancel();
                // On failure the previous nearby list field is kept, but the view shows the error
                // with an empty adapter.
                updateStoreInfo(null, s);
            }
        });
    }

    /**
     * 更新门店信息
     *
     * @param lstStore
     * @param msg
     */
    private void updateStoreInfo(List<StoreModel> lstStore, String msg) {
        // A non-empty list hides the empty view; a null or empty list shows it with msg. The
        // adapter receives the list either way, and the selection returns to the top.
        if (lstStore != null && lstStore.size() > 0) {
            findViewById(R.id.activity_emptydata_view).setVisibility(View.GONE);
        } else {
            ImgAndTextView imgAndTextView = (ImgAndTextView) findViewById(R.id.activity_emptydata_view);
            imgAndTextView.setVisibility(View.VISIBLE);
            imgAndTextView.setText(msg);
        }
        storeInfoAdapter.setLstStore(lstStore);
        storeInfoAdapter.notifyDataSetChanged();
        StoreQuery_lst_storeContent.setSelection(0);
    }


    @Override
    protected void onDestroy() {
        // locate stays null when no location was ever requested.
        if (locate != null)
            locate.stopLocationClient();

        if (delPayJsonManager != null) {
            delPayJsonManager.closeDB();
        }
        super.onDestroy();
    }
}
