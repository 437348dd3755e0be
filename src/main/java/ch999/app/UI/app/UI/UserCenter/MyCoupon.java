/*
 * Shows the logged-in user's balance history, points history and coupons as three pages of a
 * LazyViewPager_new, each page holding a ListView that is filled one page at a time from the
 * user-center endpoint. onCreate reads the start page from the intent, wires the three tab labels
 * to the pager, and builds the pager over three views inflated from one layout.
 * MyPagerAdapter.instantiateItem fills each page's header and binds its list. It then starts that
 * page's first request through askurl_money, askurl_intergral or askurl_coupon, and attaches a
 * scroll listener that asks for the next page near the end of the list. Each loader sends a GET
 * with an act name, CommonFun's login data and a page number, then appends the parsed rows to its
 * model list and creates or refreshes the matching adapter. Page counters, in-flight flags and
 * end-of-data flags are kept per page as activity fields shared by the loaders and the scroll
 * listeners.
 */
package ch999.app.UI.app.UI.UserCenter;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import ch999.app.UI.R;
import ch999.app.UI.app.BLL.DataAskManage;
import ch999.app.UI.app.UI.controls.ImgAndTextView;
import ch999.app.UI.app.UI.controls.LazyViewPager_new;
import ch999.app.UI.app.UI.controls.loading_prompt;
import ch999.app.UI.common.CommonFun;
import ch999.app.UI.common.GetResource;
import ch999.app.UI.common.PreferencesProcess;
import ch999.app.UI.common.ask.AskUrl;
import ch999.app.UI.common.model.AskDataTypeEnum;
import ch999.app.UI.common.model.IsSuccess;
import ch999.app.UI.common.model.Mycoupon_MoneyListInfo;
import ch999.app.UI.common.model.Mycoupon_couponListInfo;
import ch999.app.UI.common.model.Mycoupon_couponModel;
import ch999.app.UI.common.model.Mycoupon_intergralListInfo;
import ch999.app.UI.common.model.Mycoupon_intergralModel;
import ch999.app.UI.common.model.Mycoupon_moneyModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity keeps one parallel set of state per page. Page 0 (balance) uses p, curpage,
 * isAskData, ispagebottom, lv_mycoupon0 and bttomview_yue. Page 1 (points) uses p1, curpage1,
 * isAskData1, ispagebottom1, lv_mycoupon1 and bttomview_jifen. Page 2 (coupons) uses p2, curpage2,
 * isAskData2, ispagebottom2, lv_mycoupon and bttomview_youhuiquan. Editing one page with the wrong
 * suffix makes it read or change another page's counters.
 */
public class MyCoupon extends uersbaseActivtity {
    private TextView activity_head_leftview;
    private TextView tv_myfolloeing_home;
    private TextView tv_mycoupon_yue;
    private TextView tv_mycoupon_jifen;
    private TextView tv_mycoupon_youhuiqian;
    /**
     * Footer views that each list receives when its adapter is first created; after every
     * successful load, setPageInfo is given the current page and the total page count.
     */
    loading_prompt bttomview_jifen;
    loading_prompt bttomview_youhuiquan;
    loading_prompt bttomview_yue;

    private LazyViewPager_new vp_mycoupon;
    /**
     * Assigned in MyPagerAdapter.instantiateItem, not in onCreate, so these stay null until the
     * pager builds each page. The request callbacks dereference them, which works because each
     * first request is started from that same instantiateItem call, after the assignment.
     */
    private ListView lv_mycoupon;
    private ListView lv_mycoupon0;
    private ListView lv_mycoupon1;
    /**
     * Holds the three page roots in pager order. MyPagerAdapter reuses these same View objects
     * whenever a page is recreated, so a list keeps its rows after its page is destroyed.
     */
    private List<View> listViews;
    /**
     * Never changed from 0, so the offsets MyOnPageChangeListener derives from it are also 0.
     */
    private int offset = 0;
    /**
     * Updated at the end of onPageSelected, after its old value has chosen where the tab animation
     * starts.
     */
    private int currIndex = 0;//当前页卡编号
    /**
     * Start page taken from the intent: 0 balance, 1 points, 2 coupons. Any other value leaves all
     * three tab labels in their layout colours.
     */
    private int iniwhat;


