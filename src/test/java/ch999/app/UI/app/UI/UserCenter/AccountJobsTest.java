/*
 * UI tests of the account screens (login, third-party sign-in, binding, registration, password
 * recovery, member centre, daily sign-in, avatar, profile, settings and feedback) run under
 * Robolectric against a fake server. The tests read and change the server's JSON state directly
 * (users, SMS codes, image codes, binds, opinions) and read its recorded requests. QQ and WeChat
 * sign-in are driven by the `qq.openid` and `wx.code` system properties, which the `@After` method
 * clears. Results of gallery and crop intents, which no real screen answers, are delivered by
 * `result` straight into the member centre's `onActivityResult`. Most tests start with
 * `memberCentre` or `setting`, which log in and wait until the profile is shown.
 */
package ch999.app.UI.app.UI.UserCenter;

import static ch999.app.UI.Screens.click;
import static ch999.app.UI.Screens.ctx;
import static ch999.app.UI.Screens.next;
import static ch999.app.UI.Screens.tab;
import static ch999.app.UI.Screens.texts;
import static ch999.app.UI.Screens.type;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import ch999.app.UI.AppTestRunner;
import ch999.app.UI.app.request.ACTION;
import ch999.app.UI.R;
import ch999.app.UI.Screens;
import ch999.app.UI.Until;
import ch999.app.UI.app.UI.HomeActivity;
import ch999.app.UI.app.UI.LoadWebActivity;
import ch999.app.UI.app.UI.TabHostActivity;
import ch999.app.UI.common.Ch999Application;
import ch999.app.UI.common.CommonFun;
import ch999.app.UI.common.PreferencesProcess;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSONObject;
import com.squareup.picasso.Picasso;

import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** Login, binding, register, password, member centre, sign-in, profile, settings, feedback. */
@RunWith(AppTestRunner.class)
public class AccountJobsTest {

	/**
	 * Clears the sign-in properties after each test; without this, a later test's QQ or WeChat
	 * button would succeed where it expects a cancel or a missing app.
	 */
	@After
	public void clearSignIns() {
		System.clearProperty("qq.openid");
		System.clearProperty("wx.code");
	}

	/**
	 * Scans the server's users for that id and returns the record itself, so changes made through
	 * it change the server's state; returns null when no user has that id.
	 */
	private static JSONObject user(String id) {
		for (Object o : Screens.server.data.getJSONArray("users"))
			if (((JSONObject) o).getString("id").equals(id))
				return (JSONObject) o;
		return null;
	}

	/**
	 * The SMS code the server sent to that number, or null until one has been sent, which is why
	 * callers poll it.
	 */
	private static String code(String to) {
		return Screens.server.data.getJSONObject("codes").getString(to);
	}

