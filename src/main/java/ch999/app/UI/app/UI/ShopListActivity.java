/*
 * Shows either nearby shops or pickup points in one list, chosen by the "type" extra, and returns
 * the tapped entry to the caller. For shops it first shows a list cached under "shoplist", then
 * requests a fresh list. That request uses the coordinates held on the application object, or runs
 * a location lookup first when none are stored. Pickup points are requested by city id alone. A
 * tap posts a PostEvent on the bus and also sets an activity result with the entry under "data".
 * The header's right view opens a city picker, and the list reloads when the picker returns.
 */
package ch999.app.UI.app.UI;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import ch999.app.UI.R;
import ch999.app.UI.app.request.ACTION;
import ch999.app.UI.app.data.ShopData;
import ch999.app.UI.app.data.ZTData;
import ch999.app.UI.app.request.DataControl;
import ch999.app.UI.app.utils.Gps;
import ch999.app.UI.app.utils.PositionUtil;
import ch999.app.UI.common.Ch999Application;
import ch999.app.UI.common.CommonFun;
import ch999.app.UI.common.LocateManage;
import ch999.app.UI.common.PreferencesProcess;
import ch999.app.UI.common.model.LocateResultModel;

import com.baidu.location.BDLocation;
import com.google.gson.Gson;
import com.joanzapata.android.BaseAdapterHelper;
import com.scorpio.frame.event.BusProvider;
import com.scorpio.frame.event.PostEvent;
import library.HttpCore.DataResponse;
import com.scorpio.frame.util.ACache;
import com.scorpio.frame.util.LogUtil;
import com.scorpio.frame.util.ToolsUtil;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class ShopListActivity extends Activity implements View.OnClickListener {


    @ViewInject(id = R.id.activity_head_centerview)
    TextView title;

    @ViewInject(id = R.id.progressbar)
    ProgressBar progressBar;

    @ViewInject(id = R.id.listview)
    ListView listView;

    @ViewInject(click = "onClick", id = R.id.activity_head_leftview)
    ImageView back;
    @ViewInject(click = "onClick", id = R.id.activity_head_rightview)
    TextView tv_changge;
    /**
     * Fields below are set in setUp and the load callbacks; type decides whether MyAdapter reads
     * shopData or ztData, so only the matching one is ever filled.
     */
    Context context;
    int cityid;
    int type;
    ShopData shopData;
    ZTData ztData;
    MyAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shoplist);
        // Binds the @ViewInject fields and their click handlers; it has to follow setContentView
        // and precede any use of those fields, such as progressBar on the next lines.
        FinalActivity.initInjectedView(this);
        context = this;
        // Registered here and unregistered in onDestroy, so the bus never keeps a reference after
        // the activity is gone.
        BusProvider.getInstance().register(this);
        progressBar.setVisibility(View.VISIBLE);
        // Taps stay off until a server response arrives, even while a cached shop list is already
        // on screen.
        listView.setEnabled(false);
        setUp();
        initListView();
    }

    @Override
    protected void onDestroy() {
        BusProvider.getInstance().unregister(this);
        super.onDestroy();
    }

    private void initListView() {

        // The entry's class depends on type and matches what MyAdapter.getItem returns for that
        // type. Each branch posts the entry to bus subscribers, sets it as the activity result,
        // and closes the screen.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                LogUtil.Debug("this this type ====" + type);
                if (type == ACTION.SHOP) {

                    ShopData.ResultEntity resultEntity = (ShopData.ResultEntity) parent.getItemAtPosition(position);
                    PostEvent event = new PostEvent();
                    event.setAction(ACTION.SHOP);
                    event.setObject(resultEntity);
                    BusProvider.getInstance().post(event);
                    Intent intent = new Intent();
                    intent.putExtra("data", resultEntity);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                if (type == ACTION.ZTD) {
                    ZTData.ResultEntity resultEntity = (ZTData.ResultEntity) parent.getItemAtPosition(position);
                    PostEvent event = new PostEvent();
                    event.setAction(ACTION.ZTD);
                    event.setObject(resultEntity);
                    BusProvider.getInstance().post(event);
                    Intent intent = new Intent();
                    intent.putExtra("data", resultEntity);
                    setResult(RESULT_OK, intent);
                    finish();
                }

            }

        });
    }

    private void setUp() {
        listView.setBackgroundResource(R.color.default_bg);
        // getExtras() must return a bundle here; getInt gives 0 for an absent key, which then
        // matches neither branch below unless an ACTION constant equals 0.
        type = getIntent().getExtras().getInt("type");
        LogUtil.Debug("type====" + type);
        cityid = getIntent().getExtras().getInt("addcityid");
        // The header's right view shows the county name saved in preferences; tapping it opens the
        // city picker.
        tv_changge.setText(PreferencesProcess.preGetCountyname(context));
        if (type == ACTION.SHOP) {
            title.setText("附近门店");
            String shopdataStr = ACache.get(context).getAsString("shoplist");
            if (!ToolsUtil.isEmpty(shopdataStr)) {
                try {

                    // A parse failure is swallowed and leaves shopData null and no adapter, so
                    // only the network result below fills the list.
                    shopData = new Gson().fromJson(shopdataStr, ShopData.class);
                    adapter = new MyAdapter();
                    listView.setAdapter(adapter);
                } catch (Exception e) {
                }
            }
            Ch999Application ch999Application = (Ch999Application) getApplication();
            // A stored value of 0 counts as "not located yet". For example, a latitude of 25.0
            // with a longitude of 0 still triggers a fresh location lookup.
            if (ch999Application.getLocatelat() != 0
                    && ch999Application.getLocatelng() != 0) {
                String location = ch999Application.getLocatelng() + ","
                        + ch999Application.getLocatelat();
                getShopList(ch999Application.getLocatelng(), ch999Application
                        .getLocatelat());
            } else {
                Location();
            }
        }
        if (type == ACTION.ZTD) {

            title.setText("自提点");
            LoadZTD();
        }

    }

    private void LoadZTD() {

        // The city id is sent as a string; cityid comes from the intent at first and from
        // preferences after a city change.
        DataControl.requestZtiQuery(context, cityid + "",
                new DataResponse() {
                    @Override
                    public void onSucc(Object o) {
                        progressBar.setVisibility(View.GONE);
                        // Each load builds a new adapter over the new data instead of notifying
                        // the old one.
                        ztData = (ZTData) o;
                        adapter = new MyAdapter();
                        listView.setEnabled(true);
                        listView.setAdapter(adapter);

                    }

                    @Override
                    public void onFail(String msg) {

                        progressBar.setVisibility(View.GONE);
                        ToolsUtil.toast(context, msg);
                    }
                });
    }

    private void Location() {
        LocateManage locate = new LocateManage(ShopListActivity.this, true, new LocateManage.LocationBack() {
            @Override
            public void callBackFunction(BDLocation location, int type, String json) {
                if (type == 1) {//定位成功
                    Double Latitude = location.getLatitude();// 纬度
                    Double Longitude = location.getLongitude();// 经度
                    Ch999Application ch999Application = (Ch999Application) getApplication();
                    // The coordinates are stored on the application so that later openings of this
                    // screen, and onActivityResult, can skip locating.
                    ch999Application.setLocatelat(Latitude);
                    ch999Application.setLocatelng(Longitude);
                    LocateResultModel locateResultModel = LocateResultModel.getLocateResult(json);
                    ch999Application.setLocateResultModel(locateResultModel);
                    String location1 = Longitude
                            + "," + Latitude;
                    // Longitude comes first, matching getShopList's parameter order.
                    getShopList(Longitude, Latitude);
                } else {
                    progressBar.setVisibility(View.GONE);
                    CommonFun.ToastShowLong(context, "定位失败");
                }
            }
        });
        locate.GetLocation();
    }

    private void getShopList(Double locatelng, Double locatelat) {
        // getShopList receives (longitude, latitude) but passes them to the converter as
        // (latitude, longitude).
        Gps gps = PositionUtil.bd09_To_Gps84(locatelat, locatelng);
        // Conversion produced no usable coordinates, locate again
        if (gps.toString().split("null").length > 1) {
            Location();
            return;
        }
        // The converted position is sent as the Gps object's string form, together with the city
        // id.
        DataControl.newLoadShop(context, cityid + "", gps.toString(), new DataResponse() {
            @Override
            public void onSucc(Object o) {
                // This is the only place the list is enabled for shop mode, whether the list came
                // from the cache or the server.
                listView.setEnabled(true);
                shopData = (ShopData) o;
                adapter = new MyAdapter();
                listView.setAdapter(adapter);
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFail(String msg) {
                progressBar.setVisibility(View.GONE);
                ToolsUtil.toast(context, msg);
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        LogUtil.Debug("click");
        switch (id) {
            case R.id.activity_head_leftview:
                finish();
                break;
            case R.id.activity_head_rightview:
                Intent intent = new Intent(context, AllCityAcitvity.class);
                // 100001 is the request code that onActivityResult checks before reloading.
                startActivityForResult(intent, 100001);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode and data are not read. The new city comes from preferences; pickup points
        // reload for it, shops with the stored coordinates, or after locating when none are stored.
        if (requestCode == 100001) {
            cityid = PreferencesProcess.preGetCountyid(context);
            tv_changge.setText(PreferencesProcess.preGetCountyname(context));
            if (type == ACTION.ZTD) {
                LoadZTD();
                return;
            }
            Ch999Application ch999Application = (Ch999Application) getApplication();
            String location = ch999Application.getLocatelng() + ","
                    + ch999Application.getLocatelat();
            // The spinner reappears only on the shop path; the pickup path returns before reaching
            // it.
            progressBar.setVisibility(View.VISIBLE);
            if (ch999Application.getLocatelat() != 0
                    && ch999Application.getLocatelng() != 0) {
                getShopList(ch999Application.getLocatelng(),
                        ch999Application.getLocatelat());
            } else {
                Location();
            }

        }
    }

    /**
     * getCount, getItem and getView all branch on type and read the field that the last load
     * filled. Each is called only after an adapter is set, which happens only once that field
     * holds data.
     */
    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {

            if (type == ACTION.SHOP) {
                return shopData.getResult().size();
            } else {
                return ztData.getResult().size();

            }
        }

        @Override
        public Object getItem(int position) {

            if (type == ACTION.SHOP) {
                return shopData.getResult().get(position);
            } else {
                return ztData.getResult().get(position);
            }
        }

        @Override
        public long getItemId(int position) {
            // Row ids are simply positions, since the entries carry no id used here.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // BaseAdapterHelper reuses convertView when it can. Both modes share one row layout,
            // with title, address and phone slots.
            BaseAdapterHelper baseAdapterHelper = BaseAdapterHelper.get(
                    context, convertView, parent,
                    R.layout.listview_item_styl_for_shop);
            if (type == ACTION.SHOP) {
                // The full area name is shown as the title.
                String title = shopData.getResult().get(position).getArea_name();
                String[] split = title.split("\\[");
                baseAdapterHelper.setText(R.id.item_title,
                        title);
                baseAdapterHelper.setText(R.id.item_addr,
                        shopData.getResult().get(position).getCompany_address());
                baseAdapterHelper.setText(R.id.item_phone, shopData.getResult().get(position).getCompany_tel1());
            } else {
                String title = ztData.getResult().get(position).getName();
                baseAdapterHelper.setText(R.id.item_title,
                        title);
                baseAdapterHelper.setText(R.id.item_addr,
                        ztData.getResult().get(position).getAddress());
                // Pickup entries fill the phone slot from getTel1, while shop entries use
                // getCompany_tel1.
                baseAdapterHelper.setText(R.id.item_phone,
                        ztData.getResult().get(position).getTel1());
            }


            return baseAdapterHelper.getView();
        }
    }
}
