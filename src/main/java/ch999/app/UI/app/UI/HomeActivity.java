/*
 * Drives the home screen. onCreate builds the header and a pull-to-refresh scroll body, checks for
 * an expired login and a newer app version, and locates the device by GPS with a timed IP fallback
 * when no county name is stored. refreshData fetches the home JSON for the stored county and hands
 * its sections to builders for the focus carousel, the icon grid pager, the featured strip, a
 * rotating news-title pager and alternating category image frames. Several of these builders keep
 * child views whose content has not changed. Location results go to preferences and the
 * application object, and a county change seen in onResume or after locating triggers another
 * refresh. A scheduled executor, started in onResume and shut down in onPause, advances the
 * news-title pager through a main-thread Handler.
 */
package ch999.app.UI.app.UI;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.DirectionalViewPager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.Html;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import ch999.app.UI.R;
import ch999.app.UI.app.BLL.DataAskManage;
import ch999.app.UI.app.BLL.ImageManage;
import ch999.app.UI.app.BLL.JsonCacheDBManager;
import ch999.app.UI.app.DAl.imageManage.ImageCache;
import ch999.app.UI.app.UI.Adapter.hotSpotAdapter;
import ch999.app.UI.app.UI.UserCenter.Suggest;
import ch999.app.UI.app.UI.controls.CustomDialog;
import ch999.app.UI.app.UI.controls.HeadViewPager;
import ch999.app.UI.app.UI.controls.NewWebView;
import ch999.app.UI.app.data.AddrData;
import ch999.app.UI.app.request.DataControl;
import ch999.app.UI.app.utils.Tools;
import ch999.app.UI.common.Ch999Application;
import ch999.app.UI.common.CommonFun;
import ch999.app.UI.common.GetResource;
import ch999.app.UI.common.LocateManage;
import ch999.app.UI.common.MD5;
import ch999.app.UI.common.PreferencesProcess;
import ch999.app.UI.common.ask.AskUrl;
import ch999.app.UI.common.model.FocusImgModel;
import ch999.app.UI.common.model.HomeModel;
import ch999.app.UI.common.model.LocateResultModel;
import ch999.app.UI.common.model.ShopAreaModel;
import ch999.app.UI.common.model.VersionInfo;
import ch999.app.UI.common.model.categoryDetailModel;
import ch999.app.UI.view.MyGridPage;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDLocation;
import com.baidu.mobstat.StatService;
import com.google.gson.Gson;
import com.scorpio.frame.event.BusProvider;
import com.scorpio.frame.event.PostEvent;
import library.HttpCore.DataResponse;
import com.scorpio.frame.util.ACache;
import com.scorpio.frame.util.AsynImageUtil;
import com.scorpio.frame.util.LogUtil;
import com.scorpio.frame.util.ToolsUtil;
import com.squareup.picasso.Picasso;
import com.stay.pull.lib.PullToRefreshBase;
import com.stay.pull.lib.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class HomeActivity extends baseActivity implements OnClickListener {
    /**
     * Static, so it outlives any one instance. checkUpdata's callback and loadVersionInfo write
     * it, and while it is null CheckVersion registers the network receiver.
     */
    private static VersionInfo versioninfo; // 版本信息
    /**
     * Receives message 2, the timed IP-location fallback that onCreate and onResume post through a
     * Timer.
     */
    public DataHandler dataHandler; // 更新界面
    private static boolean isfrist = true;
    /**
     * When true, the next initFocusImg and initCategoryDetail pass reloads images even for views
     * whose tags still match. showHomeData resets it to false after each pass, so setting it
     * covers one refresh.
     */
    private static boolean showPictureToggle = false;
    /**
     * Holds the login, login_cache and islast strings read by checkLoginLast and checkUpdata.
     */
    ACache aCache;
    MyGridPage gridPage;
    JSONArray jsonArray_icon;
    HeadViewPager viewPager;
    ViewPager viewPager_action;
    HorizontalScrollView baokuan_coentent;
    LinearLayout baokuan_area;
    DataAskManage dataAskManage;
    int changeCityCode = 3;
    int homeCountyid; // 已加载首页的地区
    LinearLayout content;
    Context context;
    TextView home_head_txt_city;
    View home_scrool_contentView;
    /**
     * Dots under the focus carousel, one per focus image after initFocusImg. Each dot's index
     * matches a carousel page, and oldposition is the dot currently drawn as selected.
     */
    List<ImageView> cursorList = new ArrayList<>();
    int oldposition = 0;
    JsonCacheDBManager jsonManager;
    /**
     * Carousel pages. initHomeHead puts one untagged placeholder here, and the first data load
     * replaces it because its tag is null.
     */
    List<View> lstHotSpotList = new ArrayList<>();
    private ScheduledExecutorService scheduledExecutorService;
    /**
     * Index the news-title pager is moved to. ViewPagerTask changes it on the executor thread, and
     * handler applies it on the main thread.
     */
    private int currentItem;
    private int oldPosition = 0;// 记录上一次点的位置
    hotSpotAdapter hotSpotAdapter;
    ImageManage imgManage;
    int locateCount = 1;
    /**
     * News-title views rebuilt by initHotInfo. Their count bounds ViewPagerTask's wrap-around.
     */
    final List<View> pages = new ArrayList<>();
    PullToRefreshScrollView mPullRefreshScrollView;
    DirectionalViewPager directionalViewPager;
    private NetworkChangeReceiver networkChangeReceiver;
    /**
     * Set to the newest instance in onCreate and cleared when that instance is destroyed.
     */
    public static HomeActivity _stance;
    /**
     * isGps turns true once GPS locating in LocateAsk succeeds, which makes the timed IP fallback
     * in DataHandler do nothing. isLogin is read from the cache by checkLoginLast.
     */
    boolean isLogin = false, isGps = false;
    private static HomeModel homeModel;

    LocateManage locate; // 定位服务

    /**
     * Bound to the main thread where the activity is created, so ViewPagerTask can move the pager
     * from its executor thread by posting here. Exceptions from setCurrentItem are dropped.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 设置当前页
            try {
                if (directionalViewPager != null) {
                    directionalViewPager.setCurrentItem(currentItem);
                }
            } catch (Exception e) {
            }
        }

    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        layouid = R.layout.activity_home;
        super.onCreate(savedInstanceState);

        context = this;
        dataHandler = new DataHandler();
        _stance = this;

        aCache = ACache.get(context);
        // The scroll body is inflated without a parent, and initPullRefreshScrollView later adds
        // it to the refreshable ScrollView. The builders below look up their views in this
        // inflated tree, not in the activity's own views.
        home_scrool_contentView = LayoutInflater.from(this).inflate(R.layout.activity_home_scroll_content, null);
        dataAskManage = new DataAskManage(this);
        jsonManager = new JsonCacheDBManager(this);
        // initHomeHead sets home_head_txt_city, baokuan_area and viewPager_action, which setUp and
        // the refreshData callback use, so it must run before both. initPullRefreshScrollView must
        // run before refreshData, whose callbacks end the refresh.
        initHomeHead();
        initPullRefreshScrollView();

        setUp();

        // onResume calls checkUpdata too, and it follows onCreate, so a fresh start sends the
        // version request twice. The stored prompt time spaces out the dialogs only when the
        // cached islast value is true.
        checkUpdata();

        LogUtil.Debug("信息===" + PreferencesProcess.preGetCountyname(context));
        // Only when no county name is stored: LocateAsk starts locating, and after 15 seconds
        // message 2 asks DataHandler for an IP lookup, which it skips if GPS has already
        // succeeded.
        if (ToolsUtil.isEmpty(PreferencesProcess.preGetCountyname(context))) {
            LogUtil.Debug("信息null");
            new LocateAsk().execute();

            Timer timer = new Timer();
            TimerTask task1 = new TimerTask() {
                public void run() {
                    dataHandler.obtainMessage(2).sendToTarget();
                }
            };
            timer.schedule(task1, 15 * 1000);

        }

        checkLoginLast();
        CommonFun.setCookie(context, CommonFun.getCookieUrl(), "ch999MemberUserName= ");
        // First home load. refreshData records the county it loads, so onResume and LocateAsk can
        // tell when the stored county has since changed.
        refreshData();

    }

    /**
     * A cached login of true with no login_cache entry counts as an expired session. Cookies and
     * the web view cache are cleared, and a dialog offers to log in again. A missing or empty
     * login entry leaves isLogin false, and any text other than true also parses to false, so no
     * dialog appears.
     */
    private void checkLoginLast() {
        String login = aCache.getAsString("login");
        if (!ToolsUtil.isEmpty(login))
            isLogin = Boolean.parseBoolean(login);
        String login_cache = aCache.getAsString("login_cache");
        LogUtil.Debug("this this===" + isLogin + login_cache);
        if (isLogin && ToolsUtil.isEmpty(login_cache)) {
            CommonFun.removeAllCookie(context);
            new NewWebView(context, null, null).clearCache();
            CustomDialog.Builder builder1 = new CustomDialog.Builder(context);
            builder1.setTitle("提示");
            builder1.setMessage("您当前账号已过期，请重新登录");
            builder1.setPositiveButton("登录", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // Switches the hosting tab activity to its userload tab through the static
                    // TabHostActivity._instance.
                    TabHostActivity._instance.tabHost.setCurrentTabByTag("userload");
                }
            });
            builder1.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Declining stores false, so the next checkLoginLast sees no login and shows
                    // no dialog.
                    ACache.get(context).put("login", "false");
                    dialog.dismiss();
                }
            });

            Dialog noticeDialog1 = builder1.create();
            noticeDialog1.setCancelable(true);
            noticeDialog1.show();
        }

    }

    private void closeInputMethodWindow() {
        InputMethodManager imm = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(2, 0);

    }

    private void setUp() {
        // On the first run after install, showDialog(0) opens the shortcut prompt built in
        // onCreateDialog. The install flag is then cleared so the prompt appears only once.
        if (PreferencesProcess.preGetInstallAppinfo(
                getApplicationContext())) {
            showDialog(0);
            PreferencesProcess.prePutInstallAppinfo(
                    getApplicationContext(), false);

        }
        Ch999Application ch999Application = (Ch999Application) this
                .getApplication();

        // If the application already holds a locate result with nonzero stats, it is reused for
        // the city label and stored on it as a ShopAreaModel tag. Otherwise a fresh GPS request
        // starts, and its callback acts only on stats 1.
        if (ch999Application.getLocateResultModel() != null &&
                        ch999Application.getLocateResultModel().getStats() != 0)
        {
            LocateResultModel locateResultModel = ch999Application.getLocateResultModel();
            home_head_txt_city.setTag(new ShopAreaModel(locateResultModel.getDidc(), locateResultModel.getCityname(),true,"",locateResultModel.getIds(),locateResultModel.getPidc(),locateResultModel.getZidc(),null));
            home_head_txt_city.setText(locateResultModel.getCityname());
        }else {
            locate = new LocateManage(HomeActivity.this, true,
                    new LocateManage.LocationBack() {
                        @Override
                        public void callBackFunction(BDLocation location, int stats,
                                                     String jsonLocation) {
                            if (stats == 1) {
                                Double Latitude = location.getLatitude();
                                Double Longitude = location.getLongitude();
                                Ch999Application ch999Application = (Ch999Application) getApplication();
                                ch999Application.setLocatelat(Latitude);
                                ch999Application.setLocatelng(Longitude);
                                LocateResultModel locateResultModel = LocateResultModel
                                        .getLocateResult(jsonLocation);
                                ch999Application.setLocateResultModel(locateResultModel);
                                // An empty city name leaves the label as it was.
                                if (!locateResultModel.getCityname().equals("")) {
                                    home_head_txt_city.setText(locateResultModel
                                            .getCityname());
                                }
                            }
                        }
                    });
            locate.GetLocation();
        }
    }

    //刷新数据
    public void refreshData() {
        // homeCountyid is captured when the request is sent, not when it returns. A county stored
        // in the meantime therefore still differs, and onResume or LocateAsk refreshes again.
        homeCountyid = PreferencesProcess.preGetCountyid(context);
        DataControl.getHome(context, new DataResponse() {
            @Override
            public void onSucc(Object o) {
                // The same body is parsed twice: as a fastjson tree for the data sections read
                // here, and into HomeModel for the focus and category lists. Each section read
                // goes through the data object.
                JSONObject json = JSON.parseObject(o.toString());
                HomeModel tempHomeModel = HomeModel.getHome(o.toString());

                // The featured strip is shown only when the baokuan key is present. If the key is
                // absent, the area is hidden and its previous tiles are left as they were.
                if(json.getJSONObject("data").containsKey("baokuan")){
                    baokuan_area.setVisibility(View.VISIBLE);
                    JSONArray jsonArray = json.getJSONObject("data").getJSONArray("baokuan");
                    initBaoKuan(jsonArray);
                }else{
                    baokuan_area.setVisibility(View.GONE);
                }

                // Without an icon key, the previous grid and its pager stay as they are.
                // Exceptions thrown while building the grid are dropped.
                if(json.getJSONObject("data").containsKey("icon")){
                    jsonArray_icon = json.getJSONObject("data").getJSONArray("icon");
                    try {
                        initAction(jsonArray_icon);
                    }catch (Exception e){
                    }
                }
                //初始化三九 数据
                if(json.getJSONObject("data").containsKey("hotinfo")){
                    JSONArray json_hotinfo = json.getJSONObject("data").getJSONArray("hotinfo");
                    initHotInfo(json_hotinfo);
                }

                // The pull refresh and the inherited dialog are closed on both success and
                // failure, because either a pull or the first load may be waiting on them.
                showHomeData(tempHomeModel);
                mPullRefreshScrollView.onRefreshComplete();
                dialog.dismiss();
                // Only a stats value of 1 posts the data's iconlink array on the event bus under
                // action 10018.
                if(json.getInteger("stats") == 1){
                    JSONArray result = json.getJSONObject("data").getJSONArray("iconlink");
                    PostEvent event = new PostEvent();
                    event.setAction(10018);
                    event.setObject(result);
                    BusProvider.getInstance().post(event);
                }
            }
            @Override
            public void onFail(String s) {
                mPullRefreshScrollView.onRefreshComplete();
                dialog.dismiss();
            }
        });
    }

    /**
     * Builds the news-title pager. pages is cleared and refilled with one single-line, ellipsized
     * TextView per entry. The adapter below serves those same views, so getCount equals
     * pages.size().
     */
    private void initHotInfo(final JSONArray json){
        LogUtil.Debug("jsonhotinof==="+json.toString());
        hot_img = (ImageView) home_scrool_contentView.findViewById(R.id.hot);
        hot_img.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(HomeActivity.this, LoadWebActivity.class);
                intent.putExtra("showtype", 2);
                intent.putExtra("targettype", 2);
                intent.putExtra("url", "http://m.shop.example/news/");
                intent.putExtra("activitytitle", "三九资讯");
                startActivity(intent);
            }
        });
        pages.clear();
        for (int i=0; i<json.size(); i++){
            TextView title = new TextView(context);
            title.setSingleLine();
            title.setTextColor(getResources().getColor(R.color.activity_value_color999));
            title.setEllipsize(TextUtils.TruncateAt.END);
            title.setGravity(Gravity.CENTER_VERTICAL);
            // Each of the three known prefixes is wrapped in a red font tag and the rest of the
            // title appended. The substring offsets 6, 4 and 4 equal the lengths of the prefixes
            // they strip. A title with none of these prefixes is set as plain text.
            String str = json.getJSONObject(i).getString("title");
            if (str.startsWith("【多图慎点】")){
                title.setText(Html.fromHtml("<font color=\"#ff3333\">【多图慎点】</font>"+str.substring(6)));
            }else if (str.startsWith("（多图）")){
                title.setText(Html.fromHtml("<font color=\"#ff3333\">（多图）</font>"+str.substring(4)));
            }else if (str.startsWith("【多图】")){
                title.setText(Html.fromHtml("<font color=\"#ff3333\">【多图】</font>"+str.substring(4)));
            }else {
                title.setText(str);
            }
            pages.add(title);
        }
        // A new adapter is set on each refresh. ViewPagerTask keeps cycling currentItem through
        // pages and wraps to 0 after the last one.
        directionalViewPager = (DirectionalViewPager) home_scrool_contentView.findViewById(R.id.pager);
        directionalViewPager.setOrientation(DirectionalViewPager.HORIZONTAL);
        directionalViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return json.size();
            }
            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                return arg0 == arg1;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                // The click listener is attached when a page is instantiated. It reads the url and
                // title of the entry at that position, so a tap opens the matching article in
                // LoadWebActivity.
                container.addView(pages.get(position));
                pages.get(position).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(HomeActivity.this, LoadWebActivity.class);
                        intent.putExtra("showtype", 2);
                        intent.putExtra("targettype", 2);
                        intent.putExtra("url", json.getJSONObject(position).getString("url"));
                        intent.putExtra("activitytitle", json.getJSONObject(position).getString("title"));
                        startActivity(intent);
                    }
                });
                return pages.get(position);
            }
        });

    }

    /**
     * Builds the icon grid pager from the icon array. The previous MyGridPage, if any, is told to
     * reload before it is replaced. On the first call gridPage is null, and the resulting
     * exception is swallowed.
     */
    private void initAction(final JSONArray jsonArray) {


        try {
            gridPage.reloadData();
        }catch (Exception e){

        }
        // The adapter reports 4 columns by 2 rows, so a grid page holds up to eight cells. Page
        // width comes from getViewWidth, and the cell count is the array length.
        gridPage = new MyGridPage(this, new MyGridPage.MyGridPageAdapter() {
            @Override
            public int rowSpacing(MyGridPage mg) {
                return 10;
            }

            @Override
            public int colSpacing(MyGridPage mg) {
                return 10;
            }

            @Override
            public int topPadding(MyGridPage mg) {
                return 5;
            }

            @Override
            public int leftPadding(MyGridPage mg) {
                return 5;
            }

            @Override
            public int colCount(MyGridPage mg) {
                return 4;
            }

            @Override
            public int rowCount(MyGridPage mg) {
                return 2;
            }

            @Override
            public int colCount(MyGridPage mg, int pageIndex) {
                return 4;
            }

            @Override
            public int rowCount(MyGridPage mg, int pageIndex) {
                return 2;
            }

            @Override
            public int rowHeight(MyGridPage mg) {
                return 0;

            }

            @Override
            public int pageWidth(MyGridPage mg) {
                return getViewWidth();
            }

            @Override
            public int count(MyGridPage mg) {
                return jsonArray.size();
            }

            @Override
            public View cell(int index, MyGridPage mg) {
                View view = getLayoutInflater().inflate(R.layout.item_home_grid, null);
                ImageView icon = (ImageView) view.findViewById(R.id.home_item_featureType_icon);
                TextView title = (TextView) view.findViewById(R.id.home_item_featureType_txt_text);
                JSONObject json = jsonArray.getJSONObject(index);
                // Icons are resized to one eighth of getWidth(); for a width of 1080 that is a
                // 135-pixel square.
                int icon_size = getWidth()/8;
                Picasso.with(context).load(json.getString("imgurl")).resize(icon_size,icon_size).into(icon);
                title.setText(json.getString("activitytitle"));
                return view;
            }

            @Override
            public View title(int index, MyGridPage mg) {
                TextView title = (TextView) getLayoutInflater().inflate(R.layout.cell_title, null);
                title.setText(jsonArray.getJSONObject(index).getString("activitytitle"));
                return null;
            }

            @Override
            public int titleOffsetY(MyGridPage mg) {
                return -10;
            }
        });
        gridPage.setCellListener(new MyGridPage.MyGridPageListener() {
            @Override
            public void onCellTouchDown(int index) {

            }

            @Override
            public void onCellTouchUp(int index) {

            }

            @Override
            public void onCellLongPress(int index) {

            }

            @Override
            public void onCellClick(int index) {
                // targettype 1 routes through IntentClass by the entry's activitytitle. targettype
                // 2 opens the entry's url in LoadWebActivity. Any other value does nothing.
                final JSONObject json = jsonArray.getJSONObject(index);
                int type = json.getInteger("targettype");
                switch (type) {
                    case 1:
                        IntentClass(json.getString("activitytitle"));
                        break;
                    case 2:
                        Intent intent = new Intent(HomeActivity.this, LoadWebActivity.class);
                        intent.putExtra("showtype", 2);
                        intent.putExtra("url", json.getString("url"));
                        intent.putExtra("activitytitle", json.getString("activitytitle"));
                        startActivity(intent);
                        break;
                }
            }
        });

        // POSITION_NONE makes the pager drop and rebuild every page when its data changes. Each
        // page view comes from gridPage.getViewPage.
        viewPager_action.setAdapter(new PagerAdapter() {
            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getCount() {
                return gridPage.getPageCount();
            }

            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                return arg0 == arg1;
            }

            @Override
            public int getItemPosition(Object object) {
                return POSITION_NONE;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = gridPage.getViewPage(position);
                container.addView(view, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
                return view;
            }
        });
        // The dot row is emptied and refilled with one dot per grid page, so the number of dots
        // follows the new page count.
        LinearLayout feature_indicator = (LinearLayout) home_scrool_contentView.findViewById(R.id.feature_indicator);
        List<ImageView> indicator = new ArrayList<ImageView>();
        feature_indicator.removeAllViews();

        for (int i = 0; i < gridPage.getPageCount(); i++) {
            ImageView imgCursor = new ImageView(this);
            imgCursor.setBackgroundResource(R.drawable.dot_none);
            imgCursor.setScaleType(ScaleType.FIT_XY);
            indicator.add(imgCursor);
            feature_indicator.addView(imgCursor);
        }
        viewPager_action.setOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // the indicator switch below needs two pages
                if (indicator.size() < 2) {
                    return;
                }
                // Only positions 0 and 1 change the dots, which are set as image resources over
                // the dot_none background. Positions past 1 leave the dots unchanged.
                switch (position) {
                    case 0:
                        indicator.get(0).setImageResource(R.drawable.dot_selected);
                        indicator.get(1).setImageResource(R.drawable.dot_none);
                        break;

                    case 1:
                        indicator.get(1).setImageResource(R.drawable.dot_selected);
                        indicator.get(0).setImageResource(R.drawable.dot_none);
                        break;
                }
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    /**
     * Maps a grid entry's title to a screen by exact string match. The service title opens the
     * dial dialog and returns. A title that matches no branch leaves intent null, and nothing
     * starts.
     */
    private void IntentClass(String str) {
        Intent intent = null;
        if (str.equals("附近门店")) {
            intent = new Intent(context, StoreQueryActivity.class);
        } else if (str.equals("自提点查询")) {
            intent = new Intent((Activity) context, ZitiQueryActivity.class);
        } else if (str.equals("售后服务")) {
            intent = new Intent((Activity) context, SaleServerActivity.class);
        }
        else if (str.equals("三九客服")) {
            ShowServiceDialog();
            return;
        } else if (str.equals("手机充值")) {
            intent = new Intent((Activity) context, HuafeiActivity.class);
        } else if (str.equals("意见反馈")) {
            intent = new Intent(context, Suggest.class);
        }else if(str.equals("摇一摇")){
            intent = new Intent((Activity) context, ShakeShake.class);
        }
        if (intent == null) {
            return;
        }
        startActivity(intent);
    }

    /**
     * Asks for confirmation before dialing. The positive button fires ACTION_CALL on a tel URI,
     * which Android allows only with the CALL_PHONE permission. Cancel just closes the dialog.
     */
    private void ShowServiceDialog() {
        CustomDialog.Builder builder = new CustomDialog.Builder(
                context);
        builder.setTitle("系统提示");
        builder.setMessage("您即将要拨打 400-000-0000,\r\n"+
                GetResource.getString2resid(context, R.string.DialPrompt));
        builder.setPositiveButton("确定",
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent phoneIntent = new Intent(
                                "android.intent.action.CALL",
                                Uri.parse("tel:4000000000"));
                        context.startActivity(phoneIntent);
                        dialog.dismiss();
                    }
                });
        builder.setNegativeButton("取消",
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        android.app.Dialog noticeDialog = builder.create();
        noticeDialog.setCancelable(true);
        noticeDialog.show();
    }

    /**
     * Builds the horizontally scrolling featured strip. Square tiles are getWidth()/3 - 50 pixels
     * on a side; for a width of 1080 that is 310.
     */
    private void initBaoKuan(JSONArray jsonArray) {
        baokuan_coentent.removeAllViews();
        int content_height = getWidth() / 3 - 50;
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setBackgroundColor(getResources().getColor(android.R.color.white));
        for (int i = 0; i < jsonArray.size(); i++) {
            ImageView view = new ImageView(context);
            view.setBackgroundColor(getResources().getColor(android.R.color.white));
            view.setLayoutParams(new ViewGroup.LayoutParams(content_height, content_height));
            final JSONObject json = jsonArray.getJSONObject(i);
            // targettype 1 adds a product tile that opens ProductTabActivity with its ppid.
            // targettype 2 adds no tile but fills the shared item_title and item_sub_title views,
            // so with several such entries the last one's text and link are shown. Other types add
            // nothing.
            if (json.getInteger("targettype") == 1) {
                AsynImageUtil.display(view, json.getString("imgurl"));
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, ProductTabActivity.class);
                        Bundle bunPPid = new Bundle();
                        bunPPid.putInt("ppid", json.getInteger("ppid"));
                        intent.putExtras(bunPPid);
                        context.startActivity(intent);
                    }
                });
                linearLayout.addView(view);
            } else if (json.getInteger("targettype") == 2) {
                item_title.setText(json.getString("categoryname"));
                item_sub_title.setText(json.getString("activitytitle"));
                item_sub_title.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(HomeActivity.this, LoadWebActivity.class);
                        intent.putExtra("showtype", 2);
                        intent.putExtra("url", json.getString("url"));
                        intent.putExtra("activitytitle", json.getString("activitytitle"));
                        startActivity(intent);
                    }
                });
            }

        }
        // The row is one tile tall and becomes the scroll view's only child, since removeAllViews
        // cleared it above.
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, content_height));
        baokuan_coentent.addView(linearLayout);

    }

    /**
     * Section header views for the featured strip. initHomeHead finds them, and type-2 entries in
     * initBaoKuan fill them.
     */
    TextView item_sub_title;
    TextView item_title;
    /**
     * News-section image, bound in initHotInfo. A tap opens the news list page.
     */
    ImageView hot_img;

    /**
     * Asks the server for version info, stores it in the static versioninfo, and shows the update
     * dialog when the server version exceeds the installed version code. If the cached islast is
     * true, the dialog appears only once the stored last-prompt time plus getMillis(1, 0, 0, 0)
     * lies before now. If islast is absent or holds any other text, the dialog appears at once.
     * Each prompt shown records the current time.
     */
    private void checkUpdata() {
        DataControl.requestVersion(context, new DataResponse() {

            @Override
            public void onSucc(Object o) {
                LogUtil.Debug("this this ===" + o.toString());
                VersionInfo versionInfo_ = VersionInfo.getVersionInfo(o.toString());
                if (versionInfo_ != null) {
                    int currentVersion = CommonFun.getVersionCode(HomeActivity.this.context);
                    LogUtil.Debug("version===" + versionInfo_.getVersion() + "====" + currentVersion);
                    HomeActivity.setVersioninfo(versionInfo_);
                    if (versionInfo_.getVersion() > currentVersion) {
                        Long oldProPmtTime = PreferencesProcess.preGetVersionPrompt(HomeActivity.this.context);
                        Long newPropmtTime = CommonFun.getUNIX();


                        String caceh = ACache.get(HomeActivity.this.context).getAsString("islast");
                        if(!ToolsUtil.isEmpty(caceh)){
                            if(ACache.get(HomeActivity.this.context).getAsString("islast").equals("true")){
                                if (oldProPmtTime + CommonFun.getMillis(1, 0, 0, 0) < newPropmtTime) {
                                    // An isforced value of 1 passes true to UpdateManager, and any
                                    // other value passes false. The same choice is made in all
                                    // three branches.
                                    UpdateManager updateManager = new UpdateManager(
                                            HomeActivity.this.context, versionInfo_, versionInfo_.getIsforced() != 1 ? false
                                            : true);
                                    updateManager.showNoticeDialog();
                                    PreferencesProcess.prePutVersionPrompt(HomeActivity.this.context, newPropmtTime);
                                }
                            }else{
                                UpdateManager updateManager = new UpdateManager(
                                        HomeActivity.this.context, versionInfo_, versionInfo_.getIsforced() != 1 ? false
                                        : true);
                                updateManager.showNoticeDialog();
                                PreferencesProcess.prePutVersionPrompt(HomeActivity.this.context, newPropmtTime);
                            }
                        }else{
                            UpdateManager updateManager = new UpdateManager(
                                    HomeActivity.this.context, versionInfo_, versionInfo_.getIsforced() != 1 ? false
                                    : true);
                            updateManager.showNoticeDialog();
                            PreferencesProcess.prePutVersionPrompt(HomeActivity.this.context, newPropmtTime);
                        }



                    }
                } else {
                    LogUtil.Debug("null");
                }
            }

            @Override
            public void onFail(String s) {

            }
        });
    }

    /**
     * 下拉刷新
     */
    private void initPullRefreshScrollView() {
        // Attaches the inflated scroll body as the refreshable ScrollView's child. Scrolling is
        // disabled while a refresh runs, until refreshData's callback calls onRefreshComplete.
        mPullRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_scrollview_home);
        mPullRefreshScrollView.setDisableScrollingWhileRefreshing(true);
        ScrollView scrollView = mPullRefreshScrollView.getRefreshableView();
        scrollView.addView(home_scrool_contentView);

        mPullRefreshScrollView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

                    @Override
                    public void onRefresh() {
                        // This dialog is dismissed in either callback of refreshData.
                        dialog.show();
                        //下拉刷新
                        refreshData();
                    }
                });

    }


    /**
     * A null model passes null to both builders, and each then changes nothing because of its own
     * null check. showPictureToggle is cleared afterwards, so a forced reload lasts one pass.
     */
    private void showHomeData(HomeModel homeModel) {
        if (homeModel == null) {
            initFocusImg(null);
            initCategoryDetail(null);

        } else {
            initFocusImg(homeModel.getFocusImgList());
            initCategoryDetail(homeModel.getCategoryDetailList());
        }
        showPictureToggle = false;
    }


    /**
     * 初始化主页
     */
    private void initHomeHead() {
        // Header clicks: the category area opens the QR scanner, the city area opens the city
        // list, and the search field opens search. Returning from the city list reaches onResume,
        // where a changed county triggers refreshData.
        LinearLayout lil = (LinearLayout) findViewById(R.id.home_head_lyl_category);
        lil.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HomeActivity.this, QRScanActivity.class);
                startActivity(intent);
            }
        });

        View home_head_lyl_city = findViewById(R.id.home_head_lyl_city);
        home_head_lyl_city.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(
                        HomeActivity.this,
                        AllCityAcitvity.class);
                startActivity(intent);


            }
        });
        home_head_txt_city = (TextView) findViewById(R.id.home_head_txt_city);
        TextView home_head_txt_seach = (TextView) findViewById(R.id.home_head_txt_search);

        home_head_txt_seach.setTypeface(GetResource.getFace(this));

        home_head_txt_seach.setOnClickListener(new OnClickListener() {

            public void onClick(View arg0) {
                Intent intent = new Intent(HomeActivity.this,
                        SerachActivity.class);
                startActivity(intent);
            }
        });


        // The focus carousel is one third of getWidth() tall, for example 360 pixels for a width
        // of 1080. It starts with a single placeholder so it has a page before data arrives, and
        // MyOnPageChangeListener moves its dots.
        LinearLayout home_head_lyt_homeFocus = (LinearLayout) home_scrool_contentView
                .findViewById(R.id.home_head_lyt_homeFocus);


        viewPager = new HeadViewPager(this);
        viewPager.setBackgroundColor(Color.WHITE);
        int hotH = getWidth() / 3;
        viewPager.setLayoutParams(new ViewGroup.LayoutParams(getWidth(), hotH));
        home_head_lyt_homeFocus.addView(viewPager);

        lstHotSpotList.add(getFocusImg());
        viewPager.setAdapter(new hotSpotAdapter(lstHotSpotList));
        viewPager.setOnPageChangeListener(new MyOnPageChangeListener());

        // Featured-strip views are looked up once here and reused by initBaoKuan on every refresh.
        baokuan_coentent = (HorizontalScrollView) home_scrool_contentView.findViewById(R.id.baokuan_content);
        baokuan_area = (LinearLayout) home_scrool_contentView.findViewById(R.id.baokuan_area);
        item_sub_title = (TextView) home_scrool_contentView.findViewById(R.id.item_sub_title);
        item_title = (TextView) home_scrool_contentView.findViewById(R.id.item_title);
        // The icon grid pager is created here with a fixed 180dp height and added to
        // feature_action. initAction sets its adapter later.
        LinearLayout feature_action = (LinearLayout) home_scrool_contentView.findViewById(R.id.feature_action);
        viewPager_action = new ViewPager(this);
        viewPager_action.setBackgroundColor(Color.WHITE);
        viewPager_action.setLayoutParams(new ViewGroup.LayoutParams(getWidth(), ToolsUtil.dip2px(context, 180)));
        feature_action.addView(viewPager_action);
    }


    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this);
        // Runs the version check on every resume, including the first one right after onCreate.
        checkUpdata();
        // 资讯标题轮播：显示时开始，onPause 时停止
        scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        // Ticks every 3 seconds after an initial 3-second delay. Each tick runs ViewPagerTask off
        // the main thread.
        scheduledExecutorService.scheduleAtFixedRate(new ViewPagerTask(), 3, 3, TimeUnit.SECONDS);

        // With a county stored, LocateAsk still runs but locates only if the county name is empty.
        // The 2-second timer then posts message 2 for the IP fallback, which DataHandler skips
        // once GPS has succeeded.
        if (PreferencesProcess.preGetCountyid(context) != 0) {
            new LocateAsk().execute();
            Timer timer = new Timer();
            TimerTask task1 = new TimerTask() {
                public void run() {
                    dataHandler.obtainMessage(2).sendToTarget();
                }
            };
            timer.schedule(task1, 2 * 1000);
        }

        // 城市已切换（如在 AllCityAcitvity 中选择）：重新加载该地区的首页
        if (homeCountyid != PreferencesProcess.preGetCountyid(context))
            refreshData();
        // Updates the city label and sets push tags from the stored county name on each resume.
        if (PreferencesProcess.preGetCountyid(context) != 0) {
            home_head_txt_city.setText(PreferencesProcess.preGetCountyname(context));
            Tools.setAliasAndTags(context,
                    null,
                    PreferencesProcess.preGetCountyname(context));

        }



        // The push alias is the installed version code as text, for example "57" for code 57. It
        // is set on every resume.
        String alias = "" + ToolsUtil.currentVersionCode(context, "ch999.app.UI");

        Tools.setAlias(context, alias);

    }

    /**
     * Registers a connectivity receiver only while no version info has been loaded and no receiver
     * is registered yet. It then tries to prompt with whatever version info is present.
     */
    private void CheckVersion() {
        if (versioninfo == null && networkChangeReceiver == null) {
            networkChangeReceiver = new NetworkChangeReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            registerReceiver(networkChangeReceiver, filter);

        }
        PropmtVersionInfo();
    }

    /**
     * Posts act=GetVersion through DataAskManage. When the callback gets what 1 and a parsable
     * body, the result becomes the static versioninfo and the prompt logic runs, which also
     * unregisters the receiver.
     */
    private void loadVersionInfo() {
        Map<String, String> mapPar = new HashMap<String, String>();
        mapPar.put("act", "GetVersion");
        dataAskManage.requestDataFromPost(AskUrl.GetVersionInfo(), mapPar,
                new DataAskManage.DataAskCallback() {

                    @Override
                    public void CallbackFunction(int what, String resultJSON) {
                        if (what == 1) {
                            VersionInfo version = VersionInfo
                                    .getVersionInfo(resultJSON);
                            if (resultJSON != null && version != null) {
                                HomeActivity.versioninfo = version;
                                PropmtVersionInfo();
                            }
                        }
                    }
                });

    }

    /**
     * Once version info exists, the network receiver is unregistered and the field cleared, so
     * onDestroy does not unregister it again. The dialog appears only for a newer server version,
     * and only when the last prompt is older than getMillis(1, 0, 0, 0).
     */
    private void PropmtVersionInfo() {
        if (versioninfo != null) {
            if (networkChangeReceiver != null) {
                this.unregisterReceiver(networkChangeReceiver);
                networkChangeReceiver = null;
            }

            int currentVersion = CommonFun.getVersionCode(this);
            if (versioninfo.getVersion() > currentVersion) {
                Long oldProPmtTime = PreferencesProcess.preGetVersionPrompt(this);
                Long newPropmtTime = CommonFun.getUNIX();
                if (oldProPmtTime + CommonFun.getMillis(1, 0, 0, 0) < newPropmtTime) {
                    UpdateManager updateManager = new UpdateManager(
                            this, versioninfo, versioninfo.getIsforced() != 1 ? false
                            : true);
                    updateManager.showNoticeDialog();
                    PreferencesProcess.prePutVersionPrompt(this, newPropmtTime);
                }
            }
        }
    }

    /**
     * Placeholder carousel page: full size, with the default image centered, no tag and no click
     * listener.
     */
    private ImageView getFocusImg() {
        ImageView hotImageView = new ImageView(this);
        android.widget.LinearLayout.LayoutParams layoutParams = new android.widget.LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        hotImageView.setLayoutParams(layoutParams);
        hotImageView.setScaleType(ScaleType.CENTER_INSIDE);
        hotImageView.setImageResource(R.drawable.defaultimg);
        return hotImageView;
    }

    /**
     * 初始化hotSpot数据
     *
     * @param focusImgList
     */
    private void initFocusImg(List<FocusImgModel> focusImgList) {
        // Reconciles carousel pages with the new list by index. A page whose tagged image URL
        // equals the new entry's is kept, and is reloaded only when showPictureToggle is set. Any
        // other page at that index is replaced by a new tagged, clickable image, after the cached
        // image named by the old tag is released. Example: old URLs [a, b] and new [a, c, d] keep
        // page 0, replace page 1 and insert page 2.
        try {
            if (focusImgList != null && focusImgList.size() != 0) {
                for (int i = 0; i < focusImgList.size(); i++) {
                    FocusImgModel tempFocus = focusImgList.get(i);
                    int allcount = lstHotSpotList.size();
                    // allcount > i guards the index. An untagged page, such as the initial
                    // placeholder, fails the tag check and is replaced.
                    if (allcount > i && lstHotSpotList.get(i).getTag() != null && tempFocus.getImgUrl().equals(((FocusImgModel) lstHotSpotList.get(i).getTag()).getImgUrl())) {
                        if (showPictureToggle) {
                            int tempI = i;
                            ImageView tempImage = (ImageView) lstHotSpotList.get(tempI);
                            AsynImageUtil.display(tempImage, focusImgList.get(i).getImgUrl());
                            tempImage.setScaleType(ScaleType.FIT_XY);
                        }
                    } else {
                        ImageView hotImageView = getFocusImg();
                        hotImageView.setTag(tempFocus);
                        hotImageView.setOnClickListener(this);

                        AsynImageUtil.display(hotImageView, focusImgList.get(i).getImgUrl());
                        hotImageView.setScaleType(ScaleType.FIT_XY);
                        if (lstHotSpotList.size() > i) {

                            if (lstHotSpotList.get(i).getTag() != null)
                                ImageCache.releaseImage(lstHotSpotList.get(i).getTag().toString());
                            lstHotSpotList.remove(i);
                        }
                        lstHotSpotList.add(i, hotImageView);
                    }
                }


                LinearLayout home_head_lyt_cursor = (LinearLayout) home_scrool_contentView
                        .findViewById(R.id.home_head_lyt_cursor);

                // Dots are reused by index: existing ones are reset to unselected, and missing
                // ones are appended, one per focus image.
                int cursorCount = cursorList.size();
                int i = 0;
                for (; i < focusImgList.size(); i++) {
                    if (i >= cursorCount) {
                        ImageView imgCursor = new ImageView(this);
                        imgCursor.setBackgroundResource(R.drawable.dot_none);
                        imgCursor.setScaleType(ScaleType.FIT_XY);
                        cursorList.add(imgCursor);
                        home_head_lyt_cursor.addView(imgCursor);
                    } else {
                        cursorList.get(i).setBackgroundResource(R.drawable.dot_none);
                    }
                }

                // After the loop, i equals the list size, so removing at index i again and again
                // strips every surplus dot from the tail. Example: 5 dots and 3 images remove
                // index 3 twice, leaving 3 dots.
                if (cursorCount > i) {
                    for (int k = i; k < cursorCount; k++) {

                        cursorList.remove(i);
                        home_head_lyt_cursor.removeViewAt(i);
                    }
                }
                // The first dot is selected and oldposition reset to match the carousel, which is
                // set back to page 0 below.
                if (cursorList.size() > 0) {
                    cursorList.get(0).setBackgroundResource(R.drawable.dot_selected);
                    oldposition = 0;
                }
                // Surplus carousel pages are trimmed the same way, by removing at the list size
                // each time. For example, 4 pages and 2 images remove index 2 twice.
                if (focusImgList.size() < lstHotSpotList.size()) {
                    for (int k = focusImgList.size(), n = lstHotSpotList.size(); k < n; k++) {
                        lstHotSpotList.remove(focusImgList.size());
                    }
                }
                // A fresh adapter is set each time instead of notifying the old one, so the pager
                // shows the updated list.
                viewPager.setAdapter(new hotSpotAdapter(lstHotSpotList));
                viewPager.setCurrentItem(0);

            }
        } catch (Exception e) {

        }


    }

    /**
     * 初始化分类图片链接
     *
     * @param categoryDetailList
     */

    private void initCategoryDetail(List<categoryDetailModel> categoryDetailList) {
        // Builds or reuses one category frame for each category that has content. Each frame is
        // keyed by the MD5 of its concatenated image URLs, so a frame whose images are unchanged
        // is kept across refreshes unless showPictureToggle forces a rebuild. Categories with
        // empty content lists produce no frame and do not flip the side.
        try {
            if (categoryDetailList != null && categoryDetailList.size() > 0) {

                LinearLayout home_category_detail_lby = (LinearLayout) home_scrool_contentView
                        .findViewById(R.id.home_category_detail_lby);
                // ChildCount is read once before the loop. The child at childIndex is compared, then
                // kept or removed; children past the last frame are removed after the loop.
                int ChildCount = home_category_detail_lby.getChildCount();

                // isLeft flips after every frame, whether kept or new, so the big image alternates
                // sides. For example, three categories with content put the big image left, right,
                // then left.
                boolean isLeft = true;
                int childIndex = 0;
                for (int i = 0; i < categoryDetailList.size(); i++) {
                    if (categoryDetailList.get(i).getContentList().size() > 0) {
                        String tag = "";
                        for (int j = 0; j < categoryDetailList.get(i).getContentList()
                                .size(); j++) {
                            tag += categoryDetailList.get(i).getContentList().get(j).getImgUrl();
                        }

                        // Identical URL sequences give identical tags, and the same URLs in a
                        // different order give a different tag.
                        tag = MD5.getMD5(tag);
                        // A child whose tag differs from the new one is removed before the new
                        // frame is inserted at the same index, which keeps the children in
                        // category order.
                        if (ChildCount > childIndex) {
                            if (!showPictureToggle && home_category_detail_lby.getChildAt(childIndex).getTag() != null && home_category_detail_lby.getChildAt(childIndex).getTag().toString().equals(tag)) {
                                if (isLeft) {
                                    isLeft = false;
                                } else {
                                    isLeft = true;
                                }
                                childIndex++;
                                continue;
                            } else home_category_detail_lby.removeViewAt(childIndex);
                        }
                        View view = LayoutInflater.from(this).inflate(
                                R.layout.item_home_category_frame, null);
                        // A null or empty category name hides the frame's whole name bar.
                        if (categoryDetailList.get(i).getCategoryname() != null
                                && !categoryDetailList.get(i).getCategoryname()
                                .equals("")) {
                            TextView item_home_category_frame_text_name = (TextView) view
                                    .findViewById(R.id.item_home_category_frame_text_name);
                            item_home_category_frame_text_name.setText(categoryDetailList
                                    .get(i).getCategoryname());
                        } else {
                            view.findViewById(
                                    R.id.item_home_category_frame_name_shell)
                                    .setVisibility(View.GONE);
                        }
                        LinearLayout item_home_category_frame_lyt_content = (LinearLayout) view
                                .findViewById(R.id.item_home_category_frame_lyt_content);
                        item_home_category_frame_lyt_content
                                .addView(CreateImgProductFrame(categoryDetailList
                                                .get(i).getContentList(),
                                        isLeft));
                        if (isLeft) {
                            isLeft = false;
                        } else {
                            isLeft = true;
                        }
                        // The tag is stored on the frame so the next pass can compare it.
                        view.setTag(tag);
                        home_category_detail_lby.addView(view, childIndex);
                        childIndex++;
                    }
                }
                // Children beyond the last placed frame are removed; for example, 5 children and 3
                // frames remove index 3 twice.
                while (home_category_detail_lby.getChildCount() > childIndex)
                    home_category_detail_lby.removeViewAt(childIndex);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 添加子节点
     *
     * @param focusImgList
     * @param isLeft
     * @return
     */
    private View CreateImgProductFrame(List<FocusImgModel> focusImgList,
                                       boolean isLeft) {
        // Lays out 1 to 5 images in a frame getWidth()/2 tall. isLeft picks the side that holds
        // the big image; that side's second child is hidden and its first child becomes the
        // container. The other images go into the two rows of the other side, each with a 1-pixel
        // margin on the side facing the big image. Any other count returns null.
        View item_home_img_frame = LayoutInflater.from(this).inflate(
                R.layout.item_home_img_frame, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, getWidth() / 2);

        LinearLayout item_home_img_frame_lyt = (LinearLayout) item_home_img_frame
                .findViewById(R.id.item_home_img_frame_lyt);
        item_home_img_frame_lyt.setLayoutParams(layoutParams);
        LinearLayout storeBigImg = null;
        LinearLayout storeSmallImg = null;
        if (isLeft) {
            storeBigImg = (LinearLayout) item_home_img_frame
                    .findViewById(R.id.item_home_img_frame_lyt_Left);
            storeSmallImg = (LinearLayout) item_home_img_frame
                    .findViewById(R.id.item_home_img_frame_lyt_Right);
        } else {
            storeBigImg = (LinearLayout) item_home_img_frame
                    .findViewById(R.id.item_home_img_frame_lyt_Right);
            storeSmallImg = (LinearLayout) item_home_img_frame
                    .findViewById(R.id.item_home_img_frame_lyt_Left);
        }
        storeBigImg.getChildAt(1).setVisibility(View.GONE);
        storeBigImg = (LinearLayout) storeBigImg.getChildAt(0);
        int allImgCount = focusImgList.size();
        switch (allImgCount) {
            case 1:
                // A single image discards the split layout and fills the whole frame, with no
                // margin.
                item_home_img_frame_lyt.removeAllViews();
                item_home_img_frame_lyt.addView(createFrameImg(
                        focusImgList.get(0), 0));
                break;
            // With two images, the small side's second row is hidden, so the one small image takes
            // the side's full height.
            case 2:
                storeBigImg.addView(createFrameImg(focusImgList.get(0), 0));
                storeSmallImg.getChildAt(1).setVisibility(View.GONE);
                storeSmallImg = (LinearLayout) storeSmallImg.getChildAt(0);
                storeSmallImg.addView(createFrameImg(focusImgList.get(1),
                        isLeft ? 1 : 2));
                break;
            // With three images, each row on the small side gets one.
            case 3:
                storeBigImg.addView(createFrameImg(focusImgList.get(0), 0));
                ((LinearLayout) storeSmallImg.getChildAt(0))
                        .addView(createFrameImg(focusImgList.get(1), isLeft ? 1
                                : 2));
                ((LinearLayout) storeSmallImg.getChildAt(1))
                        .addView(createFrameImg(focusImgList.get(2), isLeft ? 1
                                : 2));
                break;
            // With four images, the upper row gets one and the lower row two.
            case 4:
                storeBigImg.addView(createFrameImg(focusImgList.get(0), 0));
                ((LinearLayout) storeSmallImg.getChildAt(0))
                        .addView(createFrameImg(focusImgList.get(1), isLeft ? 1
                                : 2));
                ((LinearLayout) storeSmallImg.getChildAt(1))
                        .addView(createFrameImg(focusImgList.get(2), isLeft ? 1
                                : 2));

                ((LinearLayout) storeSmallImg.getChildAt(1))
                        .addView(createFrameImg(focusImgList.get(3), isLeft ? 1
                                : 2));
                break;
            // With five images, each row on the small side gets two.
            case 5:
                storeBigImg.addView(createFrameImg(focusImgList.get(0), 0));
                ((LinearLayout) storeSmallImg.getChildAt(0))
                        .addView(createFrameImg(focusImgList.get(1), isLeft ? 1
                                : 2));
                ((LinearLayout) storeSmallImg.getChildAt(0))
                        .addView(createFrameImg(focusImgList.get(2), isLeft ? 1
                                : 2));

                ((LinearLayout) storeSmallImg.getChildAt(1))
                        .addView(createFrameImg(focusImgList.get(3), isLeft ? 1
                                : 2));
                ((LinearLayout) storeSmallImg.getChildAt(1))
                        .addView(createFrameImg(focusImgList.get(4), isLeft ? 1
                                : 2));
                break;

            default:
                item_home_img_frame = null;
                break;
        }

        return item_home_img_frame;
    }

    /**
     * @param focusImgModel
     * @param isShowBorder  0：不显示边框 1：显示左边框 2：显示右边框
     * @return
     */
    private ImageView createFrameImg(FocusImgModel focusImgModel,
                                     int isShowBorder) {
        // Width 0 with weight 1 makes sibling images split their row equally. The default image
        // shows centered while AsynImageUtil loads the URL, and the scale type then changes to
        // FIT_XY for the result. onClick reads the model tag set here.
        ImageView imageView = new ImageView(this);
        imageView.setBackgroundColor(Color.WHITE);
        android.widget.LinearLayout.LayoutParams layoutParams = new android.widget.LinearLayout.LayoutParams(
                0, ViewGroup.LayoutParams.FILL_PARENT, 1);
        if (isShowBorder == 1) {
            layoutParams.setMargins(1, 0, 0, 0);
        } else if (isShowBorder == 2) {
            layoutParams.setMargins(0, 0, 1, 0);
        }
        imageView.setTag(focusImgModel);
        imageView.setLayoutParams(layoutParams);
        imageView.setScaleType(ScaleType.CENTER);
        imageView.setImageResource(R.drawable.defaultimg);
        AsynImageUtil.display(imageView, focusImgModel.getImgUrl());
        imageView.setScaleType(ScaleType.FIT_XY);
        imageView.setOnClickListener(this);
        return imageView;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A first back press, with repeat count 0, returns false without calling super, so this
        // activity does not finish on it. Repeats and all other keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            return false;
        }
        return super.onKeyDown(keyCode, event);

    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
        // Stops the title rotation. onResume builds a new executor, because a shut-down executor
        // cannot be reused.
        scheduledExecutorService.shutdown();
    }

    @Override
    protected void onDestroy() {
        // Releases the DB, the location client, the receiver if still registered, and _stance
        // if it still holds this instance.
        if (jsonManager != null) jsonManager.closeDB();
        if (locate != null) locate.stopLocationClient();
        if (networkChangeReceiver != null) {
            this.unregisterReceiver(networkChangeReceiver);
        }
        if (_stance == this)
            _stance = null;

        super.onDestroy();

    }

    public static HomeModel getHomeModel() {
        return homeModel;
    }

    public static void setHomeModel(HomeModel homeModel) {
        HomeActivity.homeModel = homeModel;
    }

    public static boolean isShowPictureToggle() {
        return showPictureToggle;
    }

    /**
     * Setting it true makes the next showHomeData pass reload images, and that pass sets it back
     * to false.
     */
    public static void setShowPictureToggle(boolean showPictureToggle) {
        HomeActivity.showPictureToggle = showPictureToggle;
    }

    @Override
    public void onClick(final View v) {
        // Each view registered with this listener carries a FocusImgModel tag: the carousel pages
        // and the category frame images. targettype 1 with a ppid other than -1 opens the product
        // screen. targettype 2 with a non-empty url opens the url in LoadWebActivity. Anything
        // else does nothing.
        if (v.getTag() != null) {
            FocusImgModel focusImgModel = (FocusImgModel) v.getTag();
            if (focusImgModel.getTargettype() == 1 && focusImgModel.getPpid() != -1) {
                Intent intent = new Intent(this, ProductTabActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("ppid", focusImgModel.getPpid());
                intent.putExtras(bundle);
                startActivity(intent);
            } else if (focusImgModel.getTargettype() == 2 && focusImgModel.getUrl() != null && !focusImgModel.getUrl().equals("")) {
                Intent intent = new Intent(this, LoadWebActivity.class);
                intent.putExtra("showtype", 2);
                intent.putExtra("targettype", focusImgModel.getTargettype());
                intent.putExtra("url", focusImgModel.getUrl());
                intent.putExtra("activitytitle", focusImgModel.getActivitytitle());
                startActivity(intent);
            }
        }
    }


    // 创建快捷方式
    public void createShortCut() {

        // 创建快捷方式的点击事件的响应Intent
        Intent shortcutIntent = new Intent(getApplicationContext(),
                WelcomeActivity.class);

        // 为Intent 指定Action
        shortcutIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        // The shortcut launches WelcomeActivity as a launcher main intent in a new task. duplicate
        // false asks the launcher not to add a second copy. The request goes out as the
        // INSTALL_SHORTCUT broadcast.
        shortcutIntent.setAction(Intent.ACTION_MAIN);
        // 为Intent 指定属性，并包含Intent 的激活组件的信息
        shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // 创建快捷方式的Intent
        Intent shortcut = new Intent(
                "com.android.launcher.action.INSTALL_SHORTCUT");
        // 设置快捷方式的名称
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME,
                getString(R.string.app_name));
        // 是否允许重复的创建
        shortcut.putExtra("duplicate", false);
        // 指定当前的Activity 方式的Shortcut Intent
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);

        // 快捷方式的图标
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                Intent.ShortcutIconResource.fromContext(
                        getApplicationContext(), R.drawable.logo));
        // 发送广播
        sendBroadcast(shortcut);

    }

    @Override
    public Dialog onCreateDialog(int id) {
        // Built with getParent(), the activity hosting this one, as context, and reached only
        // through showDialog(0) in setUp; the id is not checked. The window is set to 90% of the
        // display width, for example 648 pixels on a 720-pixel display.
        CustomDialog.Builder customBuilder = new CustomDialog.Builder(
                this.getParent());
        customBuilder
                .setTitle("是否创建桌面快捷方式?")
                .setMessage("创建快捷方式之后更加方便使用，建议创建快捷方式.")
                .setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {

                                dialog.dismiss();
                            }
                        })
                .setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {

                                createShortCut();
                                dialog.dismiss();
                            }
                        });
        Dialog dialog = customBuilder.create();
        Window dialogWindow = dialog.getWindow();

        WindowManager windowService = (WindowManager) getSystemService(WINDOW_SERVICE);
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = (int) (display.getWidth() * 0.9); // 宽度为屏幕宽度的9/10
        dialogWindow.setAttributes(params);

        return dialog;

    }

    /**
     * 获取版本信息
     *
     * @return
     */
    public static VersionInfo getVersioninfo() {
        return versioninfo;
    }

    public static void setVersioninfo(VersionInfo versioninfo) {
        HomeActivity.versioninfo = versioninfo;
    }


    /**
     * Message 2 is the IP fallback. If GPS has not succeeded, it asks the existing LocateManage
     * for an address by IP, and that instance's callback decides what happens to the result; only
     * LocateAsk's callback handles the IP case, what 2. If there is no LocateManage yet, a new one
     * with an empty callback is made, so its result is discarded.
     */
    class DataHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            LogUtil.Debug("msg==" + msg.what);
            super.handleMessage(msg);

            switch (msg.what) {
                case 2:
                    LogUtil.Debug("isGps===" + isGps);
                    if (!isGps) {


                        if (locate != null) {
                            locate.GetAddrByIp();

                        } else {
                            locate = new LocateManage(context, true,
                                    new LocateManage.LocationBack() {
                                        @Override
                                        public void callBackFunction(
                                                BDLocation location, int stats,
                                                String jsonLocation) {
                                        }
                                    });
                            locate.GetAddrByIp();

                        }

                    }
                    break;
            }
        }

        ;

    }

    ;

    /**
     * Waits 50 ms in the background, then reports whether the county name is still empty. Only
     * then does onPostExecute start locating, replacing any LocateManage held in locate.
     */
    class LocateAsk extends AsyncTask<Integer, Integer, Boolean> {
        @Override
        protected Boolean doInBackground(Integer... params) {
            try {
                Thread.sleep(50);

            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return ToolsUtil.isEmpty(PreferencesProcess.preGetCountyname(context)) ? true : false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (result) {
                // 定位
                locate = new LocateManage(HomeActivity.this, true,
                        new LocateManage.LocationBack() {
                            @Override
                            public void callBackFunction(BDLocation location,
                                                         int what, String jsonResult) {
                                // For what 1, isGps is set so the timed IP fallback does nothing.
                                // County, city, province and ids are then stored, and push is
                                // tagged with the city id. Once the county name is stored, later
                                // onCreate calls skip locating. A county other than the loaded
                                // one has its home page loaded.
                                if (what == 1) {
                                    isGps = true;
                                    LogUtil.Debug("this this ip addr ===" + jsonResult);
                                    Double Latitude = location.getLatitude();
                                    Double Longitude = location.getLongitude();
                                    Ch999Application ch999Application = (Ch999Application) getApplication();
                                    ch999Application.setLocatelat(Latitude);
                                    ch999Application.setLocatelng(Longitude);
                                    LocateResultModel locateResultModel = LocateResultModel
                                            .getLocateResult(jsonResult);
                                    ch999Application
                                            .setLocateResultModel(locateResultModel);

                                    PreferencesProcess.prePutCountyid(
                                            HomeActivity.this,
                                            locateResultModel.getDidc());
                                    PreferencesProcess.prePutCityid(
                                            HomeActivity.this,
                                            locateResultModel.getZidc());

                                    CommonFun.JpushSetTag(locateResultModel
                                            .getZidc() + "", context);
                                    PreferencesProcess.prePutProvinceid(
                                            HomeActivity.this,
                                            locateResultModel.getPidc());
                                    PreferencesProcess.prePutids(
                                            HomeActivity.this,
                                            locateResultModel.getIds());
                                    PreferencesProcess
                                            .prePutCountyname(
                                                    HomeActivity.this,
                                                    locateResultModel
                                                            .getCityname());

                                    home_head_txt_city
                                            .setText(locateResultModel
                                                    .getCityname());

                                } else if (what == 2) {
                                    LogUtil.Debug("this this ip addr ===" + jsonResult);
                                    Double Latitude = location.getLatitude();
                                    Double Longitude = location.getLongitude();
                                    Ch999Application ch999Application = (Ch999Application) getApplication();
                                    ch999Application.setLocatelat(Latitude);
                                    ch999Application.setLocatelng(Longitude);

                                    com.alibaba.fastjson.JSONObject json = com.alibaba.fastjson.JSONObject.parseObject(jsonResult);
                                    AddrData data = new Gson().fromJson(json.getJSONObject("data").toString(), AddrData.class);


                                    PreferencesProcess.prePutCountyid(HomeActivity.this, data.getDidc());
                                    PreferencesProcess.prePutCityid(HomeActivity.this, data.getZidc());
                                    CommonFun.JpushSetTag(data.getZidc() + "", context);
                                    PreferencesProcess.prePutProvinceid(HomeActivity.this, data.getPidc());
                                    PreferencesProcess.prePutids(HomeActivity.this, data.getIds());
                                    PreferencesProcess
                                            .prePutCountyname(HomeActivity.this, data.getCityname());

                                    home_head_txt_city.setText(data
                                            .getCityname());
                                }
                                if (homeCountyid != PreferencesProcess.preGetCountyid(context))
                                    refreshData();
                            }
                        });
                locate.GetLocation();
            }

        }

        ;

    }

    ;


    /**
     * Reacts to connectivity broadcasts. Version info is loaded when only mobile is connected or
     * when Wi-Fi is connected, and nothing happens when neither is connected.
     */
    class NetworkChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            State wifiState = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
                    .getState();
            State mobileState = cm.getNetworkInfo(
                    ConnectivityManager.TYPE_MOBILE).getState();
            if (wifiState != null && mobileState != null
                    && State.CONNECTED != wifiState
                    && State.CONNECTED == mobileState) {
                // 手机网络连接成功
                loadVersionInfo();
            } else if (wifiState != null && mobileState != null
                    && State.CONNECTED != wifiState
                    && State.CONNECTED != mobileState) {
                // 手机没有任何的网络

            } else if (wifiState != null && State.CONNECTED == wifiState) {
                // 无线网络连接成功
                loadVersionInfo();
            }
        }

    }

    ;
    private class MyOnPageChangeListener implements OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        /**
         * Moves the selected dot from oldposition to the new page. After initFocusImg, cursorList
         * and the carousel pages have the same count.
         */
        @Override
        public void onPageSelected(int newposition) {
            cursorList.get(oldposition).setBackgroundResource(R.drawable.dot_none);
            cursorList.get(newposition).setBackgroundResource(R.drawable.dot_selected);
            oldposition = newposition;
        }

    }


    /**
     * Advances currentItem by one and wraps to 0 after the last title: with 3 pages it goes 1, 2,
     * 0, 1. With no pages, size minus 1 is -1 and currentItem stays 0. The change takes effect
     * when the empty message posted to handler runs on the main thread.
     */
    private class ViewPagerTask implements Runnable {

        @Override
        public void run() {
            if (currentItem < pages.size() - 1) {
                currentItem++;
            } else {
                currentItem = 0;
            }
            handler.obtainMessage().sendToTarget();
        }

    }

}
