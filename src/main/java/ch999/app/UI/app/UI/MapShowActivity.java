/*
 * Shows one store's location on a Baidu map and lets the user open turn-by-turn navigation to it.
 * onCreate reads the store id and name from the Intent, sets up the header, map and marker bitmap,
 * loads the list of navigation apps in the background and, when an id is present, posts a
 * LoadDianpuInfo request whose reply gives the "longitude,latitude" string kept in point. showMap
 * centres the map on that point and drops the marker; tapping the marker opens a popup listing
 * adlist, and each entry either builds a deep-link Intent for an external map app or opens
 * MapPathPlanning. The external-app branches need the user's position, which is read from
 * Ch999Application or fetched through Location before navigating.
 */
package ch999.app.UI.app.UI;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ch999.app.UI.R;
import ch999.app.UI.app.request.ACTION;
import ch999.app.UI.app.BLL.DataAskManage;
import ch999.app.UI.app.UI.controls.MyWebView;
import ch999.app.UI.app.data.AppData;
import ch999.app.UI.app.request.DataControl;
import ch999.app.UI.common.Ch999Application;
import ch999.app.UI.common.CommonFun;
import ch999.app.UI.common.LocateManage;
import ch999.app.UI.common.PreferencesProcess;
import ch999.app.UI.common.model.IsSuccess;
import ch999.app.UI.common.model.LocateResultModel;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.joanzapata.android.BaseAdapterHelper;
import library.HttpCore.DataResponse;
import com.scorpio.frame.util.LogUtil;
import com.scorpio.frame.util.ToolsUtil;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MapShowActivity extends Activity implements OnGetGeoCoderResultListener {

    MapView mMapView = null;
    BaiduMap mBaiduMap;
    BitmapDescriptor mCurrentMarker;
    DataAskManage dataAskManage;
    Context context;

    LinearLayout StoreQuery_web_shell;
    RelativeLayout StoreQuery_rel_shell;
    ListView list_map;
    MyAdapter adapter;

    /**
     * Store coordinates as "longitude,latitude", filled from the server reply; showMap,
     * ShowMapTools and both Nav methods split it on the comma and read index 1 as latitude and
     * index 0 as longitude.
     */
    String point = "";
    String area_name = "";
    String address;
    /**
     * Store id from the Intent; 0 means no id was passed, which skips the location request and
     * blocks the guidance page.
     */
    int id = 0;
    LatLng shopPoint = null;
    private android.view.WindowManager.LayoutParams lp;
    private PopupWindow ppWindow;
    /**
     * Navigation app entries shown in the popup; LoadMapApp replaces the whole list, so MyAdapter
     * reads the field each time rather than keeping its own copy.
     */
    List<AppData> adlist = new ArrayList<AppData>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.map_activity);
        dataAskManage = new DataAskManage(this);
        context = this;
        // Must run before the id check below, because initActivity is where id is read and where
        // mCurrentMarker is built for showMap.
        initActivity();
        // The background task only starts the request; the outcome comes back through the
        // DataResponse callback in LoadMapApp.
        new AsyncTask<Void, Void, Integer>() {
            @Override
            protected Integer doInBackground(Void... voids) {
                LoadMapApp();
                return null;
            }
        }.execute();

        if (id != 0) {
            CommonFun.ToastShowShort(this, "请稍后...");
            Map<String, String> mapUrl = new HashMap<>();
            mapUrl.put("act", "LoadDianpuInfo");
            mapUrl.put("id", "" + id);
            dataAskManage.requestDataFromPost(Ch999Application.BASE_URL, mapUrl, new DataAskManage.DataAskCallback() {
                @Override
                public void CallbackFunction(int what, String resultJSON) {
                    // A what of 1 is the success path; any other value treats resultJSON as a
                    // message and shows it as a toast.
                    if (what == 1) {
                        LogUtil.Debug("result===" + resultJSON);
                        IsSuccess isSuccess = IsSuccess.getIsSuccess(resultJSON);
                        if (isSuccess.isResult()) {
                            // The server's mes field holds the coordinate string; an empty value
                            // leaves the map on its initial centre with no marker.
                            point = isSuccess.getMes();
                            if (!point.equals("")) {
                                showMap();


                            }
                        }
                    } else {
                        ToolsUtil.toast(context, resultJSON);

                    }
                }
            });

        }
    }

    /**
     * 开始定位
     */
    private void Location(final int type) {
        // Resolves the user's position, caches it in Ch999Application so later popup taps can skip
        // locating, then starts the navigation chosen by type.
        LocateManage locate = new LocateManage(this, true, new LocateManage.LocationBack() {
            @Override
            public void callBackFunction(BDLocation location, int what, String jsonResult) {
                if (what == 1) {

                    Double Latitude = location.getLatitude();//获取纬度

                    Double Longitude = location.getLongitude();//获取经度
                    Ch999Application ch999Application = (Ch999Application) getApplication();
                    ch999Application.setLocatelat(Latitude);
                    ch999Application.setLocatelng(Longitude);

                    // The locate result JSON is parsed and stored alongside the raw coordinates
                    // for use elsewhere in the app.
                    LocateResultModel locateResultModel = LocateResultModel.getLocateResult(jsonResult);
                    ch999Application.setLocateResultModel(locateResultModel);

                    String s = Longitude + "," + Latitude;
                    // type is ACTION.GAODE or ACTION.TENGXUN, matching the two popup branches that
                    // call Location; any other value stores the position and starts nothing.
                    switch (type) {
                        case ACTION.GAODE:
                            NavGaoDe(Longitude, Latitude);

                            break;
                        case ACTION.TENGXUN:

                            NavTengxun(Longitude, Latitude);

                            break;
                    }
                } else {

                    CommonFun.ToastShowLong(context, "定位失败");

                }


            }
        });
        locate.GetLocation();
    }

    /**
     * 加载地图软件列表
     */
    private void LoadMapApp() {
        // Fetches the navigation app list and appends one extra default entry at the end; that
        // entry matches none of the named apps in the item click handler, so it falls through to
        // the in-app MapPathPlanning screen.
        DataControl.getMapAppInfo(context, new DataResponse() {
            @Override
            public void onSucc(Object o) {
                adlist = (List<AppData>) o;
                AppData data = new AppData();
                data.setAppname("默认地图");
                adlist.add(data);
                // adapter is null until the popup has been opened once; after that the list
                // refreshes in place.
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }

            }

            @Override
            public void onFail(String s) {

            }
        });
    }

    private void initActivity() {

        id = getIntent().getIntExtra("id", 0);
        area_name = getIntent().getStringExtra("area_name");
        // address is optional; when absent it stays null and the marker's address line is set to
        // null.
        if (getIntent().hasExtra("address")) {
            address = getIntent().getStringExtra("address");
        }

        ((TextView) findViewById(R.id.activity_head_centerview)).setText("地图详情");
        ImageView StoreQuery_map_title_Revoke = (ImageView) findViewById(R.id.activity_head_leftview);
        TextView centerView = (TextView) findViewById(R.id.activity_head_centerview);
        TextView StoreQuery_map_title_Home = (TextView) findViewById(R.id.activity_head_rightview);

        StoreQuery_map_title_Revoke.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View arg0) {

                finish();
            }
        });
        // Opens TabHostActivity with tab index 1 without finishing this screen.
        StoreQuery_map_title_Home.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(MapShowActivity.this, TabHostActivity.class);
                intent.putExtra("index", 1);
                startActivity(intent);
            }
        });


        StoreQuery_rel_shell = (RelativeLayout) findViewById(R.id.StoreQuery_rel_shell);
        TextView StoreQuery_map_RoutePlan = (TextView) findViewById(R.id.StoreQuery_map_RoutePlan);
        // Route planning and the guidance web page share one area; this shows the map container
        // and hides the web container, and the guidance click does the reverse.
        StoreQuery_map_RoutePlan.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                StoreQuery_rel_shell.setVisibility(View.VISIBLE);
                StoreQuery_web_shell.setVisibility(View.GONE);

            }
        });

        StoreQuery_web_shell = (LinearLayout) findViewById(R.id.StoreQuery_web_shell);

        final MyWebView StoreQuery_web_guidance = (MyWebView) findViewById(R.id.StoreQuery_web_guidance);

        View StoreQuery_map_poiSerach = findViewById(R.id.StoreQuery_map_poiSerach);
        StoreQuery_map_poiSerach.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View arg0) {

                // The guidance page URL is built from id, so it cannot load when no id was passed.
                if (id == 0) {
                    CommonFun.ToastShowLong(MapShowActivity.this, "对不起,未获取到门店id!");
                } else {
                    StoreQuery_rel_shell.setVisibility(View.GONE);
                    StoreQuery_web_shell.setVisibility(View.VISIBLE);
                    StoreQuery_web_guidance.loadWebUrl(getResources().getString(R.string.setting_url) + "m/ClientShopGuidance.aspx?ID=" + id);

                }
            }
        });

        // The marker is drawn from this inflated layout, so the store name and address are set on
        // it before it is turned into a bitmap below.
        View markerView = LayoutInflater.from(this).inflate(R.layout.baidu_marker, null);
        TextView item_StoreQuery_map_storename = (TextView) markerView.findViewById(R.id.item_StoreQuery_map_storename);
        TextView tv_address = (TextView) markerView.findViewById(R.id.address);
        item_StoreQuery_map_storename.setText(area_name);
        tv_address.setText(address);
        // 地图初始化
        mMapView = (MapView) findViewById(R.id.bmapView);
        mBaiduMap = mMapView.getMap();
        Ch999Application app = new Ch999Application();
        // Starts from the cached application coordinates; showMap moves the camera once the store
        // point arrives.
        shopPoint = new LatLng(app.getLocatelat(), app.getLocatelng());
        MapStatus mMapStatus = new MapStatus.Builder().target(shopPoint).zoom(16f).build();
        //定义MapStatusUpdate对象，以便描述地图状态将要发生的变化
        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
        //改变地图状态
        mBaiduMap.setMapStatus(mMapStatusUpdate);
        // Returning false lets the map also run its default marker click behaviour after the popup
        // opens.
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                ShowMapTools();

                return false;
            }
        });


        // The bitmap is taken from markerView as it is now, so later changes to that view do not
        // reach markers already built.
        mCurrentMarker = BitmapDescriptorFactory.fromView(markerView);

    }

    /**
     * 在地图上标点
     */
    private void showMap() {
        // Any parse or map error is printed and swallowed, leaving the map unchanged.
        try {
            String[] lnglats = point.split(",");
            // For point "106.55,29.56" this builds LatLng(29.56, 106.55); a field that fails to
            // parse becomes 0 through string2double's default.
            shopPoint = new LatLng(CommonFun.string2double(lnglats[1], 0), CommonFun.string2double(lnglats[0], 0));
            MapStatus mMapStatus = new MapStatus.Builder().target(shopPoint).zoom(16f).build();
            //定义MapStatusUpdate对象，以便描述地图状态将要发生的变化
            MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
            //改变地图状态
            mBaiduMap.setMapStatus(mMapStatusUpdate);

            // The marker uses the same shopPoint the camera was just centred on, at zoom 16.
            OverlayOptions option = new MarkerOptions().position(shopPoint).icon(mCurrentMarker);
            //在地图上添加Marker，并显示
            mBaiduMap.addOverlay(option);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示地图导航工具
     */
    private void ShowMapTools() {
        // The split is done once here and captured by the click listener, so a Baidu item tap uses
        // the point as it was when the popup opened.
        String[] lnglats = point.split(",");
        View ppView = LayoutInflater.from(this).inflate(R.layout.popuwindow_maptools, null);
        list_map = (ListView) ppView.findViewById(R.id.listview_map);
        adapter = new MyAdapter();
        list_map.setAdapter(adapter);
        list_map.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Branches compare the display name: exact match for the first and third apps, a
                // contains test for the second, and any other entry, including the appended
                // default, goes to MapPathPlanning.
                if (adlist.get(i).getAppname().equals("百度地图")) {
                    String city = PreferencesProcess.preGetCountyname(context);

                    // Destination is written as latitude then longitude, so the two halves of
                    // point are swapped; the region comes from the saved county name in
                    // preferences.
                    String result = "intent://map/direction?destination=latlng:" + lnglats[1] + ","
                            + lnglats[0] +
                            "|name:" +
                            "示例商城" + area_name
                            + "&mode=driving&region=" + city
                            + "&src=exampleapp|exampleapp#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end";


                    Intent intent = null;
                    try {
                        intent = Intent.getIntent(result);


                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                    }
                    startActivity(intent);
                } else if (adlist.get(i).getAppname().contains("高德地图")) {
                    Ch999Application ch999Application = (Ch999Application) getApplication();
                    // Zero in either cached coordinate is taken as no known position, so the
                    // device is located first and navigation starts from the Location callback.
                    if (ch999Application.getLocatelat() != 0 && ch999Application.getLocatelng() != 0) {
                        NavGaoDe(ch999Application.getLocatelng(), ch999Application.getLocatelat());
                    } else {
                        Location(ACTION.GAODE);
                    }
                } else if (adlist.get(i).getAppname().equals("腾讯地图")) {

                    Ch999Application ch999Application = (Ch999Application) getApplication();
                    if (ch999Application.getLocatelat() != 0 && ch999Application.getLocatelng() != 0) {
                        NavTengxun(ch999Application.getLocatelng(), ch999Application.getLocatelat());
                    } else {
                        Location(ACTION.TENGXUN);
                    }
                } else {
                    // In-app route planning receives the raw "longitude,latitude" string
                    // unchanged.
                    if (point != null && !point.equals("")) {
                        Intent intent = new Intent(MapShowActivity.this, MapPathPlanning.class);
                        intent.putExtra("point", point);
                        startActivity(intent);
                    } else {
                        CommonFun.ToastShowLong(MapShowActivity.this, "对不起，未找到门店地址信息!");
                    }
                }
            }
        });
        // Full width, height fitted to the list, anchored at the bottom of the map view when
        // shown.
        ppWindow = new PopupWindow(ppView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // The background area of the popup layout closes it on tap.
        RelativeLayout bg = (RelativeLayout) ppView.findViewById(R.id.bg);
        bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ppWindow.dismiss();

            }
        });

        ppWindow.setAnimationStyle(R.style.AnimationIn);

        ppWindow.setOutsideTouchable(true);
        ppWindow.setFocusable(true);
        ppWindow.setBackgroundDrawable(new ColorDrawable(0));
        View v = findViewById(R.id.bmapView);
        // With an empty list the popup is not shown; the list is requested again and the user taps
        // the marker again once it has loaded.
        if (adlist.size() > 0) {
            ppWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
        } else {
            LoadMapApp();
            ToolsUtil.toast(context, "正在加载地图，请稍后...");

        }


        ppWindow.update();
        ppWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
    }

    /**
     * 启动腾讯地图
     */
    private void NavTengxun(Double locatelng, Double locatelat) {
        // Both the store point and the user's position are converted from BD09 before being put in
        // the URI, since the result is handed to another map app.
        String[] lnglats = point.split(",");
        // Convert_BD09_To_GCJ02 takes latitude first, so index 1 of point goes in as lat and index
        // 0 as lng; the returned "lat,lng" string is placed in tocoord as is.
        String lnglat_temp = Convert_BD09_To_GCJ02(Double.parseDouble(lnglats[1]), Double.parseDouble(lnglats[0]));
        String slatlng = Convert_BD09_To_GCJ02(locatelat, locatelng);
        String result = "qqmap://map/routeplan&from=我的位置&type=drive&fromcoord=" + slatlng + "&tocoord="
                + lnglat_temp + "&to=示例商城(" + area_name + ")&policy=0";
        LogUtil.Debug("this this===" + result);
        Uri uri = Uri.parse(result);
        Intent intent = new Intent("android.intent.action.VIEW", uri);
        intent.setPackage("com.tencent.map");
        startActivity(intent);


    }

    /**
     * 启动高德地图
     */
    private void NavGaoDe(Double locatelng, Double locatelat) {
        String[] lnglats = point.split(",");
        // The converted strings are split again so latitude and longitude can go into separate
        // dlat/dlon and slat/slon parameters; index 0 is latitude.
        String[] lnglats_result = Convert_BD09_To_GCJ02(Double.parseDouble(lnglats[1]), Double.parseDouble(lnglats[0])).split(",");
        String[] slatlngs = Convert_BD09_To_GCJ02(locatelat, locatelng).split(",");
        String result = "androidamap://route?sourceApplication=exampleapp&slat=" + slatlngs[0] + "&slon=" + slatlngs[1]
                + "&sname=我的位置&dlat=" + lnglats_result[0] + "&dlon=" + lnglats_result[1]
                + "&dname=示例商城(" + area_name + ")&dev=0&m=0&t=2";
        // setPackage limits the Intent to the one installed app.
        Intent intent = new Intent("android.intent.action.VIEW", android.net.Uri.parse(result));
        intent.setPackage("com.autonavi.minimap");
        startActivity(intent);
    }

    /**
     * 百度坐标(BD09)转火星坐标(GCJ02)，返回 "纬度,经度"
     */
    public static String Convert_BD09_To_GCJ02(double lat, double lng) {
        // The offset point is turned into polar form (radius z, angle theta), each is adjusted by
        // a small sine or cosine term, and the pair is turned back into Cartesian values.
        double x_pi = 3.14159265358979324 * 3000.0 / 180.0;
        double x = lng - 0.0065;
        double y = lat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * x_pi);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * x_pi);
        double z1 = z * Math.cos(theta);
        double theta1 = z * Math.sin(theta);
        // The result reads "latitude,longitude": theta1 is the sine component and z1 the cosine
        // component.
        return theta1 + "," + z1;
    }

    /**
     * Backs the popup list; every row shows only the app name of the matching adlist entry.
     */
    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return adlist.size();
        }

        @Override
        public Object getItem(int i) {
            return adlist.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // BaseAdapterHelper reuses the recycled view when one is passed in, otherwise it
            // inflates the row layout.
            BaseAdapterHelper helper = BaseAdapterHelper.get(context, view, viewGroup, R.layout.listview_item_style_for_map);
            helper.setText(R.id.title, adlist.get(i).getAppname());


            return helper.getView();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //在activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
        try {
            // MapView needs each Activity lifecycle call forwarded; any exception here is
            // discarded so teardown continues.
            mMapView.onDestroy();
        } catch (Exception ea) {
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //在activity执行onResume时执行mMapView. onResume ()，实现地图生命周期管理
        try {
            mMapView.onResume();
        } catch (Exception ea) {
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        //在activity执行onPause时执行mMapView. onPause ()，实现地图生命周期管理
        try {
            mMapView.onPause();
        } catch (Exception ea) {
        }
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
        //获取地理编码结果
        if (geoCodeResult != null && geoCodeResult.error == SearchResult.ERRORNO.NO_ERROR) {
            // Only recentres the camera on the geocoded location; no marker is added and the point
            // field is not changed.
            mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(geoCodeResult.getLocation()));
        }
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
    }
}
