/*
 * Static helpers shared by the app, with no state of their own: server address parts, WebView
 * cookies and login state, toasts, lenient parsing and formatting, input checks, version lookup
 * and push registration. Login state flows from the cookies on getCookieUrl through CheckIsLogin
 * into GetLoginData, which adds the stored user name for request parameters. Push and
 * device-report results are written back through PreferencesProcess.
 */
package ch999.app.UI.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.Toast;

import ch999.app.UI.app.request.DataControl;
import ch999.app.UI.common.model.Callback;
import ch999.app.UI.common.model.CookieIsLogin;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import library.HttpCore.DataResponse;

/**
 * 公共方法：地址、Cookie 与登录状态、提示、格式化、输入检查、推送别名/标签。
 */
public class CommonFun {

	/** 接口域名，以 "/" 结尾 */
	public static String getnet() {
		return "http://www.shop.example/";
	}

	/** 接口目录，以 "/" 结尾 */
	public static String subDirectory() {
		return "androidapi/";
	}

	/** 登录 Cookie 写在这个地址上 */
	public static String getCookieUrl() {
		return "http://m.shop.example";
	}

	public static void setCookie(Context context, String url, String cookie) {
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		cookieManager.setCookie(url, cookie);
		// flush writes the in-memory cookies to storage, so the login survives a process restart.
		cookieManager.flush();
	}

	public static void removeAllCookie(Context context) {
		CookieManager.getInstance().removeAllCookie();
	}

	/**
	 * 从 Cookie（ch999MemberID、ch999MemberUserName、signTicket）读登录状态；有会员 ID 即为已登录，没有的值为 ""。
	 */
	public static CookieIsLogin CheckIsLogin(Context context) {
		// Each value stays "" unless its key appears, so a missing cookie string gives a
		// logged-out result with empty fields.
		String id = "", name = "", ticket = "";
		String cookies = CookieManager.getInstance().getCookie(getCookieUrl());
		if (cookies != null) {
			// Pairs are split on ';' and then at the first '=', so " signTicket=ab=c" gives key
			// signTicket and value ab=c. Pairs without '=' are skipped, and a repeated key keeps
			// its last value.
			for (String pair : cookies.split(";")) {
				int eq = pair.indexOf('=');
				if (eq < 0) {
					continue;
				}
				String key = pair.substring(0, eq).trim();
				String value = pair.substring(eq + 1).trim();
				if (key.equals("ch999MemberID")) {
					id = value;
				} else if (key.equals("ch999MemberUserName")) {
					name = value;
				} else if (key.equals("signTicket")) {
					ticket = value;
				}
			}
		}
		// Logged in only when the member ID has non-whitespace content; a ticket alone is not
		// enough.
		return new CookieIsLogin(!isBlank(id), id, name, ticket);
	}

	/** 请求里带的登录参数：userid、signTicket、username */
	public static Map<String, String> GetLoginData(Context context) {
		Map<String, String> map = new HashMap<String, String>();
		// userid and signTicket come from the cookie and username from preferences; a logged-out
		// user still gets all three keys.
		CookieIsLogin login = CheckIsLogin(context);
		map.put("userid", login.getCh999MemberID());
		map.put("signTicket", login.getSignTicket());
		map.put("username", PreferencesProcess.preGetUserName(context));
		return map;
	}

	/** URL 编码（UTF-8），null 为 "" */
	public static String encode(String str) {
		if (str == null) {
			return "";
		}
		try {
			// Form encoding, so "a b&c" becomes a+b%26c.
			return URLEncoder.encode(str, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return str;
		}
	}

	public static void ToastShowLong(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
	}

	public static void ToastShowShort(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/** 以自定义的 view 作短提示 */
	public static void ToastShowShort(Context context, View view) {
		Toast toast = new Toast(context);
		toast.setView(view);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.show();
	}

	/** 在 view 下方 offset 像素处显示短提示 */
	public static void ToastLocationShowShort(Context context, String msg, View view, int offset) {
		Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		// The toast is anchored to the top, and its y offset is the view's screen top plus offset:
		// a view at y = 400 with offset 60 gives 460.
		toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, location[1] + offset);
		toast.show();
	}

	public static void ToastNoNetwork(Context context) {
		ToastShowShort(context, GetNetPrompt());
	}

	public static String GetNetPrompt() {
		return "网络连接失败，请检查网络设置";
	}

	public static String GetUnaccess_username_pwd() {
		return "用户名或密码验证失败，请重新登录";
	}

	/** 1 WiFi，2 移动网络，3 无网络 */
	public static int getNetState(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing service and no active network both give 3.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return 3;
		}
		// Any connected type other than WiFi, ethernet included, gives 2.
		return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
	}

	/** 金额，两位小数 */
	public static String valueFormat(double value) {
		// Always two decimals, so 5 becomes 5.00; the decimal separator follows the default
		// locale.
		return new DecimalFormat("0.00").format(value);
	}

	public static String valueFormat(String value) {
		// Null or unparsable text formats as 0.00.
		return valueFormat(string2double(value, 0));
	}

	/** 去掉多余的小数位：50.00 → 50，50.50 → 50.5 */
	public static String noPointFormat(String value) {
		return new DecimalFormat("0.##").format(string2double(value, 0));
	}

	public static boolean isBlank(String str) {
		return str == null || str.trim().length() == 0;
	}

	public static int string2int(String str, int defaultValue) {
		try {
			// Trimmed first, so " 12 " parses; null, empty or non-integer text such as "12.5"
			// returns defaultValue.
			return Integer.parseInt(str.trim());
		} catch (Exception e) {
			return defaultValue;
		}
	}

	public static double string2double(String str, double defaultValue) {
		try {
			return Double.parseDouble(str.trim());
		} catch (Exception e) {
			return defaultValue;
		}
	}

