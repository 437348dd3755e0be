/*
 * Signs a member in by password, QQ or WeChat and records the resulting session. login checks the
 * fields and calls DataControl.Login. loginQQ gets an openid from the QQ SDK and passes it to
 * loginHeZuo, which WeChat also reaches through the static wx reference; loginHeZuo asks the
 * server whether that openid is already bound to an account. A response with stats 1 leads to
 * loginSuccess, which writes cookies, preferences and cache flags, registers the push alias, then
 * either refreshes the tab bar or finishes with RESULT_OK. isInTab decides the
 * tab-versus-standalone branches.
 */
package ch999.app.UI.app.UI.UserCenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import ch999.app.UI.R;
import ch999.app.UI.app.UI.TabHostActivity;
import ch999.app.UI.app.UI.baseActivity;
import ch999.app.UI.app.request.DataControl;
import ch999.app.UI.common.CommonFun;
import ch999.app.UI.common.PreferencesProcess;
import ch999.app.UI.wxapi.WXEntryActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.scorpio.frame.util.ACache;
import com.scorpio.frame.util.ToolsUtil;
import com.tencent.connect.auth.QQAuth;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import library.HttpCore.DataResponse;

/**
 * 登录：TabHost 的 userload 页签，或由各页面打开（可带 extra type，10017 结算 / 10003 到货通知）。
 * 成功后保存登录信息；在页签中切到会员页签，否则 setResult(RESULT_OK) 并关闭。
 */
