// Part of the replacement of the shop's servers, which can't be had: the Repair requests.
package shop.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * After-sales: warranty, activation and repair lookups by IMEI, orders with repairable
 * items, repair tickets and their messages, from data.repairs (imeis = sale records, an item of an
 * order of data.orders when it has order/basket; tickets per user; steps = the progress labels).
 */
final class RepairHandlers {
	static final String UC = "/androidapi/UserCenter.ashx";
	static final String[] WARRANTY = {"product_name", "product_color", "tradedate", "BaoxiuEndDate", "YiwaiStartDate",
			"YiwaiEndDate", "yiwai_price", "yiwai_feiyong", "yanbao_tradedate", "YanbaoEndDate", "yanbao_price", "yanbao_feiyong"};

	static void register(ShopServer s) {
		s.on(ShopServer.M, "/app/SaleSearch.aspx", "getrecord", r -> {
			JSONObject rec = imei(s, r.p("imei"));
			return rec == null ? UserHandlers.fail("无该串号信息") : warranty(rec).fluentPut("stats", 1);
		});
		s.on(ShopServer.M, "/app/SaleSearch.aspx", "Jihuo", r -> {
			JSONObject rec = imei(s, r.p("imei"));
			return rec == null || rec.get("jihuo") == null ? new JSONObject().fluentPut("status", 0)
					: ((JSONObject) rec.getJSONObject("jihuo").clone()).fluentPut("status", 1);
		});
		s.on(ShopServer.M, "/app/SaleSearch.aspx", "weixiu", r -> weixiu(s, r.p("imei").trim()));
		s.on(ShopServer.WWW, "/ajaxOperate.aspx", "getANDROIDrecord", r -> {
			JSONObject rec = imei(s, r.p("imei").trim());
			if (rec == null) return UserHandlers.fail("未查到该串号的销售记录");
			return new JSONObject().fluentPut("stats", 1).fluentPut("isExchange", rec.getIntValue("isExchange"))
					.fluentPut("imeiInfo", warranty(rec).fluentPut("imei", rec.getString("imei")));
		});
		// the rest need a logged-in user
		MemberHandlers.on(s, ShopServer.WWW, UC, "getMaintainorderlist", (u, r) -> orders(s, u, r));
		MemberHandlers.on(s, ShopServer.WWW, UC, "BaoXiuOrderProduct", (u, r) -> MemberHandlers.ok(orderItems(s, u, r.p("orderid"))));
		MemberHandlers.on(s, ShopServer.WWW, UC, "AddBaoXiu", (u, r) -> add(s, u, r));
		MemberHandlers.on(s, ShopServer.WWW, UC, "Maintain", (u, r) -> tickets(s, u, r));
		MemberHandlers.on(s, ShopServer.WWW, UC, "MaintainDetail", (u, r) -> {
			JSONObject t = ticket(s, u, r.i("RepairID", 0));
			return t == null ? UserHandlers.fail("无此维修单") : MemberHandlers.ok(detail(s, t));
		});
		MemberHandlers.on(s, ShopServer.WWW, UC, "AddMaintainComment", (u, r) -> comment(s, u, r));
	}

	static List<JSONObject> all(ShopServer s, String key) {
		return s.data.getJSONObject("repairs").getJSONArray(key).toJavaList(JSONObject.class);
	}

	static JSONObject imei(ShopServer s, String imei) {
		for (JSONObject rec : all(s, "imeis"))
			if (rec.getString("imei").equals(imei)) return rec;
		return null;
	}

	static String now(String pattern) {
		return new SimpleDateFormat(pattern).format(new Date());
	}

	/** The sale record's warranty fields; isbaoxiu 1 while BaoxiuEndDate is not past. */
	static JSONObject warranty(JSONObject rec) {
		JSONObject o = new JSONObject();
		for (String k : WARRANTY)
			if (rec.containsKey(k)) o.put(k, rec.get(k));
		o.put("isbaoxiu", rec.getString("BaoxiuEndDate").compareTo(now("yyyy-MM-dd")) >= 0 ? 1 : 0);
		return o;
	}

	/** The newest ticket whose IMEI, mobile or number is q. */
	static Object weixiu(ShopServer s, String q) {
		JSONObject found = null;
		for (JSONObject t : all(s, "tickets"))
			if (!q.isEmpty() && (q.equals(t.getString("imei")) || q.equals(t.getString("mobile")) || q.equals(t.getString("id"))))
				found = t;
		if (found == null) return UserHandlers.fail("无该串号信息");
		List<Object> steps = s.data.getJSONObject("repairs").getJSONArray("steps");
		int step = found.getIntValue("step");
		return new JSONObject().fluentPut("stats", 1).fluentPut("id", found.getIntValue("id"))
				.fluentPut("product_name", found.getString("product_name")).fluentPut("product_color", found.getString("product_color"))
				.fluentPut("modidate", found.getString("modidate")).fluentPut("jidu", steps.get(step))
				.fluentPut("isqj", step == steps.size() - 1 ? "1" : "0");
	}

	/** The user's orders holding an item with a sale record (rows and pages as getmyorderlist). */
	static Object orders(ShopServer s, JSONObject u, ShopServer.Request r) {
		List<Object> rows = new JSONArray();
		for (Object o : MemberHandlers.mine(s, "orders", u))
			if (!orderItems(s, u, ((JSONObject) o).getString("sub_number")).isEmpty())
				rows.add(MemberHandlers.orderRow(s, (JSONObject) o));
		return MemberHandlers.ledger(rows, r, "orderlist", "对不起,您没有可报修的订单信息!");
	}

