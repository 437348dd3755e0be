// Part of the replacement of the shop's servers, which can't be had: the User requests.
package shop.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.Random;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Users, login and who is asking, from data.users. SMS, e-mail and
 * captcha codes the server "sends" are kept in data.codes (by mobile or e-mail) and data.captchas
 * (by UUID), as a user would read them; QQ/WeChat bindings in data.binds ("type:openid" → user id).
 */
public final class UserHandlers {
	static final String USER_CENTER = "/app/UserCenter.aspx";
	static final String ASHX = "/androidapi/UserCenter.ashx";
	static final Random RND = new Random();

	static void register(ShopServer s) {
		s.on(ShopServer.M, USER_CENTER, "checkuserpwd", r -> login(s, r));
		s.on(ShopServer.WWW, "/androidapi/UserCenter.ashx", "userload", r -> {
			JSONObject u = user(s, r);
			return u == null ? notLoggedIn() : new JSONObject().fluentPut("stats", 1).fluentPut("data", info(u));
		});
		// 注册；validate/getidentifycode 也用于 QQ 绑定手机
		s.on(ShopServer.M, USER_CENTER, "validate", r -> byName(s, r.p("usermobile")) != null
				? fail("该手机号已注册") : sendCode(s, r.p("usermobile")));
		s.on(ShopServer.M, USER_CENTER, "getidentifycode", r -> sendCode(s, r.p("usermobile")));
		s.on(ShopServer.M, USER_CENTER, "submitidentifycode", r -> {
			if (!codeOk(s, r.p("usermobile"), r.p("identifycode")))
				return fail("验证码错误");
			s.data.getJSONObject("verified").put(r.p("usermobile"), true);
			return reply(1, "");
		});
		s.on(ShopServer.M, USER_CENTER, "registpassword", r -> {
			String mobile = r.p("usermobile");
			if (s.data.getJSONObject("verified").remove(mobile) == null || byName(s, mobile) != null)
				return fail("请先验证手机");
			if (r.p("pwd").length() < 6)
				return fail("密码至少为6位");
			JSONObject u = newUser(s, mobile);
			u.put("pwd", r.p("pwd"));
			u.put("marked", UUID.randomUUID().toString().replace("-", ""));
			return reply(1, u.getString("id")).fluentPut("marked", u.getString("marked"));
		});
		// 找回密码
		s.on(ShopServer.M, USER_CENTER, "findpwdImgCode", r -> {
			String code = Integer.toString(1000 + RND.nextInt(9000));
			s.data.getJSONObject("captchas").put(r.p("UUID"), code);
			return reply(1, code);
		});
		s.on(ShopServer.M, USER_CENTER, "findpwdMobileAndEmail", r -> {
			JSONObject u = byName(s, r.p("username"));
			if (!r.p("code").equalsIgnoreCase(s.data.getJSONObject("captchas").getString(r.p("UUID"))))
				return fail("图片验证码错误");
			if (u == null)
				return fail("用户不存在");
			return reply(1, "").fluentPut("email", mask(u.getString("email"))).fluentPut("mobile", mask(u.getString("mobile")));
		});
		s.on(ShopServer.M, USER_CENTER, "FindPasswordFromPhone", r -> {
			JSONObject u = byName(s, r.p("username"));
			return u == null || !r.p("usermobile").equals(u.getString("mobile")) ? fail("手机号码与账号不符")
					: sendCode(s, u.getString("mobile"));
		});
		s.on(ShopServer.M, USER_CENTER, "FindPasswordFromEmail", r -> {
			JSONObject u = byName(s, r.p("username"));
			return u == null || u.getString("email").isEmpty() ? fail("该账号未绑定邮箱") : sendCode(s, u.getString("email"));
		});
		s.on(ShopServer.M, USER_CENTER, "CheckFindPwdCode", r -> findCodeOk(s, r) ? reply(1, "") : fail("验证码错误"));
		s.on(ShopServer.M, USER_CENTER, "findpwdsetpwd", r -> {
			if (!findCodeOk(s, r))
				return fail("验证码错误");
			if (r.p("password").length() < 6)
				return fail("密码最少为6位");
			JSONObject u = byName(s, r.p("username"));
			u.put("pwd", r.p("password"));
			u.remove("marked");
			s.data.getJSONObject("codes").remove(u.getString("mobile"));
			s.data.getJSONObject("codes").remove(u.getString("email"));
			return reply(1, "密码已重置");
		});
		// QQ/微信登录与绑定
		s.on(ShopServer.M, USER_CENTER, "IsFirstHeZuoLogin", r -> {
			JSONObject u = byId(s, s.data.getJSONObject("binds").getString(r.p("loginType") + ":" + r.p("openid")));
			return u == null ? fail("首次登录，请绑定账号") : loggedIn(u);
		});
		s.on(ShopServer.M, USER_CENTER, "UserSubmitBind", r -> {
			JSONObject u = user(s, r);
			return u == null ? fail("用户名或密码错误") : bind(s, u, r.p("loginType"), r.p("openId"));
		});
		s.on(ShopServer.M, USER_CENTER, "PhoneSubmitBind", r -> {
			String mobile = r.p("usermobile");
			if (!codeOk(s, mobile, r.p("identifycode")))
				return fail("验证码错误");
			JSONObject u = byName(s, mobile);
			return bind(s, u != null ? u : newUser(s, mobile), r.p("loginType"), r.p("openId"));
		});
		// 微信开放平台：code 换 access_token/openid，openid 取用户信息
		s.on("api.weixin.qq.com", "/sns/oauth2/access_token", "", r -> r.p("code").isEmpty()
				? new JSONObject().fluentPut("errcode", 40029).fluentPut("errmsg", "invalid code")
				: new JSONObject().fluentPut("access_token", "AT-" + r.p("code")).fluentPut("expires_in", 7200)
						.fluentPut("refresh_token", "RT-" + r.p("code")).fluentPut("openid", "WX-" + r.p("code"))
						.fluentPut("scope", "snsapi_userinfo"));
		// Unlike the WeChat userinfo endpoint, which checks the access_token against the openid
		// and also returns fields such as province, city and headimgurl, this stub ignores
		// access_token and answers for any openid with only openid, a nickname built from it and a
		// fixed sex of 1.
		s.on("api.weixin.qq.com", "/sns/userinfo", "", r -> new JSONObject().fluentPut("openid", r.p("openid"))
				.fluentPut("nickname", "微信用户" + r.p("openid").substring(3)).fluentPut("sex", 1));
		s.on(ShopServer.M, ShopServer.SEARCH, "AddJpushUserTag", r -> {
			s.data.getJSONObject("jpushtags").put(r.p("imei"), new JSONObject(new java.util.HashMap<>(r.params)));
			return reply(1, "");
		});
		// 资料、用户名、密码、头像
		s.on(ShopServer.WWW, ASHX, "setuserinfo", r -> setUserInfo(s, r));
		s.on(ShopServer.WWW, ASHX, "setusername", r -> setUserName(s, r));
		s.on(ShopServer.WWW, ASHX, "ChangePwd", r -> {
			JSONObject u = byName(s, r.p("username"));
			if (u == null || !r.p("pwd").equals(u.getString("pwd")))
				return reply(2, "当前密码错误");
			if (r.p("newpwd").length() < 6)
				return fail("新密码至少为6位");
			u.put("pwd", r.p("newpwd"));
			return reply(1, "修改成功");
		});
		s.on(ShopServer.WWW, ASHX, "", r -> face(s, r));
		// 意见反馈
		s.on(ShopServer.M, USER_CENTER, "opinions", r -> {
			if (r.p("Comment").trim().isEmpty() || r.p("Comment").startsWith("\n"))
				return fail("请输入您的建议");
			s.data.getJSONArray("opinions").add(new JSONObject().fluentPut("Comment", r.p("Comment"))
					.fluentPut("Contact", r.p("Contact")).fluentPut("clientType", r.p("clientType")));
			return reply(1, "提交成功");
		});
		// 签到（HTTPS）
		s.on(ShopServer.WWW, "/androidapi/usercenter.ashx", "qiandaoInfo", r -> {
			JSONObject u = user(s, r);
			if (u == null)
				return notLoggedIn();
			boolean signed = LocalDate.now().toString().equals(u.getString("signed"));
			int streak = streak(u);
			return new JSONObject().fluentPut("stats", 1).fluentPut("isSigned", signed)
					.fluentPut("todaySign", signPoints(streak + 1) + "").fluentPut("nextSign", signPoints(streak + (signed ? 1 : 2)) + "");
		});
		s.on(ShopServer.WWW, "/androidapi/usercenter.ashx", "qiandao", r -> {
			JSONObject u = user(s, r);
			if (u == null)
				return notLoggedIn();
			if (LocalDate.now().toString().equals(u.getString("signed")))
				return reply(2, "今天已签到");
			int day = streak(u) + 1;
			u.put("streak", day);
			u.put("signed", LocalDate.now().toString());
			u.put("points", Integer.parseInt(u.getString("points")) + signPoints(day) + "");
			return reply(-1, "签到成功，获得" + signPoints(day) + "积分").fluentPut("nextSign", signPoints(day + 1) + "");
		});
	}

