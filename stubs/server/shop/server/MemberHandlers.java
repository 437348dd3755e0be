// Part of the replacement of the shop's servers, which can't be had: the Member requests.
package shop.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The member centre (favourites, addresses, orders, balance/points/coupons and the
 * user's own reviews and questions): data.addresses, balance, points, favourites, orders and
 * coupons per user id; experiences and questions as the product pages keep them.
 */
final class MemberHandlers {
	static final String ASHX = "/androidapi/UserCenter.ashx";
	static final int PAGE = 5;
	static final String[] CHECK = {"未确认", "已确认", "已出库", "已完成"};

	interface Act {
		Object handle(JSONObject u, ShopServer.Request r) throws Exception;
	}

	/** An act that needs a logged-in user; stats 2 without one. */
	static void on(ShopServer s, String host, String path, String act, Act a) {
		s.on(host, path, act, r -> {
			JSONObject u = UserHandlers.user(s, r);
			return u == null ? UserHandlers.notLoggedIn() : a.handle(u, r);
		});
	}

	static void register(ShopServer s) {
		on(s, ShopServer.WWW, ASHX, "getuseraddress", (u, r) -> ok(mine(s, "addresses", u)));
		on(s, ShopServer.WWW, ASHX, "editAddress", (u, r) -> editAddress(s, u, r));
		on(s, ShopServer.WWW, ASHX, "deluseraddress", (u, r) ->
				mine(s, "addresses", u).removeIf(a -> ((JSONObject) a).getString("id").equals(r.p("addid")))
						? UserHandlers.reply(1, "删除成功") : UserHandlers.fail("没有这个地址"));
		s.on(ShopServer.WWW, "/ajaxOperate.aspx", "arealistjson", r -> areaList(s));

		on(s, ShopServer.WWW, ASHX, "GetSaveMoney", (u, r) -> ledger(newest(mine(s, "balance", u)), r, "list", "暂无余额记录"));
		on(s, ShopServer.WWW, ASHX, "getmypoint", (u, r) -> ledger(newest(mine(s, "points", u)), r, "list", "暂无积分记录"));
		on(s, ShopServer.WWW, ASHX, "GetRedPackage", (u, r) -> {
			JSONArray codes = new JSONArray();
			for (Object o : mine(s, "coupons", u))
				if (!((JSONObject) o).getBooleanValue("isProduct")) codes.add(coupon((JSONObject) o));
			return ledger(codes, r, "codes", "暂无优惠券");
		});

		on(s, ShopServer.WWW, ASHX, "userfollow", (u, r) -> {
			JSONArray list = new JSONArray();
			for (Object o : mine(s, "favourites", u)) {
				JSONObject f = (JSONObject) o, p = product(s, f.getIntValue("ppid"));
				if (p != null)
					list.add(new JSONObject().fluentPut("productid", p.get("productid")).fluentPut("priceid", p.get("ppid"))
							.fluentPut("imgurl", p.get("imgurl")).fluentPut("productName", p.get("name"))
							.fluentPut("productProfile", p.get("profile")).fluentPut("price", p.get("price"))
							.fluentPut("commentCount", 0).fluentPut("followid", f.get("id")));
			}
			return ledger(list, r, "productlist", "您还没有关注商品");
		});
		on(s, ShopServer.WWW, ASHX, "deletefollow", (u, r) ->
				mine(s, "favourites", u).removeIf(f -> ((JSONObject) f).getString("id").equals(r.p("id")))
						? UserHandlers.reply(1, "删除成功") : UserHandlers.fail("没有这条关注"));
		s.on("price.shop-images.example", "/DataAPI.ashx", "g-price-bat", r -> {
			JSONArray prices = new JSONArray();
			for (String pp : r.p("ppid").split(",")) {
				JSONObject p = pp.isEmpty() ? null : product(s, Integer.parseInt(pp.trim()));
				if (p != null) prices.add(new JSONObject().fluentPut("ppid", p.get("ppid")).fluentPut("price", p.get("price")));
			}
			return prices;
		});

		on(s, ShopServer.WWW, ASHX, "getmyorderlist", (u, r) -> {
			JSONArray list = new JSONArray();
			for (Object o : mine(s, "orders", u)) list.add(orderRow(s, (JSONObject) o));
			return ledger(list, r, "orderlist", "暂无订单");
		});
		on(s, ShopServer.WWW, ASHX, "GetMyOrderDetail", (u, r) -> {
			JSONObject o = order(s, u, r.p("orderId"));
			return o == null ? UserHandlers.fail("没有这个订单") : ok(orderDetail(s, u, o));
		});
		on(s, ShopServer.WWW, ASHX, "DelOrder", (u, r) -> {
			JSONObject o = order(s, u, r.p("orderId"));
			if (o == null) return UserHandlers.fail("没有这个订单");
			if (o.getIntValue("sub_check") >= 2) return UserHandlers.fail("订单已出库，不能取消");
			mine(s, "orders", u).remove(o);
			return UserHandlers.reply(1, "订单已取消");
		});
		on(s, ShopServer.WWW, ASHX, "getReviewProduct", (u, r) -> {
			JSONObject o = order(s, u, r.p("orderId"));
			JSONArray items = new JSONArray();
			for (JSONObject l : o == null || o.getIntValue("sub_check") != 3 ? new ArrayList<JSONObject>() : toReview(s, u, o)) {
				JSONObject p = product(s, l.getIntValue("ppriceid"));
				items.add(new JSONObject().fluentPut("product_name", l.get("product_name"))
						.fluentPut("product_color", l.get("product_color")).fluentPut("bpic", l.get("product_img"))
						.fluentPut("cid", p == null ? 0 : p.get("cid")).fluentPut("ppid", l.getIntValue("ppriceid"))
						.fluentPut("productid", l.get("productid")).fluentPut("basket", l.get("basket"))
						.fluentPut("tag", ProductHandlers.tags(s, p == null ? 0 : p.getIntValue("cid"))));
			}
			return items.isEmpty() ? UserHandlers.fail("该订单暂无可评价商品") : ok(items);
		});

		// The user's own questions, experiences and after-sales questions, and replies to them
		String uc = UserHandlers.USER_CENTER;
		on(s, ShopServer.M, uc, "myComment", (u, r) -> {
			List<Object> list = new ArrayList<>();
			for (JSONObject q : asked(s, u, false)) {
				JSONObject p = product(s, q.getIntValue("ppid"));
				list.add(new JSONObject().fluentPut("id", q.getString("id")).fluentPut("productname", p == null ? "" : p.get("name"))
						.fluentPut("question", q.get("question")).fluentPut("writetime", q.get("writetime"))
						.fluentPut("answer", q.get("answer")).fluentPut("askagain", q.get("askagain")));
			}
			return pages(list, r, "comment", "您还没有商品咨询");
		});
		on(s, ShopServer.M, uc, "myAssess", (u, r) -> {
			List<Object> list = new ArrayList<>();
			for (JSONObject e : ProductHandlers.all(s, "experiences")) {
				if (!u.getString("id").equals(e.getString("userid"))) continue;
				JSONArray tags = new JSONArray(), replys = new JSONArray();
				for (Object id : e.getJSONArray("tags"))
					for (Object l : s.data.getJSONObject("tags").values())
						for (Object t : (JSONArray) l)
							if (((JSONObject) t).get("id").equals(id)) tags.add(((JSONObject) t).get("value"));
				for (Object o : e.getJSONArray("replys")) {
					JSONObject x = (JSONObject) o;
					replys.add(new JSONObject().fluentPut("id", x.get("repid")).fluentPut("reviewid", e.get("expid"))
							.fluentPut("username", x.get("author")).fluentPut("tousername", x.get("target")).fluentPut("repcontent", x.get("content")));
				}
				JSONObject p = product(s, e.getIntValue("ppid"));
				list.add(0, new JSONObject().fluentPut("id", e.get("expid")).fluentPut("name", p == null ? "" : p.get("name"))
						.fluentPut("degree", e.get("stars")).fluentPut("tag", tags).fluentPut("content", e.get("exp"))
						.fluentPut("time", e.get("writetime")).fluentPut("replys", replys));
			}
			return pages(list, r, "assess", "您还没有发表心得");
		});
		on(s, ShopServer.M, uc, "mySHcomment", (u, r) -> {
			List<Object> list = new ArrayList<>();
			for (JSONObject q : asked(s, u, true)) // an answer of 4 characters reads as none
				list.add(new JSONObject().fluentPut("id", q.get("id")).fluentPut("question", q.get("question"))
						.fluentPut("writetime", q.get("writetime")).fluentPut("asked", q.get("askagain"))
						.fluentPut("answer", q.getString("answer").isEmpty() ? "暂无回复" : q.get("answer")));
			return pages(list, r, "shcomment", "您还没有售后咨询");
		});
		on(s, ShopServer.WWW, ASHX, "AddAssessReply", (u, r) -> ProductHandlers.assessReply(s, r));
		on(s, ShopServer.WWW, ASHX, "addSHcomment", (u, r) -> ProductHandlers.askAgain(s, r, r.i("parentid", 0), "content"));
	}

	/** The user's product (or after-sales) questions, newest first. */
	static List<JSONObject> asked(ShopServer s, JSONObject u, boolean sh) {
		List<JSONObject> mine = new ArrayList<>();
		for (JSONObject q : ProductHandlers.all(s, "questions"))
			if (q.getBooleanValue("sh") == sh && u.getString("username").equals(q.getString("nick"))) mine.add(0, q);
		return mine;
	}

	/** Page p of list as Discuss reads it: {"curpagecount","maxpagecount",key:[...]}; empty fails with none. */
	static Object pages(List<Object> list, ShopServer.Request r, String key, String none) {
		Object o = ledger(list, r, key, none);
		JSONObject d = ((JSONObject) o).getJSONObject("data");
		if (d != null) d.fluentPut("curpagecount", d.remove("profitpages")).fluentPut("maxpagecount", d.remove("allpages"));
		return o;
	}

	/** The user's list under data[key][user id], made when absent. */
	static JSONArray mine(ShopServer s, String key, JSONObject u) {
		JSONObject all = s.data.getJSONObject(key);
		if (all == null) s.data.put(key, all = new JSONObject());
		JSONArray a = all.getJSONArray(u.getString("id"));
		if (a == null) all.put(u.getString("id"), a = new JSONArray());
		return a;
	}

	/** A ledger (kept oldest first) newest first. */
	static List<Object> newest(JSONArray log) {
		List<Object> l = new ArrayList<>(log);
		java.util.Collections.reverse(l);
		return l;
	}

	static JSONObject ok(Object data) {
		return new JSONObject().fluentPut("stats", 1).fluentPut("data", data);
	}

	/** Page p (from 1, PAGE a page) of list: {"profitpages","allpages",key:[...]}; an empty list fails with none. */
	static Object ledger(List<Object> list, ShopServer.Request r, String key, String none) {
		if (list.isEmpty()) return UserHandlers.fail(none);
		int all = (list.size() + PAGE - 1) / PAGE, p = Math.min(Math.max(r.i("p", 1), 1), all);
		return ok(new JSONObject().fluentPut("profitpages", p).fluentPut("allpages", all)
				.fluentPut(key, new JSONArray(list.subList((p - 1) * PAGE, Math.min(p * PAGE, list.size())))));
	}

	static JSONObject product(ShopServer s, int ppid) {
		for (Object o : s.data.getJSONArray("products"))
			if (((JSONObject) o).getIntValue("ppid") == ppid) return (JSONObject) o;
		return null;
	}

	/** Add (addId -1) or change an address; a default one clears the others'. */
	static Object editAddress(ShopServer s, JSONObject u, ShopServer.Request r) {
		if (r.p("reciver").trim().isEmpty()) return UserHandlers.fail("收货人不能为空");
		if (!r.p("mobile").matches("1\\d{10}")) return UserHandlers.fail("手机号码格式不正确");
		if (r.p("address").trim().isEmpty()) return UserHandlers.fail("街道地址不能为空");
		AreaHandlers.Place x = AreaHandlers.find(s, r.i("did", 0));
		if (x == null || x.id() != r.i("did", 0)) return UserHandlers.fail("请选择所在地区");
		JSONArray list = mine(s, "addresses", u);
		JSONObject a = null;
		int max = 0;
		for (Object o : list) {
			max = Math.max(max, ((JSONObject) o).getIntValue("id"));
			if (((JSONObject) o).getString("id").equals(r.p("addId"))) a = (JSONObject) o;
		}
		if (a == null) {
			if (!"-1".equals(r.p("addId"))) return UserHandlers.fail("没有这个地址");
			list.add(a = new JSONObject().fluentPut("id", max + 1));
		}
		boolean dft = "1".equals(r.p("isdefault")) || list.size() == 1;
		if (dft) for (Object o : list) ((JSONObject) o).put("isdefault", 0);
		a.fluentPut("reciver", r.p("reciver").trim()).fluentPut("mobile", r.p("mobile")).fluentPut("tel", r.p("tel"))
				.fluentPut("email", r.p("email")).fluentPut("zipcode", r.p("zipCode"))
				.fluentPut("pid", x.province.get("id")).fluentPut("zid", x.city.get("id")).fluentPut("did", x.id())
				.fluentPut("cityname", x.province.getString("name") + x.city.getString("name") + x.county.getString("name"))
				.fluentPut("address", r.p("address").trim()).fluentPut("isdefault", dft ? 1 : 0);
		return UserHandlers.reply(1, "保存成功");
	}

	/** {"citylist":[{"p","pid","c":[{"n","nid","a":[{"s","sid"}]}]}]}. */
	static Object areaList(ShopServer s) {
		JSONArray pros = new JSONArray();
		for (JSONObject p : AreaHandlers.provinces(s)) {
			JSONArray cities = new JSONArray();
			for (JSONObject c : AreaHandlers.list(p, "cities")) {
				JSONArray counties = new JSONArray();
				for (JSONObject d : AreaHandlers.list(c, "counties"))
					counties.add(new JSONObject().fluentPut("s", d.get("name")).fluentPut("sid", d.get("id")));
				cities.add(new JSONObject().fluentPut("n", c.get("name")).fluentPut("nid", c.get("id")).fluentPut("a", counties));
			}
			pros.add(new JSONObject().fluentPut("p", p.get("name")).fluentPut("pid", p.get("id")).fluentPut("c", cities));
		}
		return new JSONObject().fluentPut("citylist", pros);
	}

	/** A coupon with every key Mycoupon_couponListInfo requires. */
	static JSONObject coupon(JSONObject c) {
		JSONObject o = new JSONObject();
		for (String k : new String[] {"result", "StartTime", "EndTime", "ma", "total", "totalRemark", "range", "LimitPrice"})
			o.put(k, c.getString(k) == null ? "" : c.getString(k));
		o.put("isProduct", c.getBooleanValue("isProduct"));
		return o;
	}

	static JSONObject order(ShopServer s, JSONObject u, String number) {
		for (Object o : mine(s, "orders", u))
			if (number.equals(((JSONObject) o).getString("sub_number"))) return (JSONObject) o;
		return null;
	}

	static List<JSONObject> lines(JSONObject o) {
		return o.getJSONArray("list").toJavaList(JSONObject.class);
	}

	static double price(JSONObject o) {
		double sum = 0;
		for (JSONObject l : lines(o)) sum += l.getDoubleValue("price") * l.getIntValue("basket_count");
		return sum;
	}

	static String check(JSONObject o) {
		int c = o.getIntValue("sub_check");
		return c >= 0 && c < CHECK.length ? CHECK[c] : "已取消";
	}

	/** A row of getmyorderlist (OrdeerModel). */
	static JSONObject orderRow(ShopServer s, JSONObject o) {
		JSONArray imgs = new JSONArray(), ppids = new JSONArray();
		for (JSONObject l : lines(o)) {
			imgs.add(l.getString("product_img"));
			ppids.add(l.getString("ppriceid"));
		}
		return new JSONObject().fluentPut("sub_number", o.get("sub_number")).fluentPut("sub_date", o.get("sub_date"))
				.fluentPut("sub_check", check(o)).fluentPut("realcost", price(o) + o.getDoubleValue("reduce"))
				.fluentPut("imglist", imgs).fluentPut("ppidlist", ppids).fluentPut("products", lines(o).size() + "件商品");
	}

	/** GetMyOrderDetail's data (OrderDetailModel): the order with its totals, state text and what may be done. */
	static JSONObject orderDetail(ShopServer s, JSONObject u, JSONObject o) {
		JSONObject d = new JSONObject(o);
		int c = o.getIntValue("sub_check");
		d.put("sub_check_cn", check(o));
		d.put("price", String.format("%.2f", price(o)));
		d.put("reduce", String.format("%.2f", o.getDoubleValue("reduce")));
		d.put("iszf", !o.getBooleanValue("ispay") && c < 3);
		d.put("isqx", c < 2);
		d.put("isbx", c == 3);
		d.put("ispj", c == 3 && !toReview(s, u, o).isEmpty());
		return d;
	}

	/** The lines of a completed order the user has not reviewed yet (no experience of theirs names its basket). */
	static List<JSONObject> toReview(ShopServer s, JSONObject u, JSONObject o) {
		List<JSONObject> left = new ArrayList<>();
		for (JSONObject l : lines(o)) {
			boolean done = false;
			for (JSONObject e : ProductHandlers.all(s, "experiences"))
				done |= l.getString("basket").equals(e.getString("basket")) && u.getString("id").equals(e.getString("userid"));
			if (!done) left.add(l);
		}
		return left;
	}
}
