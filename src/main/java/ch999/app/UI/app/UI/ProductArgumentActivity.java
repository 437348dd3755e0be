/*
 * Shows a product's details in two tabs, a parameter list and a web page of images, picked by the
 * index, ppid and productname extras. Switching tabs recolours the two tab labels and swaps the
 * visibility of their frames; each tab's content is built only on its first showing, tracked by
 * the two loaded flags. The parameter tab first renders JSON cached in ACache under a key derived
 * from ppid, then requests fresh data, caches it and renders again, which is why initData clears
 * its container before each rebuild.
 */
package ch999.app.UI.app.UI;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ch999.app.UI.R;
import ch999.app.UI.app.UI.controls.ImgAndTextView;
import ch999.app.UI.app.UI.controls.MyWebView;
import ch999.app.UI.app.request.DataControl;
import ch999.app.UI.common.Ch999Application;
import ch999.app.UI.common.GetResource;
import ch999.app.UI.common.PreferencesProcess;
import ch999.app.UI.common.model.ArgumentInfoModel;
import ch999.app.UI.common.model.ProductAgrumentModel;

import library.HttpCore.DataResponse;
import com.scorpio.frame.util.ACache;
import com.scorpio.frame.util.ToolsUtil;

import java.util.List;

public class ProductArgumentActivity extends baseActivity {
    FrameLayout productargument_flt_imgDetail,
            productargument_flt_argDetail;
    /**
     * Stays visible until a network reply for the parameters arrives; only the success callback
     * hides it, so it remains when only cached data is shown or the request fails.
     */
    View view_icl_argDetail;
    /**
     * These flags turn true once a tab has been initialised. Every later switch
     * to that tab only changes visibility.
     */
    boolean imgDetailLoaded = false;
    boolean argDetailLoaded = false;

    // 缓存各个商品参数
    ACache aCache;
    /**
     * Stays 0 when the activity starts without extras; it feeds the cache key, the parameter
     * request and the image page URL.
     */
    int ppid;
    String productname;
    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        layouid = R.layout.activity_productargument;
        super.onCreate(savedInstanceState);
        context = this;
        aCache = ACache.get(context);