	private static void toast(String text) {
		// Toasts that follow a server answer appear later, so this polls the latest toast until it
		// shows the text.
		Until.done(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}


	/** zhangsan logged in from the member button; the member centre has its profile. */
	private static UserCenter memberCentre(TabHostActivity t) {
		Screens.login(t, "zhangsan", "abc123");
		// Waits for the member level text as well, since the tab switches to the member centre
		// before the profile has loaded.
		Until.done(() -> tab(t) instanceof UserCenter && texts(tab(t)).contains("金牌会员"));
		return (UserCenter) tab(t);
	}

	/** The screen a started after a request's answer came, opened. */
	private static Activity nextAfterAnswer(Activity a) {
		// The start is recorded on the activity itself, or on its parent when it runs as a tab, so
		// both are polled.
		Until.done(() -> shadowOf(a).peekNextStartedActivity() != null
				|| a.getParent() != null && shadowOf(a.getParent()).peekNextStartedActivity() != null);
		return next(a);
	}

	/** Hands a result back to the tab's screen that asked for it (the test host's tab host keeps it). */
	private static void result(TabHostActivity t, Activity tab, String action, int code, Intent data) {
		// The tab's `startActivityForResult` is recorded on the tab host; its request code is
		// reused so the tab accepts the result.
		ShadowActivity.IntentForResult asked = shadowOf((Activity) t).getNextStartedActivityForResult();
		// Checking the action catches results delivered in the wrong order, such as a crop result
		// answering the pick request.
		assertEquals(action, asked.intent.getAction());
		// `onActivityResult` is protected, so it is called through reflection.
		ReflectionHelpers.callInstanceMethod(Activity.class, tab, "onActivityResult",
				ClassParameter.from(int.class, asked.requestCode), ClassParameter.from(int.class, code),
				ClassParameter.from(Intent.class, data));
		ShadowLooper.idleMainLooper();
	}

	/** A logged-out checkout opens the login (type 10017) and returns to the cart; QQ login of a bound identity (a cancel first). */
	@Test
	public void loginFromTheCartAndByQQ() {
		TabHostActivity t = Screens.tabHost();
		// A guest cart on the server, keyed by the device UUID the app sends, so the cart tab
		// shows one product without a login.
		com.alibaba.fastjson.JSONArray guest = new com.alibaba.fastjson.JSONArray();
		guest.add(new JSONObject().fluentPut("basket_id", 1).fluentPut("ppid", 10001).fluentPut("num", 1)
				.fluentPut("services", new com.alibaba.fastjson.JSONArray()));
		Screens.server.data.getJSONObject("carts").put(PreferencesProcess.preGetUUID(ctx()), guest);
		click(t, R.id.home_bottom_lyt_cart);
		Activity cart = tab(t);
		Until.done(() -> Screens.server.seen.stream().anyMatch(s -> s.contains("act=loadCartInfo")));
		// Lets the cart's answer be handled, so the checkout button sees a non-empty cart.
		Until.quiet();
		click(cart, R.id.cart_text_Settled);
		Activity load = next(cart);
		// A checkout without a login opens the login screen with type `ACTION.LOGIN`.
		assertEquals(ACTION.LOGIN, load.getIntent().getIntExtra("type", 0));
		type(load, R.id.et_userload_username, "zhangsan");
		type(load, R.id.et_userload_password, "abc123");
		click(load, R.id.bt_userload_login);
		Until.done(load::isFinishing);
		// A successful login ends with RESULT_OK for the screen that asked.
		assertEquals(Activity.RESULT_OK, shadowOf(load).getResultCode());
		click(t, R.id.home_bottom_lyt_home);
		// Switching tabs reloads the cart, now as the logged-in member.
		click(t, R.id.home_bottom_lyt_cart);
		click(cart, R.id.cart_text_Settled);
		// Now checkout goes on to the confirm screen, started through the tab host.
		assertEquals(ch999.app.UI.app.UI.ConfirmCartActivity.class.getName(),
				shadowOf((Activity) t).getNextStartedActivity().getComponent().getClassName());

		click(t, R.id.home_bottom_lyt_user);
		UserCenter uc = (UserCenter) tab(t);
		click(uc, R.id.bt_usercenter_logout);
		// While logged out, the sign-in button leads to the login screen.
		click(uc, R.id.tv_usercenter_qiandao);
		Activity qq = next(uc);
		// With no `qq.openid` set, QQ login counts as cancelled.
		click(qq, R.id.bt_userload_qq);
		assertEquals("已取消QQ登录", ShadowToast.getTextOfLatestToast());
		// This openid is already bound to user 1002, so login succeeds without binding.
		System.setProperty("qq.openid", "QQ-LISI");
		click(qq, R.id.bt_userload_qq);
		Until.done(qq::isFinishing);
		assertEquals("1002", PreferencesProcess.preGetUserid(ctx()));
		// A QQ login is stored as login type 1.
		assertEquals(1, PreferencesProcess.preGetLoginType(ctx()));
		click(t, R.id.home_bottom_lyt_home);
		click(t, R.id.home_bottom_lyt_user);
		Until.done(() -> texts(uc).contains("lisi"));
	}

	/** WeChat login of a bound identity from the member tab (WeChat missing first). */
	@Test
	public void loginByWeChat() {
		TabHostActivity t = Screens.tabHost();
		click(t, R.id.home_bottom_lyt_user);
		Activity load = tab(t);
		click(load, R.id.bt_userload_weixin);
		// With no `wx.code` set, the app behaves as if WeChat were not installed.
		assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());
		System.setProperty("wx.code", "ZS");
		click(load, R.id.bt_userload_weixin);
		// The WeChat entry screen finishes as soon as it opens, and login goes on in the
		// background.
		assertTrue(next(load).isFinishing());
		Until.done(() -> tab(t) instanceof UserCenter && texts(tab(t)).contains("zhangsan"));
		assertEquals("1001", PreferencesProcess.preGetUserid(ctx()));
		// The open id is "WX-" followed by the code, so the code "ZS" gives "WX-ZS".
		assertEquals("WX-ZS", PreferencesProcess.preGetOpenId(ctx()));
	}