	/** 签到积分：连续第 7、14… 天 20 分，其余 5 分 */
	static int signPoints(int day) {
		return day % 7 == 0 ? 20 : 5;
	}

	/** 到今天为止的连续签到天数（今天未签则到昨天为止；断签为 0） */
	static int streak(JSONObject u) {
		String last = u.getString("signed");
		boolean on = LocalDate.now().toString().equals(last) || LocalDate.now().minusDays(1).toString().equals(last);
		return on ? u.getIntValue("streak") : 0;
	}

	/** "发送"验证码：记在 data.codes[to] */
	static JSONObject sendCode(ShopServer s, String to) {
		if (to.isEmpty())
			return fail("请输入手机号码");
		s.data.getJSONObject("codes").put(to, Integer.toString(100000 + RND.nextInt(900000)));
		return reply(1, "验证码已发送");
	}

	static boolean codeOk(ShopServer s, String to, String code) {
		return !code.isEmpty() && code.equals(s.data.getJSONObject("codes").getString(to));
	}

	static boolean findCodeOk(ShopServer s, ShopServer.Request r) {
		JSONObject u = byName(s, r.p("username"));
		return u != null && (codeOk(s, u.getString("mobile"), r.p("identifycode"))
				|| codeOk(s, u.getString("email"), r.p("identifycode")));
	}

