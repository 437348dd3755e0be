// Part of the replacement of the shop's servers, which can't be had: the Store requests.
package shop.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import ch999.app.UI.app.utils.Gps;
import ch999.app.UI.app.utils.PositionUtil;

/** Stores, store photos and pick-up points, from data.stores / data.ziti;
 * the shake draw and prizes from data.prizes; the push list from data.push;
 * the help, agreement (data.pages) and store guidance pages, reached by m/… or /m/…. */
final class StoreHandlers {

	static void register(ShopServer s) {
		s.on(ShopServer.M, ShopServer.SEARCH, "ShopQuery", r -> storeArray(inCounty(s, r), null));
		s.on(ShopServer.WWW, "/androidapi/ProductSearch.ashx", "GetShopList", r -> storeArray(inCounty(s, r), null));
		s.on(ShopServer.M, ShopServer.SEARCH, "loadlist", r -> nearby(s, r));
		s.on(ShopServer.M, ShopServer.SEARCH, "LoadDianpuInfo", r -> {
			JSONObject st = byId(s, "stores", r.i("id", 0));
			return st == null ? UserHandlers.fail("门店不存在") : UserHandlers.reply(1, st.getString("position"));
		});
		s.on(ShopServer.M, ShopServer.SEARCH, "getMenDian", r -> {
			JSONArray result = new JSONArray();
			for (JSONObject st : inCounty(s, r)) {
				result.add(new JSONObject().fluentPut("mainpic", st.getString("mainpic"))
						.fluentPut("areaName", st.getString("area_name")).fluentPut("shopAddress", st.getString("company_address")));
			}
			return new JSONObject().fluentPut("stats", 1).fluentPut("result", result);
		});
		s.on(ShopServer.M, ShopServer.SEARCH, "GetZitiList", r -> {
			List<JSONObject> ziti = in(s, "ziti", county(r));
			if (ziti.isEmpty()) return new JSONObject().fluentPut("stats", 0).fluentPut("result", "暂无自提点");
			return new JSONObject().fluentPut("stats", 1).fluentPut("result", ziti);
		});
		s.on(ShopServer.M, UserHandlers.USER_CENTER, "newLoadShop", r -> {
			JSONArray result = storeArray(inCounty(s, r), latLng(r.p("latlon")));
			result.sort((a, b) -> Double.compare(((JSONObject) a).getDoubleValue("distance"), ((JSONObject) b).getDoubleValue("distance")));
			return new JSONObject().fluentPut("stats", 1).fluentPut("result", result);
		});
		s.on(ShopServer.WWW, "/androidapi/ProductSearch.ashx", "PushInfo",
				r -> new JSONObject().fluentPut("stats", 1).fluentPut("data", s.data.getJSONArray("push")));
		s.on(ShopServer.M, UserHandlers.USER_CENTER, "Sweepstakes", r -> sweep(s, r));
		s.on(ShopServer.M, UserHandlers.USER_CENTER, "GetPhysicalCode", r -> {
			JSONObject u = UserHandlers.user(s, r);
			if (u == null) return UserHandlers.notLoggedIn();
			JSONArray codes = new JSONArray();
			for (JSONObject c : prizes(s, u).getJSONArray("codes").toJavaList(JSONObject.class)) {
				if (!c.containsKey("order")) codes.add(c);
			}
			JSONObject data = new JSONObject().fluentPut("profitpages", 1).fluentPut("allpages", 1).fluentPut("codes", codes);
			return new JSONObject().fluentPut("stats", 1).fluentPut("data", data);
		});
		s.on(ShopServer.WWW, "/androidapi/UserCenter.ashx", "confirmPrizesOrder", r -> confirmPrize(s, r));
		s.on(ShopServer.WWW, "/androidapi/UserCenter.ashx", "submitPrizesOrder", r -> submitPrize(s, r));
		for (String m : new String[] {"/m/", "//m/"}) {
			s.on(ShopServer.M, m + "ClientInfoDisplay.aspx", "", r -> {
				JSONObject p = s.data.getJSONObject("pages").getJSONObject(r.p("type"));
				return p == null ? page("页面不存在") : page(p.getString("title"), p.getJSONArray("lines").toArray(new String[0]));
			});
			s.on(ShopServer.M, m + "ClientShopGuidance.aspx", "", r -> {
				JSONObject st = byId(s, "stores", r.i("ID", 0));
				return st == null ? page("门店不存在") : page(st.getString("area_name") + " 到店指引", "地址：" + st.getString("company_address"),
						"营业时间：" + st.getString("hours"), "电话：" + st.getString("company_tel1"));
			});
		}
	}

