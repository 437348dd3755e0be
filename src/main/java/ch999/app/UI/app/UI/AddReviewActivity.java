/*
 * Lets the user write a review for the product held in the static reviewModel, which callers set
 * through setReviewModel before starting this activity. initTagView finishes the activity at once
 * if that model is null. Tags appear as clickable text views whose selection is tracked in
 * selectView, and new tags can be created on the server and are added already selected. The two
 * purchase-channel views act like radio buttons through buyIn39Click. The submit button checks the
 * channel, tags, ids and text in that order, posts them with DataControl.addReview, and on success
 * opens ExperienceActivity for the same product.
 */
package ch999.app.UI.app.UI;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import ch999.app.UI.R;
import ch999.app.UI.app.BLL.DataAskManage;
import ch999.app.UI.app.UI.UserCenter.Discuss;
import ch999.app.UI.app.UI.controls.LineBreakLayout;
import ch999.app.UI.app.request.DataControl;
import ch999.app.UI.common.CommonFun;
import ch999.app.UI.common.DisplayUtil;
import ch999.app.UI.common.PreferencesProcess;
import ch999.app.UI.common.model.IsSuccess;
import ch999.app.UI.common.model.Key_value_Model;
import ch999.app.UI.common.model.ReviewModel;

import library.HttpCore.DataResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddReviewActivity extends baseActivity implements View.OnClickListener