	/** 13800000001 → 138****0001，a@b.c → a***@b.c */
	static String mask(String v) {
		if (v == null || v.isEmpty())
			return "";
		int at = v.indexOf('@');
		return at > 0 ? v.charAt(0) + "***" + v.substring(at) : v.substring(0, 3) + "****" + v.substring(v.length() - 4);
	}

	static JSONObject byId(ShopServer s, String id) {
		for (Object o : s.data.getJSONArray("users"))
			if (((JSONObject) o).getString("id").equals(id))
				return (JSONObject) o;
		return null;
	}

	/** 以手机号为用户名的新会员 */
	static JSONObject newUser(ShopServer s, String mobile) {
		JSONArray users = s.data.getJSONArray("users");
		int id = 1000;
		for (Object o : users)
			id = Math.max(id, ((JSONObject) o).getIntValue("id"));
		JSONObject u = new JSONObject().fluentPut("id", id + 1).fluentPut("username", mobile).fluentPut("pwd", "")
				.fluentPut("mobile", mobile).fluentPut("email", "").fluentPut("realname", "").fluentPut("sex", 0)
				.fluentPut("level", "普通会员").fluentPut("balance", "0.00").fluentPut("points", "0").fluentPut("tel", "")
				.fluentPut("face", "");
		users.add(u);
		return u;
	}

	static JSONObject bind(ShopServer s, JSONObject u, String type, String openid) {
		s.data.getJSONObject("binds").put(type + ":" + openid, u.getString("id"));
		return loggedIn(u);
	}

	static Object setUserInfo(ShopServer s, ShopServer.Request r) {
		JSONObject u = user(s, r);
		if (u == null)
			return notLoggedIn();
		JSONObject other = byName(s, r.p("usermobile"));
		if (other != null && other != u)
			return fail("该手机号已被使用");
		u.put("mobile", r.p("usermobile"));
		u.put("tel", r.p("usertel"));
		u.put("realname", r.p("userrealname"));
		u.put("sex", r.i("usersex", 0));
		u.put("email", r.p("useremail"));
		return reply(1, "保存成功");
	}

	/** (a) 登录数据 + newusername；(b) oldusername + pwd + newusername */
	static Object setUserName(ShopServer s, ShopServer.Request r) {
		JSONObject u;
		if (r.p("oldusername").isEmpty())
			u = user(s, r);
		else {
			u = byName(s, r.p("oldusername"));
			if (u != null && !r.p("pwd").equals(u.getString("pwd")) && !r.p("pwd").equals(u.getString("marked")))
				return fail("密码错误");
		}
		String name = r.p("newusername").trim();
		if (u == null)
			return notLoggedIn();
		if (name.length() < 4 || name.length() > 20)
			return fail("用户名长度为4-20");
		if (byName(s, name) != null)
			return fail("用户名已存在");
		u.put("username", name);
		return reply(1, "修改成功");
	}