        initActivity();
    }

    ImgAndTextView it_shangpin;

    private void initActivity() {
        Intent intent;
        int showIndex;
        try {
            Bundle bundle;
            intent = getIntent();
            bundle = intent.getExtras();
            // A missing index key reads as 0, which selects the image tab; only when there are no
            // extras at all does the catch force the parameter tab, leaving ppid at 0 and
            // productname null.
            showIndex = bundle.getInt("index");
            ppid = bundle.getInt("ppid");
            productname = bundle.getString("productname");
        } catch (Exception ez) {
            // 未传参数时默认显示参数页
            showIndex = 1;
        }

        // 空视图
        it_shangpin = (ImgAndTextView) findViewById(R.id.it_shangpin);

        ImageView productargument_title_Revoke = (ImageView) findViewById(R.id.activity_head_leftview);
        productargument_title_Revoke
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        finish();
                    }
                });
        TextView activity_head_centerview = (TextView) findViewById(R.id.activity_head_centerview);
        activity_head_centerview.setText(productname);
        productargument_argument_text_detailPars = (TextView) findViewById(R.id.productargument_argument_text_detailPars);
        productargument_argument_text_detailimage = (TextView) findViewById(R.id.productargument_argument_text_detailimage);
        productargument_flt_argDetail = (FrameLayout) findViewById(R.id.productargument_flt_argDetail);
        productargument_flt_imgDetail = (FrameLayout) findViewById(R.id.productargument_flt_imgDetail);
        view_icl_argDetail = findViewById(R.id.productargument_icl_argDetail);

        productargument_argument_text_detailPars
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        showArg();
                    }
                });

        productargument_argument_text_detailimage
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        showImg();
                    }
                });
        // Index 1 opens on the parameters; any other value opens on the images.
        if (showIndex == 1)
            showArg();
        else
            showImg();

    }

    /**
     * 显示参数
     */
    private void showArg() {
        // The active tab label takes the primary colour and the other the 999 grey; showImg
        // applies the mirror image.
        productargument_argument_text_detailPars
                .setTextColor(GetResource.getColor2resid(this,
                        R.color.home_Primary_color));
        productargument_argument_text_detailimage
                .setTextColor(GetResource.getColor2resid(this,
                        R.color.activity_value_color999));
        productargument_flt_argDetail.setVisibility(View.VISIBLE);
        productargument_flt_imgDetail.setVisibility(View.GONE);
        if (!argDetailLoaded)
            initArgument();
    }

    /**
     * 显示图片介绍
     */
    private void showImg() {
        productargument_argument_text_detailPars
                .setTextColor(GetResource.getColor2resid(this,
                        R.color.activity_value_color999));
        productargument_argument_text_detailimage
                .setTextColor(GetResource.getColor2resid(this,
                        R.color.home_Primary_color));
        productargument_flt_argDetail.setVisibility(View.GONE);
        productargument_flt_imgDetail.setVisibility(View.VISIBLE);
        if (!imgDetailLoaded)
            initImgDetail();
    }

    TextView productargument_argument_text_detailPars,
            productargument_argument_text_detailimage;

    /**
     * 初始化Argument
     */
    private void initArgument() {
        // The flag is set first, so switching back while the request is pending does not start a
        // second one, and a failed request is not retried on later switches.
        argDetailLoaded = true;
        // Keyed per product, e.g. ppid 42 reads "ProductArgumentActivity42"; a non-empty hit is
        // rendered at once while the request below still runs.
        String cache = aCache.getAsString("ProductArgumentActivity" + ppid);
        if (!ToolsUtil.isEmpty(cache)) {
            initData(cache);
        }
        // The product id and the county id read from preferences are both sent as strings.
        DataControl.requestProductArgument(context, ppid + "", PreferencesProcess.preGetCountyid(this) + "", new DataResponse() {

            @Override
            public void onSucc(Object o) {
                // The reply replaces the cached copy before rendering, so the next opening of this
                // product shows it immediately.
                aCache.put("ProductArgumentActivity" + ppid, o.toString());
                initData(o.toString());
                view_icl_argDetail.setVisibility(View.GONE);
            }

            // A failure leaves any cached rendering and the placeholder view as they are.
            @Override
            public void onFail(String err) {

            }

        });
    }

    /**
     * 初始化图片介绍页面
     */
    private void initImgDetail() {
        // The image tab is a web page addressed by product, e.g. ppid 42 loads OTHER_URL followed
        // by "?ppid=42".
        imgDetailLoaded = true;
        MyWebView imgDetailWebView = (MyWebView) findViewById(R.id.productargument_webview_imgDetail);
        imgDetailWebView.loadWebUrl(Ch999Application.OTHER_URL
                + ("?ppid=" + this.ppid));
    }

    private void initData(String json) {
        List<ProductAgrumentModel> lstProductAgrument = ProductAgrumentModel
                .getProductAgrument(json);
        // An empty list only makes the empty view visible; rows already on screen are kept, and
        // nothing here hides the empty view again.
        if (lstProductAgrument.size() == 0) {
            it_shangpin.setVisibility(View.VISIBLE);
        } else {
            LinearLayout productargument_argument_lyt_contentshell = (LinearLayout) findViewById(R.id.productargument_argument_lyt_contentshell);
            // Cleared first because initData can run twice per visit, once for the cache and once
            // for the network reply, which would otherwise repeat every group.
            productargument_argument_lyt_contentshell.removeAllViews();
            for (int i = 0; i < lstProductAgrument.size(); i++) {
                // One inflated item per parameter group holds its title and a column of name/value
                // rows filled by the inner loop.
                View view = LayoutInflater.from(this).inflate(
                        R.layout.item_productargument_content, null);
                TextView argumentTitle = (TextView) view
                        .findViewById(R.id.productargument_argument_content_title_text);
                argumentTitle.setText(lstProductAgrument.get(i).getTitle());
                LinearLayout argumentContent = (LinearLayout) view
                        .findViewById(R.id.productargument_argument_content_value_text);
                argumentContent.removeAllViews();
                for (int j = 0; j < lstProductAgrument.get(i)
                        .getLstArgumentInfo().size(); j++) {
                    View argValueView = LayoutInflater.from(this).inflate(
                            R.layout.item_productargument_content_value, null);
                    TextView argumentname = (TextView) argValueView
                            .findViewById(R.id.productargument_argument_content_value_text_name);
                    TextView argumentvalue = (TextView) argValueView
                            .findViewById(R.id.productargument_argument_content_value_text_value);
                    argumentname.setText(((ArgumentInfoModel) lstProductAgrument.get(i)
                            .getLstArgumentInfo().get(j)).getArgname());
                    // Values are parsed as HTML, so markup in them is rendered as formatted text
                    // rather than shown raw.
                    argumentvalue.setText(Html.fromHtml(((ArgumentInfoModel) lstProductAgrument.get(
                            i).getLstArgumentInfo().get(j)).getArgvalue()));
                    argumentContent.addView(argValueView);
                }
                productargument_argument_lyt_contentshell.addView(view);
            }
        }
    }
}
