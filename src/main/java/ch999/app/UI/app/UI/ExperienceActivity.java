/*
 * Shows the user experience posts for one product as a paged ListView, with a header that counts
 * posts rated liked, average and disliked and lets the user filter by those ratings. onCreate
 * reads the product ids from the intent, and initActivity wires the title bar, the write button
 * and the scroll listener. AskData then loads the first page, which initData turns into a fresh
 * adapter and header. Later pages come from AskMoreData, which appends when scrolling stops and
 * replaces the list when a header filter is tapped. The fields page, allpages, curpages, pjtype,
 * isAskData and ispagebottom are shared by these calls and decide which page is asked for next and
 * whether another request may start.
 */
package ch999.app.UI.app.UI;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import ch999.app.UI.R;
import ch999.app.UI.app.BLL.DataAskManage;
import ch999.app.UI.app.UI.Adapter.experienceAdapter;
import ch999.app.UI.app.UI.UserCenter.Userload;
import ch999.app.UI.app.UI.controls.ImgAndTextView;
import ch999.app.UI.app.UI.controls.LineBreakLayout;
import ch999.app.UI.app.UI.controls.loading_prompt;
import ch999.app.UI.app.request.DataControl;
import ch999.app.UI.common.CommonFun;
import ch999.app.UI.common.GetResource;
import ch999.app.UI.common.json.JSONArrayProcess;
import ch999.app.UI.common.model.CookieIsLogin;
import ch999.app.UI.common.model.ExperienceCollectModel;
import ch999.app.UI.common.model.ExperienceModel;
import ch999.app.UI.common.model.ExperiencePageModel;
import ch999.app.UI.common.model.IsSuccess;
import ch999.app.UI.common.model.ReviewModel;