	/** multipart 表单（act=face + 登录数据 + file），上传的图片保存在新头像地址，该地址为 data */
	static Object face(ShopServer s, ShopServer.Request r) {
		Matcher m = Pattern.compile("name=\"(\\w+)\"\r\n\r\n([^\r]*)\r\n").matcher(r.body);
		while (m.find())
			r.params.put(m.group(1), m.group(2));
		if (!"face".equals(r.p("act")) || !r.body.contains("filename="))
			return fail("unknown act");
		JSONObject u = user(s, r);
		if (u == null)
			return notLoggedIn();
		String face = "/face/" + u.getString("id") + "-" + System.currentTimeMillis() + ".png";
		String bytes = new String(r.raw, StandardCharsets.ISO_8859_1);
		int start = bytes.indexOf("\r\n\r\n", bytes.indexOf("filename=")) + 4;
		s.images.put("img.shop.example " + face, Arrays.copyOfRange(r.raw, start, bytes.lastIndexOf("\r\n--")));
		u.put("face", "http://img.shop.example" + face);
		return reply(1, u.getString("face"));
	}

	static JSONObject byName(ShopServer s, String name) {
		for (Object o : s.data.getJSONArray("users")) {
			JSONObject u = (JSONObject) o;
			if (name.equals(u.getString("username")) || name.equals(u.getString("mobile")))
				return u;
		}
		return null;
	}

	/** The name (or mobile) in ursername and its password; a new signTicket and marked token. */
	static Object login(ShopServer s, ShopServer.Request r) {
		JSONObject u = byName(s, r.p("ursername"));
		if (u == null || !r.p("pwd").equals(u.getString("pwd")))
			return fail("用户名或密码错误");
		return loggedIn(u);
	}

	/** 登录成功的回复：新的 signTicket 与 marked */
	static JSONObject loggedIn(JSONObject u) {
		u.put("ticket", UUID.randomUUID().toString());
		u.put("marked", UUID.randomUUID().toString().replace("-", ""));
		return new JSONObject().fluentPut("stats", 1).fluentPut("data", u.getString("id"))
				.fluentPut("marked", u.getString("marked")).fluentPut("signTicket", u.getString("ticket"))
				.fluentPut("userinfo", info(u));
	}

	/** UserInfo as the app reads it. */
	static JSONObject info(JSONObject u) {
		return new JSONObject().fluentPut("userrealname", u.getString("realname"))
				.fluentPut("usersex", u.getIntValue("sex")).fluentPut("userlevel", u.getString("level"))
				.fluentPut("username", u.getString("username")).fluentPut("useremail", u.getString("email"))
				.fluentPut("accountbalance", u.getString("balance")).fluentPut("usableintegral", u.getString("points"))
				.fluentPut("usermobile", u.getString("mobile")).fluentPut("usertel", u.getString("tel"))
				.fluentPut("face", u.getString("face"));
	}

	/**
	 * The logged-in user a request speaks for, or null: userid (or ch999MemberID) with its signTicket,
	 * from the parameters or the cookies, or a user name with its password or marked token.
	 */
	public static JSONObject user(ShopServer s, ShopServer.Request r) {
		String id = first(r.p("userid"), r.p("ch999MemberID"), r.cookie("ch999MemberID"));
		String ticket = first(r.p("signTicket"), r.cookie("signTicket"));
		String name = first(r.p("username"), r.p("ursername"), r.p("userName"));
		String pwd = r.p("pwd");
		for (Object o : s.data.getJSONArray("users")) {
			JSONObject u = (JSONObject) o;
			if (!ticket.isEmpty() && id.equals(u.getString("id")) && ticket.equals(u.getString("ticket")))
				return u;
			if (!pwd.isEmpty() && name.equals(u.getString("username"))
					&& (pwd.equals(u.getString("pwd")) || pwd.equals(u.getString("marked"))))
				return u;
		}
		return null;
	}

	static String first(String... values) {
		for (String v : values)
			if (!v.isEmpty())
				return v;
		return "";
	}

	/** The IsSuccess envelope: {"stats":..,"data":msg,"msg":msg}. */
	public static JSONObject reply(int stats, String msg) {
		return new JSONObject().fluentPut("stats", stats).fluentPut("data", msg).fluentPut("msg", msg);
	}

	public static JSONObject fail(String msg) {
		return reply(0, msg);
	}

	/** stats 2: not logged in, the screens then open the login screen. */
	public static JSONObject notLoggedIn() {
		return reply(2, "请先登录");
	}
}
