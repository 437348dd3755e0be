/*
 * Shows a web page in MyWebView, with the content picked by the "showtype" extra. Type 2 loads a
 * given url, may show a share button, and updates the title from page callbacks. Type 1 loads a
 * payment page built from sub_id and price, type 10001 a page built from "index", and type 10002 a
 * plain url. The header back button and the hardware back key share one rule: if the screen was
 * opened from a push, go to TabHostActivity and finish; otherwise step back through web history,
 * or finish when there is none. Page titles reach the header by posting runnableUi to handler
 * after storing the text in temp_title.
 */
package ch999.app.UI.app.UI;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import ch999.app.UI.R;
import ch999.app.UI.app.BLL.Callback_gettitle;
import ch999.app.UI.app.UI.controls.MyWebView;
import ch999.app.UI.common.CommonFun;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.scorpio.frame.util.LogUtil;

/**
 * loading web address page
 *
 */
public class LoadWebActivity extends baseActivity {
    /**
     * The context of current Activity
     */
    Context context;

    /**
     * Header title and the share action shown only for type 2 with targettype 2.
     */
    TextView payment_title_text, tv_share;
    MyWebView loadWeb;

    Handler handler;
    /**
     * Set from the "isPush" extra and stays false when that extra is absent.
     */
    boolean isPush = false;
    /**
     * Reads temp_title, so the callback stores the title before posting this.
     */
    Runnable runnableUi = new Runnable() {

        @Override
        public void run() {
            payment_title_text.setText(temp_title);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        layouid = R.layout.activity_loadweb;
        super.onCreate(savedInstanceState);
        // The header listeners use context only when clicked, and by then it has been assigned on
        // the next line.
        initActivity();
        context = this;
        loadWeb = (MyWebView) findViewById(R.id.loadWeb);
        payment_title_text = (TextView) findViewById(R.id.activity_head_centerview);
        tv_share = (TextView) findViewById(R.id.action_menu);
        setUp();
        if (getIntent().hasExtra("isPush"))
            isPush = getIntent().getExtras().getBoolean("isPush");
        initShowType();
    }

    private void setUp() {

    }

    String temp_title;

    private void initShowType() {

        Intent curIntent = getIntent();
        // A missing "showtype" reads as 0, which matches no case, so nothing is loaded.
        int showType = curIntent.getExtras().getInt("showtype");

        LogUtil.Debug("showType===" + showType);
        switch (showType) {
            case 2:
                String url = curIntent.getStringExtra("url");
                LogUtil.Debug("url===" + url);

                if (url != null && !url.equals("")) {
                    // Only targettype 2 gets the share button; every other value hides it.
                    if (curIntent.getExtras().getInt("targettype") == 2) {
                        tv_share.setVisibility(View.VISIBLE);
                        tv_share.setText("分享");
                        tv_share.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                showShare();
                            }
                        });
                    } else
                        tv_share.setVisibility(View.GONE);
                    String intenTitle = curIntent.getStringExtra("activitytitle");
                    // Falls back to a fixed title when no "activitytitle" extra was given.
                    payment_title_text.setText((intenTitle != null && !intenTitle.equals("")) ? intenTitle
                            : "商城活动");
                    loadWeb.loadWebUrl(url);
                    // Created in onCreate on the main thread, so posted runnables update the
                    // header on that thread.
                    handler = new Handler();
                    loadWeb.setNewWebViewCall(new Callback_gettitle() {
                        @Override
                        public void Callback_gettaitel(String title) {
                            // Prefers the page title, then the intent title, then a fixed default.
                            String s = ((title != null && !title.equals(""))) ? title
                                    : (intenTitle != null && !intenTitle.equals("")) ? intenTitle : "商城网";
                            temp_title = s;
                            handler.post(runnableUi);
                        }
                    });
                } else {
                    // An empty or absent url shows a toast and closes the screen.
                    CommonFun.ToastShowLong(this, "参数无效");
                    finish();
                }
                break;
            case 1:
                String sub_id = curIntent.getStringExtra("sub_id");
                double price = curIntent.getDoubleExtra("price", 0);
                // An empty sub_id or a zero price skips loading and leaves the title unchanged.
                if (sub_id.equals("") || price == 0) {
                    break;
                }
                payment_title_text.setText("支付宝网页端");
                // The price goes through valueFormat before it is appended to the query.
                loadWeb.loadWebUrl("http://www.shop.example/notifypay/m/Trade.aspx" + "?sub_id=" + sub_id + "&price=" + CommonFun.valueFormat(price));
                break;
            case 10001:
                String index = getIntent().getExtras().getString("index");
                String title = getIntent().getExtras().getString("title");
                payment_title_text.setText(title);
                LogUtil.Debug("url===" + "http://m.shop.example/location/ParkingTrack" + "/" + index + ".html");
                // The page is named by the "index" extra followed by ".html".
                loadWeb.loadWebUrl("http://m.shop.example/location/ParkingTrack" + "/" + index + ".html");
                break;
            case 10002:

                String url_server = curIntent.getStringExtra("url");

                // This type sets no title and loads the url as given.
                loadWeb.loadWebUrl(url_server);
                break;
        }
    }

    private void showShare() {
        // Reads the same extras as type 2, which is the only path that shows this share action.
        String intenTitle = getIntent().getStringExtra("activitytitle");
        String url = getIntent().getStringExtra("url");
        // The SDK is initialised before building the share dialog with title, url and logo image.
        ShareSDK.initSDK(context);
        OnekeyShare oks = new OnekeyShare();
        oks.setTitle(intenTitle);
        oks.setTitleUrl(url);
        oks.setText(intenTitle);
        oks.setImageUrl("http://cdn.shop.example/logo.png");
        oks.setUrl(url);
        oks.setSite(getString(R.string.app_name));
        oks.setSiteUrl(url);
        oks.show(context);
    }

    private void initActivity() {
        // 返回
        ImageView payment_title_Revoke = (ImageView) findViewById(R.id.activity_head_leftview);
        payment_title_Revoke.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // A push-opened screen goes to the main tabs instead of just closing.
                if (isPush) {
                    startActivity(new Intent(context, TabHostActivity.class));
                    finish();
                } else {
                    if (loadWeb.canGoBack())
                        loadWeb.goBack();
                    else
                        finish();
                }
            }
        });
        // 首页
        TextView payment_title_Home = (TextView) findViewById(R.id.activity_head_rightview);
        payment_title_Home.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(LoadWebActivity.this, TabHostActivity.class);
                // Extra "index" 0 is passed to TabHostActivity, which then opens.
                intent.putExtra("index", 0);
                startActivity(intent);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isPush) {
                startActivity(new Intent(context, TabHostActivity.class));
                finish();
            } else {
                if (loadWeb.canGoBack())
                    loadWeb.goBack();
                else
                    finish();
            }
            // Returning true consumes the back key so the default finish does not also run.
            return true;
        } else
            return super.onKeyDown(keyCode, event);
    }
}