public class Userload extends baseActivity implements View.OnClickListener {
	/** 发起微信登录的登录页，WXEntryActivity 把微信用户交回给它 */
	public static Userload wx;
	EditText et_userload_username, et_userload_password;
	Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must be set before super.onCreate, because baseActivity inflates layouid there.
		layouid = R.layout.activity_userload;
		super.onCreate(savedInstanceState);
		context = this;
		et_userload_username = (EditText) findViewById(R.id.et_userload_username);
		et_userload_password = (EditText) findViewById(R.id.et_userload_password);
		findViewById(R.id.userload_back).setOnClickListener(this);
		findViewById(R.id.bt_userload_login).setOnClickListener(this);
		findViewById(R.id.tv_userload_register).setOnClickListener(this);
		findViewById(R.id.tv_userload_findpassword).setOnClickListener(this);
		findViewById(R.id.bt_userload_qq).setOnClickListener(this);
		findViewById(R.id.bt_userload_weixin).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.userload_back:
			// Only a standalone page closes here; inside the tab the back arrow does nothing.
			if (!isInTab())
				finish();
			break;
		case R.id.bt_userload_login:
			login();
			break;
		case R.id.tv_userload_register:
			startActivity(new Intent(this, UserRegister.class));
			break;
		case R.id.tv_userload_findpassword:
			startActivity(new Intent(this, FindPasswordNew.class));
			break;
		case R.id.bt_userload_qq:
			loginQQ();
			break;
		case R.id.bt_userload_weixin:
			// Stored before sending the request so WXEntryActivity can reach this page when WeChat
			// returns. sendReq returning false is reported as WeChat not being installed.
			wx = this;
			if (!WXAPIFactory.createWXAPI(this, WXEntryActivity.APP_ID).sendReq(new SendAuth.Req()))
				ToolsUtil.toast(context, "未安装微信");
			break;
		}
	}

	/** 本页是否为 TabHostActivity 的 userload 页签 */
	private boolean isInTab() {
		// This compares instance identity with the activity the tab host registered as "userload".
		// A second Userload opened from another page therefore counts as standalone even while the
		// tab exists.
		return TabHostActivity._instance != null
				&& TabHostActivity._instance.getLocalActivityManager().getActivity("userload") == this;
	}

	private void login() {
		// The username is trimmed, but the password is kept exactly as typed.
		String name = et_userload_username.getText().toString().trim();
		String pwd = et_userload_password.getText().toString();
		if (ToolsUtil.isEmpty(name)) {
			ToolsUtil.toast(context, "请输入用户名");
			return;
		}
		if (ToolsUtil.isEmpty(pwd)) {
			ToolsUtil.toast(context, "请输入密码");
			return;
		}
		// dialog is baseActivity's loading box, and both callbacks dismiss it before anything
		// else.
		dialog.show();
		DataControl.Login(context, name, pwd, new DataResponse() {
			@Override
			public void onSucc(Object result) {
				dialog.dismiss();
				JSONObject json = JSON.parseObject(result.toString());
				// stats 1 means success, and loginSuccess then reads "data" as the user id.
				// Otherwise "data" holds the server's message, which is shown as a toast.
				if (json.getIntValue("stats") == 1)
					loginSuccess(json, 0);
				else
					ToolsUtil.toast(context, json.getString("data"));
			}

			@Override
			public void onFail(String error) {
				dialog.dismiss();
				ToolsUtil.toast(context, "登录失败，请检查网络后重试");
			}
		});
	}

	/** QQ 登录：取得 openid 后查是否已绑定，已绑定直接登录，首次登录去绑定账号 */
	private void loginQQ() {
		// The QQ response is cast to an org.json object. If it has no nickname, the openid is used
		// as the nickname.
		QQAuth.createInstance("YOUR_QQ_APP_ID", getApplicationContext()).login(this, "all", new IUiListener() {
			@Override
			public void onComplete(Object response) {
				org.json.JSONObject json = (org.json.JSONObject) response;
				String openid = json.optString("openid");
				loginHeZuo("qq", openid, json.optString("nickname", openid));
			}

			@Override
			public void onError(UiError e) {
				ToolsUtil.toast(context, "QQ登录失败");
			}

			@Override
			public void onCancel() {
				ToolsUtil.toast(context, "已取消QQ登录");
			}
		});
	}

	public void loginHeZuo(final String loginType, final String openid, final String nickname) {
		dialog.show();
		DataControl.IsFirstHeZuoLogin(context, loginType, nickname, openid, new DataResponse() {
			@Override
			public void onSucc(Object result) {
				dialog.dismiss();
				JSONObject json = JSON.parseObject(result.toString());
				// stats 1 means the openid is already bound, so it is saved with the nickname and
				// login type 1 is recorded. Otherwise the binding screen receives openid, nickname
				// and loginType to link or create an account.
				if (json.getIntValue("stats") == 1) {
					PreferencesProcess.prePutOpenId(context, openid);
					PreferencesProcess.prePutnickname(context, nickname);
					loginSuccess(json, 1);
				} else {
					Bundle bundle = new Bundle();
					bundle.putString("openid", openid);
					bundle.putString("nickname", nickname);
					bundle.putString("loginType", loginType);
					Intent intent = new Intent(context, UseraccountBangding.class);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}

			@Override
			public void onFail(String error) {
				dialog.dismiss();
				ToolsUtil.toast(context, "登录失败，请检查网络后重试");
			}
		});
	}

	/** 保存登录信息（Cookie、偏好、ACache login/login_cache 30 天），再回到调用处 */
	private void loginSuccess(JSONObject json, int loginType) {
		// If "userinfo" is missing, the username becomes empty and no mobile number is stored.
		String userid = json.getString("data");
		JSONObject userinfo = json.getJSONObject("userinfo");
		String userName = userinfo != null ? userinfo.getString("username") : "";
		CommonFun.setCookie(context, CommonFun.getCookieUrl(), "isApp=1");
		CommonFun.setCookie(context, CommonFun.getCookieUrl(), "ch999MemberID=" + userid);
		CommonFun.setCookie(context, CommonFun.getCookieUrl(), "ch999MemberUserName=" + userName);
		CommonFun.setCookie(context, CommonFun.getCookieUrl(), "signTicket=" + json.getString("signTicket"));
		ACache.get(context).put("login", "true");
		// 2592000 seconds is 30 days; "login" above is stored without an expiry.
		ACache.get(context).put("login_cache", "true", 2592000);
		PreferencesProcess.prePutUserid(context, userid);
		PreferencesProcess.prePutUserName(context, userName);
		PreferencesProcess.prePutUserPwd(context, json.getString("marked"));
		PreferencesProcess.prePutsignTicket(context, json.getString("signTicket"));
		// Callers pass 0 for password login and 1 for QQ or WeChat.
		PreferencesProcess.prePutLoginType(context, loginType);
		if (userinfo != null)
			PreferencesProcess.prePutUsermobile(context, userinfo.getString("usermobile"));
		PreferencesProcess.prePutUserdata(context, true);
		CommonFun.JpushSetAlise(userid, context);
		CommonFun.SendTelInfo(userid, context);
		DataControl.PostJpusAlais(context, userid, null);

		// The tab page stays alive, so the password field is cleared before the bottom bar is
		// reset on the member button.
		if (isInTab()) {
			et_userload_password.setText("");
			TabHostActivity._instance.ResetHomeBottom(
					(LinearLayout) TabHostActivity._instance.findViewById(R.id.home_bottom_lyt_user));
		} else {
			setResult(RESULT_OK);
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 在页签中返回键交给 TabHostActivity（两次返回退出）
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 && isInTab())
			return false;
		return super.onKeyDown(keyCode, event);
	}
}