	/** A plain page: the title as heading, a paragraph per line. */
	static String page(String title, String... lines) {
		StringBuilder b = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title + "</h1>");
		for (String l : lines) b.append("<p>").append(l).append("</p>");
		return b.append("</body></html>").toString();
	}

	/** The county a request names: cityid, else the cityid cookie. */
	static int county(ShopServer.Request r) {
		String id = r.p("cityid").isEmpty() ? r.cookie("cityid") : r.p("cityid");
		try {
			return Integer.parseInt(id.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** Entries of data[key] in that county (or in that city, for a city id). */
	static List<JSONObject> in(ShopServer s, String key, int area) {
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject o : s.data.getJSONArray(key).toJavaList(JSONObject.class)) {
			AreaHandlers.Place x = AreaHandlers.find(s, o.getIntValue("county"));
			if (o.getIntValue("county") == area || x != null && x.city.getIntValue("id") == area) out.add(o);
		}
		return out;
	}

	static List<JSONObject> inCounty(ShopServer s, ShopServer.Request r) {
		return in(s, "stores", county(r));
	}

	static JSONObject byId(ShopServer s, String key, int id) {
		for (JSONObject o : s.data.getJSONArray(key).toJavaList(JSONObject.class)) {
			if (o.getIntValue("id") == id) return o;
		}
		return null;
	}

	/** The app's WGS-84 "lat,lng" as the BD-09 double[]{lat,lng} the stores are kept in, or null: the point that the
	 * app's BD-09 → WGS-84 conversion takes there, found by a few corrections. */
	static double[] latLng(String latlon) {
		String[] p = latlon.split(",");
		try {
			double[] wgs = {Double.parseDouble(p[0]), Double.parseDouble(p[1])}, bd = wgs.clone();
			for (int i = 0; i < 5; i++) {
				Gps g = PositionUtil.bd09_To_Gps84(bd[0], bd[1]);
				bd[0] += wgs[0] - g.getWgLat();
				bd[1] += wgs[1] - g.getWgLon();
			}
			return bd;
		} catch (RuntimeException e) {
			return null;
		}
	}

	/** Kilometres (2 decimals) from a BD-09 point to a store's "lng,lat". */
	static double km(double[] from, JSONObject store) {
		String[] p = store.getString("position").split(",");
		double lat = Double.parseDouble(p[1]), lng = Double.parseDouble(p[0]);
		double dy = lat - from[0], dx = (lng - from[1]) * Math.cos(Math.toRadians(lat));
		return Math.round(Math.sqrt(dx * dx + dy * dy) * 111.2 * 100) / 100.0;
	}

	/** Stores as StoreModel reads them; distance from the point, 0 without one. */
	static JSONArray storeArray(List<JSONObject> stores, double[] from) {
		JSONArray out = new JSONArray();
		for (JSONObject st : stores) {
			JSONObject o = (JSONObject) st.clone();
			o.remove("county");
			o.remove("mainpic");
			o.put("distance", from == null ? 0 : km(from, st));
			out.add(o);
		}
		return out;
	}

	/** Stores within `distance` km of latlon ("lat,lng"), nearest first. */
	static Object nearby(ShopServer s, ShopServer.Request r) {
		double[] from = latLng(r.p("latlon"));
		if (from == null) return new JSONArray();
		List<JSONObject> near = new ArrayList<>();
		for (JSONObject st : s.data.getJSONArray("stores").toJavaList(JSONObject.class)) {
			if (km(from, st) <= r.i("distance", 30)) near.add(st);
		}
		JSONArray out = storeArray(near, from);
		out.sort((a, b) -> Double.compare(((JSONObject) a).getDoubleValue("distance"), ((JSONObject) b).getDoubleValue("distance")));
		return out;
	}

	/** The user's draws and prizes, the draws renewed on a new day. */
	static JSONObject prizes(ShopServer s, JSONObject u) {
		JSONObject all = s.data.getJSONObject("prizes");
		JSONObject p = all.getJSONObject("users").getJSONObject(u.getString("id"));
		if (p == null) {
			p = new JSONObject().fluentPut("draws", 0).fluentPut("codes", new JSONArray());
			all.getJSONObject("users").put(u.getString("id"), p);
		}
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		if (!today.equals(p.getString("day"))) p.fluentPut("day", today).put("left", all.getIntValue("daily"));
		return p;
	}

	/** sweepType 0 = draws left today; 1 = a draw: the pool's entries come in turn, a physical prize is kept
	 * as a code to claim, a coupon joins the user's coupons, else a product is recommended. */
	static Object sweep(ShopServer s, ShopServer.Request r) {
		JSONObject u = UserHandlers.user(s, r);
		if (u == null) return UserHandlers.fail("请先登录");
		JSONObject p = prizes(s, u);
		int left = p.getIntValue("left");
		if (!"1".equals(r.p("sweepType"))) return UserHandlers.reply(1, "" + left);
		if (left == 0) return UserHandlers.fail("您今天的次数已用完，请明天再来");
		JSONObject all = s.data.getJSONObject("prizes");
		JSONArray pool = all.getJSONArray("pool");
		JSONObject win = pool.getJSONObject(p.getIntValue("draws") % pool.size());
		p.put("left", --left);
		p.put("draws", p.getIntValue("draws") + 1);
		String kind = win.getString("kind");
		if (!"none".equals(kind)) {
			JSONObject code = new JSONObject(true).fluentPut("ma", "JP" + all.getIntValue("next")).fluentPut("total", win.getString("total"))
					.fluentPut("totalRemark", "physical".equals(kind) ? win.getString("name") : "满" + win.getString("LimitPrice") + "元可用").fluentPut("StartTime", p.getString("day"))
					.fluentPut("EndTime", new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 30L * 86400000)))
					.fluentPut("range", "摇一摇奖品");
			all.put("next", all.getIntValue("next") + 1);
			if ("physical".equals(kind)) {
				code.fluentPut("LimitPrice", "0").fluentPut("isProduct", true).fluentPut("productImg", win.getString("pic"))
						.fluentPut("gname", win.getString("name")).fluentPut("ppid", win.getString("ppid")).put("result", "未领取");
				p.getJSONArray("codes").add(code);
			} else {
				code.fluentPut("LimitPrice", win.getString("LimitPrice")).fluentPut("isProduct", false).put("result", "未使用");
				JSONObject coupons = s.data.getJSONObject("coupons");
				if (!coupons.containsKey(u.getString("id"))) coupons.put(u.getString("id"), new JSONArray());
				coupons.getJSONArray(u.getString("id")).add(code);
			}
		}
		JSONObject d = new JSONObject().fluentPut("winners", !"none".equals(kind)).fluentPut("physical", "physical".equals(kind))
				.fluentPut("name", win.getString("name")).fluentPut("des", win.getString("des")).fluentPut("pic", win.getString("pic"))
				.fluentPut("ppid", win.getString("ppid")).fluentPut("allowCount", left);
		return new JSONObject().fluentPut("stats", 1).fluentPut("data", d);
	}

	/** The user's unclaimed physical prize of that code, or null. */
	static JSONObject prize(ShopServer s, JSONObject u, String jpcode) {
		for (JSONObject c : prizes(s, u).getJSONArray("codes").toJavaList(JSONObject.class)) {
			if (c.getString("ma").equals(jpcode) && !c.containsKey("order")) return c;
		}
		return null;
	}

	/** The user's default address (else the first) as ReceiveAddress reads it, or null. */
	static JSONObject address(ShopServer s, JSONObject u, int id) {
		JSONArray list = s.data.getJSONObject("addresses").getJSONArray(u.getString("id"));
		if (list == null || list.isEmpty()) return null;
		JSONObject a = list.getJSONObject(0);
		for (JSONObject x : list.toJavaList(JSONObject.class)) {
			if (id > 0 ? x.getIntValue("id") == id : x.getIntValue("isdefault") == 1) a = x;
		}
		return new JSONObject().fluentPut("id", a.getIntValue("id")).fluentPut("reciver", a.getString("reciver"))
				.fluentPut("mobile", a.getString("mobile")).fluentPut("address", a.getString("cityname") + a.getString("address"))
				.fluentPut("cityname", a.getString("cityname")).fluentPut("pid", a.getIntValue("pid")).fluentPut("zid", a.getIntValue("zid"))
				.fluentPut("cityid", a.getIntValue("did")).fluentPut("isdefault", a.getIntValue("isdefault") == 1);
	}

	/** The delivery/payment the user chose last (as DeliveryPayModel reads it) with the store's area or the pick-up point's id
	 * saved with it, else none (deliveryid 0). */
	static JSONObject paytype(ShopServer s, JSONObject u) {
		JSONObject saved = s.data.getJSONObject("delpay").getJSONObject(u.getString("id"));
		JSONObject d = saved == null ? null : CartHandlers.delivery(s, saved.getIntValue("deliveryid"));
		JSONObject pay = new JSONObject().fluentPut("deliveryid", 0).fluentPut("area", "").fluentPut("zitiid", -1).fluentPut("payid", 0).fluentPut("fee", "0");
		if (d == null || CartHandlers.payName(d, saved.getIntValue("payid")) == null) return pay;
		JSONObject at = byId(s, d.getIntValue("id") == 1 ? "stores" : "ziti", saved.getIntValue("dsc"));
		if (at != null && d.getIntValue("id") == 1) pay.put("area", at.getString("area"));
		if (at != null && d.getIntValue("id") == 3) pay.put("zitiid", at.getIntValue("id"));
		return pay.fluentPut("deliveryid", d.getIntValue("id")).fluentPut("delivery", d.getString("name"))
				.fluentPut("payid", saved.getIntValue("payid")).fluentPut("pay", CartHandlers.payName(d, saved.getIntValue("payid")))
				.fluentPut("fee", d.getString("fee"));
	}

	/** The prize as a one-line free order, with the default address and the delivery chosen last. */
	static Object confirmPrize(ShopServer s, ShopServer.Request r) {
		JSONObject u = UserHandlers.user(s, r);
		if (u == null) return UserHandlers.notLoggedIn();
		JSONObject c = prize(s, u, r.p("jpcode"));
		if (c == null) return UserHandlers.fail("兑换码无效或奖品已领取");
		if (c.getString("EndTime").compareTo(new SimpleDateFormat("yyyy-MM-dd").format(new Date())) < 0) return UserHandlers.fail("奖品已过期，无法领取");
		JSONObject line = new JSONObject().fluentPut("basket_id", 0).fluentPut("productid", 0).fluentPut("priceid", c.getIntValue("ppid"))
				.fluentPut("imgurl", c.getString("productImg")).fluentPut("productName", c.getString("gname")).fluentPut("price", 0)
				.fluentPut("memberPrice", 0).fluentPut("ismodifynum", false).fluentPut("num", 1).fluentPut("ch999server", new JSONArray());
		JSONObject a = address(s, u, 0);
		JSONObject data = new JSONObject().fluentPut("paytype", paytype(s, u))
				.fluentPut("addressinfo", a == null ? new JSONObject().fluentPut("id", 0) : a).fluentPut("cartinfo", new JSONArray().fluentAdd(line));
		return new JSONObject().fluentPut("stats", 1).fluentPut("data", data);
	}

	/** An order for the prize to the address given (or to the store / pick-up point of delivery 1 / 3), with the delivery's
	 * fee, the code marked claimed; data = the order number. */
	static Object submitPrize(ShopServer s, ShopServer.Request r) {
		JSONObject u = UserHandlers.user(s, r);
		if (u == null) return UserHandlers.notLoggedIn();
		JSONObject c = prize(s, u, r.p("jpcode"));
		JSONObject a = address(s, u, r.i("addr", 0));
		JSONObject d = CartHandlers.delivery(s, r.i("delivery", 0));
		if (c == null) return UserHandlers.fail("兑换码无效或奖品已领取");
		if (c.getString("EndTime").compareTo(new SimpleDateFormat("yyyy-MM-dd").format(new Date())) < 0) return UserHandlers.fail("奖品已过期，无法领取");
		if (a == null || a.getIntValue("id") != r.i("addr", 0)) return UserHandlers.fail("请填写您的收货地址！");
		if (d == null || CartHandlers.payName(d, r.i("pay", 0)) == null) return UserHandlers.fail("请填写您的配送及支付方式！");
		int id = d.getIntValue("id");
		JSONObject at = id == 3 ? byId(s, "ziti", r.i("zitiid", 0)) : null;
		for (JSONObject o : s.data.getJSONArray("stores").toJavaList(JSONObject.class))
			if (id == 1 && r.p("area").equals(o.getString("area"))) at = o;
		if ((id == 1 || id == 3) && at == null) return UserHandlers.fail(id == 1 ? "请选择店面地址！" : "请选择自提点地址！");
		String adds = at == null ? a.getString("address") : id == 1 ? at.getString("area_name") + " " + at.getString("company_address")
				: at.getString("name") + " " + at.getString("address");
		JSONObject orders = s.data.getJSONObject("orders");
		if (!orders.containsKey(u.getString("id"))) orders.put(u.getString("id"), new JSONArray());
		int n = 1;
		for (String k : orders.keySet()) n += orders.getJSONArray(k).size();
		Date now = new Date();
		String no = new SimpleDateFormat("yyyyMMdd").format(now) + String.format("%04d", n);
		String time = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(now);
		JSONObject line = new JSONObject(true).fluentPut("ppriceid", c.getString("ppid")).fluentPut("productid", 0)
				.fluentPut("product_name", c.getString("gname")).fluentPut("product_color", "").fluentPut("price", "0.00")
				.fluentPut("basket_count", 1).fluentPut("product_img", c.getString("productImg")).fluentPut("basket", c.getString("ma"))
				.fluentPut("zengping", new JSONArray());
		JSONObject order = new JSONObject(true).fluentPut("sub_number", no).fluentPut("sub_date", time).fluentPut("sub_check", 0)
				.fluentPut("sub_to", a.getString("reciver")).fluentPut("sub_mobile", a.getString("mobile")).fluentPut("sub_adds", adds)
				.fluentPut("sub_send", d.getString("name")).fluentPut("sub_pay", CartHandlers.payName(d, r.i("pay", 0))).fluentPut("ispay", false)
				.fluentPut("reduce", String.format("%.2f", d.getDoubleValue("fee"))).fluentPut("kuaidi", "").fluentPut("kuaidiList", "").fluentPut("dsc", r.p("dsc"))
				.fluentPut("handlenote", new JSONArray().fluentAdd(new JSONObject().fluentPut("content", "奖品订单已提交").fluentPut("time", time.replace(' ', 'T') + ":00")))
				.fluentPut("list", new JSONArray().fluentAdd(line));
		orders.getJSONArray(u.getString("id")).add(order);
		c.put("order", no);
		c.put("result", "已领取");
		return UserHandlers.reply(1, no);
	}
}
