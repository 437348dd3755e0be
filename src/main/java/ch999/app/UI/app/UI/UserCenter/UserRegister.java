/*
 * Runs a three-step phone registration screen, with three LinearLayout panels shown one at a time.
 * Step one checks the agreement box and the phone number, then asks the server for a code. Step
 * two submits that code, and step three submits a password. After the password is accepted, the
 * activity stores the returned credential and logs in with the same number and password. Login
 * copies the user's profile into preferences, session cookies and a JPush alias. A CountDownTimer
 * blocks the resend button for two minutes after each code request, and the success dialog lets
 * the user go to profile editing or to shopping.
 */
package ch999.app.UI.app.UI.UserCenter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ch999.app.UI.R;
import ch999.app.UI.app.BLL.DataAskManage;
import ch999.app.UI.app.UI.LoadWebActivity;
import ch999.app.UI.app.UI.TabHostActivity;
import ch999.app.UI.app.UI.baseActivity;
import ch999.app.UI.app.UI.controls.CustomDialog;
import ch999.app.UI.app.request.DataControl;
import ch999.app.UI.app.utils.Tools;
import ch999.app.UI.common.Ch999Application;
import ch999.app.UI.common.CommonFun;
import ch999.app.UI.common.PreferencesProcess;
import ch999.app.UI.common.json.JSONObjectProcess;
import ch999.app.UI.common.model.IsSuccess;
import ch999.app.UI.common.model.LoginResult;
import ch999.app.UI.common.model.UserInfoModel;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import library.HttpCore.DataResponse;
import com.scorpio.frame.util.LogUtil;
import com.scorpio.frame.util.ToolsUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class UserRegister extends baseActivity implements View.OnClickListener {

    /**
     * Holds this activity itself; it is the context handed to DataControl requests and toasts.
     */
    Context context;
    private LinearLayout ll_userregister_one;
    private LinearLayout ll_userregister_two;
    private LinearLayout ll_userregister_three;
    private EditText et_userregister_identifycodeagain;
    private EditText et_userregister_password;
    private EditText et_repwd;
    private EditText et_userregister_mobilnum;
    private TextView tv_userregister_mobile;
    private TextView tv_findpassword_new_two;
    private TextView tv_findpassword_new_three;
    private Button bt_userregister_getidentifycode;
    private Button bt_userregister_getidentifycodeagain;
    private Button bt_userregister_two_up;
    private Button bt_userregister_three_up;
    private Ch999Application ch999Application;
    /**
     * Set from the login result on a successful Login; it also becomes the JPush alias and the
     * member-ID cookie value.
     */
    private String userid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // layouid is assigned before super.onCreate runs, and init comes after it, so the view
        // lookups happen only once the base setup has finished.
        layouid = R.layout.activity_userregister;
        super.onCreate(savedInstanceState);
        context = this;
        ch999Application = (Ch999Application) getApplication();
        init();

    }

    /**
     * Looks up all three step panels, their headers and buttons, and wires click handling to this
     * activity. The resend button is left without a listener here; it only gets one in
     * TimeCount.onFinish.
     */
    private void init() {
        TextView actiity_head_title = (TextView) findViewById(R.id.activity_head_centerview);
        actiity_head_title.setText("注册");

        final CheckBox ck_userregister_loolpassword;
        ck_userregister_loolpassword = (CheckBox) findViewById(R.id.ck_userregister_loolpassword);
        et_userregister_password = (EditText) findViewById(R.id.et_userregister_password);
        et_repwd = (EditText) findViewById(R.id.re_pwd);
        // The show-password box changes only the first password field; the repeat field keeps
        // whatever transformation the layout gives it.
        ck_userregister_loolpassword.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // A null transformation method shows the typed characters as plain text.
                    et_userregister_password.setTransformationMethod(null);
                } else {
                    et_userregister_password
                            .setTransformationMethod(PasswordTransformationMethod.getInstance());
                }

            }
        });

        tv_findpassword_new_two = (TextView) findViewById(R.id.tv_findpassword_new_two);
        tv_findpassword_new_three = (TextView) findViewById(R.id.tv_findpassword_new_three);
        bt_userregister_getidentifycodeagain = (Button) findViewById(R.id.bt_userregister_getidentifycodeagain);
        bt_userregister_getidentifycode = (Button) findViewById(R.id.bt_userregister_getidentifycode);
        bt_userregister_three_up = (Button) findViewById(R.id.bt_userregister_three_up);
        bt_userregister_two_up = (Button) findViewById(R.id.bt_userregister_two_up);
        ll_userregister_one = (LinearLayout) findViewById(R.id.ll_userregister_one);
        ll_userregister_two = (LinearLayout) findViewById(R.id.ll_userregister_two);
        ll_userregister_three = (LinearLayout) findViewById(R.id.ll_userregister_three);

        // The back arrow and the login text both go to TabHostActivity with index 3 and close this
        // screen, as handled in onClick.
        ImageView activity_head_leftview = (ImageView) findViewById(R.id.activity_head_leftview);
        activity_head_leftview.setOnClickListener(this);

        TextView activity_head_rightview_text = (TextView) findViewById(R.id.activity_head_rightview_text);
        activity_head_rightview_text.setText("登录");
        activity_head_rightview_text.setVisibility(View.VISIBLE);
        activity_head_rightview_text.setOnClickListener(this);

        TextView tv_userregist_servicesprotocol = (TextView) findViewById(R.id.tv_userregist_servicesprotocol);
        tv_userregist_servicesprotocol.setOnClickListener(this);
        // Sets the underline paint flag so the service-agreement link looks clickable.
        tv_userregist_servicesprotocol.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        et_userregister_mobilnum = (EditText) findViewById(R.id.et_userregister_mobilnum);
        et_userregister_identifycodeagain = (EditText) findViewById(R.id.et_userregister_identifycodeagain);
        tv_userregister_mobile = (TextView) findViewById(R.id.tv_userregister_mobile);
        bt_userregister_three_up.setOnClickListener(this);
        bt_userregister_getidentifycode.setOnClickListener(this);
        bt_userregister_two_up.setOnClickListener(this);

    }

    /**
     * Routes every click by view id. Each step that makes a network call shows the shared progress
     * dialog first. Every branch that returns, whether by validation failure, server refusal or
     * network failure, cancels that dialog.
     */
    @Override
    public void onClick(View v) {
        Map<String, String> urlParsMap = new HashMap<String, String>();
        DataAskManage am = new DataAskManage(getApplicationContext());
        Intent intent;
        switch (v.getId()) {
            case R.id.activity_head_leftview:
                intent = new Intent(this, TabHostActivity.class);
                // Index 3 is passed to TabHostActivity, the same value the login-text branch uses.
                intent.putExtra("index", 3);
                startActivity(intent);
                finish();
                break;
            case R.id.tv_userregist_servicesprotocol:
                Intent intentfuwuxieyi = new Intent(this, LoadWebActivity.class);
                intentfuwuxieyi.putExtra("showtype", 2);
                // The agreement page address is the configured base URL from R.string.setting_url
                // followed by a fixed page path with type=1.
                intentfuwuxieyi.putExtra("url", getResources().getString(R.string.setting_url) + "/m/ClientInfoDisplay.aspx?type=1");
                intentfuwuxieyi.putExtra("activitytitle", "服务协议");
                startActivity(intentfuwuxieyi);
                break;
            // Step two: submits the phone number from step one together with the typed code. On a
            // positive IsSuccess result it hides panels one and two and shows panel three.
            case R.id.bt_userregister_two_up:
                dialog.show();
                // A blank code is rejected locally, so no request is sent.
                if (CommonFun.isBlank(et_userregister_identifycodeagain.getText().toString())) {
                    CommonFun.ToastShowShort(getApplicationContext(), "请输入验证码！");
                    dialog.cancel();
                } else {
                    DataControl.SubRegisterCode(context, et_userregister_mobilnum.getText().toString(), et_userregister_identifycodeagain.getText().toString(), new DataResponse() {
                        @Override
                        public void onSucc(Object obj) {
                            IsSuccess iss = IsSuccess.getIsSuccess(obj.toString());
                            if (iss.isResult()) {

                                dialog.cancel();
                                ll_userregister_one.setVisibility(View.GONE);
                                ll_userregister_two.setVisibility(View.GONE);
                                // Only panel three stays visible, and its step header is turned
                                // blue to mark progress.
                                ll_userregister_three.setVisibility(View.VISIBLE);
                                // 设置背景
                                tv_findpassword_new_three.setBackgroundDrawable(getResources()
                                        .getDrawable(R.drawable.findpassword_twobule));
                                // 设置字体颜色
                                tv_findpassword_new_three.setTextColor(Color.parseColor("#3399ff"));
                            } else {
                                dialog.cancel();
                                CommonFun.ToastShowShort(getApplicationContext(), "验证码错误");
                            }
                        }

                        @Override
                        public void onFail(String err) {
                            dialog.cancel();
                            CommonFun.ToastNoNetwork(getApplicationContext());
                        }
                    });
                }
                break;
            // Step one: requires the agreement checkbox and a valid mobile number before asking
            // the server to send a code.
            case R.id.bt_userregister_getidentifycode:
                dialog.show();
                CheckBox cb_userreg_servicesprotocol = (CheckBox) findViewById(R.id.cb_userreg_servicesprotocol);
                if (!cb_userreg_servicesprotocol.isChecked()) {
                    CommonFun.ToastShowShort(getApplicationContext(), "注册前请同意三九协议");
                    dialog.cancel();
                } else {
                    // Anything CommonFun.isMobile rejects ends here with a toast, and no request
                    // is made.
                    if (CommonFun.isMobile(et_userregister_mobilnum.getText().toString()) == true) {
                        DataControl.requestidenfyCode(context, et_userregister_mobilnum.getText().toString(), new DataResponse() {
                            @Override
                            public void onSucc(Object obj) {
                                IsSuccess and = IsSuccess.getIsSuccess(obj.toString());
                                if (and.isResult()) {

                                    dialog.cancel();
                                    ll_userregister_one.setVisibility(View.GONE);
                                    ll_userregister_two.setVisibility(View.VISIBLE);
                                    ll_userregister_three.setVisibility(View.GONE);
                                    // 设置背景
                                    tv_findpassword_new_two.setBackgroundDrawable(getResources()
                                            .getDrawable(R.drawable.findpassword_twobule));
                                    // 设置字体颜色
                                    tv_findpassword_new_two.setTextColor(Color
                                            .parseColor("#3399ff"));
                                    // Copies the number into step two's label so the user can see
                                    // where the code was sent.
                                    tv_userregister_mobile.setText(et_userregister_mobilnum.getText().toString());

                                    // Starts the 120-second countdown that keeps the resend button
                                    // disabled.
                                    buttontime();

                                } else {
                                    dialog.cancel();
                                    // On refusal the server's own message from IsSuccess is shown,
                                    // not a fixed text.
                                    ToolsUtil.toast(context, and.getMes());
                                }
                            }

                            @Override
                            public void onFail(String err) {
                                dialog.cancel();
                                CommonFun.ToastNoNetwork(getApplicationContext());
                            }
                        });
                    } else {
                        dialog.cancel();
                        CommonFun.ToastShowShort(getApplicationContext(), "请输入注册用手机号码！");
                    }
                }
                break;
            // Resend is only reachable after a countdown has finished, because onFinish is the
            // only place this button's listener is attached.
            case R.id.bt_userregister_getidentifycodeagain:

                DataControl.requestidenfyCodeAgain(context, et_userregister_mobilnum.getText().toString(), new DataResponse() {
                    @Override
                    public void onSucc(Object obj) {
                        JSONObject jo = null;
                        try {
                            jo = new JSONObject(obj.toString());
                            // The countdown restarts only when the reply's stats field is 1. Any
                            // other value, a parse error or a network failure leaves the button
                            // enabled and shows nothing.
                            if (jo.getInt("stats") == 1) {
                                buttontime();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFail(String err) {

                    }
                });
                break;

            // Step three: the password must pass CommonFun.passwordDecide, which the message
            // describes as at least six characters, and must equal the repeat field. Only then is
            // it sent with the phone number.
            case R.id.bt_userregister_three_up:
                dialog.show();
                String password = et_userregister_password.getText().toString();
                String re_pwd_str = et_repwd.getText().toString();
                // 检查密码是否6位以上
                CommonFun.passwordDecide(password);
                if (!CommonFun.passwordDecide(et_userregister_password.getText().toString())) {
                    dialog.cancel();
                    Tools.showMsg(context, "密码至少为6位！");
                    // These returns leave onClick early; the dialog was already cancelled just
                    // above.
                    return;
                } else if (!password.equals(re_pwd_str)) {
                    dialog.cancel();
                    Tools.showMsg(context, "两次密码输入不一致");
                    return;
                } else {
                    DataControl.SubRegisterPwd(context, et_userregister_mobilnum.getText().toString(), et_userregister_password.getText().toString(), new DataResponse() {
                        @Override
                        public void onSucc(Object obj) {
                            IsSuccess mc = IsSuccess.getIsSuccess(obj.toString());
                            if (mc.isResult()) {
                                // pwd stays null if the reply has no marked field, and that null
                                // is what gets stored as the saved password.
                                String pwd = null;
                                // The phone number is saved as the user name first; Login may
                                // overwrite it later with the server's username.
                                PreferencesProcess.prePutUserName(getApplicationContext(), et_userregister_mobilnum.getText().toString());
                                try {
                                    pwd = new JSONObject(obj.toString()).getString("marked");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                PreferencesProcess.prePutUserPwd(getApplicationContext(), pwd);
                                PreferencesProcess.prePutUserdata(getApplicationContext(), true);
                                // Login runs asynchronously, so the success dialog opens at once
                                // without waiting for the login reply.
                                Login(et_userregister_mobilnum.getText().toString(), et_userregister_password.getText().toString());
                                dialog.cancel();
                                // Dialog id 0 is handled by onCreateDialog, which builds the same
                                // success dialog for any id.
                                showDialog(0);
                            } else {
                                dialog.cancel();
                                CommonFun.ToastShowShort(getApplicationContext(), "注册失败！");
                            }
                        }

                        @Override
                        public void onFail(String err) {
                            dialog.cancel();
                            CommonFun.ToastNoNetwork(getApplicationContext());
                        }
                    });
                }

                break;

            case R.id.activity_head_rightview_text:
                Intent intent1 = new Intent(this, TabHostActivity.class);
                intent1.putExtra("index", 3);
                startActivity(intent1);
                finish();
                break;
            default:
                break;
        }
    }
    /**
     * Logs in with the just-registered credentials. On success it records the user id, sets the
     * JPush alias, and sends telephone info. It then sets four session cookies and writes the
     * profile fields parsed by getUserInfoModel into preferences.
     */
    private void Login(String username,String password) {
        DataControl.Login(context, username, password, new DataResponse() {
            @Override
            public void onSucc(Object obj) {
                LoginResult lr = LoginResult.GetLoginResult(obj.toString());
                // On success the result field carries the user id; on failure the same field
                // carries the message shown in the toast below.
                if (lr.isIsssucces()) {
                    userid=lr.getResult();
                    JpushSetAlise(userid);
                    CommonFun.SendTelInfo(userid, ch999Application);
                    // A missing userinfo, username or signTicket field stops only the remaining
                    // cookie writes; the preference writes after the catch still run.
                    try {
                        JSONObject jLogin = new JSONObject(obj.toString());
                        String userName = jLogin.getJSONObject("userinfo").getString("username");
                        CommonFun.setCookie(ch999Application, CommonFun.getCookieUrl(), "isApp=1");
                        CommonFun.setCookie(ch999Application, CommonFun.getCookieUrl(), "ch999MemberID=" + userid);
                        CommonFun.setCookie(ch999Application, CommonFun.getCookieUrl(), "ch999MemberUserName=" + userName);
                        // Each cookie is set separately on the same cookie URL. The order is
                        // isApp, member id, member user name, then the sign ticket.
                        CommonFun.setCookie(ch999Application, CommonFun.getCookieUrl(), "signTicket=" + jLogin.getString("signTicket"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // This overwrites the password value stored at registration with the marked
                    // value from the login reply.
                    PreferencesProcess.prePutUserPwd(getApplicationContext(), lr.getMarked());
                    PreferencesProcess.prePutLoginType(getApplicationContext(), 0);
                    UserInfoModel userInfo = getUserInfoModel(obj.toString());
                    PreferencesProcess.prePutUserName(getApplicationContext(), userInfo.getUsername());
                    PreferencesProcess.prePutUsermobile(getApplicationContext(),
                            userInfo.getUsermobile());
                    PreferencesProcess.prePutUserrealname(getApplicationContext(),
                            userInfo.getUserrealname());
                    PreferencesProcess.prePutUsertel(getApplicationContext(),
                            userInfo.getUsertel());
                    PreferencesProcess.PreputUserlevel(getApplicationContext(), userInfo.getUserlevel());
                    PreferencesProcess.PreputAccountbalance(getApplicationContext(), userInfo.getAccountbalance());
                    PreferencesProcess.PreputUsableintegral(getApplicationContext(), userInfo.getUsableintegral());
                    PreferencesProcess.Preputuserface(ch999Application, userInfo.getFace());
                    // With a blank face URL the user-center picture flag is cleared. Otherwise the
                    // flag is set and the login name and face URL are stored for the picture.
                    if (CommonFun.isBlank(userInfo.getFace())) {
                        PreferencesProcess.prePuthaspic_usercenter(ch999Application, false);
                    } else {
                        PreferencesProcess.prePuthaspic_usercenter(ch999Application, true);
                        PreferencesProcess.prePutTempUsername(ch999Application, username);
                        PreferencesProcess.prePutMyfaceurl_new(ch999Application,
                                userInfo.getFace());
                    }
                    PreferencesProcess.prePutUserdata(getApplicationContext(), true);

                } else {
                    dialog.cancel();
                    CommonFun.ToastShowShort(getApplicationContext(), lr.getResult());
                }
            }

            @Override
            public void onFail(String err) {

            }
        });
    }
    /**
     * 获取个人信息
     */
    public static UserInfoModel getUserInfoModel(String result) {
        // Parses a login reply into a UserInfoModel. It returns a model only when stats is 1 and
        // every listed userinfo field can be read; otherwise it returns null.
        JSONObjectProcess jp = null;
        try {
            jp = new JSONObjectProcess(result);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        try {
            if (jp.getInt("stats") == 1) {
                // getJSONObjectOrNull is used here, so a missing userinfo object leads to the null
                // path rather than a JSONException at this point.
                JSONObjectProcess userinfo = jp.getJSONObjectOrNull("userinfo");
                try {
                    // Field order matters: the UserInfoModel constructor takes real name, sex as
                    // an int, level, user name, email, balance, usable points, mobile, telephone
                    // and face, in that order.
                    return new UserInfoModel(userinfo.getString("userrealname"),
                            userinfo.getInt("usersex"), userinfo.getString("userlevel"),
                            userinfo.getString("username"), userinfo.getString("useremail"),
                            userinfo.getString("accountbalance"),
                            userinfo.getString("usableintegral"),
                            userinfo.getString("usermobile"),
                            userinfo.getString("usertel"),
                            userinfo.getString("face"));
                } catch (JSONException e) {
                    e.printStackTrace();
                    return null;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }
    /**
     * Sends a GET to the user-center endpoint with act=checkuserpwd, the phone number and the
     * typed password. When the reply succeeds, it stores the returned message as the user id.
     */
    private void ask_getid() {
        final Map<String, String> urlParsMap = new HashMap<String, String>();
        DataAskManage am = new DataAskManage(getApplicationContext());
        urlParsMap.put("act", "checkuserpwd");
        // The parameter key is spelled ursername, and this exact key is what gets sent.
        urlParsMap.put("ursername", et_userregister_mobilnum.getText().toString());
        urlParsMap.put("pwd",  et_userregister_password.getText().toString());
        am.requestDataFromGet(DataControl.USER_CENTER, urlParsMap, new DataAskManage.DataAskCallback() {

            @Override
            public void CallbackFunction(int what, String result) {
                // DataAskManage reports a failed request with what equal to 0; any other value
                // means result holds the reply text.
                if (what == 0) {
                    CommonFun.ToastNoNetwork(getApplicationContext());
                } else {
                    LogUtil.Debug("resultJSON===" + result);
                    IsSuccess iss = IsSuccess.getIsSuccess(result);
                    if (iss.isResult()) {
                        PreferencesProcess.prePutUserid(getApplicationContext(), iss.getMes());
                    }
                }
            }
        });
    }

    /**
     * Registers the user id as the JPush alias and records the outcome in preferences.
     */
    protected void JpushSetAlise(String userid) {
        JPushInterface.setAlias(ch999Application, userid, new TagAliasCallback() {

            @Override
            public void gotResult(int arg0, String arg1, Set<String> arg2) {
                // Result 0 stores true and 6002 stores false; any other code leaves the stored
                // flag unchanged.
                switch (arg0) {
                    case 0:
                        // 别名成功的处理
                        PreferencesProcess.prePutJpushAlise(ch999Application, true);
                        break;
                    case 6002:
                        // 别名失败的处理
                        PreferencesProcess.prePutJpushAlise(ch999Application, false);
                        break;
                    default:
                        break;
                }
            }

        });

    }

    /**
     * 验证码时时间
     */
    private void buttontime() {
        // The timer runs 120000 ms in ticks of 1000 ms. Each call replaces the field with a new
        // timer, so onDestroy cancels only the latest one.
        time = new TimeCount(120000, 1000);
        time.start();
    }

    private TimeCount time;

    @Override
    protected void onDestroy() {
        // Cancelling stops further ticks from updating the button after the activity is gone; time
        // is null if no code was ever requested.
        if (time != null) {
            time.cancel();
        }
        super.onDestroy();
    }

    /**
     * Drives the resend button. Each tick shows the whole seconds left and makes the button
     * unclickable, and the finish callback makes it clickable again and attaches the listener.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            // 再次获取验证码
            bt_userregister_getidentifycodeagain.setText("再次获取");
            // setOnClickListener below also makes a view clickable, so resend becomes active from
            // this point.
            bt_userregister_getidentifycodeagain.setClickable(true);
            bt_userregister_getidentifycodeagain.setOnClickListener(UserRegister.this);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // Whole seconds come from integer division. For example, 45300 ms left gives 45300 /
            // 1000 = 45, shown as 45S under the label.
            bt_userregister_getidentifycodeagain.setText("再次获取\n"
                    + millisUntilFinished / 1000 + "S");
            bt_userregister_getidentifycodeagain.setClickable(false);
        }
    }

    /**
     * The id is ignored; the same non-cancelable success dialog is built every time. The negative
     * button stores the phone number as the mobile and opens Usercenter_webview; the positive
     * button opens TabHostActivity. Both close this screen.
     */
    @Override
    public Dialog onCreateDialog(int id) {

        CustomDialog.Builder customBuilder = new
                CustomDialog.Builder(this);
        customBuilder.setTitle("注册成功")
                .setMessage("恭喜你注册成功，请进一步完善资料！")
                .setNegativeButton("完善资料",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                PreferencesProcess.prePutUsermobile(getApplicationContext(),
                                        et_userregister_mobilnum.getText().toString());
                                finish();
                                Intent intent = new Intent(getApplicationContext(), Usercenter_webview.class);
                                startActivity(intent);

                            }
                        }).setPositiveButton("去购物",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                        Intent intent = new Intent(getApplicationContext(),
                                ch999.app.UI.app.UI.TabHostActivity.class);
                        startActivity(intent);
                    }
                });

        Dialog dialog = customBuilder.create();

        // Making the dialog non-cancelable means back or an outside tap cannot dismiss it, so the
        // user must pick one of the two buttons.
        dialog.setCancelable(false);
        return dialog;
    }

}