    public List<Mycoupon_intergralModel> mycoupon_intergralModels;
    public Mycoupon_intergralModel mycoupon_intergralModel;
    private adapter_intergral adapter_intergral;
    View frag_second;
    /**
     * Raised while a request for that page is outstanding and cleared in every callback branch;
     * the scroll listeners check it so a second fling cannot send a duplicate request.
     */
    boolean isAskData = false;
    boolean isAskData1 = false;
    boolean isAskData2 = false;
    boolean flag_first_1 = true;//用来判断是否第一次加载数据----交易积分
    boolean flag_first_2 = true;//用来判断是否第一次加载数据----账户余额
    boolean flag_first_3 = true;//用来判断是否第一次加载数据----优惠券
    /**
     * Set once the page number reported by the server reaches the total page count, for example
     * page 3 of 3; after that the scroll listener sends no more requests.
     */
    boolean ispagebottom = false;
    boolean ispagebottom1 = false;
    boolean ispagebottom2 = false;
    /**
     * Page number taken from the last successful response and compared with getAllPages to detect
     * the end of the data.
     */
    int curpage = 1;
    int curpage1 = 1;
    int curpage2 = 1;
    int p = 1;//加载数据第几页---账户余额
    int p1 = 1;//加载数据第几页---交易积分
    int p2 = 1;//加载数据第几页---优惠券

    //账户余额
    private adapter_money adapter_money;
    public Mycoupon_moneyModel mycoupon_moneyModel;
    private List<Mycoupon_moneyModel> Mycoupon_moneyModels;

    //优惠券
    private adapter_coupon adapter_coupon;
    public Mycoupon_couponModel mycoupon_couponModel;
    private List<Mycoupon_couponModel> mycoupon_couponModels;

