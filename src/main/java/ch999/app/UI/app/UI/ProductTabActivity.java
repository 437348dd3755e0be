/*
 * Shows one product in three swipeable tab pages and drives the bottom bar: buying, adding to the
 * cart, favoriting, sharing, the out-of-stock button and opening the cart. onPostEvent stores the
 * DetailProductInfoModel from an ACTION.DETAIL bus event, copies its buy flags and stock text into
 * fields, and calls refreshBuyStatus to restyle the buttons. The click handlers go through the
 * static ProductDetailFragment._instance for the selected ppid and services and to show or hide
 * its dialog view. The other two pages are WebViewFragments whose urls end in the current ppid,
 * which onPostEvent rewrites when the product changes.
 */
package ch999.app.UI.app.UI;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ch999.app.UI.R;
import ch999.app.UI.app.request.ACTION;
import ch999.app.UI.app.UI.Fragment.ProductDetailFragment;
import ch999.app.UI.app.UI.Fragment.WebViewFragment;
import ch999.app.UI.app.UI.UserCenter.Userload;
import ch999.app.UI.app.UI.controls.MyWebView;
import ch999.app.UI.app.request.DataControl;
import ch999.app.UI.common.Ch999Application;
import ch999.app.UI.common.CommonFun;
import ch999.app.UI.common.PreferencesProcess;
import ch999.app.UI.common.model.DetailProductInfoModel;
import ch999.app.UI.common.model.IsSuccess;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.scorpio.frame.event.BusProvider;
import com.scorpio.frame.event.PostEvent;
import library.HttpCore.DataResponse;
import com.scorpio.frame.util.AsynImageUtil;
import com.scorpio.frame.util.LogUtil;
import com.scorpio.frame.util.ToolsUtil;
import com.squareup.otto.Subscribe;