	/** A first QQ login binds to an existing account (a wrong password is refused first). */
	@Test
	public void firstQQLoginBindsAnAccount() {
		TabHostActivity t = Screens.tabHost();
		// This openid has no bind, so the server's answer leads to the binding screen.
		System.setProperty("qq.openid", "QQ-NEW");
		click(t, R.id.home_bottom_lyt_user);
		click(tab(t), R.id.bt_userload_qq);
		// The binding screen starts only after the server answers, so this waits for it.
		Activity bind = nextAfterAnswer(tab(t));
		assertTrue(bind instanceof UseraccountBangding);
		type(bind, R.id.et_accountbangding_username, "zhangsan");
		type(bind, R.id.et_accountbangding_password, "wrong");
		click(bind, R.id.bt_accountbangding_bangding);
		toast("用户名或密码错误");
		type(bind, R.id.et_accountbangding_password, "abc123");
		click(bind, R.id.bt_accountbangding_bangding);
		toast("绑定成功！");
		// The server keeps binds under "qq:" plus the openid, mapped to the member's id.
		assertEquals("1001", Screens.server.data.getJSONObject("binds").getString("qq:QQ-NEW"));
		assertTrue(PreferencesProcess.preGetUserdata(ctx()));
		// A successful bind goes on to the tab host.
		Intent home = shadowOf(bind).getNextStartedActivity();
		assertEquals(TabHostActivity.class.getName(), home.getComponent().getClassName());
	}

	/** Binding by mobile + SMS code creates the account of that mobile. */
	@Test
	public void bindingByMobileCreatesTheAccount() {
		TabHostActivity t = Screens.tabHost();
		System.setProperty("qq.openid", "QQ-PHONE");
		click(t, R.id.home_bottom_lyt_user);
		click(tab(t), R.id.bt_userload_qq);
		Activity bind = nextAfterAnswer(tab(t));
		// This number has no account yet, so binding by mobile creates one.
		type(bind, R.id.et_phone, "13700000003");
		click(bind, R.id.btn_getcode);
		Until.done(() -> code("13700000003") != null);
		// Waits until the code request has been fully handled before typing the code.
		Until.quiet();
		type(bind, R.id.et_code, code("13700000003"));
		click(bind, R.id.bt_accountbangding_shouqian);
		toast("绑定成功！");
		// The bind points at the new user, whose mobile is the typed number and whose id is now
		// the stored login.
		JSONObject u = user(Screens.server.data.getJSONObject("binds").getString("qq:QQ-PHONE"));
		assertEquals("13700000003", u.getString("mobile"));
		assertEquals(u.getString("id"), PreferencesProcess.preGetUserid(ctx()));
	}

	/** Register from the login screen: the terms' page; mobile + terms → SMS code (a wrong one first) → password twice; logged in. */
	@Test
	public void registerANewAccount() {
		TabHostActivity t = Screens.tabHost();
		click(t, R.id.home_bottom_lyt_user);
		click(tab(t), R.id.tv_userload_register);
		Activity reg = next(tab(t));
		click(reg, R.id.tv_userregist_servicesprotocol);
		// The terms link opens a web screen whose page holds the service terms.
		assertTrue(Screens.page(shadowOf(reg).getNextStartedActivity().getStringExtra("url")).contains("<h1>服务协议</h1>"));
		type(reg, R.id.et_userregister_mobilnum, "13700000009");
		click(reg, R.id.bt_userregister_getidentifycode);
		// Step two appears only after the code has been sent.
		Until.done(() -> reg.findViewById(R.id.ll_userregister_two).isShown());
		type(reg, R.id.et_userregister_identifycodeagain, "000");
		click(reg, R.id.bt_userregister_two_up);
		toast("验证码错误");
		type(reg, R.id.et_userregister_identifycodeagain, code("13700000009"));
		click(reg, R.id.bt_userregister_two_up);
		Until.done(() -> reg.findViewById(R.id.ll_userregister_three).isShown());
		type(reg, R.id.et_userregister_password, "reg12345");
		type(reg, R.id.re_pwd, "reg12345");
		click(reg, R.id.bt_userregister_three_up);
		// Two users exist beforehand, so registration is done when the list holds three and the
		// login is id 1003.
		Until.done(() -> Screens.server.data.getJSONArray("users").size() == 3
				&& "1003".equals(PreferencesProcess.preGetUserid(ctx())));
		assertEquals("reg12345", user("1003").getString("pwd"));
		// The new account's user name is its mobile number.
		assertEquals("13700000009", PreferencesProcess.preGetUserName(ctx()));
		Screens.dialogClick("去购物");
		assertEquals(TabHostActivity.class.getName(), shadowOf(reg).getNextStartedActivity().getComponent().getClassName());
	}