	/** The items of the user's order that have a sale record, as ProductInfo with imei. */
	static JSONArray orderItems(ShopServer s, JSONObject u, String orderid) {
		JSONArray items = new JSONArray();
		JSONObject o = MemberHandlers.order(s, u, orderid);
		for (JSONObject line : o == null ? Collections.<JSONObject>emptyList() : MemberHandlers.lines(o))
			for (JSONObject rec : all(s, "imeis"))
				if (orderid.equals(rec.getString("order")) && line.getString("basket").equals(rec.getString("basket")))
					items.add(new JSONObject().fluentPut("productid", line.getIntValue("productid"))
							.fluentPut("priceid", line.getIntValue("ppriceid")).fluentPut("imgUrl", line.getString("product_img"))
							.fluentPut("productName", rec.getString("product_name")).fluentPut("productProfile", rec.getString("product_color"))
							.fluentPut("price", line.getDoubleValue("price")).fluentPut("imei", rec.getString("imei")));
		return items;
	}

	/** A new ticket; type ch names a sale record by IMEI, wx a product bought elsewhere. */
	static Object add(ShopServer s, JSONObject u, ShopServer.Request r) {
		JSONObject t = new JSONObject();
		if (r.p("type").equals("ch")) {
			JSONObject rec = imei(s, r.p("baoxiuID"));
			if (rec == null) return UserHandlers.fail("未查到该串号的销售记录");
			t.fluentPut("imei", rec.getString("imei")).fluentPut("product_name", rec.getString("product_name"))
					.fluentPut("product_color", rec.getString("product_color")).fluentPut("tradedate", rec.getString("tradedate"));
		} else {
			t.fluentPut("imei", r.p("wx_ch")).fluentPut("product_name", r.p("baoxiuID"))
					.fluentPut("product_color", r.p("wx_ys")).fluentPut("tradedate", "");
		}
		String wxfs = r.p("wxfs");
		int id = 3000;
		for (JSONObject o : all(s, "tickets"))
			id = Math.max(id, o.getIntValue("id"));
		t.fluentPut("id", id + 1).fluentPut("user", u.getIntValue("id")).fluentPut("type", r.p("type"))
				.fluentPut("modidate", now("yyyy-MM-dd HH:mm")).fluentPut("chulidata", "").fluentPut("step", 0)
				.fluentPut("fuwulx", r.p("fuwulx")).fluentPut("wxfs", wxfs)
				.fluentPut("place", wxfs.equals("1") ? r.p("yydddd") : r.p("dd") + " " + r.p("addinfo"))
				.fluentPut("back", r.p("qhdz").equals("2") ? r.p("dd1") + " " + r.p("addinfo1") : "")
				.fluentPut("name", r.p("name")).fluentPut("mobile", r.p("photo")).fluentPut("tel", "").fluentPut("peizhi", "")
				.fluentPut("problem", r.p("wtms")).fluentPut("result", "").fluentPut("feiyong", "0").fluentPut("waiguan", "")
				.fluentPut("dyj_name", "").fluentPut("message", new JSONArray());
		s.data.getJSONObject("repairs").getJSONArray("tickets").add(t);
		return UserHandlers.reply(1, t.getString("id"));
	}

	static JSONObject ticket(ShopServer s, JSONObject u, int id) {
		for (Object o : s.data.getJSONObject("repairs").getJSONArray("tickets")) {
			JSONObject t = (JSONObject) o;
			if (t.getIntValue("id") == id && t.getIntValue("user") == u.getIntValue("id")) return t;
		}
		return null;
	}

	/** The user's tickets, newest first, as Fixproduct rows. */
	static Object tickets(ShopServer s, JSONObject u, ShopServer.Request r) {
		List<Object> rows = new JSONArray();
		for (JSONObject t : all(s, "tickets"))
			if (t.getIntValue("user") == u.getIntValue("id"))
				rows.add(0, new JSONObject().fluentPut("id", t.getString("id")).fluentPut("name", t.getString("product_name"))
						.fluentPut("baoxiudata", t.getString("modidate")).fluentPut("chulidata", t.getString("chulidata")));
		return MemberHandlers.ledger(rows, r, "maintainlist", "您还没有维修记录");
	}

	/**
	 * The ticket with its progress: a step before the current one is 1 (done), the current 2,
	 * a later one 3; the last step is 4 when reached, else 5.
	 */
	static JSONObject detail(ShopServer s, JSONObject t) {
		JSONObject d = (JSONObject) t.clone();
		List<Object> steps = s.data.getJSONObject("repairs").getJSONArray("steps");
		int step = t.getIntValue("step");
		JSONArray progress = new JSONArray();
		for (int i = 0; i < steps.size(); i++) {
			int stats = i == steps.size() - 1 ? (i == step ? 4 : 5) : i < step ? 1 : i == step ? 2 : 3;
			progress.add(new JSONObject().fluentPut("stats", stats).fluentPut("stats1", steps.get(i))
					.fluentPut("stats2", i == 0 ? t.getString("modidate").split(" ")[0] : ""));
		}
		return d.fluentPut("progress", progress);
	}

	/** The message (URL-encoded by the app before the form encoding) joins the ticket. */
	static Object comment(ShopServer s, JSONObject u, ShopServer.Request r) throws Exception {
		JSONObject t = ticket(s, u, r.i("shouhouid", 0));
		String content = URLDecoder.decode(r.p("content"), "UTF-8").trim();
		if (t == null) return UserHandlers.fail("无此维修单");
		if (content.isEmpty()) return UserHandlers.fail("留言内容不能为空");
		String time = now("yyyy-MM-dd HH:mm");
		t.getJSONArray("message").add(new JSONObject().fluentPut("ask", content).fluentPut("answer", "")
				.fluentPut("asktime", time).fluentPut("answertime", ""));
		return new JSONObject().fluentPut("stats", 1).fluentPut("content", content).fluentPut("datetime", time);
	}
}
