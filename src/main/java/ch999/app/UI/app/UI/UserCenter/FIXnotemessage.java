package ch999.app.UI.app.UI.UserCenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ch999.app.UI.R;
import ch999.app.UI.app.BLL.DataAskManage;
import ch999.app.UI.app.UI.TabHostActivity;
import ch999.app.UI.app.UI.baseActivity;
import ch999.app.UI.common.CommonFun;
import ch999.app.UI.common.ask.AskUrl;
import ch999.app.UI.common.json.JSONObjectProcess;
import ch999.app.UI.common.model.FixMessageMdeol;
import ch999.app.UI.common.model.IsSuccess;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class FIXnotemessage extends baseActivity implements View.OnClickListener {
    private EditText et_fixmessage_content;
    LinearLayout ll_fixmessage_to;
    /**
     * As a static field it is shared with the code that fills it: init reads every entry, and a
     * successful post appends one, so other holders of the list see the new message.
     */
    public static List<FixMessageMdeol> fixMessageMdeols;
    private FixMessageMdeol fixMessageMdeol;
    private String askcontent;
    private String asktime;
    private int p = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        layouid = R.layout.activity_fixnotemessage;
        super.onCreate(savedInstanceState);
        init();
    }

    private int shouhouid;

    private void init() {
        TextView tv = (TextView) findViewById(R.id.activity_head_centerview);
        tv.setText("留言");
        Intent intent = getIntent();
        // 0 is the default when the extra is absent and is treated as invalid.
        shouhouid = intent.getIntExtra("shouhouid", 0);
        if (shouhouid == 0) {
            CommonFun.ToastShowLong(this, "参数无效");
            finish();
        }
        Button bt_fixmessage_submit = (Button) findViewById(R.id.bt_fixmessage_submit);
        bt_fixmessage_submit.setOnClickListener(this);
        et_fixmessage_content = (EditText) findViewById(R.id.et_fixmessage_content);
        ll_fixmessage_to = (LinearLayout) findViewById(R.id.ll_fixmessage_to);
        ImageView activity_head_leftview = (ImageView) findViewById(R.id.activity_head_leftview);
        activity_head_leftview.setOnClickListener(this);
        ImageView activity_head_rightview = (ImageView) findViewById(R.id.activity_head_rightview);
        activity_head_rightview.setOnClickListener(this);

        // Entries render in list order, and within an entry the ask comes before the answer. A
        // blank ask or answer produces no bubble, so an entry adds zero, one or two views. The
        // list must not be null here.
        for (int i = 0; i < fixMessageMdeols.size(); i++) {
            fixMessageMdeol = fixMessageMdeols.get(i);
            if (!CommonFun.isBlank(fixMessageMdeol.getAsk())) {
                View viewAsk = View
                        .inflate(getApplicationContext(), R.layout.item_fixmessage_ask, null);
                TextView tv_ask_fixmessage_content = (TextView) viewAsk
                        .findViewById(R.id.tv_ask_fixmessage_content);
                tv_ask_fixmessage_content.setText(fixMessageMdeol.getAsk());
                TextView tv_ask_fixmessage_time = (TextView) viewAsk
                        .findViewById(R.id.tv_ask_fixmessage_time);
                tv_ask_fixmessage_time.setText(fixMessageMdeol.getAsktime());
                ll_fixmessage_to.addView(viewAsk);
            }
            if (!CommonFun.isBlank(fixMessageMdeol.getAnswer())) {
                View viewAnswer = View.inflate(getApplicationContext(),
                        R.layout.item_fixmessage_answer, null);
                TextView tv_answer_fixmessage_content = (TextView) viewAnswer
                        .findViewById(R.id.tv_answer_fixmessage_content);
                tv_answer_fixmessage_content.setText(fixMessageMdeol.getAnswer());
                TextView tv_answer_fixmessage_time = (TextView) viewAnswer
                        .findViewById(R.id.tv_answer_fixmessage_time);
                tv_answer_fixmessage_time.setText(fixMessageMdeol.getAnswertime());
                ll_fixmessage_to.addView(viewAnswer);
            }

        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_head_leftview:
                finish();
                break;
            case R.id.activity_head_rightview:
                // Index 0 selects the first tab of TabHostActivity, and finishing drops this
                // screen from the back stack.
                Intent intent = new Intent(this, TabHostActivity.class);
                intent.putExtra("index", 0);
                startActivity(intent);
                finish();
                break;
            case R.id.bt_fixmessage_submit:
                // Blank text is rejected locally with a toast, and no request is made.
                if (CommonFun.isBlank(et_fixmessage_content.getText().toString())) {
                    CommonFun.ToastShowShort(getApplicationContext(), "意见为空！请勿提交。");
                } else {
                    askurl();
                }
                break;
            default:
                break;
        }
    }

    private void askurl() {
        // The dialog inherited from baseActivity stays up for the whole request, and each outcome
        // branch below cancels it.
        dialog.show();
        DataAskManage dataask = new DataAskManage(this);
        Map<String, String> mapPars = new HashMap<String, String>();
        mapPars.put("act", "AddMaintainComment");
        mapPars.putAll(CommonFun.GetLoginData(getApplicationContext()));
        mapPars.put("shouhouid", "" + shouhouid);
        // URLEncoder.encode without a charset argument uses the platform default encoding, so the
        // server receives percent-encoded text.
        mapPars.put("content",
                URLEncoder.encode(et_fixmessage_content.getText().toString()));

        dataask.requestDataFromPost(AskUrl.Getusercenterregist(), mapPars, new DataAskManage.DataAskCallback() {

            @Override
            public void CallbackFunction(int what, String resultJSON) {
                if (what == 0) {
                    CommonFun.ToastNoNetwork(getApplicationContext());
                    dialog.cancel();
                } else {
                    try {
                        JSONObjectProcess jsonObjInfo = new JSONObjectProcess(
                                resultJSON);
                        // A stats value of 1 means the message was stored; the bubble and the new
                        // model use the server's content and datetime rather than the typed text.
                        if (jsonObjInfo.getInt("stats") == 1) {
                            View temp = View.inflate(FIXnotemessage.this,
                                    R.layout.item_fixmessage_ask, null);
                            TextView tv_ask_fixmessage_content = (TextView) temp
                                    .findViewById(R.id.tv_ask_fixmessage_content);
                            tv_ask_fixmessage_content.setText(jsonObjInfo.getString("content"));
                            TextView tv_ask_fixmessage_time = (TextView) temp
                                    .findViewById(R.id.tv_ask_fixmessage_time);
                            tv_ask_fixmessage_time.setText(jsonObjInfo.getString("datetime"));
                            ll_fixmessage_to.addView(temp);
                            // The new entry holds the returned content and datetime with empty
                            // strings in the other two slots, keeping the shared list in step with
                            // the views added above.
                            fixMessageMdeols
                                    .add(new FixMessageMdeol(jsonObjInfo
                                            .getString("content"), "",
                                            jsonObjInfo.getString("datetime"),
                                            ""));
                            CommonFun.ToastShowShort(
                                    getApplicationContext(), "留言成功，客服会尽快跟进！");
                            // The box is cleared only after success, so the typed text is still
                            // there for a retry when posting fails.
                            et_fixmessage_content.setText(null);
                            dialog.cancel();
                        } else {
                            // Any other stats value counts as a failure, and the server's message
                            // from IsSuccess is shown.
                            IsSuccess isSuccess = IsSuccess
                                    .getIsSuccess(resultJSON);
                            CommonFun.ToastShowShort(
                                    getApplicationContext(),
                                    isSuccess.getMes());
                            dialog.cancel();
                        }

                    } catch (JSONException e) {
                        // Reached when JSONObjectProcess throws while reading the reply; the post
                        // may still have been stored, so the toast asks the user to check later.
                        dialog.cancel();
                        CommonFun.ToastShowShort(getApplicationContext(), "服务器返回数据异常，请稍后查看留言结果");
                        e.printStackTrace();
                    }

                }

            }
        });
    }
}