{
    /**
     * selectView holds the currently selected tag views in the order they were selected; each
     * view's tag is a tag id used to build bqpj.
     */
    DataAskManage dataAskManage;
    LineBreakLayout addreview_lbl_tag_shell;
    List<View> selectView = new ArrayList<View>();
    /**
     * Static, so it is shared by every instance and keeps its value after this activity finishes.
     */
    private static ReviewModel reviewModel;
    /**
     * The chosen purchase-channel view, or null until the user taps one; its view tag is sent as
     * the buyIn39 parameter.
     */
    View buyIn39;
    Context context;
    int isActivityReview = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        layouid = R.layout.activity_addreview;
        super.onCreate(savedInstanceState);
        context = this;
        initActivity();
        initTagView();
    }

    private void initActivity() {
        dataAskManage = new DataAskManage(this);
        // Falls back to 1 when the intent has no such extra; the value is sent unchanged with the
        // review.
        isActivityReview = getIntent().getIntExtra("isActivityReview", 1);
        ImageView dTextView = (ImageView) findViewById(R.id.activity_head_leftview);
        dTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ((TextView) findViewById(R.id.addreview_text_username)).setText(PreferencesProcess.preGetUserName(this));
        // Opens the Discuss screen with initwhat set to 1.
        findViewById(R.id.addreview_text_myreview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AddReviewActivity.this, Discuss.class);
                Bundle bundle = new Bundle();
                bundle.putInt("initwhat", 1);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        // Replaces the field's default of 8 with 8dp converted to pixels; this runs before
        // initTagView, so tag padding there already uses the pixel value.
        dip8 = DisplayUtil.dip2px(this, 8f);
        ((TextView) findViewById(R.id.activity_head_centerview)).setText(
                reviewModel != null && reviewModel.getProduct_name() != null && !reviewModel.getProduct_name().equals("") ? reviewModel.getProduct_name() : "发表心得"
        );

        TextView addreview_text_addtagname = (TextView) findViewById(R.id.addreview_text_addtagname);
        addreview_text_addtagname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final EditText addreview_edt_tagname = (EditText) findViewById(R.id.addreview_edt_tagname);
                String newName = addreview_edt_tagname.getText().toString().trim();
                if (!newName.equals("")) {
                    // Splits on single spaces and rejects the input if any piece has 10 or more
                    // characters. For example, "screen battery" gives pieces of 6 and 7 and
                    // passes. Double spaces give empty pieces, which pass. The whole trimmed
                    // string, not the pieces, is sent to the server.
                    String[] newNames = newName.split(" ");
                    int i = 0;
                    for (; i < newNames.length; i++) {
                        if (newNames[i].length() >= 10) {
                            CommonFun.ToastShowLong(AddReviewActivity.this, "标签内容长度应在10字以内");
                            return;
                        }
                    }
                    // The progress dialog is cancelled in both onSucc and onFail.
                    dialog.show();
                    DataControl.addReviewTag(context, reviewModel.getCid() + "", newName, new DataResponse() {
                        @Override
                        public void onSucc(Object s) {
                            dialog.cancel();
                            // A null list from GetNewTag is treated as a failed add.
                            List<Key_value_Model> lstTag = ReviewModel.GetNewTag(s.toString());

                            if (lstTag == null) {
                                CommonFun.ToastShowLong(AddReviewActivity.this, "对不起，标签添加失败");
                            } else {
                                View tempView;
                                for (Key_value_Model key_value_Model : lstTag) {
                                    // Server-returned tags get the highlighted background and go
                                    // straight into selectView, so they count as selected without
                                    // a tap.
                                    tempView = CreateTabView(key_value_Model, dip8);
                                    tempView.setBackgroundResource(R.drawable.radius_fff_f90_select);
                                    selectView.add(tempView);
                                    addreview_lbl_tag_shell.addView(tempView);
                                }
                                // The input is cleared only when tags were added.
                                addreview_edt_tagname.setText("");
                            }
                        }

                        @Override
                        public void onFail(String msg) {
                            dialog.cancel();
                            CommonFun.ToastShowLong(AddReviewActivity.this, "对不起，标签添加失败");
                        }
                    });

                } else {
                    CommonFun.ToastShowLong(AddReviewActivity.this, "请输入标签名称！");
                }
            }
        });

        // Both channel views share the same listener logic, so selecting one deselects the other.
        findViewById(R.id.addreview_text_39Shop).setOnClickListener(new buyIn39Click());

        findViewById(R.id.addreview_text_No39Shop).setOnClickListener(new buyIn39Click());

        findViewById(R.id.addreview_text_addReview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A purchase channel must be chosen before anything else is checked.
                if (buyIn39 == null){
                    CommonFun.ToastShowLong(AddReviewActivity.this, "请选择购买渠道");
                    return;
                }

                if (selectView == null || selectView.size() <= 0) {
                    CommonFun.ToastShowLong(AddReviewActivity.this, "请选择标签");
                } else if (reviewModel.getPpid() == 0 || reviewModel.getProductid() == 0) {
                    CommonFun.ToastShowLong(AddReviewActivity.this, "数据不完整");
                } else {
                    String pj = ((EditText) findViewById(R.id.addreview_edt_pj)).getText().toString().trim();
                    if (pj.equals("")) {
                        CommonFun.ToastShowLong(AddReviewActivity.this, "请填写评价内容");
                    } else {
                        // The cast drops the fraction, so a rating of 3.5 is sent as 3.
                        int degree = (int) ((RatingBar) findViewById(R.id.addreview_ratingbar)).getRating();
                        // selected tag ids, joined as |id|id|
                        String bqpj = "|";
                        // With tags 4 then 7 selected, bqpj becomes "|4|7|". It always starts and
                        // ends with a bar.
                        for (View view : selectView) {
                            bqpj += view.getTag() + "|";
                        }

                        dialog.show();
                        // Includes the stored user name and password alongside the review fields.
                        Map<String, String> parMap = new HashMap<>();
                        parMap.put("act", "addReview");
                        parMap.put("username", PreferencesProcess.preGetUserName(AddReviewActivity.this));
                        parMap.put("pwd", PreferencesProcess.preGetUserPwd(AddReviewActivity.this));
                        parMap.put("ppid", "" + reviewModel.getPpid());
                        parMap.put("productid", "" + reviewModel.getProductid());
                        parMap.put("buyIn39",buyIn39.getTag().toString());
                        parMap.put("degree", "" + degree);
                        parMap.put("bqpj", bqpj);
                        parMap.put("pj", pj);
                        parMap.put("basket", "" + reviewModel.getBasket());
                        parMap.put("isActivityReview", "" + isActivityReview);

                        DataControl.addReview(context, parMap, new DataResponse() {
                            @Override
                            public void onSucc(Object s) {
                                dialog.cancel();
                                IsSuccess isSuccess = IsSuccess.getIsSuccess(s.toString());

                                // On failure, the server's message from IsSuccess is shown instead
                                // of a fixed text.
                                if (isSuccess.isResult()) {
                                    CommonFun.ToastShowLong(AddReviewActivity.this, "恭喜您评价成功");
                                    // Passes the product and ppid on to ExperienceActivity.
                                    // finish() then closes this form, so pressing back does not
                                    // return to it.
                                    Intent intent = new Intent(AddReviewActivity.this, ExperienceActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("proid", reviewModel.getProductid());
                                    bundle.putInt("ppid", reviewModel.getPpid());
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                    finish();
                                } else {
                                    CommonFun.ToastShowLong(AddReviewActivity.this, isSuccess.getMes());
                                }

                            }

                            @Override
                            public void onFail(String msg) {
                                dialog.cancel();
                                CommonFun.ToastShowLong(AddReviewActivity.this, msg);
                            }
                        });
                    }


                }

            }
        });
    }

    private void initTagView() {

        // Guards every later use of reviewModel in this screen, since initActivity only
        // null-checks it for the title.
        if (reviewModel == null) {
            CommonFun.ToastShowLong(this, "对不起，无评价商品信息");
            finish();
        } else {
            addreview_lbl_tag_shell = (LineBreakLayout) findViewById(R.id.addreview_lbl_tag_shell);
            if (reviewModel.getLstTag() != null) {
                // Tags from the model start unselected, with the grey background, and are not in
                // selectView.
                for (Key_value_Model key_value_Model : reviewModel.getLstTag()) {
                    addreview_lbl_tag_shell.addView(CreateTabView(key_value_Model, dip8));
                }
            }
        }

    }

    /**
     * Default value that initActivity overwrites with a pixel size before any tag view is built.
     */
    int dip8 = 8;

    /**
     * Builds one tag view with horizontal padding of twice dip8 and vertical padding of half dip8;
     * for example, dip8 = 16 gives 32 and 8. The tag id is stored as the view tag, and clicks go
     * to this activity's onClick.
     */
    private View CreateTabView(Key_value_Model key_value_Model, int dip8) {
        TextView tag = new TextView(this);
        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT,
                ViewGroup.MarginLayoutParams.WRAP_CONTENT);
        tag.setLayoutParams(layoutParams);
        tag.setPadding(dip8 * 2, dip8 / 2, dip8 * 2, dip8 / 2);
        tag.setTextColor(0xff999999);
        tag.setText(key_value_Model.getValue());
        tag.setBackgroundResource(R.drawable.radius_fff_ddd);
        tag.setTag(key_value_Model.getId());
        tag.setOnClickListener(this);

        return tag;
    }

    public static ReviewModel getReviewModel() {
        return reviewModel;
    }

    /**
     * Must be called before the activity starts, or initTagView finishes it with a toast.
     */
    public static void setReviewModel(ReviewModel reviewModel) {
        AddReviewActivity.reviewModel = reviewModel;
    }

    @Override
    public void onClick(View v) {
        if (selectView.contains(v)) {
            v.setBackgroundResource(R.drawable.radius_fff_ddd);
            selectView.remove(v);
        } else {
            v.setBackgroundResource(R.drawable.radius_fff_f90_select);
            selectView.add(v);
        }
    }

    private class buyIn39Click implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            // Tapping the view that is already chosen changes nothing. Tapping the other view
            // greys the previous one and highlights the new one.
            if (!v.equals(buyIn39)){
                if (buyIn39 != null) {
                    buyIn39.setBackgroundResource(R.drawable.radius_fff_ddd);
                }
                v.setBackgroundResource(R.drawable.radius_fff_f90_select);
                buyIn39 = v;
            }
        }
    }
}