import library.HttpCore.DataResponse;
import com.scorpio.frame.util.ACache;
import com.scorpio.frame.util.ToolsUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExperienceActivity extends baseActivity {
    /**
     * Set to this activity in onCreate and passed to the cache, request and login helpers.
     */
    Context context;
    /**
     * 产品ID
     */
    int proid = 12918;
    /**
     * Second product id from the extras; only the write-experience request uses it, while the list
     * requests use proid.
     */
    int ppid;
    /**
     * 点评类型
     */
    int pjtype = 1;
    /**
     * Filter that was active before the last header tap, so toggleSelectPosition can turn its
     * label back to the normal color. Values 1 to 4 match the all, liked, average and disliked
     * labels built in getExpHead.
     */
    int oldpjtype = 1;
    /**
     * Total page count taken from the first-page model in initData; AskMoreData compares against
     * it but never updates it.
     */
    int allpages = 0;
    /**
     * Last page loaded: 1 after initData, then equal to page after each AskMoreData success.
     */
    int curpages = 0;
    /**
     * Holds the raw first-page response keyed by proid, so a later AskData can draw the list
     * before the network answers.
     */
    ACache aCache;
    experienceAdapter expAdapter;
    ListView exp_lst_expconten;
    DataAskManage dataAskManage;
    /**
     * True while a list request is in flight; the scroll listener will not start another one until
     * it is cleared.
     */
    boolean isAskData = false;
    /**
     * True once the last page is loaded, which stops scroll paging.
     */
    boolean ispagebottom = false;
    loading_prompt loadingPromptView;
    /**
     * Kept so initData can remove the previous header before adding the rebuilt one.
     */
    View headView = null;

    TextView exp_text_allnum, exp_text_goodnum, exp_text_generalnum, exp_text_badnum;

    /**
     * Last page number loaded. AskMoreData asks for page + 1 and increments this only on success;
     * a filter tap sets it to 0 so the next request is page 1.
     */
    int page = 1;
    private String productName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        layouid = R.layout.activity_experience;
        super.onCreate(savedInstanceState);
        context = this;
        aCache = ACache.get(context);
        // Without extras nothing is set up or loaded and only a toast is shown. Missing keys read
        // as 0 or null from the bundle.
        Bundle bundle = this.getIntent().getExtras();
        if (null != bundle) {
            proid = bundle.getInt("proid");
            ppid = bundle.getInt("ppid");
            productName= bundle.getString("productname");
            initActivity();
            AskData();
        } else {
            CommonFun.ToastShowLong(this, "未获取到商品id");
        }
    }

    /**
     * Resets the filter and paging flags, then reloads. The new intent's extras are not read, so
     * proid, ppid and productName keep their current values.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        pjtype = 1;
        oldpjtype = 1;
        allpages = 0;
        curpages = 0;
        page = 1;

        isAskData = false;
        ispagebottom = false;
        AskData();

    }

    /**
     * Sets up the title bar, the write-experience button, the footer and the scroll listener; the
     * list header and adapter come later from initData.
     */
    private void initActivity() {
        ImageView cart_title_Revoke = (ImageView) this.findViewById(R.id.activity_head_leftview);
        TextView headview_centerview = (TextView) this.findViewById(R.id.activity_head_centerview);
        headview_centerview.setText(productName);
        ImageView activity_head_rightview = (ImageView) this.findViewById(R.id.activity_head_rightview);
        activity_head_rightview.setVisibility(View.GONE);
        TextView activity_head_rightview_text = (TextView) this.findViewById(R.id.activity_head_rightview_text);
        activity_head_rightview_text.setText("写心得");
        activity_head_rightview_text.setVisibility(View.VISIBLE);
        exp_lst_expconten = (ListView) findViewById(R.id.exp_lst_expconten);
        // The footer is added here, before any adapter is set; loadingPromptView later shows page
        // progress through setPageInfo.
        loadingPromptView = new loading_prompt(this, true);
        exp_lst_expconten.addFooterView(loadingPromptView.getPromptView());

        cart_title_Revoke.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        ExperienceActivity.this.finish();
                    }
                });
        activity_head_rightview_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks the server for the review form data for ppid, using the current login
                // cookie values, before opening the editor.
                dialog.show();
                CookieIsLogin cookieIsLogin = CommonFun.CheckIsLogin(context);
                DataControl.requestExperienceReviewList(context, cookieIsLogin.getCh999MemberID(),
                        cookieIsLogin.getSignTicket(), "" + ppid,
                        new DataResponse() {
                            @Override
                            public void onSucc(Object o) {
                                dialog.cancel();
                                ReviewModel reviewModel = ReviewModel.GetReviewModel(o.toString());
                                // A parsed review model is handed to AddReviewActivity through its
                                // static setter before that activity starts. Otherwise the
                                // response is read as a status: stats 2 sends the user to the
                                // login screen and any other value shows a failure toast.
                                if (reviewModel != null) {

                                    AddReviewActivity.setReviewModel(reviewModel);
                                    Intent intent = new Intent(ExperienceActivity.this, AddReviewActivity.class);
                                    startActivity(intent);
                                } else {
                                    IsSuccess isSuccess = IsSuccess.getIsSuccess(o.toString());
                                    if (isSuccess.getStats() == 2) {
                                        Intent intent = new Intent(ExperienceActivity.this, Userload.class);
                                        startActivity(intent);
                                    } else {
                                        CommonFun.ToastShowLong(ExperienceActivity.this, "对不起，商品信息获取失败！");
                                    }
                                }

                            }

                            @Override
                            public void onFail(String s) {
                                dialog.cancel();
                                CommonFun.ToastShowLong(ExperienceActivity.this, "对不起，商品信息获取失败！");
                            }
                        });
            }
        });
        dataAskManage = new DataAskManage(this);
        exp_lst_expconten.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // When scrolling comes to rest with no request pending and pages left, the next
                // page is requested and appended.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && !isAskData && !ispagebottom) {
                    AskMoreData(true);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    /**
     * Loads the first page for the current filter. When page is 1 and a cached response exists, it
     * is drawn at once and the busy flag cleared, but the network request is still sent; its
     * answer is cached and drawn again through initData, which rebuilds the adapter and header.
     */
    private void AskData() {
        isAskData = true;
        dialog.show();
        String cache=aCache.getAsString(""+proid);
        if (!ToolsUtil.isEmpty(cache)&&page==1){
            initData(ExperienceCollectModel.GetExperienceCollectModel(cache));
            isAskData=false;
        }
        DataControl.requestExperienceList(context
                , "" + proid, "" + pjtype, page
                , new DataResponse() {
                    @Override
                    public void onSucc(Object o) {
                        // The only calls to AskData come from onCreate and onNewIntent, where page
                        // and pjtype are both 1, so the cache holds the unfiltered first page.
                        aCache.put(""+proid,o.toString());
                        initData(ExperienceCollectModel.GetExperienceCollectModel(o.toString()));
                        dialog.cancel();
                        isAskData = false;
                    }

                    @Override
                    public void onFail(String s) {
                        // On failure the dialog closes and the empty-data view shows the
                        // no-experience text.
                        dialog.cancel();
                        isAskData = false;
                        ImgAndTextView imgAndTextView = (ImgAndTextView) findViewById(R.id.activity_emptydata_view);
                        imgAndTextView.setVisibility(View.VISIBLE);
                        imgAndTextView.setText("对不起！该商品暂无使用心得");
                    }
                }
        );

    }

    /**
     * Requests page + 1 for the current pjtype. isAdd true appends the results for scroll paging;
     * false clears the list first for a filter change. The dialog is cancelled as soon as the
     * request starts.
     */
    private void AskMoreData(final boolean isAdd) {
        isAskData = true;
        dialog.cancel();
        DataControl.requestExperienceList(context
                , "" + proid, "" + pjtype, page + 1
                , new DataResponse() {
                    @Override
                    public void onSucc(Object o) {
                        isAskData = false;
                        try {
                            // page is advanced before parsing, so a JSONException still moves the
                            // counter on while the list stays unchanged. Only data.experience is
                            // read from the answer.
                            page++;
                            curpages = page;
                            JSONObject json = new JSONObject(o.toString());
                            JSONArray array = json.getJSONObject("data").getJSONArray("experience");
                            JSONArrayProcess jArray = new JSONArrayProcess(array);
                            List<ExperienceModel> lstview = ExperienceModel.GetExperience(jArray);
                            ExperiencePageModel ppmodel = new ExperiencePageModel(allpages, page, lstview);
                            // Example: with allpages 3 and page 1, page 2 is requested, page and
                            // curpages become 2 and paging continues; the next answer makes them 3
                            // and sets ispagebottom.
                            if (curpages >= allpages)
                                ispagebottom = true;
                            else
                                ispagebottom = false;

                            loadingPromptView.setPageInfo(page, allpages);
                            initMoreData(isAdd, ppmodel.getLstExperienceView());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFail(String s) {
                        dialog.cancel();
                        isAskData = false;
                        // If rows are already shown, a failure only toasts and keeps them; with no
                        // rows the empty-data view appears instead.
                        if (expAdapter != null && expAdapter.getCount() > 0) {
                            CommonFun.ToastShowLong(ExperienceActivity.this, "对不起，数据加载失败！");
                            return;
                        }
                        ImgAndTextView imgAndTextView = (ImgAndTextView) findViewById(R.id.activity_emptydata_view);
                        imgAndTextView.setVisibility(View.VISIBLE);
                        imgAndTextView.setText("对不起！该商品暂无使用心得");
                    }
                }
        );
    }

    /**
     * expAdapter must already exist; initData creates it, and it also builds the header whose taps
     * lead here with isAdd false. When replacing, the old rows are cleared and the label colors
     * updated before the new rows are added.
     */
    private void initMoreData(boolean isAdd, List<ExperienceModel> lstview) {
        if (!isAdd) {
            expAdapter.clearExperience();
            toggleSelectPosition();
        }
        expAdapter.addExperienceInfo(lstview);
        expAdapter.notifyDataSetChanged();
    }

    /**
     * Rebuilds the adapter and header from a full first-page model and resets curpages to 1.
     * ispagebottom is set to true here when there is at most one page; it is not cleared when
     * there are more.
     */
    private void initData(ExperienceCollectModel experienceCollectModel) {
        allpages = experienceCollectModel.getMaxPageCount();
        curpages = 1;
        expAdapter = new experienceAdapter(this, experienceCollectModel);
        if (allpages <= 1) {
            ispagebottom = true;
        }
        loadingPromptView.setPageInfo(page, allpages);
        // The previous header is removed before the new one is added, so repeated loads do not
        // stack headers.
        if (exp_lst_expconten.getHeaderViewsCount() > 0)
            exp_lst_expconten.removeHeaderView(headView);
        headView = getExpHead(experienceCollectModel);
        exp_lst_expconten.addHeaderView(headView);

        exp_lst_expconten.setAdapter(expAdapter);
        // An empty first page shows the empty-data view with the no-inquiry text.
        if (experienceCollectModel.getLstExperience().size() == 0) {
            ImgAndTextView imgAndTextView = (ImgAndTextView) findViewById(R.id.activity_emptydata_view);
            imgAndTextView.setVisibility(View.VISIBLE);
            imgAndTextView.setText("对不起！该商品暂无咨询");
        }
    }

    /**
     * Inflates a new header on each call and rebinds the four count labels to the fields, so
     * toggleSelectPosition always recolors the latest header.
     */
    public View getExpHead(ExperienceCollectModel experienceCollectModel) {
        View headview = LayoutInflater.from(this).inflate(R.layout.item_experience_head, null);
        TextView exp_text_goodicon = (TextView) headview.findViewById(R.id.exp_text_goodicon);
        TextView exp_text_generalicon = (TextView) headview.findViewById(R.id.exp_text_generalicon);
        TextView exp_text_badicon = (TextView) headview.findViewById(R.id.exp_text_badicon);
        exp_text_goodicon.setTypeface(GetResource.getFace(this));
        exp_text_generalicon.setTypeface(GetResource.getFace(this));
        exp_text_badicon.setTypeface(GetResource.getFace(this));
        exp_text_allnum = (TextView) headview.findViewById(R.id.exp_text_allnum);

        // Each rating has a text and an icon that both set the same filter: 1 all, 2 liked, 3
        // average, 4 disliked.
        exp_text_allnum.setOnClickListener(new ExperienceToggleClick(1));
        headview.findViewById(R.id.exp_icon_allnum).setOnClickListener(new ExperienceToggleClick(1));

        exp_text_goodnum = (TextView) headview.findViewById(R.id.exp_text_goodnum);
        exp_text_goodnum.setOnClickListener(new ExperienceToggleClick(2));
        headview.findViewById(R.id.exp_icon_goodnum).setOnClickListener(new ExperienceToggleClick(2));

        exp_text_generalnum = (TextView) headview.findViewById(R.id.exp_text_generalnum);
        exp_text_generalnum.setOnClickListener(new ExperienceToggleClick(3));
        headview.findViewById(R.id.exp_icon_generalnum).setOnClickListener(new ExperienceToggleClick(3));

        exp_text_badnum = (TextView) headview.findViewById(R.id.exp_text_badnum);
        exp_text_badnum.setOnClickListener(new ExperienceToggleClick(4));
        headview.findViewById(R.id.exp_icon_badnum).setOnClickListener(new ExperienceToggleClick(4));

        LineBreakLayout exp_lyl_tagnum = (LineBreakLayout) headview.findViewById(R.id.exp_lyl_tagnum);
        float tagTextSize = GetResource.getDimension2resid(this, R.dimen.exp_value_textsize);
        int item_tag_paddingVer = (int) GetResource.getDimension2resid(this, R.dimen.item_tag_paddingVer);
        int item_tag_paddingHor = (int) GetResource.getDimension2resid(this, R.dimen.item_tag_paddingHor);
        // One white-on-blue tag per entry of getLstTagNumList. The cast requires the radius_39f
        // background to be a GradientDrawable, whose color is then replaced.
        for (int i = 0; i < experienceCollectModel.getLstTagNumList().size(); i++) {
            TextView expTag = new TextView(this);
            expTag.setTextColor(Color.WHITE);
            expTag.setTextSize(TypedValue.COMPLEX_UNIT_PX, tagTextSize);
            expTag.setBackgroundResource(R.drawable.radius_39f);
            expTag.setPadding(item_tag_paddingHor, item_tag_paddingVer, item_tag_paddingHor, item_tag_paddingVer);
            expTag.setText(experienceCollectModel.getLstTagNumList().get(i));
            //设置背景色
            GradientDrawable bgShape = (GradientDrawable) expTag.getBackground();
            bgShape.setColor(0xff3399ff);
            exp_lyl_tagnum.addView(expTag);
        }

        // Average and disliked shares are truncated to whole percents and liked takes the rest, so
        // the three add to 100. Example: 7, 2 and 1 posts give 20 and 10, leaving 70, and
        // satisfaction 90%. With 1, 1 and 1 the shares are 33, 33 and 34. With no posts, 0/0f is
        // NaN, which casts to 0, so liked shows 100%.
        int allExp = experienceCollectModel.getGoodnum() + experienceCollectModel.getGeneralnum() + experienceCollectModel.getBadnum();
        int GeneralScale = (int) ((experienceCollectModel.getGeneralnum() / (float) allExp) * 100);
        int BadScale = (int) ((experienceCollectModel.getBadnum() / (float) allExp) * 100);
        int goodScale = 100 - GeneralScale - BadScale;

        TextView exp_text_satisfaction = (TextView) headview.findViewById(R.id.exp_text_satisfaction);
        // Satisfaction counts every post except disliked ones, that is 100 minus the disliked
        // share.
        exp_text_satisfaction.setText((100 - BadScale) + "%");
        TextView exp_text_goodScale = (TextView) headview.findViewById(R.id.exp_text_goodScale);
        TextView exp_text_generalScale = (TextView) headview.findViewById(R.id.exp_text_generalScale);
        TextView exp_text_badScale = (TextView) headview.findViewById(R.id.exp_text_badScale);


        exp_text_goodScale.setText(goodScale + "%");
        exp_text_generalScale.setText(GeneralScale + "%");
        exp_text_badScale.setText(BadScale + "%");

        float exp_proportion_textsize = GetResource.getDimension2resid(this, R.dimen.exp_proportion_textsize);


        TextView exp_text_goodScalePillar = (TextView) headview.findViewById(R.id.exp_text_goodScalePillar);
        ViewGroup.LayoutParams exp_text_goodScalePillarLytPar = exp_text_goodScalePillar.getLayoutParams();
        // Each bar's height is its percentage of the exp_proportion_textsize dimension, rounded
        // up: at 100% the bar equals that dimension, and 70% of a 50-unit dimension gives 35.
        exp_text_goodScalePillarLytPar.height = (int) Math.ceil(goodScale * exp_proportion_textsize / 100f);
        exp_text_goodScalePillar.setLayoutParams(exp_text_goodScalePillarLytPar);

        TextView exp_text_generalScalePillar = (TextView) headview.findViewById(R.id.exp_text_generalScalePillar);
        ViewGroup.LayoutParams exp_text_generalScalePillarLytPar = exp_text_generalScalePillar.getLayoutParams();
        exp_text_generalScalePillarLytPar.height = (int) Math.ceil(GeneralScale * exp_proportion_textsize / 100f);
        exp_text_generalScalePillar.setLayoutParams(exp_text_generalScalePillarLytPar);

        TextView exp_text_badScalePillar = (TextView) headview.findViewById(R.id.exp_text_badScalePillar);
        ViewGroup.LayoutParams exp_text_badScalePillarLytPar = exp_text_badScalePillar.getLayoutParams();
        exp_text_badScalePillarLytPar.height = (int) Math.ceil(BadScale * exp_proportion_textsize / 100f);
        exp_text_badScalePillar.setLayoutParams(exp_text_badScalePillarLytPar);

        // Each label shows its name and count on two lines; the all count is the sum of the three
        // ratings.
        exp_text_allnum.setText("全部\n(" + allExp + ")");
        exp_text_goodnum.setText("很喜欢\n(" + experienceCollectModel.getGoodnum() + ")");
        exp_text_generalnum.setText("一般\n(" + experienceCollectModel.getGeneralnum() + ")");
        exp_text_badnum.setText("不喜欢\n(" + experienceCollectModel.getBadnum() + ")");
        return headview;
    }

    /**
     * Header click handler bound to one filter value; a tap switches pjtype and reloads from page
     * 1 with the list replaced.
     */
    private class ExperienceToggleClick implements View.OnClickListener {
        private int tarpjtype = 1;

        public ExperienceToggleClick(int tarpjtype) {
            this.tarpjtype = tarpjtype;
        }

        @Override
        public void onClick(View v) {
                // oldpjtype must be recorded before pjtype changes so toggleSelectPosition knows
                // which label to restore. Setting page to 0 makes AskMoreData request page 1. The
                // tap does not check isAskData.
                oldpjtype = pjtype;
                pjtype = tarpjtype;
                toggleSelectPosition();
                dialog.show();
                page = 0;
                AskMoreData(false);
        }
    }

    /**
     * Turns the previous filter's label back to the 999 color and the current one to the f60
     * color; values outside 1 to 4 leave labels unchanged. If both are equal, the label ends up
     * highlighted because the second switch runs last.
     */
    private void toggleSelectPosition() {
        switch (oldpjtype) {
            case 1:
                exp_text_allnum.setTextColor(GetResource.getColor2resid(this, R.color.activity_value_color999));
                break;
            case 2:
                exp_text_goodnum.setTextColor(GetResource.getColor2resid(this, R.color.activity_value_color999));
                break;
            case 3:
                exp_text_generalnum.setTextColor(GetResource.getColor2resid(this, R.color.activity_value_color999));
                break;
            case 4:
                exp_text_badnum.setTextColor(GetResource.getColor2resid(this, R.color.activity_value_color999));
                break;
        }
        switch (pjtype) {
            case 1:
                exp_text_allnum.setTextColor(GetResource.getColor2resid(this, R.color.activity_value_colorf60));
                break;
            case 2:
                exp_text_goodnum.setTextColor(GetResource.getColor2resid(this, R.color.activity_value_colorf60));
                break;
            case 3:
                exp_text_generalnum.setTextColor(GetResource.getColor2resid(this, R.color.activity_value_colorf60));
                break;
            case 4:
                exp_text_badnum.setTextColor(GetResource.getColor2resid(this, R.color.activity_value_colorf60));
                break;
        }
    }
}