	/** The terms must be ticked; a registered mobile is refused; the resend button waits 120 s. */
	@Test
	public void registerRules() {
		TabHostActivity t = Screens.tabHost();
		click(t, R.id.home_bottom_lyt_user);
		click(tab(t), R.id.tv_userload_register);
		Activity reg = next(tab(t));
		type(reg, R.id.et_userregister_mobilnum, "13800000001");
		// The terms box starts ticked, so this click unticks it and the code request is refused.
		click(reg, R.id.cb_userreg_servicesprotocol);
		click(reg, R.id.bt_userregister_getidentifycode);
		assertEquals("注册前请同意三九协议", ShadowToast.getTextOfLatestToast());
		click(reg, R.id.cb_userreg_servicesprotocol);
		click(reg, R.id.bt_userregister_getidentifycode);
		// A mobile that already has an account gets no code.
		toast("该手机号已注册");

		type(reg, R.id.et_userregister_mobilnum, "13700000008");
		click(reg, R.id.bt_userregister_getidentifycode);
		Until.done(() -> code("13700000008") != null);
		Until.quiet();
		TextView again = (TextView) reg.findViewById(R.id.bt_userregister_getidentifycodeagain);
		// After 100 of the 120 seconds the resend button still has no listener.
		ShadowLooper.idleMainLooper(100, TimeUnit.SECONDS);
		assertFalse(again.hasOnClickListeners());
		// Steps one second at a time, for at most 200 steps, until the label reads "再次获取"; about
		// 20 steps follow the first 100 s, reaching 120 s.
		for (int i = 0; i < 200 && !"再次获取".contentEquals(again.getText()); i++)
			ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals("再次获取", again.getText().toString());
		assertTrue(again.isClickable() && again.hasOnClickListeners());
	}

