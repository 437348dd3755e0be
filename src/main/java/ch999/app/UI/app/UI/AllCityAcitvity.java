/*
 * Lets the user choose a region in one of three ways: tapping the detected location, tapping a
 * hot-area tile, or drilling through three grids whose picks are stored as province, city and
 * county. Whichever way is used, the chosen ids and the county name are written through
 * PreferencesProcess, and the activity finishes with RESULT_OK. Startup runs through DataHandler
 * on the main thread. Message 1, posted 50 ms after onCreate, starts location and the network
 * loads. Message 2, posted by a Timer after 8 seconds, asks for an address by IP if no location
 * model has arrived yet. The grid click listeners record the picked indices in fields one, two and
 * three, and the list-driven branch of setResult reads them back.
 */
package ch999.app.UI.app.UI;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ch999.app.UI.R;
import ch999.app.UI.app.data.City;
import ch999.app.UI.app.data.Citys;
import ch999.app.UI.app.request.DataControl;
import ch999.app.UI.common.Ch999Application;
import ch999.app.UI.common.LocateManage;
import ch999.app.UI.common.PreferencesProcess;
import ch999.app.UI.common.model.LocateResultModel;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDLocation;
import com.google.gson.Gson;
import com.joanzapata.android.BaseAdapterHelper;
import library.HttpCore.DataResponse;
import com.scorpio.frame.util.ACache;
import com.scorpio.frame.util.LogUtil;
import com.scorpio.frame.util.ToolsUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class AllCityAcitvity extends baseActivity implements View.OnClickListener{
    ImageView back;
    Context context;
    TextView title;
    RelativeLayout loading;
    TextView current_city;
    GridView gridView_top;
    GridView gridView_1;
    GridView gridView_2;
    GridView gridView_3;
    TextView title_1;
    TextView title_2;
    TextView title_3;
    /**
     * Replaced wholesale when the hot-area request succeeds. initHotArea's adapter keeps the list
     * it was given, not this field.
     */
    List<City> hot_list = new ArrayList<>();
    /**
     * Three levels deep: each Citys has items, and each item has itemss. The adapters capture the
     * list passed in, while the null branch of setResult reads this field. loadData assigns both
     * from the same result.
     */
    List<Citys> all_list = new ArrayList<>();
    /**
     * Created in onCreate on the main thread, so the worker thread and the Timer only post
     * messages and all view work runs on the UI thread.
     */
    public DataHandler dataHandler;
    /**
     * Becomes true once a location model is available, either cached or from a fix. Message 2
     * skips the IP lookup when it is set.
     */
    boolean isGps = false;

    /**
     * Indices picked at grid levels one, two and three. Levels two and three index through `one`,
     * so their lookups depend on the level-one choice made earlier. Starting at 0 means the first
     * entry at each level is used until the user taps.
     */
    int one = 0;
    int two = 0;
    int three = 0;
    /**
     * Message 2 calls GetAddrByIp on whichever instance this holds when it fires. Locate() may
     * replace the instance made in onCreate.
     */
    LocateManage locate;
    Timer timer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so the value is already in place when the base class's
        // onCreate runs.
        layouid =R.layout.activity_allcity;
        super.onCreate(savedInstanceState);
        context = this;
        initView();
        dataHandler = new DataHandler();
        // Gives `locate` a value before message 2 can fire. When Locate() takes the cached-model
        // branch, this instance is never replaced.
        locate = new LocateManage(context, true, new LocateManage.LocationBack() {
            @Override
            public void callBackFunction(BDLocation location, int what, String jsonResult) {

            }
        });
        // The 50 ms sleep happens off the main thread. Message 1 then runs Locate() and loadData()
        // on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(50);
                    dataHandler.obtainMessage(1).sendToTarget();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
        // Fires once, 8000 ms after creation. The TimerTask runs on the timer's own thread, so it
        // only posts message 2.
        timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                dataHandler.obtainMessage(2).sendToTarget();
            }
        };
        timer.schedule(task, 8000);
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer and clearing queued messages keeps message 1 or 2 from touching
        // views or starting lookups after the activity is gone.
        timer.cancel();
        dataHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Rebuilds both lists from ACache strings stored under "newGetTopArea" and "GetDisposeArea".
     * Hot entries are used only when the field "stats" is the string "1". City entries are used
     * only when the "data" array is non-empty. Parsed entries are appended to the current lists
     * rather than replacing them.
     */
    private void loadCache() {
        //热闹城市
        String top_area_caceh = ACache.get(context).getAsString("newGetTopArea");
        if (!ToolsUtil.isEmpty(top_area_caceh)) {
            JSONObject json = JSON.parseObject(top_area_caceh.toString());
            if (json.getString("stats").equals("1")) {
                JSONArray jsonArray = json.getJSONArray("result");
                for (int i = 0; i < jsonArray.size(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    // Each element is turned back into a JSON string so Gson can map it onto City.
                    // The same is done for Citys below.
                    City city =new Gson().fromJson(jsonObject.toJSONString(), City.class);
                    hot_list.add(city);
                }
                initHotArea(hot_list);
            }
        }        //常开城市
        String all_city_cache = ACache.get(context).getAsString("GetDisposeArea");
        if (!ToolsUtil.isEmpty(all_city_cache)) {
            JSONObject jsonObject = JSON.parseObject(all_city_cache.toString());
            if(jsonObject.getJSONArray("data").size()>0) {
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                for (int i = 0; i < jsonArray.size(); i++) {
                    JSONObject json = jsonArray.getJSONObject(i);
                    Citys citys = new Gson().fromJson(json.toString(), Citys.class);
                    all_list.add(citys);
                }
                initCityGridView(all_list);
            }
        }

    }

    private void initView() {
        back = (ImageView) findViewById(R.id.activity_head_leftview);
        back.setOnClickListener(this);
        title = (TextView) findViewById(R.id.activity_head_centerview);
        title.setText("切换城市");
        loading = (RelativeLayout) findViewById(R.id.loading);
        current_city = (TextView) findViewById(R.id.current_city);
        title_1 = (TextView) findViewById(R.id.title_1);
        title_2 = (TextView) findViewById(R.id.title_2);
        title_3 = (TextView) findViewById(R.id.title_3);
        title_1.setOnClickListener(this);
        title_2.setOnClickListener(this);
        title_3.setOnClickListener(this);
        gridView_top = (GridView) findViewById(R.id.top_area);
        gridView_1 = (GridView) findViewById(R.id.grid_1);
        gridView_2 = (GridView) findViewById(R.id.grid_2);
        gridView_3 = (GridView) findViewById(R.id.grid_3);
        // Hot-grid items are the City objects returned by initHotArea's getItem. A tap hands that
        // City to setResult, which takes its non-null branch.
        gridView_top.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                City city = (City) parent.getItemAtPosition(position);
                setResult(city);
            }
        });

    }

    /**
     * The two requests run in sequence. shopAreaList is sent from both the success and the failure
     * callback of GetTopArea, so the three-level grid loads even when hot areas fail. If
     * shopAreaList fails, the loading view stays visible, because only initCityGridView hides it.
     */
    private void loadData() {
        //请求城市数据
        DataControl.GetTopArea(context, new DataResponse() {
            @Override
            public void onSucc(Object result) {
                // The result is cast unchecked. DataControl must deliver a List<City> here and a
                // List<Citys> below.
                hot_list = (List<City>) result;
                initHotArea(hot_list);
                DataControl.shopAreaList(context, new DataResponse() {
                    @Override
                    public void onSucc(Object result) {
                        all_list = (List<Citys>) result;
                        initCityGridView(all_list);
                    }

                    @Override
                    public void onFail(String msg) {

                    }
                });
            }

            @Override
            public void onFail(String msg) {
                DataControl.shopAreaList(context, new DataResponse() {
                    @Override
                    public void onSucc(Object result) {
                        all_list = (List<Citys>) result;
                        initCityGridView(all_list);
                    }

                    @Override
                    public void onFail(String msg) {

                    }
                });
            }
        });
    }

    /**
     * If the application already holds a model whose stats is non-zero, it is reused and no new
     * lookup is made. Otherwise a fresh LocateManage is started. When its callback reports what ==
     * 1, it stores the coordinates and the parsed model in the application, so a later visit takes
     * the first branch. Any other what value leaves isGps false, and the 8-second message 2 then
     * falls back to the IP lookup.
     */
    private void Locate() {
        Ch999Application ctx = (Ch999Application) getApplication();
        if (ctx.getLocateResultModel() != null && ctx.getLocateResultModel().getStats()!=0) {
            isGps = true;
            LocateResultModel model = ctx.getLocateResultModel();
            current_city.setText("  切换到当前定位城市：" + model.getCityname());
            LocateClcik(model);
        } else {
            locate = new LocateManage(context, true, new LocateManage.LocationBack() {
                @Override
                public void callBackFunction(BDLocation location, int what, String jsonResult) {
                    if (what == 1) {
                        isGps = true;
                        Double Latitude = location.getLatitude();
                        Double Longitude = location.getLongitude();
                        Ch999Application ctx = (Ch999Application) getApplication();
                        ctx.setLocatelat(Latitude);
                        ctx.setLocatelng(Longitude);
                        LocateResultModel model = LocateResultModel.getLocateResult(jsonResult);
                        ctx.setLocateResultModel(model);
                        // The label is updated only for a non-empty city name, but the click
                        // handler below is installed either way.
                        if (!model.getCityname().equals("")) {
                            current_city.setText("  切换到当前定位城市：" + model.getCityname());
                        }
                        LocateClcik(model);
                    }
                }
            });
            locate.GetLocation();
        }
    }

    /**
     * current_city has no click listener until this runs. Once it does, a tap saves the model's
     * pidc, zidc, cityid, cityname and ids as province id, city id, county id, county name and
     * ids, then finishes with RESULT_OK.
     */
    private void LocateClcik(final LocateResultModel model) {
        current_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PreferencesProcess.prePutProvinceid(context, model.getPidc());
                PreferencesProcess.prePutCityid(context, model.getZidc());
                PreferencesProcess.prePutCountyid(context, model.getCityid());
                PreferencesProcess.prePutCountyname(context, model.getCityname());
                PreferencesProcess.prePutids(context, model.getIds());
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    /**
     * The list must be non-empty, and its first entry must have at least one level-two item with
     * at least one level-three item, because the titles read get(0) at each depth. This also hides
     * the loading view. The shop badge test differs by level: a boolean getIsshop at level one,
     * the exact string "True" at level two, and getIskc at level three.
     */
    private void initCityGridView(final List<Citys> all_list) {
        title_1.setText(all_list.get(0).getName());
        loading.setVisibility(View.GONE);
        //一级
        gridView_1.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return all_list.size();
            }

            @Override
            public Object getItem(int i) {
                return all_list.get(i);
            }

            @Override
            public long getItemId(int i) {
                return i;
            }

            @Override
            public View getView(int i, View view, ViewGroup viewGroup) {
                BaseAdapterHelper helper = BaseAdapterHelper.get(context, view, viewGroup, R.layout.gridview_item_stlye_for_city);
                helper.setText(R.id.city_title, all_list.get(i).getName());
                if (all_list.get(i).getIsshop()) {
                    helper.setVisible(R.id.shop, true);
                } else {
                    helper.setVisible(R.id.shop, false);
                }
                return helper.getView();
            }
        });

        //二级
        title_2.setText(all_list.get(0).getItems().get(0).getName());
        // Fills level two with the first level-one entry's children, so grid 2 has content before
        // any tap.
        two_adapter(0, all_list);
        //选中一级时二级控件出现
        gridView_1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                title_1.setText(all_list.get(position).getName());
                title_2.setText("请选择");
                one = position;
                two_adapter(position, all_list);
                gridView_3.setAdapter(null);
                gridView_2.setVisibility(View.VISIBLE);
                title_2.setBackgroundColor(getResources().getColor(R.color.white));
                title_2.setTextColor(getResources().getColor(R.color.font_red));
                title_1.setBackgroundColor(getResources().getColor(R.color.activity_PullToRefresh_background));
                title_1.setTextColor(getResources().getColor(R.color.font_dark));

            }
        });

        //三级
        title_3.setText(all_list.get(0).getItems().get(0).getItemss().get(0).getName());
        // At this point `one` is still 0, so grid 3 shows the children of the first level-two item
        // of the first level-one entry.
        three_adapter(0, all_list);
        //选中二级时三级控件出现
        gridView_2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                title_2.setText(all_list.get(one).getItems().get(position).getName());
                title_3.setText("请选择");
                two = position;
                three_adapter(position, all_list);
                gridView_3.setVisibility(View.VISIBLE);
                title_3.setBackgroundColor(getResources().getColor(R.color.white));
                title_3.setTextColor(getResources().getColor(R.color.font_red));
                title_2.setBackgroundColor(getResources().getColor(R.color.activity_PullToRefresh_background));
                title_2.setTextColor(getResources().getColor(R.color.font_dark));

            }
        });
        // Records `three` and calls setResult(null), which reads the chosen county through one,
        // two and three from the all_list field.
        gridView_3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                three = position;
                title_3.setText(all_list.get(one).getItems().get(two).getItemss().get(three).getName());

                setResult(null);
            }
        });

    }

    /**
     * `position` is the level-two index captured at creation. The level-one index is read from
     * field `one` on every call, and gridView_1's listener clears this adapter whenever `one`
     * changes. For example, with one = 2 and position = 1, the tiles are
     * all_list[2].items[1].itemss.
     */
    private void three_adapter(final int position, final List<Citys> all_list) {
        gridView_3.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return all_list.get(one).getItems().get(position).getItemss().size();
            }

            @Override
            public Object getItem(int i) {
                return all_list.get(one).getItems().get(position).getItemss().get(i);
            }

            @Override
            public long getItemId(int i) {
                return i;
            }

            @Override
            public View getView(int i, View view, ViewGroup viewGroup) {
                BaseAdapterHelper helper = BaseAdapterHelper.get(context, view, viewGroup, R.layout.gridview_item_stlye_for_city);
                helper.setText(R.id.city_title, all_list.get(one).getItems().get(position).getItemss().get(i).getName());
                if (all_list.get(one).getItems().get(position).getItemss().get(i).getIskc()) {
                    helper.setVisible(R.id.shop, true);
                } else {
                    helper.setVisible(R.id.shop, false);
                }
                return helper.getView();
            }
        });
    }

    /**
     * `position` is the level-one index, captured when the adapter is built. getIsshop is compared
     * with the exact string "True", so "true" or any other value hides the badge.
     */
    private void two_adapter(final int position, final List<Citys> all_list) {
        gridView_2.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return all_list.get(position).getItems().size();
            }

            @Override
            public Object getItem(int i) {
                return all_list.get(position).getItems().get(i);
            }

            @Override
            public long getItemId(int i) {
                return i;
            }

            @Override
            public View getView(int i, View view, ViewGroup viewGroup) {
                BaseAdapterHelper helper = BaseAdapterHelper.get(context, view, viewGroup, R.layout.gridview_item_stlye_for_city);
                helper.setText(R.id.city_title, all_list.get(position).getItems().get(i).getName());
                if (all_list.get(position).getItems().get(i).getIsshop().equals("True")) {
                    helper.setVisible(R.id.shop, true);
                } else {
                    helper.setVisible(R.id.shop, false);
                }
                return helper.getView();
            }
        });
    }

    /**
     * Each tile shows the name of the city's first item, not the city's own name. setResult(City)
     * stores that same first item as the county.
     */
    private void initHotArea(final List<City> hot_list) {
        gridView_top.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return hot_list.size();
            }

            @Override
            public Object getItem(int i) {
                return hot_list.get(i);
            }

            @Override
            public long getItemId(int i) {
                return i;
            }

            @Override
            public View getView(int i, View view, ViewGroup viewGroup) {
                City city = hot_list.get(i);
                BaseAdapterHelper helper = BaseAdapterHelper.get(context, view, viewGroup, R.layout.gridview_item_stlye);
                // Every hot City needs at least one item, or get(0) throws while the tile is
                // drawn.
                helper.setText(R.id.title, city.getItems().get(0).getName());
                return helper.getView();
            }
        });
    }

    /**
     * The three titles act as tabs. The active tab gets a white background and red text, and the
     * others get the pull-to-refresh background and dark text. Grid 1 is never hidden here.
     * title_1 hides grids 2 and 3, title_2 shows grid 2 and hides grid 3, and title_3 shows grid 3
     * and hides grid 2.
     */
    @Override
    public void onClick(View view) {
        int vid = view.getId();
        switch (vid) {
            case R.id.activity_head_leftview:
                finish();
                break;
            case R.id.title_1:
                gridView_2.setVisibility(View.GONE);
                gridView_3.setVisibility(View.GONE);
                title_1.setBackgroundColor(getResources().getColor(R.color.white));
                title_1.setTextColor(getResources().getColor(R.color.font_red));
                title_2.setBackgroundColor(getResources().getColor(R.color.activity_PullToRefresh_background));
                title_2.setTextColor(getResources().getColor(R.color.font_dark));
                title_3.setBackgroundColor(getResources().getColor(R.color.activity_PullToRefresh_background));
                title_3.setTextColor(getResources().getColor(R.color.font_dark));
                break;
            case R.id.title_2:
                gridView_2.setVisibility(View.VISIBLE);
                gridView_3.setVisibility(View.GONE);
                title_2.setBackgroundColor(getResources().getColor(R.color.white));
                title_2.setTextColor(getResources().getColor(R.color.font_red));
                title_1.setBackgroundColor(getResources().getColor(R.color.activity_PullToRefresh_background));
                title_1.setTextColor(getResources().getColor(R.color.font_dark));
                title_3.setBackgroundColor(getResources().getColor(R.color.activity_PullToRefresh_background));
                title_3.setTextColor(getResources().getColor(R.color.font_dark));
                break;
            case R.id.title_3:
                gridView_3.setVisibility(View.VISIBLE);
                gridView_2.setVisibility(View.GONE);
                title_3.setBackgroundColor(getResources().getColor(R.color.white));
                title_3.setTextColor(getResources().getColor(R.color.font_red));
                title_1.setBackgroundColor(getResources().getColor(R.color.activity_PullToRefresh_background));
                title_1.setTextColor(getResources().getColor(R.color.font_dark));
                title_2.setBackgroundColor(getResources().getColor(R.color.activity_PullToRefresh_background));
                title_2.setTextColor(getResources().getColor(R.color.font_dark));
                break;
        }
    }

    /**
     * There are two paths. A non-null City comes from the hot grid. Null comes from a level-three
     * tap, and the ids are then taken from all_list using the stored indices.
     */
    private void setResult(City city) {
        if (city != null) {
            // pid and id must be numeric strings, or parseInt throws. The county is the hot
            // city's first one, as its name and ids below.
            PreferencesProcess.prePutProvinceid(this, Integer.parseInt(city.getPid()));
            PreferencesProcess.prePutCityid(this, Integer.parseInt(city.getId()));
            PreferencesProcess.prePutCountyid(this, city.getItems().get(0).getId());
            PreferencesProcess.prePutCountyname(this, city.getItems().get(0).getName());
            PreferencesProcess.prePutids(this, city.getItems().get(0).getIds());
            // The int argument resolves to Activity's setResult(int), not back into this method.
            setResult(RESULT_OK);
            finish();
        }
        else {
            // Any exception from the nested lookups or the writes is caught and dropped. Writes
            // made before it stay, and the activity still finishes with RESULT_OK.
            try {
                // The province id is the level-one entry's id and the city id is the level-two
                // entry's id. The county id, name and ids come from the level-three entry.
                PreferencesProcess.prePutProvinceid(this, all_list.get(one).getId());
                PreferencesProcess.prePutCityid(this, all_list.get(one).getItems().get(two).getId());
                PreferencesProcess.prePutCountyid(this, all_list.get(one).getItems().get(two).getItemss().get(three).getId());
                PreferencesProcess.prePutCountyname(this, all_list.get(one).getItems().get(two).getItemss().get(three).getName());
                PreferencesProcess.prePutids(this, all_list.get(one).getItems().get(two).getItemss().get(three).getIds());
            } catch (Exception e) {
            }
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Message 1 starts location, then loading. Message 2 is the timeout check.
     */
    class DataHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            LogUtil.Debug("msg==" + msg.what);
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    Locate();
                    loadData();
                    break;
                case 2:
                    if (!isGps) {
                        LogUtil.Debug("FUCK");
                        // Reached only if no location model arrived within the 8 seconds after
                        // onCreate.
                        locate.GetAddrByIp();
                    }
                    break;
                default:
                    break;
            }

        }
    }
}