import java.util.Iterator;
import java.util.Map;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class ProductTabActivity extends AppCompatActivity implements View.OnClickListener {

    TabLayout tabLayout;
    ViewPager viewPager;
    MyTabAdapter adapter;
    Context context;

    /**
     * buyClientEnable and isBuy are both copied from the latest model; the product counts as
     * buyable only when both are true, in refreshBuyStatus and AddCart alike.
     */
    boolean buyClientEnable;
    boolean isBuy;
    // The add-cart background from the layout, restored when the product becomes buyable.
    private Drawable addCartBackground;
    private static final int DEFAULT_OFFSCREEN_PAGES = 0;

    /**
     * Titles for pages 0 to 2, read by getPageTitle; their count matches MyTabAdapter.getCount.
     */
    String[] TITLES = new String[]{"商品", "参数", "详情"};
    //    商品基本信息
    DetailProductInfoModel detailProductInfoModel;
    //    是否是点击推送进入
    boolean isPush = false;
    //下面按钮

    @ViewInject(id = R.id.home_bottom_txt_cartNum)
    TextView home_bottom_txt_cartNum;
    @ViewInject(click = "onClick", id = R.id.cart_num)
    LinearLayout cart_num;
    @ViewInject(click = "onClick", id = R.id.detail_bottom_text_daohuo)
    TextView detail_bottom_text_daohuo;
    @ViewInject(click = "onClick", id = R.id.detail_bottom_text_addcart)
    TextView detail_bottom_text_addcart;
    @ViewInject(click = "onClick", id = R.id.detail_bottom_text_BuyNow)
    TextView detail_bottom_text_BuyNow;
    @ViewInject(click = "onClick", id = R.id.activity_head_rightview)
    TextView tv_shate;

    @ViewInject(click = "onClick", id = R.id.detail_lyt_Collect_area)
    LinearLayout add_collect;
    //    添加购物车动画
    @ViewInject(id = R.id.detail_add_cart_ani_img)
    ImageView detail_add_cart_ani_img;
    /**
     * Stock text from the model, compared in refreshBuyStatus; set only in onPostEvent.
     */
    String store;
    //    商品id
    int reqPPID = 20409;
    //    收藏
    @ViewInject(id = R.id.detail_icon_Collect, click = "onClick")
    ImageView detail_icon_Collect;

    @ViewInject(id = R.id.back, click = "onClick")
    ImageView back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_tab);
        FinalActivity.initInjectedView(this);
        context = this;
        Intent intent = getIntent();
        // The launching intent must carry extras, because getExtras() is dereferenced directly; if
        // the "ppid" key is absent, getInt returns 0.
        reqPPID = intent.getExtras().getInt("ppid");

        if (getIntent().hasExtra("isPush")) {
            isPush = getIntent().getExtras().getBoolean("isPush");
        }
        initView();
        // The favorite state is fetched only when a user id is stored, so the icon keeps its
        // layout image for anyone without one.
        isCollection(reqPPID);
    }

    // Registered only while this page is in front, so another product page's event (action 10021)
    // does not replace this page's model. The own fragment's event comes with a network answer,
    // after onResume.
    @Override
    protected void onResume() {
        super.onResume();
        BusProvider.getInstance().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        BusProvider.getInstance().unregister(this);
    }

    private void isCollection(int reqPPID) {
        if (!PreferencesProcess.preGetUserid(this).equals("")) {
            DataControl.isCollection(context, reqPPID + "", new DataResponse() {
                @Override
                public void onSucc(Object object) {
                    IsSuccess isSuccess = (IsSuccess) object;
                    if (isSuccess.isResult()) {
                        detail_icon_Collect.setImageResource(R.drawable.fav_fill);
                        // The tag stores the favorite state as 1 or 0; SetCoolect reads it to
                        // decide which way to flip the icon. A failed request leaves the icon and
                        // its tag unchanged.
                        detail_icon_Collect.setTag(1);
                    } else {
                        detail_icon_Collect.setImageResource(R.drawable.fav);
                        detail_icon_Collect.setTag(0);
                    }
                }

                @Override
                public void onFail(String s) {
                }
            });
        }
    }

    private void initView() {
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        viewPager = (ViewPager) findViewById(R.id.viewpager);

        tabLayout.addTab(tabLayout.newTab().setText(TITLES[0]));
        tabLayout.addTab(tabLayout.newTab().setText(TITLES[1]));
        tabLayout.addTab(tabLayout.newTab().setText(TITLES[2]));

        adapter =
                new MyTabAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        // Rebuilds the tab strip from the adapter's page titles, so the labels come from
        // getPageTitle.
        tabLayout.setTabsFromPagerAdapter(adapter);
        // ViewPager raises any limit below 1 to 1, so the page next to the current one is still
        // built ahead of time.
        viewPager.setOffscreenPageLimit(DEFAULT_OFFSCREEN_PAGES);

        initCartNum(PreferencesProcess.preGetCartNum(context));
        // Read after injection and before any refreshBuyStatus call, because the out-of-stock
        // branch replaces this background with btn_999.
        addCartBackground = detail_bottom_text_addcart.getBackground();
    }

    private void refreshBuyStatus() {
        // Buyable case: restores the colored backgrounds and shadows, then picks the label from
        // the stock text. For example, "预约" sets the text to 预约购买 and hides add-cart, and onClick
        // checks for that exact text. Any other stock value gives 立即购买 with add-cart visible.
        // store is assigned from the same model just before onPostEvent calls this method.
        if (isBuy && buyClientEnable) {
            detail_bottom_text_addcart.setBackgroundDrawable(addCartBackground);
            detail_bottom_text_addcart.setShadowLayer(1, 1, 1, 0xFF005FBD);
            detail_bottom_text_BuyNow.setBackgroundColor(getResources().getColor(R.color.font_red));
            detail_bottom_text_BuyNow.setShadowLayer(1, 1, 1, 0xFFAD4907);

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
        } else {
            // Not buyable: both buttons are greyed and lose their shadow, the buy button reads 缺货,
            // add-cart is removed from the layout, and the out-of-stock button is shown.
            detail_bottom_text_BuyNow.setBackgroundResource(R.drawable.btn_999);
            detail_bottom_text_BuyNow.setText("缺货");
            detail_bottom_text_BuyNow.setShadowLayer(0, 0, 0, 0);
            detail_bottom_text_addcart.setBackgroundResource(R.drawable.btn_999);
            detail_bottom_text_addcart.setShadowLayer(0, 0, 0, 0);
            detail_bottom_text_addcart.setVisibility(View.GONE);
            detail_bottom_text_daohuo.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_head_rightview:
                // Sharing needs the model, so taps before the first ACTION.DETAIL event do
                // nothing.
                if (detailProductInfoModel != null)
                    showShare();
                break;
            case R.id.detail_bottom_text_BuyNow:
            case R.id.detail_bottom_text_addcart:
                // Both bottom buttons decide by the buy button's current label, as set by
                // refreshBuyStatus. When it reads 预约购买, the fragment's ask_yuyue runs; otherwise
                // AddCart receives the clicked view, whose tag selects checkout or the cart
                // animation.
                TextView tv = (TextView) findViewById(R.id.detail_bottom_text_BuyNow);
                if (tv.getText().toString().equals("预约购买")) {
                    ProductDetailFragment._instance.ask_yuyue();
                } else {
                    AddCart(v);
                }
                break;
            case R.id.back:
                LogUtil.Debug("click");
                // When opened from a push, TabHostActivity is started before finishing so that
                // screen is left in front.
                if (isPush) {
                    startActivity(new Intent(context, TabHostActivity.class));
                    finish();
                } else
                    finish();
                break;
            case R.id.detail_lyt_Collect_area:
                // An empty stored user id sends the user to the login screen. Otherwise the
                // fragment's dialog view is shown, and SetCoolect hides it again in both
                // callbacks.
                if (ToolsUtil.isEmpty(PreferencesProcess.preGetUserid(context))) {
                    startActivity(new Intent(context, Userload.class));
                } else {
                    ProductDetailFragment._instance.dialog.setVisibility(View.VISIBLE);
                    SetCoolect();
                }
                break;
            case R.id.cart_num:
                Intent intent = new Intent(context, CartActivity.class);
                intent.putExtra("index", 2);
                intent.putExtra("home", false);
                startActivity(intent);
                break;
            case R.id.detail_bottom_text_daohuo:
                ProductDetailFragment._instance.ShowDaohuoPop();
                break;
        }
    }


    private void AddCart(View v) {

        // The dialog view is shown first and hidden again on every outcome: server success, server
        // failure, and the not-buyable branch.
        ProductDetailFragment._instance.dialog.setVisibility(View.VISIBLE);
        if (isBuy && buyClientEnable) {
            boolean isbuy = false;
            if (v.getTag() != null) {

                if (v.getTag().toString().equals("buy")) {
                    isbuy = true;
                }
            }
            String ch999serviceID = "";
            // Joins the values of the fragment's selected-service map with commas. For example,
            // values 5 and 8 build "5,8,", and the trailing comma is then trimmed to give "5,8".
            // An empty map leaves "", and the order follows the map's iteration order.
            Iterator<Map.Entry<Integer, Integer>> iter = ProductDetailFragment._instance.selectCh999Server.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry entry = iter.next();
                ch999serviceID += entry.getValue() + ",";
            }
            if (ch999serviceID != null && ch999serviceID.length() > 0) {
                ch999serviceID = ch999serviceID.substring(0, ch999serviceID.length() - 1);
            }
            // A final copy of the tag decision, so the anonymous callback can read it.
            final boolean buyNow = isbuy;
            // Sends the fragment's currentPPID, which can differ from reqPPID until the next
            // ACTION.DETAIL event arrives.
            DataControl.addCart(context, ProductDetailFragment._instance.currentPPID + "", ch999serviceID, new DataResponse() {
                @Override
                public void onSucc(Object object) {
                    ProductDetailFragment._instance.dialog.setVisibility(View.GONE);
                    IsSuccess isSuccess = IsSuccess.getIsSuccess(object.toString());
                    if (isSuccess.isResult()) {
                        // The server's message is taken as the new cart total; non-numeric text
                        // becomes 0, which hides the badge in initCartNum.
                        int newCartNum = CommonFun.string2int(isSuccess.getMes(), 0);
                        PreferencesProcess.prePutCartNum(context, newCartNum);
                        // Stored count and the TabHostActivity badge are updated right away; the
                        // badge on this page changes only when the fly-to-cart animation ends.
                        TabHostActivity.UpdataCartNum(newCartNum);

                        if (buyNow) {
                            //                            立即购买
                            Intent intent = new Intent(context, CartActivity.class);
                            // Buy-now opens the cart with action 1 instead of animating.
                            intent.putExtra("action", 1);
                            startActivity(intent);
                        } else {
//                                加入购物车
                            AddCartAni(newCartNum);
                        }
                    } else {
                        CommonFun.ToastShowShort(context, "对不起,添加购物车失败");
                    }
                }

                @Override
                public void onFail(String s) {
                    ProductDetailFragment._instance.dialog.setVisibility(View.GONE);
                    ToolsUtil.toast(context, s);
                }
            });
        } else {
            ProductDetailFragment._instance.dialog.setVisibility(View.GONE);
            CommonFun.ToastShowLong(context, "对不起，当前商品不支持购买！");
        }
    }


    //    收藏商品
    private void SetCoolect() {

        DataControl.addCollect(context, ProductDetailFragment._instance.currentPPID + "", new DataResponse() {
            @Override
            public void onSucc(Object object) {
                IsSuccess isSuccess = IsSuccess.getIsSuccess(object.toString());
                ProductDetailFragment._instance.dialog.setVisibility(View.GONE);
                if (isSuccess.isResult()) {
                    // A missing or non-numeric tag counts as 0, so the first success fills the
                    // icon. The server message is toasted whether or not the result is true.
                    if (CommonFun.obj2int(detail_icon_Collect.getTag(), 0) == 0) {
                        detail_icon_Collect.setImageResource(R.drawable.fav_fill);
                        detail_icon_Collect.setTag(1);
                    } else {
                        detail_icon_Collect.setImageResource(R.drawable.fav);
                        detail_icon_Collect.setTag(0);
                    }
                }
                CommonFun.ToastShowLong(context, isSuccess.getMes());
            }

            @Override
            public void onFail(String s) {
                ProductDetailFragment._instance.dialog.setVisibility(View.GONE);

            }
        });
    }

    @Subscribe
    public void onPostEvent(PostEvent event) {
        switch (event.getAction()) {
            case ACTION.DETAIL:
                // The cast assumes every ACTION.DETAIL event carries a DetailProductInfoModel.
                detailProductInfoModel = (DetailProductInfoModel) event.getObject();
                // After another version is chosen, the web tabs built so far load that version's
                // pages, and those built later take its ppid.
                if (detailProductInfoModel.getPpid() != reqPPID) {
                    reqPPID = detailProductInfoModel.getPpid();
                    for (Fragment f : getSupportFragmentManager().getFragments())
                        if (f instanceof WebViewFragment)
                            ((MyWebView) f.getView()).loadWebUrl(f.getArguments().getString("url").replaceFirst("ppid=\\d+$", "ppid=" + reqPPID));
                }
                buyClientEnable = detailProductInfoModel.isBuyClientEnable();
                isBuy = detailProductInfoModel.isBuyEnabled();
                store = detailProductInfoModel.getStock();
                // The flags and stock text are all set before the restyle, because
                // refreshBuyStatus reads all three.
                refreshBuyStatus();
                break;
            default:
                break;

        }
    }

    /**
     * Each page is built from reqPPID at the moment the pager first asks for it, so a page created
     * after a version change already gets the new ppid.
     */
    private class MyTabAdapter extends FragmentStatePagerAdapter {

        public MyTabAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            // Page 0 receives the ppid as an int. Pages 1 and 2 receive urls ending in "ppid="
            // plus the id, the form the regex in onPostEvent expects.
            switch (position) {
                case 0:
                    Bundle bundle = new Bundle();
                    bundle.putInt("ppid", reqPPID);
                    fragment = new ProductDetailFragment();
                    fragment.setArguments(bundle);
                    break;
                case 1:
                    Bundle paramBundle = new Bundle();
                    paramBundle.putString("url", "http://m.shop.example/paramdetail.aspx?ppid=" + reqPPID);
                    fragment = new WebViewFragment();
                    fragment.setArguments(paramBundle);
                    break;
                case 2:
                    Bundle otherBundle = new Bundle();
                    otherBundle.putString("url", Ch999Application.OTHER_URL + "?ppid=" + reqPPID);
                    fragment = new WebViewFragment();
                    fragment.setArguments(otherBundle);
                    break;
                default:
                    break;
            }
            return fragment;
        }


        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TITLES[position];
        }

        /**
         * Skipping the superclass call means the fragments are never removed from the
         * FragmentManager. That keeps the web tabs in getFragments(), where onPostEvent can reload
         * them.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // 页面不销毁
        }
    }

    //    加入购物车动画
    private void AddCartAni(int newNum) {
        //定义购物车图标的开始位置
        int[] buttonLocation = new int[2];
        // Screen coordinates of the cart icon and of the animation image; their difference is the
        // distance to fly. For example, a cart at (600, 1800) and an image at (100, 900) give a
        // move of (500, 900).
        cart_num.getLocationOnScreen(buttonLocation);

        final Integer xse = buttonLocation[0];
        final Integer yse = buttonLocation[1];

        //定义图片的开始位置
        final int[] buttonLocation2 = new int[2];

        detail_add_cart_ani_img.getLocationOnScreen(buttonLocation2);

        final Integer xss = buttonLocation2[0];
        final Integer yss = buttonLocation2[1];
        //定义结束位置
        final int xe = xse - xss;
        final int ye = yse - yss;


        TranslateAnimation translateAnimation = new TranslateAnimation(0, xe, 0, ye);
        translateAnimation.setDuration(500);
        translateAnimation.setFillAfter(false);
        // The move waits 600 ms and then runs for 500 ms, ending at 1100 ms. In the meantime, the
        // 800 ms scale shrinks the image to 20% around its top-left corner, and the alpha fades it
        // in over the first 500 ms.
        translateAnimation.setStartOffset(600);
        //透明度的动画

        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1f);//渐变动画
        alphaAnimation.setDuration(500);
        alphaAnimation.setFillAfter(true);
        //缩放的动画，因为开始的图片大，结束的图片小
        ScaleAnimation scaAnimation = new ScaleAnimation(1.0f, 0.2f, 1.0f, 0.2f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f);
        scaAnimation.setDuration(800);
        scaAnimation.setFillAfter(true);
        scaAnimation.setStartOffset(0);

        //动画是同时进行的，所以使用AnimationSet来保证他们是同步进行的
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(alphaAnimation);
        animationSet.addAnimation(scaAnimation);
        animationSet.addAnimation(translateAnimation);
        // Shows the first product image URL when the model has one.
        if (detailProductInfoModel.getProductimgurl().size() > 0)
            AsynImageUtil.display(detail_add_cart_ani_img, detailProductInfoModel.getProductimgurl().get(0));
        detail_add_cart_ani_img.startAnimation(animationSet);
        detail_add_cart_ani_img.setVisibility(View.VISIBLE);
        // Added just after startAnimation, which takes effect on a later frame, so the end
        // callback still fires.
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
                // The badge is updated only here, after the image reaches the cart; the stored
                // count is written again with the same value AddCart already saved.
                initCartNum(newNum);
                PreferencesProcess.prePutCartNum(context, newNum);
            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // When isPush is set, every key, not only back, opens TabHostActivity, finishes this
        // screen and is consumed by returning true.
        if (isPush) {
            startActivity(new Intent(context, TabHostActivity.class));
            finish();
        } else
            return super.onKeyDown(keyCode, event);
        return true;
    }


    private void initCartNum(int num) {
        // A count of 0 hides the badge but keeps its space; counts above 99 show as 99, so 150
        // displays "99".
        if (num == 0) {
            home_bottom_txt_cartNum.setVisibility(View.INVISIBLE);

        } else {
            home_bottom_txt_cartNum.setVisibility(View.VISIBLE);
            home_bottom_txt_cartNum.setText((num > 99 ? 99 : num) + "");
        }
    }


    private void showShare() {
        // The SDK is initialized on every share tap, just before the dialog is built.
        ShareSDK.initSDK(this);
        OnekeyShare oks = new OnekeyShare();

        // 标题
        oks.setTitle(detailProductInfoModel.getProductname());
        // 标题链接
        oks.setTitleUrl("http://m.shop.example/product/" + detailProductInfoModel.getPpid() + ".html");
        // 分享文本
        oks.setText(detailProductInfoModel.getProductname() + detailProductInfoModel.getDescription());
        // 图片链接，没有商品图时使用默认图
        if (detailProductInfoModel.getProductimgurl().size() > 0)
            oks.setImageUrl(detailProductInfoModel.getProductimgurl().get(0));
        else
            oks.setImageUrl("http://cdn.shop.example/logo.png");
        // 链接
        oks.setUrl("http://m.shop.example/product/" + detailProductInfoModel.getPpid() + ".html");
        // 网站名称
        oks.setSite(getString(R.string.app_name));
        // 网站地址
        oks.setSiteUrl("http://m.shop.example/product/" + detailProductInfoModel.getPpid() + ".html");
        // 启动分享GUI
        oks.show(this);
    }
}
