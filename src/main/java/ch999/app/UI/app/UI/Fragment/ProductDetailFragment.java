/*
 * Shows one product's detail page and drives buying, favourites, sharing and notification requests
 * for it. onActivityCreated wires the views through initActivity, then AskData loads the product
 * whose ppid came in the fragment arguments. A successful load caches the JSON, builds
 * detailProductInfoModel, posts it on the event bus and renders the page through initProductInfo.
 * It also starts a chain of county-specific requests: stock (askNewKuncun) re-renders delivery and
 * the buy bar, then price (askNewPrice), then service badges (askSuppert). Spec chips, the address
 * picker and the nearest-store row feed back into AskData or the saved location. The popups share
 * the single ppWindow field and dim the window by setting its alpha to 0.6 until they are
 * dismissed.
 */
package ch999.app.UI.app.UI.Fragment;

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
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.ProgressBar;
import android.widget.TextView;

import ch999.app.UI.R;
import ch999.app.UI.app.request.ACTION;
import ch999.app.UI.app.BLL.DataAskManage;
import ch999.app.UI.app.BLL.DataAskManage.DataAskCallback;
import ch999.app.UI.app.BLL.ImageManage;
import ch999.app.UI.app.BLL.JsonCacheDBManager;
import ch999.app.UI.app.UI.Adapter.DetailPagerAdapter;
import ch999.app.UI.app.UI.CartActivity;
import ch999.app.UI.app.UI.CommentActivity;
import ch999.app.UI.app.UI.ExperienceActivity;
import ch999.app.UI.app.UI.LoadWebActivity;
import ch999.app.UI.app.UI.MapShowActivity;
import ch999.app.UI.app.UI.ProductArgumentActivity;
import ch999.app.UI.app.UI.ProductTabActivity;
import ch999.app.UI.app.UI.StoreimageActivity;
import ch999.app.UI.app.UI.TabHostActivity;
import ch999.app.UI.app.UI.UserCenter.Userload;
import ch999.app.UI.app.UI.WebViewAcivity;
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
import ch999.app.UI.common.model.Callback;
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
import ch999.app.UI.view.WheelView.OnWheelViewListener;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDLocation;
import com.google.gson.Gson;
import com.kyleduo.switchbutton.SwitchButton;
import com.scorpio.frame.event.BusProvider;
import com.scorpio.frame.event.PostEvent;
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
import java.util.Map.Entry;
import java.util.Set;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * Acts as the click listener for most fixed views in the layout, dispatching on view id in
 * onClick. Per-product state (model, current ppid, selected services, open popup) lives in fields
 * shared by the request callbacks and the click handlers.
 */
