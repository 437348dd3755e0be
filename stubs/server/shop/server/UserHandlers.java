package shop.server;

import com.alibaba.fastjson.JSONObject;

import java.util.UUID;

/** Users, login and who is asking (api.md §0.4, §6), from data.users. */
public final class UserHandlers {
	static final String USER_CENTER = "/app/UserCenter.aspx";

	static void register(ShopServer s) {
		s.on(ShopServer.M, USER_CENTER, "checkuserpwd", r -> login(s, r));
		s.on(ShopServer.WWW, "/androidapi/UserCenter.ashx", "userload", r -> {
			JSONObject u = user(s, r);
			return u == null ? notLoggedIn() : new JSONObject().fluentPut("stats", 1).fluentPut("data", info(u));
		});
	}

	static JSONObject byName(ShopServer s, String name) {
		for (Object o : s.data.getJSONArray("users")) {
			JSONObject u = (JSONObject) o;
			if (name.equals(u.getString("username")) || name.equals(u.getString("mobile")))
				return u;
		}
		return null;
	}

	/** #28: the name (or mobile) in ursername and its password; a new signTicket and marked token. */
	static Object login(ShopServer s, ShopServer.Request r) {
		JSONObject u = byName(s, r.p("ursername"));
		if (u == null || !r.p("pwd").equals(u.getString("pwd")))
			return fail("用户名或密码错误");
		u.put("ticket", UUID.randomUUID().toString());
		u.put("marked", UUID.randomUUID().toString().replace("-", ""));
		return new JSONObject().fluentPut("stats", 1).fluentPut("data", u.getString("id"))
				.fluentPut("marked", u.getString("marked")).fluentPut("signTicket", u.getString("ticket"))
				.fluentPut("userinfo", info(u));
	}

	/** UserInfo of api.md §0.5. */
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