	public static int obj2int(Object obj, int defaultValue) {
		// Goes through toString, so Integer 5 and "5" give 5, while Double 5.0 gives the default
		// because "5.0" is not an int.
		return obj == null ? defaultValue : string2int(obj.toString(), defaultValue);
	}

	public static String obj2string(Object obj, String defaultValue) {
		return obj == null ? defaultValue : obj.toString();
	}

	public static String int2string(int value) {
		return String.valueOf(value);
	}

	/** 当前时间（毫秒），与 getMillis 同单位 */
	public static long getUNIX() {
		return System.currentTimeMillis();
	}

	/** 天、时、分、秒换算成毫秒 */
	public static long getMillis(int day, int hour, int minute, int second) {
		// Widened to long at the first step so large inputs do not overflow int; 1 d 2 h 3 min 4 s
		// is ((24+2)*60+3)*60+4 = 93784 s, which is 93784000 ms.
		return (((day * 24L + hour) * 60 + minute) * 60 + second) * 1000;
	}

	/** 订单处理记录的时间，接在内容后面："  yyyy-MM-dd HH:mm"（去掉秒，T 换成空格） */
	public static String GetTimeForOrderdertail(String time) {
		if (isBlank(time)) {
			return "";
		}
		// A value shaped yyyy-MM-ddTHH:mm:ss becomes yyyy-MM-dd HH:mm by replacing T and cutting
		// at 16 characters; shorter text is kept whole.
		String t = time.trim().replace('T', ' ');
		return "  " + (t.length() > 16 ? t.substring(0, 16) : t);
	}

	/** 今天的日期 yyyy-MM-dd */
	public static String GetDate() {
		// Uses the device's default time zone.
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	/** 字符串拆成单个字符 */
	public static String[] StrToArray(String str) {
		if (str == null) {
			return new String[0];
		}
		String[] array = new String[str.length()];
		for (int i = 0; i < str.length(); i++) {
			array[i] = String.valueOf(str.charAt(i));
		}
		return array;
	}

	/** 手机号：1 开头的 11 位数字 */
	public static boolean isMobile(String str) {
		// matches tests the whole string, so surrounding spaces or a country prefix give false.
		return str != null && str.matches("1\\d{10}");
	}

	public static boolean isEmail(String str) {
		return str != null && str.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
	}

	/** 密码至少 6 位 */
	public static boolean passwordDecide(String pwd) {
		// Only the length is checked, so any characters are allowed.
		return pwd != null && pwd.length() >= 6;
	}

	/** 用户名 4 到 20 位 */
	public static boolean CheckUsernameLength(String name) {
		return name != null && name.length() >= 4 && name.length() <= 20;
	}

	/** 用户名只含字母、数字或汉字 */
	public static boolean CheckUsername(String name) {
		// Underscores, spaces and punctuation fail, and so does empty text because of the +.
		return name != null && name.matches("[a-zA-Z0-9\\u4e00-\\u9fa5]+");
	}

	/** 库存状态码转文字：0 无货，1 现货，2 有货，3 预订，4 预约 */
	public static String Getstoredata(int state) {
		// Any code outside 1 to 4, negatives included, reads as out of stock.
		switch (state) {
			case 1:
				return "现货";
			case 2:
				return "有货";
			case 3:
				return "预订";
			case 4:
				return "预约";
			default:
				return "无货";
		}
	}

	public static String Getstoredata(String state) {
		return Getstoredata(string2int(state, 0));
	}

	public static int getVersionCode(Context context) {
		PackageInfo info = packageInfo(context);
		// 0 here, and "" in getVersionName, mean the package lookup failed.
		return info == null ? 0 : info.versionCode;
	}

	public static String getVersionName(Context context) {
		PackageInfo info = packageInfo(context);
		return info == null ? "" : info.versionName;
	}

	private static PackageInfo packageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (Exception e) {
			return null;
		}
	}

	/** 登录后把本机信息（设备号、手机号）和用户 ID 报给服务器 */
	public static void SendTelInfo(String userid, final Context context) {
		// Only success is recorded; a failure leaves the stored flag unchanged.
		DataControl.PostJpusAlais(context, userid, new DataResponse() {
			@Override
			public void onSucc(Object result) {
				PreferencesProcess.prePutIsSendTelInfo(context, true);
			}

			@Override
			public void onFail(String error) {
			}
		});
	}

	/** 推送别名（用户 ID），结果记在 JpushAlise */
	public static void JpushSetAlise(String alias, final Context context) {
		JPushInterface.setAlias(context, alias, new TagAliasCallback() {
			@Override
			public void gotResult(int code, String alias, Set<String> tags) {
				// Code 0 stores true, 6002 stores false, and any other code leaves the stored
				// alias flag as it was.
				if (code == 0) {
					PreferencesProcess.prePutJpushAlise(context, true);
				} else if (code == 6002) {
					PreferencesProcess.prePutJpushAlise(context, false);
				}
			}
		});
	}

	/** 推送标签（城市 ID），结果记在 JpushTag */
	public static void JpushSetTag(String tag, final Context context) {
		Set<String> tags = new HashSet<String>();
		tags.add(tag);
		JPushInterface.setTags(context, tags, new TagAliasCallback() {
			@Override
			public void gotResult(int code, String alias, Set<String> tags) {
				// Unlike the alias, every result is stored, true only for code 0.
				PreferencesProcess.prePutJpushTag(context, code == 0);
			}
		});
	}

	/** 等 millis 毫秒后在主线程回调 */
	public static void AsyncWait(int millis, final Callback.asyCallback callback) {
		// Posted to the main looper, so the callback runs on the UI thread whichever thread calls
		// this.
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				callback.CallBackFuction();
			}
		}, millis);
	}
}