    ImgAndTextView it_mycoupon;//展示网络加载错误时
    private MyPagerAdapter myPagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // layouid is assigned before super.onCreate runs, so it already holds this screen's layout
        // while the base class's onCreate executes. The three init calls must then run in this
        // order: InitViewPager reads the iniwhat that getintent sets and recolours the labels that
        // InitTextView looks up.
        layouid = R.layout.activity_mycoupon;
        super.onCreate(savedInstanceState);
        getintent();
        InitTextView();
        InitViewPager();
    }

    private void getintent() {
        Intent intent = getIntent();
        // Bundle.getInt returns 0 when the key is missing, which opens the balance page. The
        // intent must carry extras, because getExtras() is dereferenced without a check.
        iniwhat = intent.getExtras().getInt("initwhat_coupon");
    }

    private void InitTextView() {
        // The three footers are created here, before the pager exists, because the request
        // callbacks attach them when each list gets its first adapter.
        bttomview_jifen = new loading_prompt(this);
        bttomview_yue = new loading_prompt(this);
        bttomview_youhuiquan = new loading_prompt(this);
        // frag_second is one loading image shared by all three pages; it is shown only for each
        // page's first request and hidden again in every callback branch.
        frag_second = findViewById(R.id.img_mycoupon_loadimg);
        TextView tv = (TextView) findViewById(R.id.activity_head_centerview);
        tv.setText("我的资产");
        tv_mycoupon_yue = (TextView) findViewById(R.id.tv_mycoupon_yue);
        tv_mycoupon_jifen = (TextView) findViewById(R.id.tv_mycoupon_jifen);
        tv_mycoupon_youhuiqian = (TextView) findViewById(R.id.tv_mycoupon_youhuiqian);
        // Clicking a label only moves the pager; recolouring and loading follow from the pager's
        // own callbacks.
        tv_mycoupon_yue.setOnClickListener(new MyOnClickListener(0));
        tv_mycoupon_jifen.setOnClickListener(new MyOnClickListener(1));
        tv_mycoupon_youhuiqian.setOnClickListener(new MyOnClickListener(2));

        activity_head_leftview = (TextView) findViewById(R.id.activity_head_leftview);
        activity_head_leftview.setTypeface(GetResource.getFace(this));
        // The header's left view closes the screen.
        activity_head_leftview.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    private void InitViewPager() {
        vp_mycoupon = (LazyViewPager_new) findViewById(R.id.vp_mycoupon);

        listViews = new ArrayList<View>();
        LayoutInflater mInflater = getLayoutInflater();
        // All three pages come from the same layout and so contain identical view ids;
        // MyPagerAdapter relies on the order in which pages are added to tell them apart.
        View v1 = mInflater.inflate(R.layout.item_mycoupon_viewpage, null);
        View v2 = mInflater.inflate(R.layout.item_mycoupon_viewpage, null);
        View v3 = View.inflate(getApplicationContext(), R.layout.item_mycoupon_viewpage, null);
        // Only the coupon page's it_mycoupon is kept. It shows a message in place of the list when
        // the coupon list is still empty after a failed request.
        it_mycoupon = (ImgAndTextView) v3.findViewById(R.id.it_mycoupon);
        listViews.add(v1);
        listViews.add(v2);
        listViews.add(v3);
        myPagerAdapter = new MyPagerAdapter(listViews);
        vp_mycoupon.setAdapter(myPagerAdapter);
        vp_mycoupon.setOffscreenPageLimit(0);
        // currIndex is seeded with the start page so that the first onPageSelected knows which tab
        // it moves away from.
        currIndex = iniwhat;
        vp_mycoupon.setCurrentItem(iniwhat);
        // Highlights the start tab in the accent colour and paints the other two opaque black, the
        // same colouring onPageSelected applies on later page changes.
        switch (iniwhat) {
            case 0:
                tv_mycoupon_yue.setTextColor(0xffff9900);
                tv_mycoupon_jifen.setTextColor(0xff000000);
                tv_mycoupon_youhuiqian.setTextColor(0xff000000);
                break;
            case 1:
                tv_mycoupon_yue.setTextColor(0xff000000);
                tv_mycoupon_jifen.setTextColor(0xffff9900);
                tv_mycoupon_youhuiqian.setTextColor(0xff000000);
                break;
            case 2:
                tv_mycoupon_yue.setTextColor(0xff000000);
                tv_mycoupon_jifen.setTextColor(0xff000000);
                tv_mycoupon_youhuiqian.setTextColor(0xffff9900);
                break;
            default:
                break;
        }
        vp_mycoupon.setOnPageChangeListener(new MyOnPageChangeListener());
        //新建集合对象
        mycoupon_intergralModels = new ArrayList<Mycoupon_intergralModel>();
        Mycoupon_moneyModels = new ArrayList<Mycoupon_moneyModel>();
        mycoupon_couponModels = new ArrayList<Mycoupon_couponModel>();
    }

    /**
     * 加载账户余额数据
     */
    public void askurl_money() {
        // The full-page loading image appears only for the first balance request; later balance
        // loads leave it hidden.
        if (flag_first_2) {
            frag_second.setVisibility(View.VISIBLE);
            flag_first_2 = false;
        }
        isAskData = true;
        Map<String, String> urlParsMap = new HashMap<String, String>();
        DataAskManage am = new DataAskManage(MyCoupon.this);
        urlParsMap.put("act", "GetSaveMoney");
        urlParsMap.putAll(CommonFun.GetLoginData(getApplicationContext()));
        // p is the 1-based page to fetch; the scroll listener increments it before calling this
        // method.
        urlParsMap.put("p", p + "");
        am.requestDataObjFromGet(AskUrl.Getusercenterregist(), urlParsMap, this, AskDataTypeEnum.mycoupon_money, new DataAskManage.DataAskObjCallback() {

            @Override
            public void CallbackFunction(int what, String resultJson, Object obj) {
                // what == 0 is handled as a network failure with a no-network toast. Any other
                // value is treated as a received reply, whose obj is cast to
                // Mycoupon_MoneyListInfo once IsSuccess reports success.
                if (what == 0) {
                    frag_second.setVisibility(View.INVISIBLE);
                    CommonFun.ToastNoNetwork(getApplicationContext());
                    // Rolls p back so the next scroll asks for the same page again. Only this
                    // branch rolls back; when the server answers but reports failure, p keeps its
                    // increment.
                    p--;
                    isAskData = false;
                } else {
                    IsSuccess iss1 = IsSuccess.getIsSuccess(resultJson);
                    if (iss1.isResult()) {
                        Mycoupon_MoneyListInfo list1 = (Mycoupon_MoneyListInfo) obj;
                        Mycoupon_moneyModels.addAll(list1.getmycoupon_moneylists());
                        MyCoupon.this.curpage = list1.getProfitPages();
                        // The adapter is created on the first successful load only. The footer is
                        // added before setAdapter, the order older ListView versions require, and
                        // later loads just notify the existing adapter.
                        if (adapter_money == null) {
                            adapter_money = new adapter_money();
                            bttomview_yue.IsShowresolution(true);
                            lv_mycoupon0.addFooterView(bttomview_yue.getPromptView());
                            lv_mycoupon0.setAdapter(adapter_money);
                        } else {
                            adapter_money.notifyDataSetChanged();
                        }
                        myPagerAdapter.notifyDataSetChanged();
                        frag_second.setVisibility(View.INVISIBLE);
                        bttomview_yue.setPageInfo(curpage, list1.getAllPages());
                        // For example, a reply reporting page 2 with getAllPages 2 sets
                        // ispagebottom, so no further balance requests are sent from this screen.
                        if (MyCoupon.this.curpage >= list1.getAllPages()) {
                            ispagebottom = true;
                        }
                    } else {
                        frag_second.setVisibility(View.INVISIBLE);
                        CommonFun.ToastShowShort(getApplicationContext(), iss1.getMes());
                    }
                    isAskData = false;
                }
            }
        });
    }

    /**
     * 加载优惠券数据
     */
    public void askurl_coupon() {
        // Unlike the other two loaders, isAskData2 is raised before the loading-image check; both
        // steps still run before the request is sent.
        isAskData2 = true;
        if (flag_first_3) {
            frag_second.setVisibility(View.VISIBLE);
            flag_first_3 = false;
        }
        Map<String, String> urlParsMap = new HashMap<String, String>();
        DataAskManage am = new DataAskManage(MyCoupon.this);
        urlParsMap.put("act", "GetRedPackage");
        urlParsMap.putAll(CommonFun.GetLoginData(getApplicationContext()));
        urlParsMap.put("p", p2 + "");
        am.requestDataObjFromGet(AskUrl.Getusercenterregist(), urlParsMap, this, AskDataTypeEnum.mycoupon_coupon, new DataAskManage.DataAskObjCallback() {

            @Override
            public void CallbackFunction(int what, String resultJson, Object obj) {
                // For coupons, a network failure with nothing loaded yet replaces the loading
                // image with the in-page it_mycoupon message. Once rows exist, a toast is used
                // instead so the list stays visible.
                if (what == 0) {
                    if (mycoupon_couponModels.size() == 0) {
                        frag_second.setVisibility(View.INVISIBLE);
                        it_mycoupon.setVisibility(View.VISIBLE);
                        it_mycoupon.setText(CommonFun.GetNetPrompt());
                    } else {
                        CommonFun.ToastShowShort(getApplicationContext(), CommonFun.GetNetPrompt());
                    }
                    // Same rollback as p-- in the balance loader, so the failed coupon page is
                    // requested again on the next scroll.
                    p2--;
                    isAskData2 = false;
                } else {
                    IsSuccess iss1 = IsSuccess.getIsSuccess(resultJson);
                    if (iss1.isResult()) {
                        Mycoupon_couponListInfo list1 = (Mycoupon_couponListInfo) obj;
                        mycoupon_couponModels.addAll(list1.getmycoupon_couponlists());
                        if (adapter_coupon == null) {
                            adapter_coupon = new adapter_coupon();
                            bttomview_youhuiquan.IsShowresolution(true);
                            lv_mycoupon.addFooterView(bttomview_youhuiquan.getPromptView());
                            lv_mycoupon.setAdapter(adapter_coupon);
                        } else {
                            adapter_coupon.notifyDataSetChanged();
                        }
                        myPagerAdapter.notifyDataSetChanged();
                        frag_second.setVisibility(View.INVISIBLE);
                        curpage2 = list1.getProfitPages();
                        bttomview_youhuiquan.setPageInfo(curpage2, list1.getAllPages());
                        if (MyCoupon.this.curpage2 >= list1.getAllPages()) {
                            ispagebottom2 = true;
                        }
                    } else {
                        // A server rejection is shown the same two ways as a network failure, but
                        // with the server's own message.
                        if (mycoupon_couponModels.size() == 0) {
                            frag_second.setVisibility(View.INVISIBLE);
                            it_mycoupon.setVisibility(View.VISIBLE);
                            it_mycoupon.setText(iss1.getMes());
                        } else {
                            CommonFun.ToastShowShort(getApplicationContext(), iss1.getMes());
                        }
                    }
                    isAskData2 = false;
                    // Hides the loading image after any reply; in the success branch it is already
                    // hidden.
                    frag_second.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    /**
     * 加载交易积分数据
     */
    public void askurl_intergral() {
        if (flag_first_1) {
            frag_second.setVisibility(View.VISIBLE);
            flag_first_1 = false;
        }
        isAskData1 = true;
        Map<String, String> urlParsMap = new HashMap<String, String>();
        DataAskManage am = new DataAskManage(MyCoupon.this);
        urlParsMap.put("act", "getmypoint");
        // "getmypoint" selects the points history on the same user-center URL that also serves
        // balance and coupons; only act and p differ between the three loaders.
        urlParsMap.putAll(CommonFun.GetLoginData(getApplicationContext()));
        urlParsMap.put("p", p1 + "");
        am.requestDataObjFromGet(AskUrl.Getusercenterregist(), urlParsMap, this, AskDataTypeEnum.mycoupon_intergral, new DataAskManage.DataAskObjCallback() {

            @Override
            public void CallbackFunction(int what, String resultJson, Object obj) {
                if (what == 0) {
                    frag_second.setVisibility(View.INVISIBLE);
                    CommonFun.ToastNoNetwork(getApplicationContext());
                    // Same rollback as in the other loaders, so the failed points page is retried.
                    p1--;
                    isAskData1 = false;
                } else {
                    IsSuccess iss1 = IsSuccess.getIsSuccess(resultJson);
                    if (iss1.isResult()) {
                        Mycoupon_intergralListInfo list_intergral = (Mycoupon_intergralListInfo) obj;
                        mycoupon_intergralModels.addAll(list_intergral.getmycoupon_intergrallists());
                        curpage1 = list_intergral.getProfitPages();
                        if (adapter_intergral == null) {
                            adapter_intergral = new adapter_intergral();
                            bttomview_jifen.IsShowresolution(true);
                            lv_mycoupon1.addFooterView(bttomview_jifen.getPromptView());
                            lv_mycoupon1.setAdapter(adapter_intergral);
                        } else {
                            adapter_intergral.notifyDataSetChanged();
                        }
                        myPagerAdapter.notifyDataSetChanged();
                        frag_second.setVisibility(View.INVISIBLE);
                        bttomview_jifen.setPageInfo(MyCoupon.this.curpage1, list_intergral.getAllPages());
                        if (MyCoupon.this.curpage1 >= list_intergral.getAllPages()) {
                            ispagebottom1 = true;
                        }
                    } else {
                        frag_second.setVisibility(View.INVISIBLE);
                        CommonFun.ToastShowShort(getApplicationContext(), iss1.getMes());
                    }
                    isAskData1 = false;
                }
            }
        });
    }

    /**
     * Binds coupon rows. getItem and getItemId return placeholders, so callers must read
     * mycoupon_couponModels by position.
     */
    class adapter_coupon extends BaseAdapter {

        @Override
        public int getCount() {
            return mycoupon_couponModels.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Stores the row's model in the shared activity field mycoupon_couponModel, so after a
            // layout pass that field holds whichever row was bound last.
            mycoupon_couponModel = mycoupon_couponModels.get(position);
            // A row is inflated only when ListView supplies no recycled view, and every text below
            // is set again so a recycled row shows no stale values.
            if (convertView == null) {
                convertView = View.inflate(getApplicationContext(), R.layout.item__mycoupon_integral, null);
            }
            TextView tv_mycoupon_ma = (TextView) convertView.findViewById(R.id.tv_mycoupon_ma);
            tv_mycoupon_ma.setText(mycoupon_couponModel.getMa());
            TextView tv_mycoupon_totalremark = (TextView) convertView.findViewById(R.id.tv_mycoupon_totalremark);
            tv_mycoupon_totalremark.setText(mycoupon_couponModel.getTotalremark());

            TextView tv_mycoupon_time = (TextView) convertView.findViewById(R.id.tv_mycoupon_time);
            // The validity period is shown as the start and end values joined by "~".
            tv_mycoupon_time.setText(mycoupon_couponModel.getStarttime() + "~" + mycoupon_couponModel.getEndtime());

            TextView tv_mycoupon_total = (TextView) convertView.findViewById(R.id.tv_mycoupon_total);
            tv_mycoupon_total.setText(CommonFun.noPointFormat(mycoupon_couponModel.getTotal()));
            return convertView;
        }

    }

    /**
     * Binds point-history rows from mycoupon_intergralModels; like the coupon adapter, it has no
     * real item or id lookup.
     */
    class adapter_intergral extends BaseAdapter {

        @Override
        public int getCount() {
            return mycoupon_intergralModels.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(getApplicationContext(), R.layout.item__mycoupon_coupon, null);
            }
            final Mycoupon_intergralModel mycoupon_intergralModel = mycoupon_intergralModels.get(position);

            TextView tv_item_mycoupon_order = (TextView) convertView.findViewById(R.id.tv_item_mycoupon_order);
            // The sub number is concatenated with "" before the blank check so that non-string
            // values can be tested; a blank value shows the "none" text.
            if (CommonFun.isBlank(mycoupon_intergralModel.getSub_number() + "")) {
                tv_item_mycoupon_order.setText("订单：无");
            } else {
                tv_item_mycoupon_order.setText("订单：" + mycoupon_intergralModel.getSub_number());
            }
            TextView tv_item_mycoupon_money_fromgo = (TextView) convertView.findViewById(R.id.tv_item_mycoupon_money_fromgo);
            TextView tv_item_mycoupon_money_fromgo_point = (TextView) convertView.findViewById(R.id.tv_item_mycoupon_money_fromgo_point);
            // getIsinput "1" marks points credited, shown with "+" in the addition colour; any
            // other value is a deduction shown with "-". The value must not be null, since equals
            // is called on it.
            if (mycoupon_intergralModel.getIsinput().equals("1")) {
                tv_item_mycoupon_money_fromgo.setText("加积分");
                tv_item_mycoupon_money_fromgo_point.setText("+" + mycoupon_intergralModel.getPoints());
                tv_item_mycoupon_money_fromgo_point.setTextColor(Color.rgb(255, 102, 0));
            } else {
                tv_item_mycoupon_money_fromgo.setText("减积分");
                tv_item_mycoupon_money_fromgo_point.setText("-" + mycoupon_intergralModel.getPoints());
                tv_item_mycoupon_money_fromgo_point.setTextColor(Color.rgb(51, 153, 255));
            }
            TextView tv_item_mycoupon_money_time = (TextView) convertView.findViewById(R.id.tv_item_mycoupon_money_time);
            tv_item_mycoupon_money_time.setText(mycoupon_intergralModel.getJifendate());
            TextView tv_item_mycoupon_money_doperson = (TextView) convertView.findViewById(R.id.tv_item_mycoupon_money_doperson);
            // A blank comment shows the "none" text, matching the order-number handling above.
            if (CommonFun.isBlank(mycoupon_intergralModel.getComment() + "")) {
                tv_item_mycoupon_money_doperson.setText("备注：无");
            } else {
                tv_item_mycoupon_money_doperson.setText("备注：" + mycoupon_intergralModel.getComment());
            }
            return convertView;
        }
    }

    /**
     * Serves the three prebuilt page views. Besides showing a page, instantiateItem fills its
     * header, binds its ListView and starts that page's loading.
     */
    public class MyPagerAdapter extends PagerAdapter {

        public List<View> mListViews;

        public MyPagerAdapter(List<View> mListViews) {
            this.mListViews = mListViews;
        }


        /**
         * Removes the page view from the pager only; the View object stays in mListViews and
         * instantiateItem adds it back.
         */
        @Override
        public void destroyItem(View arg0, int arg1, Object arg2) {
            ((ViewGroup) arg0).removeView(mListViews.get(arg1));
        }

        /**
         * flag1 to flag3 make each page send its first request only once, on its first
         * instantiation; a recreated page only rebinds its list and scroll listener.
         */
        Boolean flag1 = true;
        Boolean flag2 = true;
        Boolean flag3 = true;

        @Override
        public void finishUpdate(View arg0) {
        }

        @Override
        public int getCount() {
            return mListViews.size();
        }

        @Override
        public Object instantiateItem(View arg0, int arg1) {
            // The page is inserted at child index 0 of the container. ViewGroup.findViewById
            // searches children in index order, and all pages share the same ids, so the lookups
            // below on arg0 resolve to the page just added.
            if (arg1 < 3) {
                ((ViewGroup) arg0).addView(mListViews.get(arg1 % 3), 0);
            }
            if (arg1 == 0) {//用来加载用户金额
                TextView tv_text1 = (TextView) arg0.findViewById(R.id.tv_text1);
                tv_text1.setText("可用余额：");
                TextView tv_text2 = (TextView) arg0.findViewById(R.id.tv_text2);
                // The balance header shows the amount stored in preferences, not a value from the
                // request.
                String allmoney=PreferencesProcess.PregetAccountbalance(MyCoupon.this);
                tv_text2.setText("￥"+allmoney);
                lv_mycoupon0 = (ListView) arg0.findViewById(R.id.lv_mycoupon);
                if (flag1) {
                    askurl_money();
                    flag1 = false;
                }
                lv_mycoupon0.setOnScrollListener(new AbsListView.OnScrollListener() {

                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {
                        // Loads more once scrolling stops with the last visible row within three
                        // of the end. For example, 20 rows plus the footer give a getCount of 21,
                        // so a last visible position of 18 or more triggers the next page.
                        if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() >= view.getCount() - 3) {
                            if (!isAskData && !ispagebottom) {
                                // p is raised before the request, and askurl_money lowers it again
                                // on a network failure.
                                p++;
                                askurl_money();
                            }
                        }
                    }

                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                    }
                });
            }

            if (arg1 == 1) {//用来请求积分数据
                TextView tv_text1 = (TextView) arg0.findViewById(R.id.tv_text1);
                tv_text1.setText("可用积分：");
                TextView tv_text2 = (TextView) arg0.findViewById(R.id.tv_text2);
                // The points total in the header is also read from preferences.
                tv_text2.setText(PreferencesProcess.PregetUsableintegral(MyCoupon.this));
                lv_mycoupon1 = (ListView) arg0.findViewById(R.id.lv_mycoupon);
                if (flag2) {
                    askurl_intergral();
                    flag2 = false;
                }

                lv_mycoupon1.setOnScrollListener(new AbsListView.OnScrollListener() {

                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {
                        if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() >= view.getCount() - 3) {
                            if (!isAskData1 && !ispagebottom1) {
                                p1++;
                                askurl_intergral();
                            }
                        }
                    }

                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                    }
                });
            }
            if (arg1 == 2) {//用来请求优惠券数据
                LinearLayout ll_mycoupon_top = (LinearLayout) arg0.findViewById(R.id.ll_mycoupon_top);
                // The coupon page hides the summary header and the divider line that the other two
                // pages show.
                ll_mycoupon_top.setVisibility(View.GONE);
                TextView tv_mycoupon_lin = (TextView) arg0.findViewById(R.id.tv_mycoupon_lin);
                tv_mycoupon_lin.setVisibility(View.GONE);
                lv_mycoupon = (ListView) arg0.findViewById(R.id.lv_mycoupon);
                if (flag3) {
                    askurl_coupon();
                    flag3 = false;
                }
                lv_mycoupon.setOnScrollListener(new AbsListView.OnScrollListener() {

                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {
                        if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() >= view.getCount() - 3) {
                            if (!isAskData2 && !ispagebottom2) {
                                p2++;
                                askurl_coupon();
                            }
                        }
                    }

                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                    }
                });
            }
            // The page view itself is returned as the key, which isViewFromObject compares by
            // identity.
            return mListViews.get(arg1 % 3);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }


        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {
        }

        /**
         * No pager state is saved, and restoreState ignores what it receives; pages are rebuilt
         * from mListViews.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }


        @Override
        public void startUpdate(View arg0) {
        }

    }

    /**
     * 顶部标签点击，切换到对应页卡
     */
    public class MyOnClickListener implements View.OnClickListener {

        private int index = 0;

        /**
         * The second assignment wins, so this listener selects the i passed in, which is 0 to 2 as
         * wired in InitTextView.
         */
        public MyOnClickListener(int i) {
            index = iniwhat;
            index = i;
        }

        @Override
        public void onClick(View v) {
            vp_mycoupon.setCurrentItem(index);
        }
    }

    public class MyOnPageChangeListener implements LazyViewPager_new.OnPageChangeListener {
        /**
         * With offset fixed at 0, one is 0 and two is 0, so each translation built below starts
         * and ends at x = 0.
         */
        int one = offset * 2;// 页卡1 -> 页卡2 偏移量
        int two = one * 2;// 页卡1 -> 页卡3 偏移量

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }


        /**
         * Recolours the tab labels for the selected page and builds a translation from the
         * previous tab to the new one, using currIndex before it is overwritten.
         */
        @Override
        public void onPageSelected(int arg0) {
            Animation animation = null;
            switch (arg0) {
                case 0:
                    tv_mycoupon_yue.setTextColor(0xffff9900);
                    tv_mycoupon_jifen.setTextColor(0xff000000);
                    tv_mycoupon_youhuiqian.setTextColor(0xff000000);
                    if (currIndex == 1) {
                        animation = new TranslateAnimation(one, 0, 0, 0);
                    } else if (currIndex == 2) {
                        animation = new TranslateAnimation(two, 0, 0, 0);
                    }
                    break;
                case 1:
                    tv_mycoupon_yue.setTextColor(0xff000000);
                    tv_mycoupon_jifen.setTextColor(0xffff9900);
                    tv_mycoupon_youhuiqian.setTextColor(0xff000000);
                    if (currIndex == 0) {
                        animation = new TranslateAnimation(offset, one, 0, 0);
                    } else if (currIndex == 2) {
                        animation = new TranslateAnimation(two, one, 0, 0);
                    }
                    break;
                case 2:
                    tv_mycoupon_yue.setTextColor(0xff000000);
                    tv_mycoupon_jifen.setTextColor(0xff000000);
                    tv_mycoupon_youhuiqian.setTextColor(0xffff9900);
                    if (currIndex == 0) {
                        animation = new TranslateAnimation(offset, two, 0, 0);
                    } else if (currIndex == 1) {
                        animation = new TranslateAnimation(one, two, 0, 0);
                    }
                    break;
            }
            // currIndex changes only after the switch, because the switch uses the previous page
            // to choose where the animation starts.
            currIndex = arg0;
            // The animation is set to keep its end position and to last 300 ms.
            animation.setFillAfter(true);// True:图片停在动画结束位置
            animation.setDuration(300);
        }

    }

    /**
     * Binds balance-history rows from Mycoupon_moneyModels into item__mycoupon_money views,
     * reusing recycled rows.
     */
    private class adapter_money extends BaseAdapter {
        @Override
        public int getCount() {
            return Mycoupon_moneyModels.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            if (view == null) {
                view = View.inflate(getApplicationContext(), R.layout.item__mycoupon_money, null);
            }
            mycoupon_moneyModel = Mycoupon_moneyModels.get(position);
            TextView tv_item_mycoupon_money_order = (TextView) view.findViewById(R.id.tv_item_mycoupon_money_order);
            // Rows without an order id show the "none" text.
            if (CommonFun.isBlank(mycoupon_moneyModel.getSub_id())) {
                tv_item_mycoupon_money_order.setText("订单：无");
            } else {
                tv_item_mycoupon_money_order.setText("订单：" + mycoupon_moneyModel.getSub_id());
            }
            TextView tv_item_mycoupon_money_money = (TextView) view.findViewById(R.id.tv_item_mycoupon_money_money);
            tv_item_mycoupon_money_money.setText("余额： ￥" + mycoupon_moneyModel.getSmoney());
            TextView tv_item_mycoupon_money_time = (TextView) view.findViewById(R.id.tv_item_mycoupon_money_time);
            tv_item_mycoupon_money_time.setText(mycoupon_moneyModel.getDtime());
            TextView tv_item_mycoupon_money_doperson = (TextView) view.findViewById(R.id.tv_item_mycoupon_money_doperson);
            tv_item_mycoupon_money_doperson.setText("经办人： " + mycoupon_moneyModel.getInuser());
            TextView tv_item_mycoupon_money_fromgo = (TextView) view.findViewById(R.id.tv_item_mycoupon_money_fromgo);
            // The sign is read from the first character of the money string: "-50" is shown
            // unchanged in the deduction colour, and "50" becomes "+50" in the addition colour.
            // The string must not be empty, since subSequence(0, 1) needs one character.
            if (mycoupon_moneyModel.getMoney().subSequence(0, 1).equals("-")) {
                tv_item_mycoupon_money_fromgo.setText(mycoupon_moneyModel.getMoney());
                tv_item_mycoupon_money_fromgo.setTextColor(Color.rgb(51, 153, 255));
            } else {
                tv_item_mycoupon_money_fromgo.setText("+" + mycoupon_moneyModel.getMoney());
                tv_item_mycoupon_money_fromgo.setTextColor(Color.rgb(255, 102, 0));
            }
            return view;
        }
    }
}