public class ProductDetailFragment extends Fragment implements
        OnClickListener {
    /**
     * Disk cache: the detail JSON under the ppid string, area lists under provinceid + "area", and
     * the nearest-store list under a county-keyed name. It is created in onActivityCreated before
     * the first request.
     */
    ACache aCache;
    /**
     * Description of the last "分期购" promotion seen by initSpeInfo. The "分期付款" service badge passes
     * it to the installment popup, or "" while no such promotion has been rendered.
     */
    String fq_tips;
    /**
     * Root of the inflated layout. Almost every lookup in this class goes through it, so no
     * rendering method may run before onCreateView has set it.
     */
    View view;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A retained instance keeps its fields (model, ppid, selections) across configuration
        // changes, while onCreateView still inflates fresh views.
        setRetainInstance(true);
        _instance=this;
    }

    @Override
    public void onResume() {
        super.onResume();
        _instance = this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_productdetail, null);
        // Fills the @ViewInject fields from the inflated root. add_order is assigned again in
        // onActivityCreated from the activity's own view tree.
        FinalActivity.initInjectedView(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setRetainInstance(true);
        PreferencesProcess.preGetUserid(getActivity());
        context=getActivity();
        // The related-items area is looked up in the hosting activity's view tree, not in this
        // fragment's root, so the host layout must contain that id.
        add_order=(LinearLayout) getActivity().findViewById(R.id.add_area);
        headHeight = (int) getActivity().getResources().getDimension(
                R.dimen.activity_top_title_height);
        activity_top_scroll_paddingTop = (int) GetResource
                .getDimension2resid(getActivity(),
                        R.dimen.activity_top_scroll_paddingTop);
        // Pull-down limits for the content block and the image pager. With a header height of 48
        // and a scroll padding of 16, the content can move at most 48 + 32 * 2 = 112 px and the
        // pager 32 px.
        contentScrollMax = headHeight + (headHeight - activity_top_scroll_paddingTop) * 2;
        topScrollMax = headHeight - activity_top_scroll_paddingTop;

        ch999Application = (Ch999Application) getActivity()
                .getApplicationContext();
        item_web_detail=(LinearLayout) view.findViewById(R.id.detail_productInfo_lyt_basepar1);
        item_web_detail.setOnClickListener(this);
        initActivity();
        // The progress bar must be assigned here, before the request task starts, because AskData
        // shows it at once.
        dialog=((ProgressBar) view.findViewById(R.id.progressbar));
        aCache = ACache.get(context);
        // A missing "ppid" argument yields 0, which is then requested like any other id.
        final int reqPPID = getArguments().getInt("ppid");
        // Waits 50 ms on a worker thread and then starts AskData from there; the request's
        // callbacks update the views. The Boolean result is not used.
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                try {
                    Thread.sleep(50);
                    AskData(reqPPID);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                return null;
            }

        }.execute();
        Ch999Application ch999Application = (Ch999Application) getActivity()
                .getApplication();
        // A latitude or longitude of exactly 0 is taken to mean no stored fix, so a new location
        // request is made. Otherwise the stored coordinates are used without locating again.
        if (ch999Application.getLocatelat() == 0
                || ch999Application.getLocatelng() == 0) {
            // Type 1 tells the location callback to show the nearest store once a fix arrives.
            Location(1);
        } else {
            showNearbyStore(ch999Application.getLocatelng(),
                    ch999Application.getLocatelat());
        }
    }

    /**
     * Stores parsed from the cache or from the server, nearest first as the server orders them.
     * Only the first entry is displayed.
     */
    List<StoreModel> lstNearbyStore;
    /**
     * If a non-empty cached string exists under the county-specific key, it is used and no request
     * is made; otherwise the server is asked with the given coordinates. In both paths the row
     * stays hidden when the list is empty, and tapping the text opens the store dialog for the
     * first store.
     */
    private void showNearbyStore(double Longitude, double Latitude) {
        String caceh = ACache.get(context).getAsString("requestNearbyStore"+ PreferencesProcess.preGetCountyid(context));
        if (!ToolsUtil.isEmpty(caceh)){
            lstNearbyStore = StoreModel.getStoreModel(caceh);
            if (lstNearbyStore.size() > 0) {
                shop_area.setVisibility(View.VISIBLE);
                final StoreModel tempStore = lstNearbyStore.get(0);
                // Renders the address, then the distance in grey, then a blue "查看详情" label. The
                // entity "&nbsp" without a semicolon is passed to Html.fromHtml as written.
                tv_shop_near.setText(Html.fromHtml(tempStore.getCompany_address() + "&nbsp&nbsp<font color=\"#b2b2b2\">" + tempStore.getDistance() + "km &nbsp&nbsp</font><font color=\"#45a1de\">查看详情</font>"));
                tv_shop_near.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showShopDetailDialog(tempStore);
                    }
                });
            }
        }else {
            DataControl.requestNearbyStore(context, Longitude, Latitude, new DataResponse() {
                @Override
                public void onSucc(Object o) {
                    lstNearbyStore = StoreModel.getStoreModel(o.toString());

                    // A null list or any rendering error is swallowed here, which leaves the store
                    // row hidden.
                    try {
                        if (lstNearbyStore.size() > 0) {
                            shop_area.setVisibility(View.VISIBLE);
                            final StoreModel tempStore = lstNearbyStore.get(0);
                            tv_shop_near.setText(Html.fromHtml(tempStore.getCompany_address() + "&nbsp&nbsp<font color=\"#b2b2b2\">" + tempStore.getDistance() + "km &nbsp&nbsp</font><font color=\"#45a1de\">查看详情</font>"));
                            tv_shop_near.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    showShopDetailDialog(tempStore);
                                }
                            });
                        }
                    } catch (Exception e) {

                    }
                }

                @Override
                public void onFail(String s) {

                }
            });
        }
    }

    /**
     * Shows the store's phone and address in a cancelable dialog. The positive button calls the
     * store; the negative button opens the map screen with the address, area name, position and id
     * as extras.
     */
    private void showShopDetailDialog(final StoreModel tempStore) {
        CustomDialog.Builder builder = new CustomDialog.Builder(context);
        builder.setTitle(tempStore.getArea_name());
        builder.setMessage("电话：" + tempStore.getCompany_tel1() + "\n地址：" + tempStore.getCompany_address());
        builder.setPositiveButton("拨打电话",
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        // ACTION_CALL starts the call at once instead of opening the dialer, and
                        // the platform requires the CALL_PHONE permission for it.
                        Intent phoneIntent = new Intent(
                                "android.intent.action.CALL", Uri
                                .parse("tel:"
                                        + tempStore.getCompany_tel1()));
                        startActivity(phoneIntent);
                        dialog.dismiss();
                    }
                });

        builder.setNegativeButton("查看地图",
                new android.content.DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(context,
                                MapShowActivity.class);
                        intent.putExtra("address",
                                tempStore.getCompany_address());
                        intent.putExtra("area_name",
                                tempStore.getArea_name());
                        intent.putExtra("position",
                                tempStore.getPosition());
                        intent.putExtra("id",
                                tempStore.getId());
                        context.startActivity(intent);
                        dialog.dismiss();
                    }
                });
        Dialog noticeDialog = builder.create();
        noticeDialog.setCancelable(true);
        noticeDialog.show();
    }

    LocateManage locate;
    boolean isPush = false;
    /**
     * Starts a single location request. On success (what == 1) the coordinates and the parsed
     * result are stored on the application object, so later openings skip locating. Only type 1
     * goes on to load the nearest store. On failure a toast is shown and the progress bar hidden.
     */
    private void Location(final int type) {
        locate = new LocateManage(getActivity(), true,
                new LocateManage.LocationBack() {

                    @Override
                    public void callBackFunction(BDLocation location,
                                                 int what, String jsonResult) {
                        LogUtil.Debug("location===" + jsonResult);
                        if (what == 1) {
                            Double Latitude = location.getLatitude();
                            Double Longitude = location.getLongitude();
                            Ch999Application ch999Application = (Ch999Application) getActivity()
                                    .getApplication();
                            ch999Application.setLocatelat(Latitude);
                            ch999Application.setLocatelng(Longitude);
                            LocateResultModel locateResultModel = LocateResultModel
                                    .getLocateResult(jsonResult);
                            ch999Application
                                    .setLocateResultModel(locateResultModel);
                            // The boxed Doubles are unboxed for the comparison; a 0 coordinate is
                            // treated as no fix, as in onActivityCreated.
                            if (Latitude != 0 && Longitude != 0 && type == 1) {
                                showNearbyStore(Longitude,Latitude);
                            }
                        } else {
                            CommonFun.ToastShowLong(context, "定位失败");
                            // The try keeps an error while hiding the progress bar from escaping
                            // the location callback.
                            try {
                                dialog.setVisibility(View.GONE);
                            } catch (Exception e) {

                            }
                        }
                    }
                });
        locate.GetLocation();
    }

    /**
     * Request code passed with startActivityForResult when the store-image screen is opened.
     */
    int sub_activityId = 1;
    /**
     * ppid of the product on screen, set by initProductInfo. The spec chips compare against it to
     * mark the selected variant and to skip reloading the same one. Cart, favourite, notification
     * and page URLs also use it.
     */
    public int currentPPID;
    Ch999Application ch999Application;
    LinearLayout item_web_detail;
    /**
     * 请求服务器端
     */
    private void AskData(final int reqPPID) {
        // Recorded before the request so that initProductInfo's price request uses the requested
        // ppid rather than the one in the model.
        ppid_temp = reqPPID;
        try {
            dialog.setVisibility(View.VISIBLE);
        } catch (Exception e) {

        }

        // Reset before each load. initSpeInfo sets it again when the product has spec rows,
        // versions or services, and the base-info row opens the spec panel only while it is true.
        isShowSpe = false;
        String tempJSON = aCache.getAsString(reqPPID + "");
        dialog.setVisibility(View.VISIBLE);
        // The getActivity() check drops responses that arrive after the fragment has been
        // detached. The raw JSON is cached under the ppid string before parsing, so the cache
        // holds the last successful response per product.
        DataControl.GetDetail(context, reqPPID + "", new DataResponse() {
            @Override
            public void onSucc(Object o) {
                if (getActivity() != null) {
                    dialog.setVisibility(View.GONE);
                    aCache.put(reqPPID + "", o.toString());
                    detailProductInfoModel = DetailProductInfoModel.json2DetailProductInfoModel(o.toString());

                    // Related items come from the "pjdata" array inside "data". A missing key
                    // leaves the related-items area as it was, an empty array hides it, and any
                    // parse error is swallowed.
                    JSONObject json = JSON.parseObject(o.toString());
                    json = json.getJSONObject("data");
                    try {
                        //相关推荐
                        if (json.containsKey("pjdata")) {
                            JSONArray jsonArray = json.getJSONArray("pjdata");
                            if (jsonArray.size() > 0) {
                                add_order.setVisibility(View.VISIBLE);
                                AddTuijian(jsonArray);
                            } else {
                                add_order.setVisibility(View.GONE);
                            }
                        }
                    } catch (Exception e) {

                    }

                    // Other parts of the app that subscribe to the bus receive the new model
                    // tagged ACTION.DETAIL on every successful load, including variant switches.
                    PostEvent event = new PostEvent();
                    event.setAction(ACTION.DETAIL);
                    event.setObject(detailProductInfoModel);
                    BusProvider.getInstance().post(event);

                    province = detailProductInfoModel.getProvince();
                    // Province ids are kept in list order, so ShowAddrPop can turn the saved
                    // province id into a wheel position with indexOf. The list is appended to on
                    // each load and never cleared.
                    for (Key_value_Model i : province) {
                        provinceIDs.add(i.getId());
                    }
                    // Starts the stock request for the saved county. Its success re-renders
                    // delivery and then requests the price, which in turn requests the service
                    // badges.
                    askNewKuncun(PreferencesProcess.preGetCountyid(context) + "", reqPPID);
                    initProductInfo(detailProductInfoModel, true);
                }

            }

            @Override
            public void onFail(String s) {
                if (getActivity() != null) {
                    dialog.setVisibility(View.GONE);
                    ToolsUtil.toast(context, s);
                }
            }
        });
    }

    /**
     * Container of the related-items strip; its visibility follows whether "pjdata" has any items.
     */
    @ViewInject(id = R.id.add_area)
    LinearLayout add_order;

    //相关推荐
    private void AddTuijian(JSONArray jsonArray) {
        if (getActivity() != null) {
            HorizontalScrollView horizontalScrollView = (HorizontalScrollView) getActivity().findViewById(R.id.add_content);
            // A HorizontalScrollView can hold only one direct child, so the old row has to be
            // removed before the new one is added.
            horizontalScrollView.removeAllViews();
            LinearLayout content = new LinearLayout(context);
            content.removeAllViews();
            content.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            content.setOrientation(LinearLayout.HORIZONTAL);
            for (int i = 0; i < jsonArray.size(); i++) {
                final JSONObject json = jsonArray.getJSONObject(i);
                View view = getActivity().getLayoutInflater().inflate(R.layout.view_tuijian, null);
                ImageView iv_pic = (ImageView) view.findViewById(R.id.pic);
                TextView tv_title = (TextView) view.findViewById(R.id.title);
                TextView tv_price = (TextView) view.findViewById(R.id.item_price);
                iv_pic.setLayoutParams(new LinearLayout.LayoutParams(getWidth() / 4, getWidth() / 4));
                tv_title.setLayoutParams(new LinearLayout.LayoutParams(getWidth() / 4, ViewGroup.LayoutParams.WRAP_CONTENT));
                tv_price.setLayoutParams(new LinearLayout.LayoutParams(getWidth() / 4, ViewGroup.LayoutParams.WRAP_CONTENT));
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, ProductTabActivity.class);
                        Bundle bundle = new Bundle();
                        // The ppid arrives as a string and is parsed only when the cell is tapped,
                        // so a non-numeric value fails at click time, not while building the
                        // strip.
                        bundle.putInt("ppid", Integer.parseInt(json.getString("ppid")));
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                });
                AsynImageUtil.display(iv_pic, json.getString("imgUrl"));
                tv_title.setText(json.getString("pjname"));
                // A fixed two-line title keeps all cells the same height whatever the title
                // length.
                tv_title.setLines(2);
                tv_price.setText("￥" + json.getString("price"));
                content.addView(view);
            }
            horizontalScrollView.addView(content);
        }
    }

    /**
     * Province list from the detail response; the address picker and the location label both index
     * into it.
     */
    List<Key_value_Model> province;
    String productName = "";
    /**
     * Base-info values joined with two leading spaces each; the spec panel appends it to the
     * product name.
     */
    private String productInfo = "";
    /**
     * Whether the model says the product can be bought. AddCart also requires buyClientEnable
     * before it sends a request.
     */
    boolean isBuy;

    /**
     * Renders the whole page from one model. Every step sits inside one try, so an exception in
     * any of them leaves the later sections as they were before the call.
     */
    private void initProductInfo(DetailProductInfoModel detailProductInfoModel,
                                 boolean isShown) {
        try {
            productName = detailProductInfoModel.getProductname();
            currentPPID = detailProductInfoModel.getPpid();
            currentPROID = detailProductInfoModel.getProductid();
            buyClientEnable = detailProductInfoModel.isBuyClientEnable();
            buyEnabledDes = detailProductInfoModel.getBuyEnabledDes();
            Description = detailProductInfoModel.getDescription();
            TextView detail_Description = (TextView) view
                    .findViewById(R.id.detail_Description);
            detail_Description.setText(Description);

            TextView detail_text_productName = (TextView) view
                    .findViewById(R.id.detail_text_productName);
            detail_text_productName.setText(productName);

            if (isShown) {

                final List<String> ImgUrl = detailProductInfoModel
                        .getProductimgurl();
                // The image pager is built inside the AsyncWait callback, which receives 30 as its
                // first argument.
                CommonFun.AsyncWait(30, new Callback.asyCallback() {
                    @Override
                    public void CallBackFuction() {
                        // Each image URL gets a placeholder view whose tag carries its URL, a
                        // false shown flag and its index. The first five are loaded now; the rest
                        // load when the user settles on them. With eight images, pages 0 to 4 load
                        // here and 5 to 7 on demand.
                        lstHotSpotList = new ArrayList<View>();
                        detail_Specifications_img
                                .setImageResource(R.drawable.defaultimg);
                        detail_Specifications_img
                                .setScaleType(ScaleType.CENTER);
                        if (ImgUrl.size() > 0) {
                            fristImgUrl = ImgUrl.get(0);
                            // The loading indicator is shown only when the application's picture
                            // setting is on and there is at least one image.
                            if (ch999Application.isPicture()) {
                                productDetail_imgLoad.setVisibility(View.VISIBLE);
                            }
                        }
                        for (int i = 0; i < ImgUrl.size(); i++) {
                            if (getActivity() != null) {
                                MyImageView img = new MyImageView(getActivity());
                                img.setImageResource(R.drawable.defaultimg);
                                img.setScaleType(ScaleType.CENTER);
                                img.setTag(new detailProductImageParsModel(ImgUrl
                                        .get(i), false, i));
                                lstHotSpotList.add(img);
                                if (i < 5) {
                                    loadProductImg(img);
                                }
                            }
                        }
                        viewPager.setAdapter(new DetailPagerAdapter(
                                lstHotSpotList));
                        viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
                        viewPager.setCurrentItem(0);
                    }
                });

                // Index counter: "1/" plus the total, or "0/" and "0" when there are no images;
                // the page listener updates the first part.
                productDetail_text_ViewPager_CurIndex
                        .setText(ImgUrl == null || ImgUrl.size() == 0 ? "0/"
                                : "1/");
                productDetail_text_ViewPager_AllIndex
                        .setText(ImgUrl == null ? "0" : ImgUrl.size() + "");

            } else {
                dialog.setVisibility(View.GONE);
            }

            TextView detail_price_textprice = (TextView) view
                    .findViewById(R.id.detail_price_textprice);
            TextView detail_price_textOriginalprice = (TextView) view
                    .findViewById(R.id.detail_price_textOriginalprice);
            // Shows the price from the detail response first; askNewPrice then overwrites it with
            // the county-specific price.
            detail_price_textprice.setText(priceIcon
                    + CommonFun.valueFormat(detailProductInfoModel
                    .getProductprice()));
            askNewPrice(ppid_temp);
            // The struck-through market price appears only when it is above 0, and is hidden
            // otherwise.
            if (detailProductInfoModel.getMarketprice() > 0) {
                detail_price_textOriginalprice.setVisibility(View.VISIBLE);
                detail_price_textOriginalprice.getPaint().setFlags(
                        Paint.STRIKE_THRU_TEXT_FLAG); // 设置中间横线
                detail_price_textOriginalprice
                        .setText(priceIcon
                                + CommonFun.valueFormat(detailProductInfoModel
                                .getMarketprice()));
            } else {
                detail_price_textOriginalprice.setVisibility(View.GONE);
            }

            // With values "64G" and "Black", productInfo becomes "  64G  Black" and baseInfo
            // becomes "[64G]&nbsp;&nbsp;&nbsp;[Black]&nbsp;&nbsp;&nbsp;", which is shown in blue
            // after "选择：".
            String baseInfo = "";
            productInfo = "";
            for (Value_Value_Model info : detailProductInfoModel
                    .getProductbaseinfo()) {
                productInfo += "  " + info.getValue();
                baseInfo += "[" + info.getValue() + "]&nbsp;&nbsp;&nbsp;";
            }

            // baseInfo is never null here. The section is hidden only when it is empty and the
            // config is also null or empty; otherwise an empty config is shown as "暂无".
            if ((baseInfo == null || baseInfo.equals(""))
                    && (detailProductInfoModel.getConfig() == null || detailProductInfoModel
                    .getConfig().equals(""))) {
                view.findViewById(R.id.detail_lyt_baseInfo_shell)
                        .setVisibility(View.GONE);
            } else {
                TextView detail_text_baseInfo = (TextView) view
                        .findViewById(R.id.detail_text_baseInfo);
                TextView detail_text_config = (TextView) view
                        .findViewById(R.id.detail_text_config);
                detail_text_baseInfo
                        .setText(Html.fromHtml("选择："
                                + "<font color=\"#3399ff\">" + baseInfo
                                + "</font>"));
                detail_text_config
                        .setText("配置："
                                + ((detailProductInfoModel.getConfig() == null || detailProductInfoModel
                                .getConfig().equals("")) ? "暂无"
                                : detailProductInfoModel.getConfig()));
                view.findViewById(R.id.detail_lyt_baseInfo_shell)
                        .setVisibility(View.VISIBLE);
            }
            province = detailProductInfoModel.getProvince();
            initArea(province);
            initSpeInfo(detailProductInfoModel);
            // A first render of stock and delivery from the detail response; askNewKuncun later
            // replaces it with the county-specific values.
            initDeliveryinfo(detailProductInfoModel.isBuyEnabled(),
                    detailProductInfoModel.getDeliveryinfo(),
                    detailProductInfoModel.getStock(),
                    detailProductInfoModel.getShopStore(),
                    detailProductInfoModel.getShopStores());
            initSupportserver(detailProductInfoModel.getSupportserver());

            // The fitting and repair-fitting rows show their count in red and are hidden when the
            // count is 0.
            if (detailProductInfoModel.getFittingCount() > 0) {
                TextView tv_pj = (TextView) view.findViewById(R.id.tv_pj);
                tv_pj.setText(Html.fromHtml("相关配件（<font color=\"#ff3333\">"
                        + detailProductInfoModel.getFittingCount()
                        + "</font>）"));
            } else {
                view.findViewById(R.id.detail_productInfo_lyt_fitting)
                        .setVisibility(View.GONE);
            }

            if (detailProductInfoModel.getFixFittingCount() > 0) {
                TextView tv_wxpj = (TextView) view
                        .findViewById(R.id.detail_productInfo_text_FixFittingCount);
                tv_wxpj.setText(Html.fromHtml("维修配件（<font color=\"#ff3333\">"
                        + detailProductInfoModel.getFixFittingCount()
                        + "</font>）"));
            } else {
                view.findViewById(R.id.detail_productInfo_lyt_FixFittingCount)
                        .setVisibility(View.GONE);
            }

            TextView detail_productInfo_text_Experience = (TextView) view
                    .findViewById(R.id.detail_productInfo_text_Experience);
            detail_productInfo_text_Experience
                    .setText(Html
                            .fromHtml("使用心得（<font color=\"#ff3333\">"
                                    + detailProductInfoModel
                                    .getUseexperiencecount() + "</font>）"));

            TextView detail_productInfo_text_comment = (TextView) view
                    .findViewById(R.id.detail_productInfo_text_comment);
            detail_productInfo_text_comment.setText(Html
                    .fromHtml("购买咨询（<font color=\"#ff3333\">"
                            + detailProductInfoModel.getConsultcount()
                            + "</font>）"));
            // Refreshes the favourite icon for the loaded ppid; nothing is requested when no user
            // id is saved.
            isCollection(currentPPID);
        } catch (Exception e) {

        }

    }

    /**
     * Fills the spec panel that slides up from the bottom: name, price and config, one chip row
     * per spec group, the promotion list, a version chip row and the selectable service chips.
     * Each container is emptied first, so reloading a variant does not stack rows.
     */
    private void initSpeInfo(DetailProductInfoModel detailProductInfoModel) {
        TextView detail_Specifications_productName = (TextView) view
                .findViewById(R.id.detail_Specifications_productName);
        TextView detail_Specifications_productPrice = (TextView) view
                .findViewById(R.id.detail_Specifications_productPrice);
        TextView detail_Specifications_productConfig = (TextView) view
                .findViewById(R.id.detail_Specifications_productConfig);

        final TextView detail_productInfo_visible_ch999server = (TextView) view
                .findViewById(R.id.detail_productInfo_visible_ch999server);
        detail_productInfo_visible_ch999server.setTextColor(0xFF999999);

        view.findViewById(R.id.service_desc).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, WebViewAcivity.class);
                intent.putExtra("activitytitle", "优选服务");
                intent.putExtra("url", "http://m.shop.example/fuwu.aspx");
                startActivity(intent);
            }
        });
        detail_Specifications_productName.setText(productName + productInfo);
        detail_Specifications_productPrice
                .setText(priceIcon
                        + CommonFun.valueFormat(detailProductInfoModel
                        .getProductprice()));
        detail_Specifications_productConfig.setText(detailProductInfoModel
                .getConfig());

        LinearLayout detail_productInfo_pars_lyt_top = (LinearLayout) view
                .findViewById(R.id.detail_Specifications_lyt_shell);
        detail_productInfo_pars_lyt_top.removeAllViews();

        // getPeizhiNum drives the loop and indexes getPeizhiTitl and getPeizhiModel in step, so
        // both lists must have at least that many entries.
        for (int i = 0; i < detailProductInfoModel.getPeizhiNum(); i++) {
            isShowSpe = true;
            View view = createProductParsLyt(detailProductInfoModel
                            .getPeizhiTitl().get(i) + "：",
                    detailProductInfoModel.getPeizhiModel().get(i), false);
            detail_productInfo_pars_lyt_top.addView(view);
        }

        //赠品，分期
        LinearLayout detail_productInfo_lyt_promotions = (LinearLayout) view
                .findViewById(R.id.detail_productInfo_lyt_promotions);
        detail_productInfo_lyt_promotions.removeAllViews();
        if (detailProductInfoModel.getPromotion() != null
                && detailProductInfoModel.getPromotion().size() > 0) {
            detail_productInfo_lyt_promotions.setVisibility(View.VISIBLE);
            for (int i = 0; i < detailProductInfoModel.getPromotion().size(); i++) {
                final int finalI = i;
                LogUtil.Debug("tips=======" + (detailProductInfoModel
                        .getPromotion().get(i).getTag()));
                LinearLayout detail_productInfo_lyt_content_promotions = new LinearLayout(
                        getActivity());

                TextView tv1 = new TextView(getActivity());
                tv1.setText(Html.fromHtml("<font color=\"#ff6600\">["
                        + detailProductInfoModel.getPromotion().get(i)
                        .getTag() + "] </font>"));
                TextView tv2 = new TextView(getActivity());
                tv2.setTextColor(Color.rgb(244, 164, 37));

                // Installment promotions are detected from the rendered tag text. For tag "分期购"
                // the text is "[分期购] ", which splits into "[" and "] ", so the length is 2 and the
                // installment branch is taken.
                if (tv1.getText().toString().split("分期购").length > 1) {
                    tv2.setText(Html.fromHtml(detailProductInfoModel
                            .getPromotion().get(i).getTagDescription()
                            + "<font color=\"#45a1de\">[现办立取] </font>"));
                    // If several installment promotions exist, the last one's description is kept
                    // for the service badge.
                    fq_tips = detailProductInfoModel.getPromotion().get(finalI).getTagDescription();
                    tv2.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // finalI is captured so the click reads this row's promotion from the
                            // model at click time, not at build time.
                            ShowfengqiDialog(detailProductInfoModel.getPromotion().get(finalI).getTagDescription());
                        }
                    });
                } else {
                    // "优惠购" promotions link to a web page whose URL and title come from the
                    // promotion itself; any other tag is plain text with no click.
                    if (detailProductInfoModel.getPromotion().get(i).getTag()
                            .equals("优惠购")) {
                        tv2.setText(Html.fromHtml(detailProductInfoModel
                                .getPromotion().get(i).getTagDescription()
                                + "<font color=\"#45a1de\">[查看] </font>"));
                        tv2.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(getActivity(), LoadWebActivity.class);
                                intent.putExtra("showtype", 2);
                                intent.putExtra("url", detailProductInfoModel
                                        .getPromotion().get(finalI).getLinkUrl());
                                intent.putExtra("activitytitle",detailProductInfoModel.getPromotion().get(finalI).getTag());
                                startActivity(intent);
                            }
                        });
                    } else {
                        tv2.setText(detailProductInfoModel.getPromotion()
                                .get(i).getTagDescription());
                    }
                }

                detail_productInfo_lyt_content_promotions.addView(tv1);
                detail_productInfo_lyt_content_promotions.addView(tv2);
                detail_productInfo_lyt_content_promotions.setPadding(0, 0, 0,
                        5);
                detail_productInfo_lyt_promotions
                        .addView(detail_productInfo_lyt_content_promotions);
            }

        } else {
            detail_productInfo_lyt_promotions.setVisibility(View.GONE);
        }
        // Versions are added as a chip row after the spec groups, and they also make the spec
        // panel available.
        if (detailProductInfoModel.getVersion() != null
                && detailProductInfoModel.getVersion().size() > 0) {
            isShowSpe = true;
            View view = createProductParsLyt("版本：",
                    detailProductInfoModel.getVersion(), true);
            detail_productInfo_pars_lyt_top.addView(view);
        }

        final LinearLayout detail_productInfo_lyt_ch999server = (LinearLayout) view
                .findViewById(R.id.detail_productInfo_lyt_ch999server);
        // Service chips are optional extras the user can select before adding to the cart. The
        // selection map is cleared on every build, so choices made for another product are never
        // sent.
        if (detailProductInfoModel.getCh999server() != null
                && detailProductInfoModel.getCh999server().size() > 0) {
            isShowSpe = true;
            detail_productInfo_lyt_ch999server.setVisibility(View.VISIBLE);
            final LinearLayout detail_productInfo_lyt_content_ch999server = (LinearLayout) view
                    .findViewById(R.id.detail_productInfo_lyt_content_ch999server);
            detail_productInfo_lyt_content_ch999server.removeAllViews();

            int topMargin = (int) GetResource
                    .getDimension2resid(
                            getActivity(),
                            R.dimen.detail_product_baseinfo_pars_padding_top);
            int leftMargin = (int) GetResource
                    .getDimension2resid(
                            getActivity(),
                            R.dimen.detail_product_baseinfo_pars_padding_left);

            float detail_text_pars_value = GetResource
                    .getDimension2resid(getActivity(),
                            R.dimen.detail_text_baseinfo);
            // 12 dp between service chips, converted to pixels for this screen's density.
            int topCh999ServerMargin = DisplayUtil.dip2px(getActivity(), 12);
            selectCh999Server.clear();
            // Toggles the service list between collapsed and expanded, swapping the label and the
            // arrow icon. setCompoundDrawables uses the drawable's own bounds, which is why each
            // icon's bounds are set before it is attached.
            detail_productInfo_visible_ch999server
                    .setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (detail_productInfo_lyt_content_ch999server
                                    .getVisibility() == View.GONE) {
                                detail_productInfo_lyt_content_ch999server
                                        .setVisibility(View.VISIBLE);
                                detail_productInfo_visible_ch999server
                                        .setText("收起    ");
                                Drawable drawable = getResources()
                                        .getDrawable(R.drawable.spinner_up);
                                drawable.setBounds(0, 0, drawable
                                        .getMinimumWidth(), drawable
                                        .getMinimumHeight());
                                detail_productInfo_visible_ch999server
                                        .setCompoundDrawables(null, null,
                                                drawable, null);
                            } else {
                                detail_productInfo_lyt_content_ch999server
                                        .setVisibility(View.GONE);
                                detail_productInfo_visible_ch999server
                                        .setText("选择服务    ");
                                Drawable drawable = getResources().getDrawable(
                                        R.drawable.spinner_down);
                                drawable.setBounds(0, 0, drawable
                                        .getMinimumWidth(), drawable
                                        .getMinimumHeight());
                                detail_productInfo_visible_ch999server
                                        .setCompoundDrawables(null, null,
                                                drawable, null);
                            }
                        }
                    });

            for (int i = 0; i < detailProductInfoModel.getCh999server().size(); i++) {
                TextView tempTextView = new TextView(getActivity());
                LinearLayout.LayoutParams tempLayoutPars = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                tempLayoutPars.setMargins(0, 0, 0, topCh999ServerMargin);
                tempTextView.setLayoutParams(tempLayoutPars);
                tempTextView.setPadding(leftMargin, topMargin, leftMargin,
                        topMargin);
                tempTextView.setBackgroundResource(R.drawable.selector_border_ddd);
                tempTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        detail_text_pars_value);
                tempTextView.setTextColor(0XFF999999);
                tempTextView.setText(detailProductInfoModel.getCh999server()
                        .get(i).getValue());
                // The tag holds the service id, which is read back with a fallback of -1.
                tempTextView.setTag(detailProductInfoModel.getCh999server()
                        .get(i).getId());
                tempTextView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View obj) {
                        TextView objview = (TextView) obj;
                        // The map is used as a set keyed by service id. A tap removes the id and
                        // restores the plain style if it is present, and adds it with the selected
                        // style if it is absent.
                        if (selectCh999Server.containsKey(CommonFun.obj2int(
                                objview.getTag(), -1))) {
                            objview.setBackgroundResource(R.drawable
                                    .selector_border_ddd);
                            objview.setTextColor(0xFF999999);
                            selectCh999Server.remove(CommonFun.obj2int(
                                    objview.getTag(), -1));
                        } else {
                            objview
                                    .setBackgroundResource(R.drawable.pars_select_border);
                            objview.setTextColor(Color.WHITE);
                            selectCh999Server.put(CommonFun.obj2int(
                                    objview.getTag(), -1), CommonFun
                                    .obj2int(objview.getTag(), -1));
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

    //分期弹窗
    private void ShowfengqiDialog(final String tagDescription) {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // This local lp is the window's attribute object. The cancel and dismiss handlers write
        // alpha 1 back through the same object.
        final WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = 0.6f;
        getActivity().getWindow().setAttributes(lp);
        View ppView = inflater.inflate(R.layout.popuwindow_product_fenqi, null);

        // Replaces whatever popup ppWindow held before, so only the most recently opened popup is
        // tracked.
        ppWindow = new PopupWindow(ppView, LayoutParams.FILL_PARENT,
                LayoutParams.WRAP_CONTENT);
        ppView.findViewById(R.id.bt_ppwindow_cancle).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                if (ppWindow != null) {
                    ppWindow.dismiss();
                    ppWindow = null;
                }
                lp.alpha = 1f;
                getActivity().getWindow().setAttributes(lp);
            }
        });
        ppView.findViewById(R.id.item_1).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent intentfuwuxieyi = new Intent(context, LoadWebActivity.class);
                intentfuwuxieyi.putExtra("showtype", 10002);
                String url = "http://www.qufenqi.com/i/calculator?url=m.shop.example/product/" + detailProductInfoModel.getPpid() + ".html&price=" + detailProductInfoModel.getProductprice() +
                        "&desc=" + detailProductInfoModel.getProductname() + "&from_id=detail@shop&readonly=true";
                intentfuwuxieyi.putExtra("url", url);
                intentfuwuxieyi.putExtra("activitytitle", "服务协议");
                startActivity(intentfuwuxieyi);
            }
        });
        ppView.findViewById(R.id.item_2).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent intentfuwuxieyi = new Intent(context, LoadWebActivity.class);
                intentfuwuxieyi.putExtra("showtype", 10002);
                String url = "http://m.shop.example/puhui.aspx?pid=" + detailProductInfoModel.getPpid();
                intentfuwuxieyi.putExtra("url", url);
                intentfuwuxieyi.putExtra("activitytitle", "服务协议");
                startActivity(intentfuwuxieyi);
            }
        });
        TextView tips = (TextView) ppView.findViewById(R.id.product_name);
        tips.setText(Html.fromHtml("优选<font color=\"#21CDAB\">免信用卡、免担保</font>分期，进店1小时快速过审取机"));
        TextView tv_info = (TextView) ppView.findViewById(R.id.tv_info);
        // The description is split on "￥". "月供￥199起" becomes "月供" then a red "￥199起" under the
        // product name. Text without "￥" is shown plainly on a new line, and only the first two
        // parts are shown.
        String[] str = tagDescription.split("￥");
        if (str.length>1){
            tv_info.setText(Html.fromHtml(detailProductInfoModel.getProductname()+"</br>"+str[0]+"<font color=\"#F44826\">￥"+str[1]+"</font>"));
        }else {
            tv_info.setText(detailProductInfoModel.getProductname()+"\n"+tagDescription);
        }

        ppWindow.setOutsideTouchable(true);
        ppWindow.setFocusable(true);
        ppWindow.setAnimationStyle(R.style.AnimationFade);
        // A non-null background lets outside touches and the back key dismiss the popup on older
        // platform versions.
        ppWindow.setBackgroundDrawable(new ColorDrawable(0));
        ppWindow.showAtLocation(ppView, Gravity.CENTER, 0, 0);
        ppWindow.update();
        ppWindow.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                lp.alpha = 1f;
                getActivity().getWindow().setAttributes(lp);
            }
        });
    }


    /**
     * Asks the server whether the user has this ppid as a favourite, but only when a user id is
     * saved. The icon's tag (1 or 0) records the state so that isCollect knows which icon to
     * switch to after a toggle.
     */
    private void isCollection(final int reqPPID) {
        if (!PreferencesProcess.preGetUserid(getActivity()).equals("")) {
            Map<String, String> urlParsMap = new HashMap<String, String>();
            urlParsMap.put("act", "GetIsCollection");
            urlParsMap.put("ppid", CommonFun.int2string(reqPPID));
            urlParsMap.put("userid", PreferencesProcess.preGetUserid(getActivity()));
            dataAskManage.requestDataFromPost(AskUrl.GetDetail(), urlParsMap,
                    new DataAskCallback() {
                        @Override
                        public void CallbackFunction(int what, String resultJSON) {
                            if (what == 1) {
                                IsSuccess isSuccess = IsSuccess
                                        .getIsSuccess(resultJSON);
                                ImageView detail_icon_Collect = (ImageView) view
                                        .findViewById(R.id.detail_icon_Collect);
                                if (isSuccess.isResult()) {
                                    detail_icon_Collect
                                            .setImageResource(R.drawable.fav_fill);
                                    detail_icon_Collect.setTag(1);
                                } else {
                                    detail_icon_Collect
                                            .setImageResource(R.drawable.fav);
                                    detail_icon_Collect.setTag(0);
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Builds one titled row of option chips that wraps onto new lines. A chip whose product is
     * unavailable gets the unusable style; the chip whose id equals currentPPID gets the selected
     * style; the rest are plain. Every chip carries its ppid and availability for
     * detailParsOnclickListener.
     */
    private View createProductParsLyt(String title,
                                      List<Key_value_Model> data, final boolean tag) {
        View view = LayoutInflater.from(getActivity()).inflate(
                R.layout.item_detail_product_pars_shell, null);
        LinearLayout detail_productInfo_pars_item_shell_lyt = (LinearLayout) view
                .findViewById(R.id.detail_productInfo_pars_item_shell_lyt);
        TextView detail_productInfo_pars_item_shell_text = (TextView) view
                .findViewById(R.id.detail_productInfo_pars_item_shell_text);

        detail_productInfo_pars_item_shell_text.setText(title);

        int topMargin = (int) GetResource
                .getDimension2resid(getActivity(),
                        R.dimen.detail_product_baseinfo_pars_padding_top);
        int leftMargin = (int) GetResource
                .getDimension2resid(getActivity(),
                        R.dimen.detail_product_baseinfo_pars_padding_left);

        float detail_text_pars_value = GetResource.getDimension2resid(
                getActivity(), R.dimen.detail_text_baseinfo);
        int detail_product_baseinfo_pars_margin = (int) GetResource
                .getDimension2resid(
                        getActivity(),
                        R.dimen.detail_product_baseinfo_title_marginTopAndBottom);

        LineBreakLayout lblProductPars = new LineBreakLayout(getActivity());
        lblProductPars.SetMargin(0, detail_product_baseinfo_pars_margin,
                detail_product_baseinfo_pars_margin);

        for (int i = 0; i < data.size(); i++) {
            TextView tempTextView = new TextView(getActivity());
            tempTextView.setPadding(leftMargin, topMargin, leftMargin,
                    topMargin);
            if (!data.get(i).getHasproduct()) {
                tempTextView.setBackgroundResource(R.drawable.pars_unusable_border);
                tempTextView.setTextColor(GetResource.getColorStateList2resid(
                        getActivity(), R.color.detail_productInfo_value));
            } else {
                // Chip ids are ppids. initProductInfo sets currentPPID before initSpeInfo runs, so
                // the highlight follows the product just loaded.
                if (data.get(i).getId() == currentPPID) {
                    tempTextView.setBackgroundResource(R.drawable.pars_select_border);
                    tempTextView.setTextColor(GetResource.getColorStateList2resid(
                            getActivity(), R.color.activity_value_colorfff));
                } else {
                    tempTextView.setBackgroundResource(R.drawable.selector_border_ddd);
                    tempTextView.setTextColor(GetResource.getColorStateList2resid(
                            getActivity(), R.color.detail_productInfo_value));
                }
            }
            tempTextView.setGravity(Gravity.CENTER);
            tempTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    detail_text_pars_value);
            tempTextView.setText(data.get(i).getValue());

            detailParsTextModel textModel = new detailParsTextModel(data.get(i)
                    .getId(), data.get(i).getHasproduct());
            tempTextView.setTag(textModel);
            tempTextView.setOnClickListener(new detailParsOnclickListener());

            lblProductPars.addView(tempTextView);
        }
        detail_productInfo_pars_item_shell_lyt.addView(lblProductPars);
        return view;
    }

    CityData cityData;
    TextView tv_provincename;
    /**
     * Reads the saved province id and requests its area list; with argument 0 a successful
     * response only relabels the location text through getCityName. Tapping the label opens the
     * address picker. The province2 argument is not read.
     */
    private void initArea(List<Key_value_Model> province2) {
        provinceid = PreferencesProcess.preGetProvinceid(context);
        GetAreaData(0);
        tv_provincename.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowAddrPop();
            }
        });
    }

    /**
     * Builds the location label from saved ids: the province name (default "云南省" when the saved id
     * is not in the list), then the city matched by string id, then the county matched by int id
     * inside that city. A saved county of 0 takes the city's first county. The city index stays 0
     * when no city matches, so counties come from the first city. cityData must be loaded before
     * this runs.
     */
    private void getCityName() {
        provinceid = PreferencesProcess.preGetProvinceid(context);
        String str = "云南省";
        for (int i = 0; i < province.size(); i++) {
            if (provinceid == province.get(i).getId()) {
                str = province.get(i).getValue();
            }
        }
        int index = 0;
        String cityid = PreferencesProcess.preGetCityid(context) + "";
        if (!ToolsUtil.isEmpty(cityid)) {
            for (int i = 0; i < cityData.getResult().size(); i++) {
                if (cityid.equals(cityData.getResult().get(i).getId())) {
                    str = str + cityData.getResult().get(i).getName();
                    index = i;
                }
            }
        } else {
            str = str + cityData.getResult().get(0).getName();
        }


        int countyid = PreferencesProcess.preGetCountyid(context);
        if (countyid != 0) {
            for (int i = 0; i < cityData.getResult().get(index).getItems().size(); i++) {
                if (countyid == cityData.getResult().get(index).getItems().get(i).getId()) {
                    str = str + cityData.getResult().get(index).getItems().get(i).getName();
                }
            }
        } else {
            str = str + cityData.getResult().get(index).getItems().get(0).getName();
        }
        tv_provincename.setText(str + "     ");
    }

    /**
     * json缓存获取
     */
    private AreaListModel getAreaCache(int provinceid) {
        JsonCacheMode jsonCache = new JsonCacheMode("detail_area",
                "");
        jsonCache = jsonManager.GetJson(jsonCache);
        if (jsonCache.getJson().trim().equals("")) {
            return null;
        } else {
            AreaListModel areaList = new AreaListModel(jsonCache.getJson());
            if (areaList.currentProId != provinceid) {
                areaList = null;
            }
            return areaList;
        }
    }

    JsonCacheDBManager jsonManager;


    /**
     * Screen width in pixels. It sets the square image pager's height and the related-item cell
     * width, and it needs an attached activity.
     */
    public int getWidth() {
        DisplayMetrics dm = new DisplayMetrics();
        this.getActivity().getWindowManager().getDefaultDisplay()
                .getMetrics(dm);
        int screenW = dm.widthPixels;
        return screenW;
    }

    /**
     * 获取屏幕分辨率 - 高
     */
    public int getHeight() {
        DisplayMetrics dm = new DisplayMetrics();
        this.getActivity().getWindowManager().getDefaultDisplay()
                .getMetrics(dm);
        int screenH = dm.heightPixels;
        return screenH;
    }

    String buyEnabledDes;
    boolean buyClientEnable;
    TextView detail_bottom_text_daohuo;
    TextView detail_jianjiatognzhi;

    /**
     * @param delivery 是否可配送,配送时间
     * @param store    库存信息
     */
    private void initDeliveryinfo(boolean isBuy, String delivery, String store,
                                  String shopStore,
                                  List<ElementsForFour<String, String, String, String>> lstShopStores) {
        String Deliveryinfo = "<font color=\"#ff6600\">" + store
                + "</font>&nbsp;&nbsp;" + delivery;

        TextView txtDeliveryinfo = (TextView) view
                .findViewById(R.id.detail_productInfo_pars_text_deliveryinfo);
        txtDeliveryinfo.setText(Html.fromHtml(Deliveryinfo));

        if (shopStore != null && !shopStore.equals("null")) {
            view.findViewById(
                    R.id.detail_productInfo_lyt_stock_shell)
                    .setVisibility(View.VISIBLE);
            TextView detail_productInfo_text_stock = (TextView) view
                    .findViewById(R.id.detail_productInfo_text_stock);
            final String countyname = PreferencesProcess
                    .preGetCountyname(context);
            detail_productInfo_text_stock.setText(Html.fromHtml(countyname
                    + "(<font color=\"#ff6600\">" + shopStore + "</font>)"));
            detail_productInfo_text_stock
                    .setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            // The store list dialog opens only if the list captured at render time
                            // is non-empty; otherwise the tap does nothing.
                            if (lstShopStores != null
                                    && lstShopStores.size() > 0) {
                                LogUtil.Debug("lstShopStores==" + lstShopStores.size());
                                final ListDialog_For_Detail_shopstore listDialog = new ListDialog_For_Detail_shopstore(
                                        getActivity(), R.style.loading_dialog_bg,
                                        lstShopStores);
                                listDialog.setDialogTitle(countyname
                                        + "_门店库存信息");
                                listDialog.getDialog_listfilter_img_Cancle()
                                        .setOnClickListener(
                                                new OnClickListener() {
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
            view.findViewById(
                    R.id.detail_productInfo_lyt_stock_shell)
                    .setVisibility(View.GONE);
        }

        // Remembered so AddCart can refuse a purchase without another request.
        this.isBuy = isBuy;
        TextView detail_bottom_text_addcart = (TextView) view
                .findViewById(R.id.detail_bottom_text_addcart);
        TextView detail_bottom_text_BuyNow = (TextView) view
                .findViewById(R.id.detail_bottom_text_BuyNow);
        if (isBuy && buyClientEnable) {
            try {
                detail_bottom_text_addcart
                        .setShadowLayer(1, 1, 1, 0xFF005FBD);
                detail_bottom_text_BuyNow.setBackgroundColor(getActivity()
                        .getResources().getColor(R.color.font_red));
                detail_bottom_text_BuyNow.setShadowLayer(1, 1, 1, 0xFFAD4907);
                detail_jianjiatognzhi.setVisibility(View.VISIBLE);
                // Stock "预约" turns the button into "预约购买" and hides add-to-cart. onClick reads
                // that exact text to send a reservation instead of a cart request.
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
            } catch (Exception e) {

            }
        } else {
            detail_bottom_text_BuyNow
                    .setBackgroundResource(R.drawable.btn_999);
            detail_bottom_text_BuyNow.setText("缺货");
            detail_bottom_text_BuyNow.setShadowLayer(0, 0, 0, 0);
            detail_bottom_text_addcart
                    .setBackgroundResource(R.drawable.btn_999);
            detail_bottom_text_addcart.setShadowLayer(0, 0, 0, 0);
            detail_bottom_text_addcart.setVisibility(View.GONE);
            detail_bottom_text_daohuo.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Province ids in the same order as the province names on the first wheel.
     */
    List<Integer> provinceIDs = new ArrayList<>();

    /**
     * Rebuilds the service badges. Only the labels matched below get a click action ("分期付款" is
     * also red); any other label is added but hidden. It is called from initProductInfo with the
     * model's list and again from askSuppert with the server's list, whose ids are just list
     * positions.
     */
    private void initSupportserver(List<Key_value_Model> supportServer) {
        LineBreakLayout lblProductPars = (LineBreakLayout) view.findViewById(R.id.detail_productInfo_lyt_supportserver);
        lblProductPars.removeAllViews();
        if (supportServer != null) {
            int topMargin = (int) GetResource.getDimension2resid(getActivity(),
                    R.dimen.detail_product_baseinfo_pars_padding_top);
            int leftMargin = (int) GetResource.getDimension2resid(getActivity(),
                    R.dimen.detail_product_baseinfo_pars_padding_left);
            for (int j = 0; j < supportServer.size(); j++) {
                TextView txtsupportserver = new TextView(getActivity());
                txtsupportserver.setPadding(leftMargin, topMargin, leftMargin,
                        topMargin);
                txtsupportserver
                        .setBackgroundResource(R.drawable.border_ltrb_75c202);
                txtsupportserver.setTextColor(Color.rgb(255, 255, 255));
                txtsupportserver.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        GetResource.getDimension2resid(getActivity(),
                                R.dimen.detail_text_baseinfo));
                txtsupportserver.setText(supportServer.get(j).getValue());
                if (supportServer.get(j).getValue().equals("分期付款")) {
                    txtsupportserver
                            .setBackgroundResource(R.drawable.border_ltrb_ff666);
                    txtsupportserver.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // fq_tips is null until an installment promotion has been rendered, in
                            // which case the popup gets an empty description.
                            ShowfengqiDialog(fq_tips == null ? "" : fq_tips);
                        }
                    });
                } else if (supportServer.get(j).getValue().equals("3小时极速达")) {
                    txtsupportserver.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(context, LoadWebActivity.class);
                            intent.putExtra("showtype", 2);
                            intent.putExtra("activitytitle", "3小时极速达");
                            intent.putExtra("url", "http://m.shop.example/news/4531.html");
                            startActivity(intent);
                        }
                    });
                } else if (supportServer.get(j).getValue().equals("加急配送")) {
                    txtsupportserver.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            Intent intent = new Intent(context, LoadWebActivity.class);
                            intent.putExtra("showtype", 2);
                            intent.putExtra("activitytitle", "加急配送");
                            intent.putExtra("url", "http://m.shop.example/news/4483.html#jiajisong");
                            startActivity(intent);
                        }
                    });
                }else if (supportServer.get(j).getValue().equals("三九快递")){
                    txtsupportserver.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(context, LoadWebActivity.class);
                            intent.putExtra("showtype", 2);
                            intent.putExtra("activitytitle", "三九快递");
                            intent.putExtra("url", "http://m.shop.example/news/625.html#send");
                            startActivity(intent);
                        }
                    });
                }else if (supportServer.get(j).getValue().equals("快递运输")){
                    txtsupportserver.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(context, LoadWebActivity.class);
                            intent.putExtra("showtype", 2);
                            intent.putExtra("activitytitle", "快递运输");
                            intent.putExtra("url", "http://m.shop.example/news/599.html#kuaidi");
                            startActivity(intent);
                        }
                    });
                }else {
                    txtsupportserver.setVisibility(View.GONE);
                }
                lblProductPars.addView(txtsupportserver);
            }
        }
    }

    /**
     * Image that flies from the pager to the cart badge after an item is added; its height is set
     * to the pager height.
     */
    ImageView detail_add_cart_ani_img;
    View detail_content_shell;
    FrameLayout.LayoutParams content_shell_LayoutParams;
    int content_shell_padding = 32;
    View detail_Specifications_shell;
    View detail_Layer;
    ImageView detail_Specifications_img;
    /**
     * Selected extra services, keyed and valued by the same service id. AddCart joins the values
     * into a comma-separated list.
     */
    public Map<Integer, Integer> selectCh999Server = new HashMap<Integer, Integer>();

    /**
     * StoreStatsModel_newjiekou
     */
    private StoreStatsModel_newjiekou model_newjiekou;
    ImageManage imgManage;
    Context context;

    private boolean isFrist = true;

    /**
     * Pager height, equal to the screen width, so the pager is square.
     */
    int hotH;

    HeadViewPager viewPager;
    LinearLayout.LayoutParams contentLayoutParams;
    LinearLayout.LayoutParams viewPagerLayoutParams;
    /**
     * Rest position of the pager's top margin; the pull-down adds to it and ScrollTask returns it
     * here.
     */
    int viewPagerFristMargin = 0;
    /**
     * Rest position of the content's top margin, computed in initActivity so the content starts
     * over the lower part of the pager.
     */
    int fristMargin;

    /**
     * Creates the image pager in code, square at the screen width, with auto scroll off, and
     * caches the index counter views. It must run before any code that reads hotH.
     */
    private void initViewPager() {

        hotH = getWidth();
        LinearLayout productDetail_lyt_ViewPager_shell = (LinearLayout) view
                .findViewById(R.id.productDetail_lyt_ViewPager_shell);
        viewPager = new HeadViewPager(getActivity());
        viewPagerLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, hotH);
        viewPager.setLayoutParams(viewPagerLayoutParams);
        viewPager.setAutoScroll(false);
        productDetail_lyt_ViewPager_shell.addView(viewPager);
        productDetail_imgLoad = view.findViewById(R.id.productDetail_imgLoad);
        productDetail_text_ViewPager_CurIndex = (TextView) view
                .findViewById(R.id.productDetail_text_ViewPager_CurIndex);
        productDetail_text_ViewPager_AllIndex = (TextView) view
                .findViewById(R.id.productDetail_text_ViewPager_AllIndex);
    }

    TextView productDetail_text_ViewPager_AllIndex;
    TextView productDetail_text_ViewPager_CurIndex;
    View productDetail_imgLoad;

    List<View> lstHotSpotList;
    String new_cityid;
    int new_countyid;
    /**
     * Updates the "n/" counter when a page is selected. It loads that page's image only when
     * scrolling returns to idle (state 0), so swiping across pages does not load every page on the
     * way.
     */
    private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        private boolean isToggle = false;
        private int newPosition;

        @Override
        public void onPageSelected(int newposition) {
            productDetail_text_ViewPager_CurIndex
                    .setText((newposition + 1) + "/");
            // Marks that a page change is pending, so only the first idle state after a selection
            // loads an image.
            isToggle = true;
            newPosition = newposition;
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
            if (arg0 == 0 && isToggle) {
                ImageView newImageView = (ImageView) lstHotSpotList
                        .get(newPosition);
                detailProductImageParsModel productModel = (detailProductImageParsModel) newImageView
                        .getTag();
                // The loading indicator is shown when the image is not marked shown and the
                // picture setting is on; loadProductImg hides it again when it starts the load.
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

    /**
     * Starts the asynchronous load of a pager image from the URL in its tag and switches from the
     * centred placeholder to FIT_CENTER. Views without a tag, or whose tag says shown, are left
     * alone.
     */
    private void loadProductImg(ImageView imageView) {
        if (imageView.getTag() != null) {
            detailProductImageParsModel productModel = (detailProductImageParsModel) imageView
                    .getTag();
            if (!productModel.isShow()) {
                AsynImageUtil.display(imageView, productModel.getImgUrl());
                imageView.setScaleType(ScaleType.FIT_CENTER);
                productDetail_imgLoad.setVisibility(View.GONE);
            }
        }
    }

    String fristImgUrl;

    /**
     * Request helper used by isCollection; created in initActivity.
     */
    DataAskManage dataAskManage;

    TextView detail_text_productinfo1;

    /**
     * 初始化数据
     */
    private void initActivity() {
        initViewPager();
        // The window attributes kept in the lp field; ask_yuyue, ask_jiangjia and the shared
        // cancel button restore alpha through it.
        lp = getActivity().getWindow().getAttributes();
        tv_shop_near = (TextView) view.findViewById(R.id.shop_near);
        shop_area = (LinearLayout) view.findViewById(R.id.shop_area);
        dataAskManage = new DataAskManage(getActivity());

        detail_buyEnabledDes = (TextView) view
                .findViewById(R.id.detail_buyEnabledDes);
        priceIcon = GetResource.getString2resid(getActivity(),
                R.string.priceicon);
        Typeface typeface = GetResource.getFace(getActivity());
        ImageView activity_head_leftview = (ImageView) view
                .findViewById(R.id.activity_head_leftview);
        activity_head_leftview.setOnClickListener(this);
        view.findViewById(R.id.activity_head_rightview).setOnClickListener(
                this);
        view.findViewById(R.id.detail_lyt_Collect).setOnClickListener(this);
        ((TextView) view.findViewById(R.id.detail_direction_baseinfo))
                .setTypeface(typeface);
        ((TextView) view.findViewById(R.id.detail_text_productinfo))
                .setTypeface(typeface);
        ((TextView) view.findViewById(R.id.detail_text_Fittinginfo))
                .setTypeface(typeface);
        ((TextView) view.findViewById(R.id.detail_text_useexperience))
                .setTypeface(typeface);
        ((TextView) view.findViewById(R.id.detail_text_commentinfo))
                .setTypeface(typeface);
        ((TextView) view.findViewById(R.id.detail_text_productinfo1))
                .setTypeface(typeface);
        ((TextView) view.findViewById(R.id.detail_text_FixFittingCount))
                .setTypeface(typeface);

        view.findViewById(R.id.detail_productInfo_lyt_basepar)
                .setOnClickListener(this);
        view.findViewById(R.id.detail_productInfo_lyt_fitting)
                .setOnClickListener(this);
        view.findViewById(R.id.detail_productInfo_lyt_Experience)
                .setOnClickListener(this);
        view.findViewById(R.id.detail_productInfo_lyt_comment)
                .setOnClickListener(this);
        view.findViewById(R.id.detail_productInfo_lyt_FixFittingCount)
                .setOnClickListener(this);
        productDetail_lyt_detail_content = view
                .findViewById(R.id.productDetail_lyt_detail_content);
        contentLayoutParams = (LinearLayout.LayoutParams) productDetail_lyt_detail_content
                .getLayoutParams();
        // With a 1080 px wide screen, a header height of 144 and a scroll padding of 48, the
        // content's resting top margin is 1080 - (288 - 48) = 840 px.
        fristMargin = getWidth() - (headHeight * 2 - activity_top_scroll_paddingTop);
        contentLayoutParams.topMargin = fristMargin;
        productDetail_lyt_detail_content.setLayoutParams(contentLayoutParams);
        tv_provincename = (TextView) view
                .findViewById(R.id.province_name);
        jsonManager = new JsonCacheDBManager(getActivity());
        imgManage = new ImageManage(getActivity());
        detail_jianjiatognzhi = (TextView) view
                .findViewById(R.id.detail_jianjiatognzhi);
        detail_jianjiatognzhi.setOnClickListener(this);
        detail_bottom_text_daohuo=(TextView) view
                .findViewById(R.id.detail_bottom_text_daohuo);
        detail_bottom_text_daohuo.setOnClickListener(this);
        view.findViewById(R.id.detail_productInfo_text_togglecity)
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        Intent intent = new Intent(getActivity(),
                                StoreimageActivity.class);
                        startActivityForResult(intent, sub_activityId);
                    }
                });
        ScrollViewExtend productDetail_srv_Shell = (ScrollViewExtend) view
                .findViewById(R.id.productDetail_srv_Shell);

        // Pull-down stretch. On a move, the distance from the scroll view's first Y is measured.
        // The first move past 5 px rebases the start, so the stretch begins at 5. While pulling
        // down, the pager moves distance / 4 and the content distance * 5 / 8, each capped. With
        // distance 200 and the limits from the earlier example (pager 32, content 112), both hit
        // their caps. Returning true stops the scroll view from scrolling during the stretch.
        productDetail_srv_Shell.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        ScrollViewExtend tempScrollViewExtend = (ScrollViewExtend) v;
                        yDown = tempScrollViewExtend.getFristY();
                        isDropdown = tempScrollViewExtend.isDropdown();
                        float yMove = event.getRawY();
                        int distance = (int) (yMove - yDown);
                        if (isFristTouch && distance > 5) {
                            tempScrollViewExtend.setFristY(yDown + distance - 5);
                            distance = 5;
                            isFristTouch = false;
                        }
                        if (distance > 0 && isDropdown) {
                            int viewPagerMargin = (distance / 4);
                            int contentMargin = (distance * 5 / 8);
                            viewPagerLayoutParams.topMargin = viewPagerFristMargin + (viewPagerMargin > topScrollMax ? topScrollMax
                                    : viewPagerMargin);
                            viewPager.setLayoutParams(viewPagerLayoutParams);
                            contentLayoutParams.topMargin = fristMargin
                                    + (contentMargin > contentScrollMax ? contentScrollMax
                                    : contentMargin);
                            productDetail_lyt_detail_content
                                    .setLayoutParams(contentLayoutParams);
                        } else {
                            return false;
                        }
                        return true;
                    // Any action other than a move (down, up, cancel) starts the spring-back task
                    // and re-arms the first-move rebase; from the rest position the task ends
                    // after one step.
                    default:
                        ScrollTask scrollTask = new ScrollTask();
                        scrollTask.execute();
                        isFristTouch = true;
                        return false;
                }
            }
        });
        detail_content_shell = view.findViewById(R.id.detail_content_shell);
        content_shell_LayoutParams = (FrameLayout.LayoutParams) detail_content_shell
                .getLayoutParams();
        view.findViewById(R.id.detail_lyt_baseInfo_shell)
                .setOnClickListener(this);
        detail_Layer = view.findViewById(R.id.detail_Layer);
        // Touching the dimming layer closes the spec panel and consumes the touch, so nothing
        // underneath reacts.
        detail_Layer.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                ShowSpecifications(false);
                return true;
            }
        });
        // The panel is 7/12 of the screen height in integer steps: 1920 px gives 160 * 7 = 1120
        // px. The same value is the slide distance in ShowSpecifications.
        Specifications = getHeight() / 12 * 7;
        detail_Specifications_shell = view
                .findViewById(R.id.detail_Specifications_shell);
        FrameLayout.LayoutParams SpecificationsLayoutParams = (FrameLayout.LayoutParams) detail_Specifications_shell
                .getLayoutParams();
        SpecificationsLayoutParams.height = Specifications;
        detail_Specifications_shell
                .setLayoutParams(SpecificationsLayoutParams);

        ((TextView) view.findViewById(R.id.detail_bottom_text_addcart))
                .setOnClickListener(this);
        ((TextView) view.findViewById(R.id.detail_bottom_text_BuyNow))
                .setOnClickListener(this);
        view.findViewById(R.id.detail_frm_cart_info).setOnClickListener(this);
        view.findViewById(R.id.detail_text_Specifications_cancle)
                .setOnClickListener(this);

        detail_Specifications_img = (ImageView) view
                .findViewById(R.id.detail_Specifications_img);
        detail_add_cart_ani_img = (ImageView) view.findViewById(R.id.detail_add_cart_ani_img);
        FrameLayout.LayoutParams aniImgLayoutParams = (FrameLayout.LayoutParams) detail_add_cart_ani_img
                .getLayoutParams();
        aniImgLayoutParams.height = hotH;
        detail_add_cart_ani_img.setLayoutParams(aniImgLayoutParams);
        home_bottom_txt_cartNum = ((TextView) view
                .findViewById(R.id.home_bottom_txt_cartNum));
        // Shows the cart count saved in preferences until a cart response updates it.
        initCartNum(PreferencesProcess.preGetCartNum(getActivity()));


    }

    /**
     * Province for the area requests, -1 until initArea reads the saved value; the address
     * picker's wheels also change it.
     */
    int provinceid = -1;
    int cityid = -1;

    /**
     * 请求价格
     */
    private void askNewPrice(final int askPpid) {
        DataControl.GetProdKuncunAndPre(context, 1, PreferencesProcess.preGetCountyid(context) + "", askPpid + "", new DataResponse() {
            @Override
            public void onSucc(Object o) {
                if (getActivity() != null) {
                    TextView txtPrice = (TextView) view.findViewById(R.id.detail_price_textprice);
                    txtPrice.setText(GetResource.getString2resid(getActivity(),
                            R.string.priceicon) + CommonFun.valueFormat(o.toString()));
                    temppriceforpp = CommonFun.valueFormat(o.toString());
                    askSuppert(currentPPID);
                }
            }

            @Override
            public void onFail(String s) {

            }
        });
    }

    /**
     * 请求库存
     */
    private void askNewKuncun(String cityid, final int ppid) {
        DataControl.GetProdKuncunAndPre(context, 0, cityid, ppid + "", new DataResponse() {
            @Override
            public void onSucc(Object o) {
                model_newjiekou = StoreStatsModel_newjiekou
                        .getStoreStatsModel_newjiekou(o.toString());

                initDeliveryinfo(detailProductInfoModel.isBuyEnabled(),
                        model_newjiekou.getWebStoreDes(), CommonFun
                                .Getstoredata(model_newjiekou.getWebStoreState()),
                        CommonFun.Getstoredata(model_newjiekou.getShopStoreState()),
                        model_newjiekou.getShopStores());
                askNewPrice(ppid);
            }

            @Override
            public void onFail(String s) {

            }
        });
    }

    TranslateAnimation TranslateAnimation;
    AlphaAnimation alphaAnimation;
    ScaleAnimation scaleAnimation;
    int activity_top_scroll_paddingTop;
    int contentScrollMax;
    int headHeight;
    int topScrollMax;
    boolean isSpeShow = false;

    /**
     * Opens or closes the spec panel. Opening scales the page to 0.9 around its bottom centre and
     * keeps that scale, fades in the dimming layer and slides the panel up by Specifications
     * pixels. Closing reverses all three; the page's 1.0 scale is kept. Setting a view GONE right
     * after starting its animation still lets the animation play, because the parent keeps drawing
     * a child that disappears while animating.
     */
    private void ShowSpecifications(boolean isShow) {
        if (isShow) {
            scaleAnimation = new ScaleAnimation(1f, .9f, 1f, .9f,
                    Animation.RELATIVE_TO_SELF, .5f,
                    Animation.RELATIVE_TO_SELF, 1f);
            scaleAnimation.setDuration(1200);// animation duration
            scaleAnimation.setFillAfter(true);
            scaleAnimation.setStartOffset(0);
            detail_content_shell.startAnimation(scaleAnimation);
            alphaAnimation = new AlphaAnimation(0f, 1f);
            alphaAnimation.setDuration(800);
            alphaAnimation.setFillAfter(true);
            detail_Layer.startAnimation(alphaAnimation);
            detail_Layer.setVisibility(View.VISIBLE);

            TranslateAnimation = new TranslateAnimation(0, 0, Specifications,
                    0);
            TranslateAnimation.setDuration(500);
            TranslateAnimation.setFillAfter(true);
            detail_Specifications_shell.startAnimation(TranslateAnimation);
            detail_Specifications_shell.setVisibility(View.VISIBLE);

            isSpeShow = true;
        } else {
            scaleAnimation = new ScaleAnimation(.9f, 1f, .9f, 1f,
                    Animation.RELATIVE_TO_SELF, .5f,
                    Animation.RELATIVE_TO_SELF, 1f);
            scaleAnimation.setDuration(800);// animation duration
            scaleAnimation.setFillAfter(true);
            scaleAnimation.setStartOffset(0);
            detail_content_shell.startAnimation(scaleAnimation);

            alphaAnimation = new AlphaAnimation(1f, 0f);
            alphaAnimation.setDuration(500);
            alphaAnimation.setFillAfter(false);
            detail_Layer.startAnimation(alphaAnimation);
            detail_Layer.setVisibility(View.GONE);

            TranslateAnimation = new TranslateAnimation(0, 0, 0, Specifications);
            TranslateAnimation.setDuration(500);
            TranslateAnimation.setFillAfter(false);
            detail_Specifications_shell.startAnimation(TranslateAnimation);
            detail_Specifications_shell.setVisibility(View.GONE);

            isSpeShow = false;
        }
    }

    boolean isFristTouch = true;
    TextView home_bottom_txt_cartNum;
    boolean isDropdown = true;
    float yDown;
    int Specifications;
    /**
     * 加入购物车
     */
    public void AddCart(View v) {
        dialog.setVisibility(View.VISIBLE);
        if (isBuy && buyClientEnable) {
            // An untagged view, or one with any tag other than "buy", only adds to the cart.
            boolean isbuy = v.getTag() == null ? false : v.getTag().toString()
                    .equals("buy") ? true : false;

            String ch999serviceID = "";
            Iterator<Entry<Integer, Integer>> iter = selectCh999Server
                    .entrySet().iterator();
            // Selections {3→3, 7→7} give "3,7," and then "3,7" once the trailing comma is cut.
            // HashMap iteration order is unspecified, so the id order can vary.
            while (iter.hasNext()) {
                Entry<Integer, Integer> entry = (Entry<Integer, Integer>) iter
                        .next();
                ch999serviceID += entry.getValue() + ",";
            }
            if (ch999serviceID != null && ch999serviceID.length() > 0) {
                ch999serviceID = ch999serviceID.substring(0,
                        ch999serviceID.length() - 1);
            }

            final boolean isbut = isbuy;
            DataControl.addCart(context, currentPPID + "", ch999serviceID, new DataResponse() {
                @Override
                public void onSucc(Object o) {
                    dialog.setVisibility(View.GONE);
                    LogUtil.Debug("o===" + o.toString());
                    IsSuccess isSuccess = IsSuccess.getIsSuccess(o.toString());
                    if (isSuccess.isResult()) {
                        int newCartNum = CommonFun.string2int(isSuccess.getMes(), 0);
                        PreferencesProcess.prePutCartNum(getActivity(), newCartNum);
                        TabHostActivity.UpdataCartNum(newCartNum);
                        if (isbut) {
                            dialog.setVisibility(View.GONE);
                            Intent intent = new Intent(getActivity(), CartActivity.class);
                            intent.putExtra("action", 1);
                            startActivity(intent);
                        } else {
                            AddCartAni(newCartNum);
                        }
                    } else {
                        CommonFun.ToastShowShort(getActivity(),
                                "对不起,添加购物车失败");
                    }
                }

                @Override
                public void onFail(String s) {
                    dialog.setVisibility(View.GONE);
                    ToolsUtil.toast(context, s);
                }
            });
        } else {
            CommonFun.ToastShowLong(getActivity(),
                    "对不起，当前商品不支持购买！");
            dialog.setVisibility(View.GONE);
        }
    }


    public WindowManager.LayoutParams lp;
    /**
     * Flies the product image to the cart badge. The translation is the badge's screen position
     * minus the image's; a badge at (900, 1800) and an image at (0, 200) give a move of (900,
     * 1600). The set fades in over 500 ms, shrinks to 0.2 around the top-left corner over 800 ms,
     * and moves after a 600 ms delay. At the end the image is hidden and the badge and preferences
     * get the new count.
     */
    public void AddCartAni(final int newNum) {
        final int[] location = new int[2];
        home_bottom_txt_cartNum.getLocationOnScreen(location);
        int x0 = location[0];
        int y0 = location[1];
        // The location array is reused, which is safe only because the badge coordinates were
        // copied into x0 and y0 first.
        detail_add_cart_ani_img.getLocationOnScreen(location);
        int x1 = location[0];
        int y1 = location[1];
        int xDelta = x0 - x1;
        int yDelta = y0 - y1;
        TranslateAnimation translateAnimation = new TranslateAnimation(0, xDelta, 0, yDelta);
        translateAnimation.setDuration(500);
        translateAnimation.setFillAfter(false);
        translateAnimation.setStartOffset(600);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setDuration(500);
        alphaAnimation.setFillAfter(true);
        ScaleAnimation scaAnimation = new ScaleAnimation(1f, .2f, 1f, .2f,
                Animation.RELATIVE_TO_SELF, .0f,
                Animation.RELATIVE_TO_SELF, .0f);
        scaAnimation.setDuration(800);
        scaAnimation.setFillAfter(true);
        scaAnimation.setStartOffset(0);
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(alphaAnimation);
        animationSet.addAnimation(scaAnimation);
        animationSet.addAnimation(translateAnimation);
        if (detailProductInfoModel.getProductimgurl().size() > 0) {
            AsynImageUtil.display(detail_add_cart_ani_img, detailProductInfoModel.getProductimgurl().get(0));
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
                PreferencesProcess.prePutCartNum(getActivity(), newNum);
            }
        });
    }

    /**
     * A count of 0 hides the badge but keeps its space (INVISIBLE). Counts above 99 show as "99",
     * so 150 displays "99".
     */
    private void initCartNum(int num) {
        if (num == 0) {
            home_bottom_txt_cartNum.setVisibility(View.INVISIBLE);
        } else {
            home_bottom_txt_cartNum.setVisibility(View.VISIBLE);
            home_bottom_txt_cartNum.setText((num > 99 ? 99 : num) + "");
        }
    }

    /**
     * Reloads the page for the tapped chip's ppid. Chips for unavailable products and the chip of
     * the product already shown are ignored.
     */
    private class detailParsOnclickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            TextView textThisObj = (TextView) v;
            if (textThisObj.getTag() != null) {
                detailParsTextModel textModel = (detailParsTextModel) textThisObj
                        .getTag();
                if (textModel.isHasproduct()
                        && textModel.getPpid() != currentPPID) {
                    AskData(textModel.getPpid());
                }
            }
        }
    }

    /**
     * Tag stored on each spec chip: the ppid it stands for and whether that product is available.
     */
    private class detailParsTextModel {
        private int ppid;
        private boolean Hasproduct;

        public detailParsTextModel(int ppid, boolean Hasproduct) {
            super();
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
     * Routes taps by view id. Several cases read currentPPID, productName or the model, so those
     * need a completed detail load.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_head_leftview:
                // isPush starts false; while it is false, the back arrow closes the hosting
                // activity.
                if (isPush){
                    startActivity(new Intent(context, TabHostActivity.class));
                }else {
                    getActivity().finish();
                }
                break;

            case R.id.activity_head_rightview:
                if (detailProductInfoModel != null) {
                    showShare();
                }
                break;

            case R.id.detail_lyt_Collect:
                if (ToolsUtil.isEmpty(PreferencesProcess.preGetUserid(context))) {
                    Intent intent = new Intent(getActivity(), Userload.class);
                    startActivity(intent);
                } else {
                    isCollect();
                }
                break;
            case R.id.detail_lyt_baseInfo_shell:
                if (isShowSpe) {
                    ShowSpecifications(true);
                } else {
                    CommonFun.ToastShowLong(getActivity(), "暂无详细信息!");
                }
                break;
            case R.id.detail_bottom_text_addcart:
            case R.id.detail_bottom_text_BuyNow:
                // Both bottom buttons check the buy button's text. "预约购买" sends a reservation
                // whichever button was tapped, and anything else adds to the cart.
                TextView textView = (TextView) view.findViewById(R.id.detail_bottom_text_BuyNow);
                if (textView.getText().toString().equals("预约购买")) {
                    ask_yuyue();
                } else {
                    AddCart(v);
                }
                break;

            case R.id.detail_frm_cart_info:
                Intent intent = new Intent(getActivity(), CartActivity.class);
                intent.putExtra("index", 2);
                intent.putExtra("home", false);
                startActivity(intent);
                break;

            case R.id.detail_text_Specifications_cancle:
                ShowSpecifications(false);
                break;

            case R.id.detail_productInfo_lyt_basepar:
                Intent intentc = new Intent(context, LoadWebActivity.class);
                intentc.putExtra("showtype", 2);
                intentc.putExtra("activitytitle", "图文详情 ");
                intentc.putExtra("url", Ch999Application.OTHER_URL + "?ppid=" + currentPPID);
                startActivity(intentc);
                break;
            case R.id.detail_productInfo_lyt_fitting:
                Intent intent_fitting = new Intent(context, LoadWebActivity.class);
                intent_fitting.putExtra("showtype", 2);
                intent_fitting.putExtra("activitytitle", "相关配件 ");
                intent_fitting.putExtra("url", "http://m.shop.example/productpeijian.aspx?ppid=" + currentPPID);
                startActivity(intent_fitting);
                break;
            case R.id.detail_productInfo_lyt_Experience:
                Intent experienceintent = new Intent(getActivity(), ExperienceActivity.class);
                Bundle bundlce = new Bundle();
                bundlce.putInt("proid", currentPROID);
                bundlce.putInt("ppid", currentPPID);
                bundlce.putString("productname", productName);
                experienceintent.putExtras(bundlce);
                startActivity(experienceintent);
                break;
            case R.id.detail_productInfo_lyt_comment:
                Intent commentintent = new Intent(getActivity(), CommentActivity.class);
                Bundle bundlc = new Bundle();
                bundlc.putInt("proid", currentPROID);
                bundlc.putInt("ppid", currentPPID);
                bundlc.putString("productname", productName);
                commentintent.putExtras(bundlc);
                startActivity(commentintent);
                break;
            case R.id.detail_bottom_text_daohuo:
                ShowDaohuoPop();
                break;
            case R.id.detail_jianjiatognzhi:
                JianjiaTz();
                break;
            case R.id.detail_productInfo_lyt_basepar1:
                Intent intents = new Intent(getActivity(), ProductArgumentActivity.class);
                Bundle bundles = new Bundle();
                bundles.putInt("index", 1);
                bundles.putInt("ppid", currentPPID);
                bundles.putString("productname", productName);
                intents.putExtras(bundles);
                startActivity(intents);
                break;
            case R.id.detail_productInfo_lyt_FixFittingCount:
                Intent intent_wx = new Intent(context, WebViewAcivity.class);
                intent_wx.putExtra("activitytitle", "维修配件");
                intent_wx.putExtra("url", "http://m.shop.example/wxpeijian.aspx?pro=" + detailProductInfoModel.getProductid());
                startActivity(intent_wx);
                break;
            // Cancel button shared by the arrival-notice and price-alert popups; both register
            // this fragment as its listener.
            case R.id.bt_ppwindow_cancle:
                if (ppWindow != null) {
                    ppWindow.dismiss();
                    ppWindow = null;
                }
                lp.alpha = 1f;
                getActivity().getWindow().setAttributes(lp);
                break;

            default:
                break;
        }
    }

    /**
     * Sends the favourite request for the current ppid. On success the icon flips according to its
     * tag, and a missing tag reads as 0 (not a favourite). The server's message is shown on both
     * success and rejection.
     */
    public void isCollect() {
        // 收藏产品
        DataControl.addCollect(context, currentPPID + "", new DataResponse() {
            @Override
            public void onSucc(Object o) {
                IsSuccess isSuccess = IsSuccess.getIsSuccess(o.toString());
                if (isSuccess.isResult()) {
                    ImageView detail_icon_Collect = (ImageView) view
                            .findViewById(R.id.detail_icon_Collect);
                    if (CommonFun.obj2int(detail_icon_Collect.getTag(), 0) == 0) {
                        detail_icon_Collect.setImageResource(R.drawable.fav_fill);
                        detail_icon_Collect.setTag(1);
                    } else {
                        detail_icon_Collect.setImageResource(R.drawable.fav);
                        detail_icon_Collect.setTag(0);
                    }
                }
                LogUtil.Debug("=====" + isSuccess.getMes());
                CommonFun.ToastShowLong(getActivity(), isSuccess.getMes());
            }

            @Override
            public void onFail(String s) {

            }
        });
    }

    /**
     * Toggles the price-alert popup. A showing popup is dismissed and the window brightness
     * restored; otherwise the popup is built and shown centred by showPopuwindow. The call that
     * follows is then made on a window that is already showing.
     */
    public void JianjiaTz() {
        if (ppWindow != null && ppWindow.isShowing()) {
            ppWindow.dismiss();
            ppWindow = null;
            lp.alpha = 1f;
            getActivity().getWindow().setAttributes(lp);
        } else {
            showPopuwindow();
            int i = (int) GetResource.getDimension2resid(ch999Application,
                    R.dimen.activity_top_title_height);
            final View actView = view.findViewById(R.id.ll_product_top);
            ppWindow.showAsDropDown(actView, 0, 0);
        }
    }

    /**
     * Three-wheel address picker: province, city, county. Choosing a province loads its cities,
     * and choosing a city fills the counties. OK saves the chosen ids, reloads the page for the
     * new county and relabels the location.
     */
    private void ShowAddrPop() {
        View ppView = LayoutInflater.from(getActivity()).inflate(
                R.layout.popuwindow_product_addr, null);
        wheelVerticalView = (WheelView) ppView.findViewById(R.id.wheelview1);
        wheelVerticalView2 = (WheelView) ppView.findViewById(R.id.wheelview2);
        wheelVerticalView3 = (WheelView) ppView.findViewById(R.id.wheelview3);
        Button btn_ok = (Button) ppView.findViewById(R.id.btn_ok);
        for (int i = 0; i < province.size(); i++) {
            items.add(province.get(i).getValue());
        }
        wheelVerticalView.setItems(items);
        wheelVerticalView.setOnWheelViewListener(new OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                super.onSelected(selectedIndex, item);
                // The wheel listeners subtract 1 from selectedIndex to get the list position,
                // while the OK handler uses getSeletedIndex directly.
                LogUtil.Debug("省====" + province.get(selectedIndex - 1).getValue());
                provinceid = province.get(selectedIndex - 1).getId();
                GetAreaData(1);
            }
        });
        wheelVerticalView2.setOnWheelViewListener(new OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                super.onSelected(selectedIndex, item);
                area_items.clear();
                int size = cityData.getResult().get(selectedIndex - 1).getItems().size();
                for (int i = 0; i < size; i++) {
                    area_items.add(cityData.getResult().get(selectedIndex - 1).getItems().get(i).getName());
                }
                wheelVerticalView3.setItems(area_items);
            }
        });

        wheelVerticalView3.setOnWheelViewListener(new OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                super.onSelected(selectedIndex, item);


            }
        });
        int preProvinceid = PreferencesProcess.preGetProvinceid(getActivity());
        // indexOf gives -1 when the saved province is not in the list.
        wheelVerticalView.setSeletion(provinceIDs.indexOf(preProvinceid));
        // Fills the city and county wheels from the cached area list for the current province, if
        // one exists.
        loadCache();
        ppWindow = new PopupWindow(ppView, LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        // This local lp shadows the field; the dismiss listener restores alpha through it.
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = 0.6f;
        getActivity().getWindow().setAttributes(lp);
        ppWindow.setAnimationStyle(R.style.AnimationIn);
        ppWindow.setOutsideTouchable(true);
        ppWindow.setFocusable(true);
        ppWindow.setBackgroundDrawable(new ColorDrawable(0));
        View v = view.findViewById(R.id.detail_bottom_text_BuyNow);
        ppWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
        ppWindow.update();
        ppWindow.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                lp.alpha = 1f;
                getActivity().getWindow().setAttributes(lp);
            }
        });
        btn_ok.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                LogUtil.Debug("selected==" + wheelVerticalView.getSeletedIndex() + "==" + wheelVerticalView2.getSeletedIndex() +
                        "==" + wheelVerticalView3.getSeletedIndex());
                provinceid = province.get(wheelVerticalView.getSeletedIndex()).getId();
                new_cityid = cityData.getResult().get(wheelVerticalView2.getSeletedIndex()).getId();
                // If no county can be read for the chosen city, the city id is saved as the county
                // id instead, and the county name keeps its old value.
                try{
                    new_countyid = cityData.getResult().get(wheelVerticalView2.getSeletedIndex()).getItems().get(wheelVerticalView3.getSeletedIndex()).getId();
                    String new_countyname = cityData.getResult().get(wheelVerticalView2.getSeletedIndex()).getItems().get(wheelVerticalView3.getSeletedIndex()).getName();
                    PreferencesProcess.prePutCountyid(context, new_countyid);
                    PreferencesProcess.prePutCountyname(context, new_countyname);
                }catch (Exception e){
                    PreferencesProcess.prePutCountyid(context, Integer.parseInt(new_cityid));
                }
                PreferencesProcess.prePutProvinceid(context, provinceid);
                PreferencesProcess.prePutCityid(context, Integer.parseInt(new_cityid));
                // The page is reloaded for the new county: its detail (action 10021) sets the
                // activity's buy bar for that county, then the stock request refreshes the
                // delivery text and then the price and services.
                AskData(currentPPID);
                // Relabels the location from the newly saved ids with the city data currently
                // loaded.
                getCityName();
                if (ppWindow != null) {
                    ppWindow.dismiss();
                }
            }
        });
    }

    WheelView wheelVerticalView, wheelVerticalView2, wheelVerticalView3;
    List<String> items = new ArrayList<String>();
    List<String> city_items = new ArrayList<String>();
    List<String> area_items = new ArrayList<String>();

    /**
     * Requests the service badges (type 3) for the county and rebuilds them from the "value" of
     * each item in "data", numbered by list position. Parse errors are only logged, leaving the
     * old badges.
     */
    private void askSuppert(int currentPPID) {
        DataControl.GetProdKuncunAndPre(context, 3, PreferencesProcess.preGetCountyid(context) + "", currentPPID + "", new DataResponse() {
            @Override
            public void onSucc(Object o) {
                if (getActivity() != null) {
                    JSONObject json = JSON.parseObject(o.toString());
                    try {
                        JSONArray jsonArray = json.getJSONArray("data");
                        List<Key_value_Model> list = new ArrayList<>();
                        for (int i = 0; i < jsonArray.size(); i++) {
                            JSONObject json1 = jsonArray.getJSONObject(i);
                            Key_value_Model data = new Key_value_Model(i, json1.getString("value"));
                            list.add(data);
                        }
                        initSupportserver(list);
                    } catch (Exception e) {
                        LogUtil.Debug("this this erro===" + json + "===" + e.toString());
                    }
                }
            }

            @Override
            public void onFail(String s) {

            }
        });
    }

    /**
     * Loads the province's cities. A response with stats 1 is cached for 60 * 60 * 24 * 10 =
     * 864000 seconds (10 days) and parsed into cityData. With argument 1 (from the province
     * wheel), the city wheel is filled and set to the saved city when the province is the saved
     * one, or to the first city otherwise. With argument 0, only the label is rebuilt. Any
     * exception falls back to the cache.
     */
    private void GetAreaData(final int i) {
        DataControl.getAreaData(context, provinceid + "", new DataResponse() {
            @Override
            public void onSucc(Object o) {
                try {
                    JSONObject json_temp = JSON.parseObject(o
                            .toString());
                    if (json_temp
                            .getInteger("stats") == 1) {
                        city_items.clear();
                        aCache.put(provinceid + "area",
                                o.toString(), 60 * 60 * 24 * 10);
                        cityData = new Gson().fromJson(o.toString(),
                                CityData.class);
                        for (int i = 0; i < cityData.getResult().size(); i++) {
                            city_items.add(cityData.getResult().get(i).getName());
                        }
                        // The loop variable i above is scoped to its loop, so this check reads the
                        // method's argument.
                        if (i == 1) {
                            wheelVerticalView2.setItems(city_items);
                            if (provinceid != PreferencesProcess
                                    .preGetProvinceid(context)) {
                                wheelVerticalView2.setSeletion(0);
                            } else {
                                String cityid = PreferencesProcess
                                        .preGetCityid(context) + "";
                                for (int i = 0; i < cityData.getResult().size(); i++) {
                                    if (cityid.equals(cityData.getResult().get(i).getId())) {
                                        wheelVerticalView2.setSeletion(i);
                                    }
                                }
                            }

                        } else {
                            getCityName();
                        }
                    }
                } catch (Exception e) {
                    loadCache();
                }
            }

            @Override
            public void onFail(String s) {

            }
        });
    }

    /**
     * Fills the city wheel from the cached list for the current province and selects the saved
     * city, or the first city when none matches. The county is then selected by saved county name
     * rather than id. Missing cache does nothing, and any error is swallowed.
     */
    private void loadCache() {
        try {
            String cache = aCache.getAsString(provinceid + "area");
            if (!ToolsUtil.isEmpty(cache)) {
                JSONObject json_temp = JSON.parseObject(cache);
                city_items.clear();
                // Empties the province names list that ShowAddrPop appends to.
                items.clear();
                cityData = new Gson().fromJson(cache,
                        CityData.class);
                for (int i = 0; i < cityData.getResult().size(); i++) {
                    city_items.add(cityData.getResult().get(i).getName());
                }
                wheelVerticalView2.setItems(city_items);
                wheelVerticalView2.setSeletion(0);
                int index = 0;
                String cityid = PreferencesProcess
                        .preGetCityid(context) + "";
                for (int i = 0; i < cityData.getResult().size(); i++) {
                    if (cityid.equals(cityData.getResult().get(i).getId())) {
                        index = i;
                        wheelVerticalView2.setSeletion(i);
                    }
                }

                String countyid = PreferencesProcess
                        .preGetCountyname(context) + "";
                for (int i = 0; i < cityData.getResult().get(index).getItems().size(); i++) {
                    if (countyid.equals(cityData.getResult().get(index).getItems().get(i).getName())) {
                        wheelVerticalView3.setSeletion(i);
                    }
                }

            }
        } catch (Exception e) {

        }
    }

    //显示到货通知窗口
    public void ShowDaohuoPop() {
        View ppView = LayoutInflater.from(getActivity()).inflate(R.layout.popuwindow_product_daohuo, null);
        bt_ppwindow_cancle = (Button) ppView.findViewById(R.id.bt_ppwindow_cancle);
        bt_ppwindow_cancle.setOnClickListener(this);
        final EditText et_phone = (EditText) ppView.findViewById(R.id.phone);
        final SwitchButton csb_setting_sms = (SwitchButton) ppView.findViewById(R.id.csb_setting_sms);
        String userid = PreferencesProcess.preGetUserid(context);
        if (ToolsUtil.isEmpty(userid)) {
            csb_setting_sms.setChecked(true);
            csb_setting_sms.setEnabled(false);
            et_phone.setVisibility(View.VISIBLE);
        } else {
            csb_setting_sms.setChecked(false);
        }
        csb_setting_sms.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    et_phone.setVisibility(View.VISIBLE);
                    String phone = PreferencesProcess.preGetUsermobile(getActivity());
                    if (!ToolsUtil.isEmpty(phone)) {
                        et_phone.setText(phone);
                    }
                } else {
                    et_phone.setVisibility(View.GONE);
                }
            }
        });
        ppView.findViewById(R.id.bt_ppwindow_ask).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                final String phone = et_phone.getText().toString();
                // Passes ppWindow as it is at tap time, which is this popup unless another one has
                // been opened since.
                daohuoNotify(ppWindow, phone);
            }
        });
        TextView name = (TextView) ppView.findViewById(R.id.product_name);
        name.setText(detailProductInfoModel.getProductname());
        ppWindow = new PopupWindow(ppView, LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);

        final WindowManager.LayoutParams lp = getActivity().getWindow()
                .getAttributes();
        lp.alpha = 0.6f;
        getActivity().getWindow().setAttributes(lp);
        ppWindow.setOutsideTouchable(true);
        ppWindow.setFocusable(true);
        ppWindow.setAnimationStyle(R.style.AnimationFade);
        ppWindow.setBackgroundDrawable(new ColorDrawable(0));
        ppWindow.showAtLocation(ppView, Gravity.CENTER, 0, 0);
        ppWindow.update();
        ppWindow.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                lp.alpha = 1f;
                getActivity().getWindow().setAttributes(lp);
            }
        });
    }

    //到货通知
    private void daohuoNotify(final PopupWindow ppWindow, String phone) {
        DataControl.daohuoNotify(context, detailProductInfoModel.getPpid() + "", phone, new DataResponse() {
            @Override
            public void onSucc(Object o) {
                JSONObject json = JSON.parseObject(o.toString());
                if (json.getInteger("stats") == 1) {
                    dialog.setVisibility(View.GONE);
                    ToolsUtil.toast(context, json.getString("result"));
                } else {
                    ToolsUtil.toast(context, json.getString("result"));
                    dialog.setVisibility(View.GONE);
                }
                if (ppWindow != null) {
                    ppWindow.dismiss();
                }
            }

            @Override
            public void onFail(String s) {
                dialog.setVisibility(View.GONE);
                ToolsUtil.toast(context, s);
            }
        });

    }

    /**
     * Opens the one-key share sheet with the product name, description and page link. The preview
     * image is the first product image, or a default logo when there are none.
     */
    private void showShare() {
        ShareSDK.initSDK(getActivity());
        OnekeyShare oks = new OnekeyShare();
        oks.setTitle(detailProductInfoModel.getProductname());
        oks.setTitleUrl("http://m.shop.example/product/"+detailProductInfoModel.getPpid()+".html");  //网友点进链接后，可以看到分享的详情
        oks.setText(detailProductInfoModel.getProductname()+detailProductInfoModel.getDescription());   //分享的文本
        if (detailProductInfoModel.getProductimgurl().size()>0){
            oks.setImageUrl(detailProductInfoModel.getProductimgurl().get(0));  //分享的预览图
        }else {
            oks.setImageUrl("http://img.shop.example/logo.png");  //分享的预览图
        }
        oks.setUrl("http://m.shop.example/product/"+detailProductInfoModel.getPpid()+".html");
        oks.setSite(getString(R.string.app_name));   //分享此内容的网站名称
        oks.setSiteUrl("http://m.shop.example/product/"+detailProductInfoModel.getPpid()+".html");    //分享此内容的网站地址
        oks.show(getActivity());
    }


    //预约通知
    public void ask_yuyue() {
        if (PreferencesProcess.preGetUserdata(ch999Application)) {
            dialog.setVisibility(View.VISIBLE);
            String userid = PreferencesProcess.preGetUserid(ch999Application);
            String proid = detailProductInfoModel.getProductid() + "";
            DataControl.yuyueNotify(context, proid, currentPPID + "", userid, new DataResponse() {
                @Override
                public void onSucc(Object o) {
                    LogUtil.Debug("o===" + o.toString());
                    if (ppWindow != null) {
                        ppWindow.dismiss();
                    }
                    dialog.setVisibility(View.GONE);
                    ppWindow = null;
                    lp.alpha = 1f;
                    getActivity().getWindow().setAttributes(lp);
                    JSONObject json = JSON.parseObject(o.toString());
                    if (json.getInteger("status") == 1) {
                        CommonFun.ToastShowLong(ch999Application, json.getString("msg"));
                        if (!PreferencesProcess.preGetUserdata(ch999Application)) {
                            String uuid = PreferencesProcess.preGetUUID(ch999Application).replace("-", "");
                            JpushSetAlise(uuid);
                        }
                    } else {
                        ShowTipsPop();
                    }
                }

                @Override
                public void onFail(String s) {
                    dialog.setVisibility(View.GONE);
                    ToolsUtil.toast(context, s);
                }
            });
        } else {
            Intent intent = new Intent(context, Userload.class);
            intent.putExtra("type", 10003);
            startActivity(intent);
        }

    }

    //预约失败
    private void ShowTipsPop() {
        View ppView = LayoutInflater.from(getActivity()).inflate(R.layout.popuwindow_product_tips, null);
        TextView tips = (TextView) ppView.findViewById(R.id.tips);
        tips.setText(Html.fromHtml("您已经预约过改商品了!<br>去“个人中心”-“<font color=\"#477FC1\">我的预约</font>”中查看"));
        ppWindow = new PopupWindow(ppView, LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        ppView.findViewById(R.id.btn_ok).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                if (ppWindow != null) {
                    ppWindow.dismiss();
                }
            }
        });
        final WindowManager.LayoutParams lp = getActivity().getWindow()
                .getAttributes();
        lp.alpha = 0.6f;
        getActivity().getWindow().setAttributes(lp);
        ppWindow.setOutsideTouchable(true);
        ppWindow.setFocusable(true);
        ppWindow.setAnimationStyle(R.style.AnimationFade);
        ppWindow.setBackgroundDrawable(new ColorDrawable(0));
        ppWindow.showAtLocation(ppView, Gravity.CENTER, 0, 0);
        ppWindow.update();
        ppWindow.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                lp.alpha = 1f;
                getActivity().getWindow().setAttributes(lp);
            }
        });
    }

    private Button bt_ppwindow_cancle;
    /**
     * The one popup slot shared by every popup method; each new popup overwrites it, and several
     * handlers set it to null after dismissing.
     */
    public PopupWindow ppWindow;
    //降价通知窗口
    TextView ppwindou_price;
    /**
     * Price shown in the price-alert popup; "0.00" until askNewPrice succeeds.
     */
    String temppriceforpp = "0.00";
    /**
     * Price-alert popup showing the current price. The phone switch works as in the arrival-notice
     * popup, and submitting calls ask_jiangjia with this popup's view.
     */
    public void showPopuwindow() {
        final View ppView = LayoutInflater.from(getActivity()).inflate(R.layout.popuwindow_product_jiangjia, null);
        bt_ppwindow_cancle = (Button) ppView.findViewById(R.id.bt_ppwindow_cancle);
        bt_ppwindow_cancle.setOnClickListener(this);

        ppwindou_price = (TextView) ppView.findViewById(R.id.ppwindou_price);
        ppwindou_price.setText("￥" + temppriceforpp);

        final EditText et_phone = (EditText) ppView.findViewById(R.id.phone);
        final SwitchButton csb_setting_sms = (SwitchButton) ppView.findViewById(R.id.csb_setting_sms);
        String userid = PreferencesProcess.preGetUserid(context);
        if (ToolsUtil.isEmpty(userid)) {
            csb_setting_sms.setChecked(true);
            csb_setting_sms.setEnabled(false);
            et_phone.setVisibility(View.VISIBLE);
        } else {
            csb_setting_sms.setChecked(false);
        }
        csb_setting_sms.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    et_phone.setVisibility(View.VISIBLE);
                    String phone = PreferencesProcess.preGetUsermobile(getActivity());
                    if (!ToolsUtil.isEmpty(phone)) {
                        et_phone.setText(phone);
                    }
                } else {
                    et_phone.setVisibility(View.GONE);
                }
            }
        });
        ppView.findViewById(R.id.bt_ppwindow_ask).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                ask_jiangjia(ppView);
            }
        });
        ppWindow = new PopupWindow(ppView, LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);

        final WindowManager.LayoutParams lp = getActivity().getWindow()
                .getAttributes();
        lp.alpha = 0.6f;
        getActivity().getWindow().setAttributes(lp);
        ppWindow.setOutsideTouchable(true);
        ppWindow.setFocusable(true);
        ppWindow.setAnimationStyle(R.style.AnimationFade);
        ppWindow.setBackgroundDrawable(new ColorDrawable(0));
        ppWindow.showAtLocation(ppView, Gravity.CENTER, 0, 0);
        ppWindow.update();
        ppWindow.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                lp.alpha = 1f;
                getActivity().getWindow().setAttributes(lp);
            }
        });
    }


    /**
     * Sends a price alert with the raw text of the target-price field, which is not parsed here.
     * On success the popup closes, brightness is restored, and a device without stored user data
     * registers its uuid as the push alias. A rejection or failure closes the popup and shows a
     * toast.
     */
    protected void ask_jiangjia(View ppView) {
        dialog.setVisibility(View.VISIBLE);
        EditText et_ppwindow_price = (EditText)ppView.findViewById(R.id.et_ppwindow_price);
        EditText et_phone=(EditText)ppView.findViewById(R.id.phone);
        final String phone = et_phone.getText().toString();
        final String uuid = PreferencesProcess.preGetUUID(ch999Application).replace("-", "");
        String photo = "";
        // The contact field is "userid|uuid" when user data is stored and "|uuid" otherwise.
        // Dashes are removed from the uuid first. A guest's phone is stored as the mobile and
        // the field left empty, so addSaleNotify sends that mobile.
        if (PreferencesProcess.preGetUserdata(ch999Application)) {
            photo = PreferencesProcess.preGetUserid(ch999Application) + "|" + uuid;
        } else if (ToolsUtil.isEmpty(phone)) {
            photo = "|" + uuid;
        } else {
            PreferencesProcess.prePutUsermobile(ch999Application, phone);
        }
        DataControl.addSaleNotify(context, currentPPID + "", et_ppwindow_price.getText().toString() + "", photo, new DataResponse() {
            @Override
            public void onSucc(Object o) {
                dialog.setVisibility(View.GONE);
                IsSuccess isSuccess = IsSuccess.getIsSuccess(o.toString());
                LogUtil.Debug("降价通知====" + o.toString());
                if (isSuccess.isResult()) {
                    if (ppWindow != null) {
                        ppWindow.dismiss();
                        ppWindow = null;
                    }
                    lp.alpha = 1f;
                    getActivity().getWindow().setAttributes(lp);
                    ToolsUtil.toast(context, "设置成功");
                    if (!PreferencesProcess.preGetUserdata(ch999Application)) {
                        String uuid = PreferencesProcess.preGetUUID(ch999Application).replace("-", "");
                        JpushSetAlise(uuid);
                    }
                } else {
                    if (ppWindow != null) {
                        ppWindow.dismiss();
                    }
                    CommonFun.ToastShowLong(ch999Application, isSuccess.getMes());
                }
            }

            @Override
            public void onFail(String s) {
                dialog.setVisibility(View.GONE);
                if (ppWindow != null) {
                    ppWindow.dismiss();
                }
                ppWindow = null;
                lp.alpha = 1f;
                getActivity().getWindow().setAttributes(lp);
                CommonFun.ToastShowLong(ch999Application, "网络连接失败，降价通知设置未成功");
            }
        });

    }

    /**
     * Sets the push alias for this device to the given string; the result callback does nothing
     * with the outcome.
     */
    protected void JpushSetAlise(String userid2) {
        JPushInterface.setAlias(getActivity().getApplicationContext(), userid2,
                new TagAliasCallback() {
                    @Override
                    public void gotResult(int arg0, String arg1, Set<String> arg2) {
                        switch (arg0) {
                            default:
                                break;
                        }
                    }
                });
    }


    /**
     * Springs the pager and content back to rest after a pull. Every 10 ms the pager margin drops
     * by 3 px and the content margin by 6 px, each clamped at rest, until both are there. From 32
     * and 112 px above rest that takes max(11, 19) = 19 steps, about 190 ms. onPostExecute then
     * sets the exact rest values.
     */
    class ScrollTask extends AsyncTask<Integer, Integer, Integer> {

        @Override
        protected Integer doInBackground(Integer... speed) {
            int viewPagerTopMargin = viewPagerLayoutParams.topMargin;
            int contentTopMargin = contentLayoutParams.topMargin;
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
                // Margins are only computed on the worker thread; publishProgress hands them to
                // onProgressUpdate, which applies them on the UI thread.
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
            productDetail_lyt_detail_content
                    .setLayoutParams(contentLayoutParams);
        }

        @Override
        protected void onPostExecute(Integer rightMargin) {

            viewPagerLayoutParams.topMargin = viewPagerFristMargin;
            contentLayoutParams.topMargin = fristMargin;
            viewPager.setLayoutParams(viewPagerLayoutParams);
            productDetail_lyt_detail_content
                    .setLayoutParams(contentLayoutParams);

        }
    }

    View productDetail_lyt_detail_content;

    /**
     * Opens the address picker when it receives a message with what == 0.
     */
    class DataHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                ShowAddrPop();
            }
        }
    }

    String Description;
    LinearLayout shop_area;
    TextView tv_shop_near;
    TextView detail_buyEnabledDes;
    /**
     * Gate for opening the spec panel; see AskData and initSpeInfo.
     */
    boolean isShowSpe = false;
    /**
     * Currency symbol from the string resources, put in front of every formatted price.
     */
    String priceIcon;
    /**
     * ppid of the latest AskData call, used for the price request.
     */
    int ppid_temp;
    /**
     * This points at the fragment of the page in front: onCreate and onResume set it, so going
     * back to an earlier detail screen points it at that screen's fragment again.
     */
    public static ProductDetailFragment _instance;
    /**
     * Product id (not the ppid) of the loaded model, passed to the experience and comment screens.
     */
    private int currentPROID;
    /**
     * Busy indicator shown while requests run; several callbacks hide it.
     */
    public ProgressBar dialog;
    /**
     * The product model of this fragment's page, read by the share, cart-animation, installment
     * and notification handlers; each AskData response replaces it.
     */
    private DetailProductInfoModel detailProductInfoModel = null;
}
