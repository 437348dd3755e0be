/*
 * Records a "useful" vote for one review. The first click sends an UpdateUsefulNum request and, on
 * success, raises the review's useful count and rewrites the clicked label. The isClick flag
 * blocks further votes from this listener instance while the request is pending and after it
 * succeeds. Any failure clears the flag so the user can try again.
 */
package ch999.app.UI.app.UI.eventListener;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import ch999.app.UI.app.BLL.DataAskManage;
import ch999.app.UI.app.request.DataControl;
import ch999.app.UI.common.CommonFun;
import ch999.app.UI.common.model.ExperienceModel;
import ch999.app.UI.common.model.IsSuccess;

import java.util.HashMap;
import java.util.Map;

/**
 * 有用绑定事件
 */
public class ExpUsefulNumOnClick implements View.OnClickListener {
    Context context;
    ExperienceModel experienceModel;
    DataAskManage dataAskManage;
    /**
     * Starts false for each new listener, so the guard lasts only as long as this instance.
     */
    boolean isClick = false;

    public ExpUsefulNumOnClick(Context context, ExperienceModel experienceModel) {
        this.context = context;
        this.experienceModel = experienceModel;
        dataAskManage = new DataAskManage(context);
    }


    @Override
    public void onClick(final View v) {
        if (isClick == false) {
            // Set before the request is sent, so taps made while it is in flight fall through to
            // the already-voted toast.
            isClick = true;
            final Map<String, String> mapUrlPar = new HashMap<String, String>();
            mapUrlPar.put("act", "UpdateUsefulNum");
            mapUrlPar.put("expid", experienceModel.getExpid() + "");
            dataAskManage.requestDataFromGet((DataControl.SALE_EXP), mapUrlPar, new DataAskManage.DataAskCallback() {

                @Override
                public void CallbackFunction(int what, String jsonDate) {
                    if (what == 1) {
                        IsSuccess isSuccess = IsSuccess.getIsSuccess(jsonDate);
                        if (isSuccess.isResult()) {
                            isClick = true;
                            // For example, usefulnum 5 becomes 6 and the label shows 有用(6); the
                            // clicked view must be a TextView for the cast below to succeed.
                            int youyong = experienceModel.getUsefulnum() + 1;
                            experienceModel.setUsefulnum(youyong);
                            ((TextView) v).setText("有用(" + (youyong) + ")");
                        } else {
                            // Both a server refusal and a network failure reopen voting.
                            isClick = false;
                            CommonFun.ToastShowShort(context, isSuccess.getMes());
                        }
                    } else {
                        isClick = false;
                        CommonFun.ToastNoNetwork(context);
                    }
                }
            });
        } else {
            CommonFun.ToastShowShort(context, "您已评价过了！");
        }
    }
}