	/** Find password by mobile: account + image code (a wrong one first) → mobile → SMS code → new password; the old one fails. */
	@Test
	public void findPasswordByMobile() {
		TabHostActivity t = Screens.tabHost();
		click(t, R.id.home_bottom_lyt_user);
		click(tab(t), R.id.tv_userload_findpassword);
		Activity find = next(tab(t));
		// Image codes are kept on the server by the UUID the screen requested them with; the
		// screen asks for one on open.
		JSONObject captchas = Screens.server.data.getJSONObject("captchas");
		Until.done(() -> !captchas.isEmpty());
		String uuid = captchas.keySet().iterator().next();
		type(find, R.id.et_findpassword_new_useraccount, "zhangsan");
		// A wrong image code is refused before the mobile step opens.
		type(find, R.id.et_findpassword_new_usertel, "wrong");
		click(find, R.id.tv_subvialdata);
		toast("图片验证码错误");
		// Waits for the refusal to be handled, so the next submit is not raced by it.
		Until.quiet();
		type(find, R.id.et_findpassword_new_usertel, captchas.getString(uuid));
		click(find, R.id.tv_subvialdata);
		Until.done(() -> find.findViewById(R.id.ll_findpassword_new_from).isShown());
		// The account's mobile is shown masked: the first three and last four digits only.
		assertTrue(texts(find).contains("138****0001"));
		type(find, R.id.et_findpassword_new_mobile, "13800000001");
		click(find, R.id.tv_findfrommobile);
		Until.done(() -> find.findViewById(R.id.ll_findpassword_new_two).isShown());
		type(find, R.id.et_vialidata, code("13800000001"));
		click(find, R.id.tv_subvialdata_next);
		Until.done(() -> find.findViewById(R.id.ll_findpassword_new_three).isShown());
		type(find, R.id.et_findpassword_new_password_one, "new888");
		type(find, R.id.et_findpassword_new_password_again, "new888");
		click(find, R.id.tv_subsetpassword);
		// The new password is saved on the server, so polling its record shows when the flow is
		// done.
		Until.done(() -> "new888".equals(user("1001").getString("pwd")));
		Until.done(() -> Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), TextView.class, "密码找回成功") != null);
		Screens.dialogClick("确定");
		assertTrue(find.isFinishing());

		// The password screen has closed, leaving the login screen as the tab; the old password
		// now fails.
		Activity load = tab(t);
		type(load, R.id.et_userload_username, "zhangsan");
		type(load, R.id.et_userload_password, "abc123");
		click(load, R.id.bt_userload_login);
		toast("用户名或密码错误");
	}

	/** Log out from Setting (after a "no"): login cleared, back to home; the member button then leads to the login. */
	@Test
	public void logoutFromSetting() {
		TabHostActivity t = Screens.tabHost();
		UserCenter uc = memberCentre(t);
		click(uc, R.id.activity_head_rightview);
		Activity set = next(uc);
		click(set, R.id.btn_exit);
		// "否" keeps the login.
		Screens.dialogClick("否");
		assertTrue(PreferencesProcess.preGetUserdata(ctx()));
		click(set, R.id.btn_exit);
		Screens.dialogClick("是");
		assertTrue(set.isFinishing());
		// Logging out closes the settings and shows the home tab.
		assertTrue(tab(t) instanceof HomeActivity);
		assertFalse(PreferencesProcess.preGetUserdata(ctx()));
		assertEquals("", PreferencesProcess.preGetUserid(ctx()));
		click(t, R.id.home_bottom_lyt_user);
		// With no login stored, the member tab shows the login screen.
		assertTrue(tab(t) instanceof Userload);
	}

	/** The member centre shows the profile from userload; the logout button leaves the login/register offer. */
	@Test
	public void memberCentreShowsTheProfile() {
		TabHostActivity t = Screens.tabHost();
		UserCenter uc = memberCentre(t);
		String shown = texts(uc);
		// Each value must appear in the profile the member centre loaded after login.
		for (String s : new String[] {"120.50", "860", "zhangsan@mail.example", "13800000001"})
			assertTrue(s, shown.contains(s));
		click(uc, R.id.bt_usercenter_logout);
		// Logging out from the member centre switches it to its login/register offer.
		assertTrue(uc.findViewById(R.id.bt_usercenter_register).isShown());
		assertEquals("", PreferencesProcess.preGetUserid(ctx()));
	}

	/** A login the server no longer accepts (signed in elsewhere) logs the user out on the next visit. */
	@Test
	public void rejectedLoginLogsOut() {
		TabHostActivity t = Screens.tabHost();
		UserCenter uc = memberCentre(t);
		// Replaces the server's ticket, so the login the app holds no longer matches.
		user("1001").put("ticket", "elsewhere");
		click(t, R.id.home_bottom_lyt_home);
		// Returning to the member tab reloads the profile, and the server's refusal logs the app
		// out.
		click(t, R.id.home_bottom_lyt_user);
		Until.done(() -> ShadowToast.showedToast("账号或密码改变了，请重新登录！"));
		assertFalse(PreferencesProcess.preGetUserdata(ctx()));
		assertTrue(uc.findViewById(R.id.bt_usercenter_login).isShown());
	}

	/** Daily sign-in over HTTPS: points grow once, the button then says signed. */
	@Test
	public void dailySignIn() {
		TabHostActivity t = Screens.tabHost();
		UserCenter uc = memberCentre(t);
		// An ordinary day's sign-in is worth 5 points.
		Until.done(() -> texts(uc).contains("今天签到可获5积分"));
		click(uc, R.id.tv_usercenter_qiandao);
		Until.done(() -> texts(uc).contains("已签到"));
		// 860 points plus the 5 make 865.
		assertEquals("865", user("1001").getString("points"));
		click(uc, R.id.tv_usercenter_qiandao);
		// Signing in twice on one day adds nothing.
		assertEquals("865", user("1001").getString("points"));
		click(t, R.id.home_bottom_lyt_home);
		click(t, R.id.home_bottom_lyt_user);
		Until.done(() -> texts(uc).contains("865"));
	}

	/** The 7th day in a row gives 20 points. */
	@Test
	public void seventhDayInARowGivesMore() {
		TabHostActivity t = Screens.tabHost();
		// Signed yesterday with a streak of 6, so today's sign-in is the seventh in a row.
		user("1001").fluentPut("signed", LocalDate.now().minusDays(1).toString()).put("streak", 6);
		UserCenter uc = memberCentre(t);
		Until.done(() -> texts(uc).contains("今天签到可获20积分"));
		click(uc, R.id.tv_usercenter_qiandao);
		// 860 plus the 20 of the seventh day makes 880.
		Until.done(() -> "880".equals(user("1001").getString("points")));
		assertEquals(7, user("1001").getIntValue("streak"));
	}

	/** Avatar from the gallery, cropped, uploaded, served at its new address and shown (a cancelled crop uploads nothing). */
	@Test
	public void avatarUpload() throws Exception {
		TabHostActivity t = Screens.tabHost();
		UserCenter uc = memberCentre(t);
		String before = user("1001").getString("face");
		click(uc, R.id.iv_usercenter_paint);
		Screens.dialogClick("相册选取");
		result(t, uc, Intent.ACTION_PICK, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
		// A cancelled crop ends the flow, so the picture on the server stays the same.
		result(t, uc, "com.android.camera.action.CROP", Activity.RESULT_CANCELED, null);
		assertEquals(before, user("1001").getString("face"));
		click(uc, R.id.iv_usercenter_paint);
		Screens.dialogClick("相册选取");
		result(t, uc, Intent.ACTION_PICK, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
		// A cropped 250×250 bitmap in the `data` extra is what gets saved and uploaded.
		result(t, uc, "com.android.camera.action.CROP", Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(250, 250, Bitmap.Config.ARGB_8888)));
		toast("头像上传成功！");
		String face = user("1001").getString("face");
		assertFalse(face.equals(before));
		assertEquals(face, PreferencesProcess.preGetMyfaceurl_new(ctx()));
		// The uploaded picture is first written to this file on external storage.
		byte[] sent = Files.readAllBytes(Paths.get(Environment.getExternalStorageDirectory() + "/CH999/Myface/temp/myface.png"));
		assertTrue(sent.length > 0);
		// The new address serves exactly the bytes that were sent.
		try (InputStream in = new URL(face).openStream()) {
			assertArrayEquals(sent, in.readAllBytes());
		}
		ImageView iv = (ImageView) uc.findViewById(R.id.iv_usercenter_paint);
		// The member centre shows the new picture as a bitmap.
		assertNotNull(((BitmapDrawable) iv.getDrawable()).getBitmap());
	}

	/** Account info saved (a bad mobile refused first). */
	@Test
	public void accountInfoSaved() {
		TabHostActivity t = Screens.tabHost();
		UserCenter uc = memberCentre(t);
		click(uc, R.id.rl_usercenter_accountinfo);
		Activity info = next(uc);
		type(info, R.id.tv_accountinfo_mobile, "123");
		click(info, R.id.bt_account_saverevise);
		// "123" is refused before any request is sent, so the toast is read at once.
		assertEquals("电话号码不能为空或格式错误！", ShadowToast.getTextOfLatestToast());
		type(info, R.id.tv_accountinfo_mobile, "13800000011");
		type(info, R.id.tv_accountinfo_realname, "张三丰");
		click(info, R.id.rg_accountinfo_sex_woman);
		click(info, R.id.bt_account_saverevise);
		toast("保存成功！");
		JSONObject u = user("1001");
		assertEquals("张三丰", u.getString("realname"));
		assertEquals("13800000011", u.getString("mobile"));
		// Choosing woman is stored as sex 0.
		assertEquals(0, u.getIntValue("sex"));
	}

	/** A mobile another member uses is refused. */
	@Test
	public void mobileOfAnotherMemberRefused() {
		TabHostActivity t = Screens.tabHost();
		UserCenter uc = memberCentre(t);
		click(uc, R.id.rl_usercenter_accountinfo);
		Activity info = next(uc);
		type(info, R.id.tv_accountinfo_mobile, "13900000002");
		click(info, R.id.bt_account_saverevise);
		toast("该手机号已被使用");
		// A refused save leaves the member's mobile unchanged.
		assertEquals("13800000001", user("1001").getString("mobile"));
	}

	/** Rename (too short, then taken, then a free name). */
	@Test
	public void renameUser() {
		TabHostActivity t = Screens.tabHost();
		UserCenter uc = memberCentre(t);
		click(uc, R.id.rl_usercenter_accountinfo);
		Activity info = next(uc);
		// The user-name icon opens the rename screen.
		click(info, R.id.tv_account_username_icon);
		Activity set = next(info);
		// On this screen the field with this id takes the account password.
		type(set, R.id.et_passwordrevise_agin, "abc123");
		type(set, R.id.et_passwordrevise_new, "zs");
		click(set, R.id.bt_passwordrevise);
		// Two characters are below the allowed length of 4 to 20, so the rename is refused
		// locally.
		assertEquals("用户名长度为4-20", ShadowToast.getTextOfLatestToast());
		type(set, R.id.et_passwordrevise_new, "lisi");
		click(set, R.id.bt_passwordrevise);
		// An existing name is refused by the server.
		toast("用户名已存在");
		type(set, R.id.et_passwordrevise_new, "zhangsan2");
		click(set, R.id.bt_passwordrevise);
		toast("修改成功！");
		assertEquals("zhangsan2", user("1001").getString("username"));
		// The new name is saved on the server and in the stored login.
		assertEquals("zhangsan2", PreferencesProcess.preGetUserName(ctx()));
		assertTrue(set.isFinishing());
	}

	/** Change the password (a wrong current one refused first). */
	@Test
	public void changePassword() {
		TabHostActivity t = Screens.tabHost();
		UserCenter uc = memberCentre(t);
		click(uc, R.id.rl_usercenter_accountinfo);
		Activity info = next(uc);
		click(info, R.id.bt_account_revisepassword);
		Activity pwd = next(info);
		type(pwd, R.id.et_passwordrevise_old, "wrong1");
		type(pwd, R.id.et_passwordrevise_new, "newpwd1");
		type(pwd, R.id.et_passwordrevise_agin, "newpwd1");
		click(pwd, R.id.bt_passwordrevise);
		toast("当前密码错误！");
		// A wrong current password leaves the server's password unchanged.
		assertEquals("abc123", user("1001").getString("pwd"));
		type(pwd, R.id.et_passwordrevise_old, "abc123");
		click(pwd, R.id.bt_passwordrevise);
		toast("修改成功！");
		assertEquals("newpwd1", user("1001").getString("pwd"));
	}

	/**
	 * Logs in and opens Setting from the member centre's head button.
	 */
	private static Activity setting(TabHostActivity t) {
		UserCenter uc = memberCentre(t);
		click(uc, R.id.activity_head_rightview);
		return next(uc);
	}

	/** Feedback from Setting (empty text refused first) is kept by the server. */
	@Test
	public void feedback() {
		TabHostActivity t = Screens.tabHost();
		Activity set = setting(t);
		click(set, R.id.rl_setting_yijian);
		Activity sug = next(set);
		type(sug, R.id.et_suggest_contact, "13800000001");
		click(sug, "提交");
		// Contact alone is not enough; empty content is refused before sending.
		assertEquals("请输入您的建议！", ShadowToast.getTextOfLatestToast());
		type(sug, R.id.et_suggest_content, "希望增加夜间模式");
		click(sug, "提交");
		toast("提交成功，谢谢您给我们提供的宝贵意见");
		assertTrue(sug.isFinishing());
		JSONObject o = Screens.server.data.getJSONArray("opinions").getJSONObject(0);
		// The stored comment is the typed text followed by a line of device details starting with
		// the brand.
		assertTrue(o.getString("Comment").startsWith("希望增加夜间模式\n品牌："));
		assertEquals("13800000001", o.getString("Contact"));
	}

	/** Settings: switches kept (push stand-in stopped/resumed, no-picture mode off by default, on = no pictures: a
	 * product page and the order list fetch none, off again they do), cache
	 * cleared, help page, hotline, update check. */
	@Test
	public void settings() {
		TabHostActivity t = Screens.tabHost();
		Activity set = setting(t);
		CompoundButton push = (CompoundButton) set.findViewById(R.id.csb_setting_xiaoxi);
		// Push is on by default; switching it off stops push and saves the setting.
		assertTrue(push.isChecked());
		push.setChecked(false);
		assertTrue(JPushInterface.stopped);
		assertFalse(PreferencesProcess.PreGetSettingSendness(ctx()));
		push.setChecked(true);
		assertFalse(JPushInterface.stopped);
		CompoundButton nopic = (CompoundButton) set.findViewById(R.id.csb_setting_nopic);
		// No-picture mode is off by default.
		assertFalse(nopic.isChecked());
		nopic.setChecked(true);
		// Turning it on clears both the saved flag and the application's flag.
		assertFalse(PreferencesProcess.preGetISPicture(ctx()) || ((Ch999Application) ctx()).isPicture());
		// A new Setting screen shows the saved switch, so the choice is kept.
		assertTrue(((CompoundButton) Screens.open(new Intent(ctx(), Setting.class)).findViewById(R.id.csb_setting_nopic)).isChecked());
		// Picasso keeps the application and threads of the first test that used it: a fresh one for this test's
		ReflectionHelpers.setStaticField(Picasso.class, "singleton", null);
		// Counts picture requests before the visits, to compare afterwards.
		long pictures = pictures();
		// Lets earlier requests finish, so they are not counted as made during the visits.
		Until.quiet();
		productFromHome(t);
		click(t, R.id.home_bottom_lyt_user);
		click(tab(t), R.id.rl_usercenter_ordermanage);
		Activity orders = next(tab(t));
		Until.done(() -> texts(orders).contains("201604020002"));
		Until.quiet();
		// With pictures off, the product page and order list add no picture request.
		assertEquals(pictures, pictures());
		nopic.setChecked(false);
		productFromHome(t);
		// With pictures on again, the product page requests its first picture.
		Until.done(() -> Screens.server.seen.contains("img.shop.example /p/10001-1.jpg"));

		click(set, R.id.rl_setting_huancun);
		// Confirming in the dialog clears the cache.
		Screens.dialogClick("确定");
		assertEquals("清理完成", ShadowToast.getTextOfLatestToast());
		click(set, R.id.rl_setting_help);
		Intent help = shadowOf(set).getNextStartedActivity();
		assertEquals(LoadWebActivity.class.getName(), help.getComponent().getClassName());
		assertTrue(Screens.page(help.getStringExtra("url")).contains("<h1>使用帮助</h1>"));
		click(set, R.id.ly_setting_call_tel);
		Screens.dialogClick("确定");
		// Confirming the hotline dialog starts a dial intent with the hotline number.
		assertEquals("tel:4005550100", shadowOf(set).getNextStartedActivity().getDataString());
		click(set, R.id.rl_setting_updata);
		// The update check reports the current version as the latest.
		assertEquals("当前版本1.0,已是最新版本！", ShadowToast.getTextOfLatestToast());
	}

	private static long pictures() {
		// Picture requests are the recorded requests whose path contains " /p/".
		return Screens.server.seen.stream().filter(s -> s.contains(" /p/")).count();
	}

	/** The home tab by the bottom bar, then its first hot product's page, once it has loaded. */
	private static void productFromHome(TabHostActivity t) {
		// Each product page asks `GetSupportServer`, so a rise in that count shows the page has
		// loaded.
		long asked = Screens.asked("GetSupportServer");
		click(t, R.id.home_bottom_lyt_home);
		((ViewGroup) ((ViewGroup) tab(t).findViewById(R.id.baokuan_content)).getChildAt(0)).getChildAt(0).performClick();
		next(tab(t));
		Until.done(() -> Screens.asked("GetSupportServer") > asked);
		// Lets the page's remaining requests, pictures among them, finish before the caller
		// counts.
		Until.quiet();
	}

	/** About us shows the version. */
	@Test
	public void aboutUsShowsTheVersion() {
		TabHostActivity t = Screens.tabHost();
		Activity set = setting(t);
		click(set, R.id.rl_setting_aboutus);
		Activity about = next(set);
		// The about screen shows the same version name that `CommonFun.getVersionName` reads.
		assertTrue(texts(about).contains("当前版本： " + CommonFun.getVersionName(about)));
	}
}
