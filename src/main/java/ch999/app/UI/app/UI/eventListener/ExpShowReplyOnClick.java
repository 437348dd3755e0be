/*
 * Lets a user reply to a review or to one of its replies. A click opens a text-entry dialog, and
 * the entered text is sent as a GET request. A successful response appends a new reply view,
 * raises the reply count and updates the label. The clicked view's tag supplies the review id and
 * the reply being answered. The ExperienceModel passed in is changed in place, together with the
 * count label and the reply container.
 */
package ch999.app.UI.app.UI.eventListener;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import ch999.app.UI.app.BLL.DataAskManage;
import ch999.app.UI.app.request.DataControl;
import ch999.app.UI.common.CommonFun;
import ch999.app.UI.common.PreferencesProcess;
import ch999.app.UI.common.ViewCreated;
import ch999.app.UI.common.model.AskDataTypeEnum;
import ch999.app.UI.common.model.ExperienceModel;
import ch999.app.UI.common.model.IsSuccess;
import ch999.app.UI.common.model.ProductExpReplyModel;
import ch999.app.UI.common.model.expReply;

import java.util.HashMap;
import java.util.Map;

/**
 * 评价回复按钮事件
 */
public class ExpShowReplyOnClick implements View.OnClickListener {

    Context context;
    TextView txtnum;//回复数
    LinearLayout repList;//回复容器
    /**
     * Review shared with the caller; its reply count and reply list are updated in place after
     * each successful reply.
     */
    ExperienceModel experienceModel;
    DataAskManage dataAskManage;

    public ExpShowReplyOnClick(Context context, TextView txtnum, LinearLayout repList, ExperienceModel experienceModel) {
        this.context = context;
        this.txtnum = txtnum;
        this.repList = repList;
        this.experienceModel = experienceModel;
        // One request helper per listener, built from the same context that the dialogs and toasts
        // use.
        dataAskManage = new DataAskManage(context);
    }

    @Override
    public void onClick(View v) {
        // The clicked view must carry an expReply tag, or this cast throws ClassCastException; its
        // expid and repid become the reviewid and replyid parameters below.
        final expReply tagExpReply = (expReply) v.getTag();
        ViewCreated.ShowEditView(context, "请填写回复内容", 100, new ViewCreated.ShowEditViewCallback() {

            @Override
            public void CallbackFunction(String content) {
                final Map<String, String> mapUrlPar = new HashMap<String, String>();
                mapUrlPar.put("act", "AddAssessReply");
                mapUrlPar.put("userid", PreferencesProcess.preGetUserid(context));
                mapUrlPar.put("username", PreferencesProcess.preGetUserName(context));
                mapUrlPar.put("reviewid", tagExpReply.getExpid() + "");
                mapUrlPar.put("replyid", tagExpReply.getRepid() + "");
                mapUrlPar.put("content", content);

                dataAskManage.requestDataObjFromGet(DataControl.SALE_EXP, mapUrlPar, context, AskDataTypeEnum.addExpReply, new DataAskManage.DataAskObjCallback() {

                    @Override
                    public void CallbackFunction(int what, String jsonDate, Object dataObj) {
                        // what == 1 means the request completed; a non-null dataObj is the parsed
                        // reply result, while null means the server answered without one and the
                        // raw JSON is checked for an error message.
                        if (what == 1) {
                            if (dataObj != null) {
                                final ProductExpReplyModel productExpReplyModel = (ProductExpReplyModel) dataObj;
                                // The count is raised before the reply is built so the new
                                // expReply carries the updated number; for example, 3 existing
                                // replies gives 4 and the label reads 回复(4).
                                int newReplyNum = experienceModel.getReplynum() + 1;
                                experienceModel.setReplynum(newReplyNum);
                                // The new reply is addressed to the author of the tagged reply and
                                // is signed with the locally stored user name; only the new reply
                                // id comes from the server.
                                final expReply newReply = new expReply(tagExpReply.getExpid(), productExpReplyModel.getNewreplyid(), PreferencesProcess.preGetUserName(context), tagExpReply.getReplyauthor(), content, newReplyNum);
                                final View newReplyView = ViewCreated.CreateExperiencesReply(context, newReply);
                                // Reusing this listener lets the new reply itself be answered;
                                // onClick will then read that view's tag.
                                newReplyView.setOnClickListener(ExpShowReplyOnClick.this);
                                repList.addView(newReplyView);
                                txtnum.setText("回复(" + experienceModel.getReplynum() + ")");
                                experienceModel.getLstExpReply().add(newReply);
                                CommonFun.ToastShowShort(context, "恭喜您，回复成功");
                            } else {
                                IsSuccess isSuccess = IsSuccess.getIsSuccess(jsonDate);
								// A null result whose flag reports success shows no message at
								// all.
								if (!isSuccess.isResult()) {
                                    CommonFun.ToastShowLong(context, isSuccess.getMes());
                                }
                            }

                        } else {
                            CommonFun.ToastNoNetwork(context);
                        }
                    }
                });
            }
        });

    }


}
