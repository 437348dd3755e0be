// Part of the replacement of the shop's servers, which can't be had: the Product requests.
package shop.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Product detail, stock, price, favourites, notices, bookings, parameters, fittings, experiences and
 * questions, from data.products and data.details, data.experiences, data.questions, data.tags.
 */
final class ProductHandlers {
	static final String PRICE = "price.shopimg.example", SALE_EXP = "/app/ProductComOrExp.aspx",
			COM_EXP = "/androidapi/ProductComOrExp.ashx", AJAX = "/ajaxOperate.aspx";
	static final String[] STATE = {"无货", "现货", "有货", "预订", "预约"};

	static void register(ShopServer s) {
		String uc = UserHandlers.USER_CENTER;
		s.on(ShopServer.M, ShopServer.SEARCH, "GetDetail", r -> detail(s, r));
		s.on(PRICE, "/DataAPI.ashx", "kc-get", r -> {
			JSONObject p = product(s, r.i("ppid", 0));
			return p == null ? r.notFound() : ok(stock(s, p, r.i("cityId", 0)));
		});
		s.on(PRICE, "/DataAPI.ashx", "g-price", r -> {
			JSONObject p = product(s, r.i("ppid", 0));
			return p == null ? "0" : String.format("%.2f", p.getDoubleValue("price"));
		});
		s.on(ShopServer.M, ShopServer.SEARCH, "GetSupportServer", r -> {
			JSONObject p = product(s, r.i("ppid", 0));
			return new JSONObject().fluentPut("data", p == null ? new JSONArray() : support(s, p, r.i("cityId", 0)));
		});
		s.on(ShopServer.M, ShopServer.SEARCH, "GetIsCollection", r -> isCollection(s, r));
		s.on(ShopServer.WWW, "/androidapi/ProductInfo.ashx", "GetIsCollection", r -> isCollection(s, r));
		s.on(ShopServer.M, uc, "AddCollection", r -> addCollection(s, r));
		s.on(ShopServer.M, ShopServer.SEARCH, "AddBooking", r -> booking(s, r));
		s.on(ShopServer.WWW, AJAX, "daohuoNotify", r -> daohuo(s, r));
		s.on(ShopServer.WWW, AJAX, "addSaleNotify", r -> saleNotify(s, r));
		s.on(ShopServer.M, ShopServer.SEARCH, "get-product-parameter", r -> parameters(s, r.i("ppid", 0)));
		s.on(ShopServer.M, ShopServer.SEARCH, "get-Fitting", r -> fittings(s, r.i("ppid", 0)));
		s.on(ShopServer.WWW, COM_EXP, "getAssess", r -> assess(s, r));
		s.on(ShopServer.M, SALE_EXP, "UpdateUsefulNum", r -> useful(s, r));
		s.on(ShopServer.M, SALE_EXP, "AddAssessReply", r -> assessReply(s, r));
		s.on(ShopServer.M, uc, "getReviewProduct", r -> reviewProduct(s, r));
		s.on(ShopServer.M, uc, "addReviewTag", r -> addTag(s, r));
		s.on(ShopServer.M, uc, "addReview", r -> addReview(s, r));
		s.on(ShopServer.WWW, COM_EXP, "getcomment", r -> questions(s, r, false));
		s.on(ShopServer.M, SALE_EXP, "getshouhoucomment", r -> questions(s, r, true));
		s.on(ShopServer.M, uc, "addComment", r -> ask(s, r, false));
		s.on(ShopServer.M, uc, "addCommentAsked", r -> askAgain(s, r, r.i("comId", 0), "comContent"));
		s.on(ShopServer.M, uc, "addSHcomment", r -> r.p("parentid").isEmpty() ? ask(s, r, true)
				: askAgain(s, r, r.i("parentid", 0), "content"));
	}

	static JSONObject ok(Object data) {
		return new JSONObject().fluentPut("stats", 1).fluentPut("data", data);
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
	}

	static List<JSONObject> all(ShopServer s, String key) {
		List<JSONObject> out = new ArrayList<>();
		for (Object o : s.data.getJSONArray(key)) out.add((JSONObject) o);
		return out;
	}

	static JSONObject product(ShopServer s, int ppid) {
		for (JSONObject p : all(s, "products")) {
			if (p.getIntValue("ppid") == ppid) return p;
		}
		return null;
	}

	/** data.details of the product, {} when it has none. */
	static JSONObject more(ShopServer s, JSONObject p) {
		JSONObject d = s.data.getJSONObject("details").getJSONObject(p.getString("ppid"));
		return d == null ? new JSONObject() : d;
	}

	static int count(JSONObject p, int county) {
		return p.getJSONObject("stock").getIntValue(county + "");
	}

	/** Web stock state (index of STATE): 4 booking, 1 in stock in the county, 3 in another county of its city, else 0. */
	static int webState(ShopServer s, JSONObject p, int county) {
		if (more(s, p).getBooleanValue("booking")) return 4;
		if (count(p, county) > 0) return 1;
		AreaHandlers.Place x = AreaHandlers.find(s, county);
		for (AreaHandlers.Place o : AreaHandlers.places(s)) {
			if (x != null && o.city.getIntValue("id") == x.city.getIntValue("id") && count(p, o.id()) > 0) return 3;
		}
		return 0;
	}

	/** The county's delivery text and states, and the stock of each of its stores (the county's count spread over them in order). */
	static JSONObject stock(ShopServer s, JSONObject p, int county) {
		int web = webState(s, p, county), n = count(p, county);
		JSONArray shops = new JSONArray();
		for (JSONObject st : StoreHandlers.in(s, "stores", county)) {
			shops.add(new JSONObject().fluentPut("id", st.getString("id")).fluentPut("name", st.getString("area_name"))
					.fluentPut("stock", STATE[n-- > 0 ? 1 : 0]));
		}
		String des = web == 1 ? "当天16:00前下单，预计次日送达" : web == 3 ? "需从同城门店调货，预计2-3天送达"
				: web == 4 ? "预约中，到货后按预约顺序发货" : "该地区暂时无货";
		return new JSONObject().fluentPut("webStoreDes", des).fluentPut("webStoreState", web)
				.fluentPut("shopStoreState", count(p, county) > 0 ? 1 : 0).fluentPut("shopStores", shops);
	}

	/** Instalments where the product has a 分期购 promotion (its badge opens that promotion's plans), 3-hour delivery where the county has it in stock, always the courier. */
	static JSONArray support(ShopServer s, JSONObject p, int county) {
		JSONArray out = new JSONArray();
		JSONArray promotions = more(s, p).getJSONArray("promotions");
		for (Object x : promotions == null ? new JSONArray() : promotions) {
			if ("分期购".equals(((JSONObject) x).getString("tag"))) out.add(kv(0, "分期付款"));
		}
		if (count(p, county) > 0) out.add(kv(1, "3小时极速达"));
		out.add(kv(2, "快递运输"));
		return out;
	}

	static JSONObject kv(int id, String value) {
		return new JSONObject().fluentPut("id", id).fluentPut("value", value);
	}

	static JSONObject productInfo(JSONObject p) {
		return new JSONObject().fluentPut("productid", p.getIntValue("productid")).fluentPut("priceid", p.getIntValue("ppid"))
				.fluentPut("imgUrl", p.getString("imgurl")).fluentPut("productName", p.getString("name"))
				.fluentPut("productProfile", p.getString("profile")).fluentPut("price", p.getDoubleValue("price"));
	}

	/** Option chips: the versions of the model sharing the product's `same` label, shown by their `label`. */
	static JSONArray chips(ShopServer s, JSONObject p, String label, String same, int county) {
		JSONArray out = new JSONArray();
		String mine = more(s, p).getString(same);
		for (JSONObject o : all(s, "products")) {
			JSONObject d = more(s, o);
			if (o.getIntValue("productid") == p.getIntValue("productid") && d.containsKey(label)
					&& String.valueOf(mine).equals(String.valueOf(d.getString(same))))
				out.add(kv(o.getIntValue("ppid"), d.getString(label)).fluentPut("hasproduct", webState(s, o, county) != 0));
		}
		return out;
	}

	/** The product page for the county in cityid. */
	static Object detail(ShopServer s, ShopServer.Request r) {
		JSONObject p = product(s, r.i("ppid", 0));
		if (p == null) return r.notFound();
		int county = r.i("cityid", 0);
		JSONObject d = more(s, p), stock = stock(s, p, county);
		int web = stock.getIntValue("webStoreState");
		JSONObject o = new JSONObject();
		o.put("productname", p.getString("name"));
		o.put("ppid", p.getIntValue("ppid"));
		o.put("productid", p.getIntValue("productid"));
		o.put("buyEnabled", web != 0);
		o.put("buyClientEnable", true);
		o.put("buyEnabledDes", web == 0 ? "该地区暂时无货" : "");
		o.put("description", d.containsKey("description") ? d.getString("description") : p.getString("profile"));
		o.put("productimgurl", d.containsKey("images") ? d.getJSONArray("images") : new JSONArray().fluentAdd(p.getString("imgurl")));
		o.put("productprice", p.getDoubleValue("price"));
		o.put("marketprice", p.getDoubleValue("marketprice"));
		JSONArray base = new JSONArray();
		for (String k : new String[] {"vername", "color"}) {
			if (d.containsKey(k)) base.add(new JSONObject().fluentPut("value", d.getString(k)));
		}
		o.put("productbaseinfo", base);
		o.put("config", d.getString("config"));
		JSONArray provinces = new JSONArray();
		for (JSONObject x : AreaHandlers.provinces(s)) provinces.add(kv(x.getIntValue("id"), x.getString("name")));
		o.put("province", provinces);
		JSONArray colors = chips(s, p, "color", "vername", county);
		o.put("peizhiTitl", colors.isEmpty() ? new JSONArray() : new JSONArray().fluentAdd("颜色"));
		o.put("peizhiModel", colors.isEmpty() ? new JSONArray() : new JSONArray().fluentAdd(colors));
		o.put("version", chips(s, p, "vername", "color", county));
		o.put("promotion", d.containsKey("promotions") ? d.getJSONArray("promotions") : new JSONArray());
		JSONArray services = new JSONArray();
		for (JSONObject sv : all(s, "services")) {
			if (d.containsKey("services") && d.getJSONArray("services").contains(sv.getIntValue("id")))
				services.add(kv(sv.getIntValue("id"), sv.getString("name") + " ￥" + sv.getString("price")));
		}
		o.put("ch999server", services);
		o.put("deliveryinfo", stock.getString("webStoreDes"));
		o.put("stock", STATE[web]);
		o.put("shopStore", stock.getJSONArray("shopStores").isEmpty() ? "null" : STATE[stock.getIntValue("shopStoreState")]);
		o.put("shopStores", stock.getJSONArray("shopStores"));
		o.put("supportserver", support(s, p, county));
		JSONArray pj = new JSONArray();
		for (Object f : d.containsKey("fittings") ? d.getJSONArray("fittings") : new JSONArray()) {
			JSONObject x = product(s, (Integer) f);
			pj.add(new JSONObject().fluentPut("ppid", x.getString("ppid")).fluentPut("imgUrl", x.getString("imgurl"))
					.fluentPut("pjname", x.getString("name")).fluentPut("price", String.format("%.2f", x.getDoubleValue("price"))));
		}
		o.put("pjdata", pj);
		o.put("fittingCount", pj.size());
		o.put("fixFittingCount", d.getIntValue("fixfittings"));
		int exps = 0, asks = 0;
		for (JSONObject e : all(s, "experiences")) exps += e.getIntValue("proid") == p.getIntValue("productid") ? 1 : 0;
		for (JSONObject q : all(s, "questions")) asks += q.getIntValue("ppid") == p.getIntValue("ppid") ? 1 : 0;
		o.put("useexperiencecount", exps);
		o.put("consultcount", asks);
		return ok(o);
	}

	static JSONArray favourites(ShopServer s, String userid) {
		JSONObject all = s.data.getJSONObject("favourites");
		if (!all.containsKey(userid)) all.put(userid, new JSONArray());
		return all.getJSONArray(userid);
	}

	static JSONObject favourite(JSONArray list, int ppid) {
		for (Object o : list) {
			if (((JSONObject) o).getIntValue("ppid") == ppid) return (JSONObject) o;
		}
		return null;
	}

	/** Stats 1 when the ppid is among the user's favourites. */
	static Object isCollection(ShopServer s, ShopServer.Request r) {
		boolean in = !r.p("userid").isEmpty() && favourite(favourites(s, r.p("userid")), r.i("ppid", 0)) != null;
		return UserHandlers.reply(in ? 1 : 0, in ? "已收藏" : "未收藏");
	}

	/** Adds the ppid to the user's favourites, or removes it when it is there. */
	static Object addCollection(ShopServer s, ShopServer.Request r) {
		JSONObject u = UserHandlers.user(s, r);
		if (u == null) return UserHandlers.notLoggedIn();
		if (product(s, r.i("ppid", 0)) == null) return UserHandlers.fail("该商品不存在");
		JSONArray list = favourites(s, u.getString("id"));
		JSONObject f = favourite(list, r.i("ppid", 0));
		if (f != null) {
			list.remove(f);
			return UserHandlers.reply(1, "已取消收藏");
		}
		int id = 0;
		for (Object l : s.data.getJSONObject("favourites").values()) {
			for (Object x : (JSONArray) l) id = Math.max(id, ((JSONObject) x).getIntValue("id"));
		}
		list.add(new JSONObject().fluentPut("id", id + 1).fluentPut("ppid", r.i("ppid", 0)));
		return UserHandlers.reply(1, "收藏成功");
	}

	/** A reservation of a booking product, once per user. */
	static Object booking(ShopServer s, ShopServer.Request r) {
		JSONObject p = product(s, r.i("ppid", 0));
		JSONObject res = new JSONObject().fluentPut("status", 0);
		if (r.p("uid").isEmpty()) return res.fluentPut("msg", "请先登录");
		if (p == null || !more(s, p).getBooleanValue("booking")) return res.fluentPut("msg", "该商品无需预约");
		for (JSONObject b : all(s, "bookings")) {
			if (b.getIntValue("ppid") == p.getIntValue("ppid") && b.getString("userid").equals(r.p("uid")))
				return res.fluentPut("msg", "您已经预约过该商品了");
		}
		s.data.getJSONArray("bookings").add(new JSONObject().fluentPut("ppid", p.getIntValue("ppid")).fluentPut("userid", r.p("uid")));
		return res.fluentPut("status", 1).fluentPut("msg", "预约成功，到货后将第一时间通知您");
	}

	/** An arrival notice to an 11-digit mobile number. */
	static Object daohuo(ShopServer s, ShopServer.Request r) {
		JSONObject res = new JSONObject().fluentPut("stats", 0);
		if (product(s, r.i("ppid", 0)) == null) return res.fluentPut("result", "该商品不存在");
		if (!r.p("photo").matches("1\\d{10}")) return res.fluentPut("result", "请输入正确的手机号码");
		for (JSONObject n : all(s, "notices")) {
			if ("daohuo".equals(n.getString("type")) && n.getIntValue("ppid") == r.i("ppid", 0) && n.getString("photo").equals(r.p("photo")))
				return res.fluentPut("result", "您已设置过该商品的到货通知");
		}
		s.data.getJSONArray("notices").add(new JSONObject().fluentPut("type", "daohuo").fluentPut("ppid", r.i("ppid", 0))
				.fluentPut("photo", r.p("photo")));
		return res.fluentPut("stats", 1).fluentPut("result", "设置成功，到货后将短信通知您");
	}

	/** A price-drop notice; the expected price must be below the current one. */
	static Object saleNotify(ShopServer s, ShopServer.Request r) {
		JSONObject p = product(s, r.i("ppid", 0));
		if (p == null) return UserHandlers.fail("该商品不存在");
		double price;
		try {
			price = Double.parseDouble(r.p("price"));
		} catch (NumberFormatException e) {
			return UserHandlers.fail("请输入期望价格");
		}
		if (price <= 0 || price >= p.getDoubleValue("price")) return UserHandlers.fail("期望价格应低于当前价格");
		s.data.getJSONArray("notices").add(new JSONObject().fluentPut("type", "jiangjia").fluentPut("ppid", p.getIntValue("ppid"))
				.fluentPut("photo", r.p("photo")).fluentPut("price", price));
		return UserHandlers.reply(1, "设置成功");
	}

	static JSONObject arg(String name, String value) {
		return new JSONObject().fluentPut("argname", name).fluentPut("argvalue", value);
	}

	/** Brand, model, attributes and the package list of the product. */
	static Object parameters(ShopServer s, int ppid) {
		JSONObject p = product(s, ppid);
		if (p == null) return ok(new JSONArray());
		JSONArray base = new JSONArray().fluentAdd(arg("品牌", p.getString("brand"))).fluentAdd(arg("型号", p.getString("name")))
				.fluentAdd(arg("特点", p.getString("profile")));
		for (Map.Entry<String, Object> a : p.getJSONObject("attrs").entrySet()) base.add(arg(a.getKey(), String.valueOf(a.getValue())));
		JSONArray groups = new JSONArray().fluentAdd(new JSONObject().fluentPut("title", "基本参数").fluentPut("list", base));
		String config = more(s, p).getString("config");
		if (config != null)
			groups.add(new JSONObject().fluentPut("title", "包装清单").fluentPut("list", new JSONArray().fluentAdd(arg("清单", config))));
		return ok(groups);
	}

	static String categoryName(ShopServer s, int cid) {
		for (Object top : s.data.getJSONArray("categories")) {
			for (Object c : ((JSONObject) top).getJSONArray("childvalue")) {
				if (((JSONObject) c).getIntValue("categoryid") == cid) return ((JSONObject) c).getString("value");
			}
		}
		return "其他";
	}

	/** The product's accessories grouped by their sub-category. */
	static Object fittings(ShopServer s, int ppid) {
		JSONObject p = product(s, ppid);
		Map<String, JSONArray> groups = new LinkedHashMap<>();
		JSONArray ids = p == null ? null : more(s, p).getJSONArray("fittings");
		for (Object f : ids == null ? new JSONArray() : ids) {
			JSONObject x = product(s, (Integer) f);
			groups.computeIfAbsent(categoryName(s, x.getIntValue("cid")), k -> new JSONArray()).add(productInfo(x));
		}
		JSONArray out = new JSONArray();
		groups.forEach((name, list) -> out.add(new JSONObject().fluentPut("name", name).fluentPut("list", list)));
		return ok(out);
	}

	static String tagName(ShopServer s, int id) {
		for (Object l : s.data.getJSONObject("tags").values()) {
			for (Object t : (JSONArray) l) {
				if (((JSONObject) t).getIntValue("id") == id) return ((JSONObject) t).getString("value");
			}
		}
		return "";
	}

	/** pjtype 2 good (4-5 stars), 3 average (3), 4 bad (1-2), else all. */
	static boolean kind(JSONObject e, int pjtype) {
		int stars = e.getIntValue("stars");
		return pjtype == 2 ? stars >= 4 : pjtype == 3 ? stars == 3 : pjtype != 4 || stars <= 2;
	}

	/** A page (3 a page, newest first) of the model's experiences of one rating class, with the counts and the tag cloud. */
	static Object assess(ShopServer s, ShopServer.Request r) {
		int proid = r.i("proid", 0), page = Math.max(1, r.i("p", 1)), size = 3, good = 0, general = 0, bad = 0;
		List<JSONObject> list = new ArrayList<>();
		Map<String, Integer> tags = new LinkedHashMap<>();
		for (JSONObject e : all(s, "experiences")) {
			if (e.getIntValue("proid") != proid) continue;
			good += kind(e, 2) ? 1 : 0;
			general += kind(e, 3) ? 1 : 0;
			bad += kind(e, 4) ? 1 : 0;
			for (Object t : e.getJSONArray("tags")) tags.merge(tagName(s, (Integer) t), 1, Integer::sum);
			if (kind(e, r.i("pjtype", 1))) list.add(e);
		}
		list.sort((a, b) -> b.getString("writetime").compareTo(a.getString("writetime")));
		JSONArray page1 = new JSONArray();
		for (JSONObject e : list.subList(Math.min(list.size(), (page - 1) * size), Math.min(list.size(), page * size))) {
			JSONArray replys = new JSONArray();
			for (Object o : e.getJSONArray("replys")) {
				JSONObject x = (JSONObject) o;
				replys.add(new JSONObject().fluentPut("expid", e.getIntValue("expid")).fluentPut("repid", x.getIntValue("repid"))
						.fluentPut("replyauthor", x.getString("author")).fluentPut("replytarget", x.getString("target"))
						.fluentPut("replycontent", x.getString("content")).fluentPut("number", replys.size() + 1));
			}
			JSONArray names = new JSONArray();
			for (Object t : e.getJSONArray("tags")) names.add(tagName(s, (Integer) t));
			page1.add(new JSONObject().fluentPut("expid", e.getIntValue("expid")).fluentPut("stars", e.getIntValue("stars"))
					.fluentPut("writetime", e.getString("writetime")).fluentPut("author", e.getString("author"))
					.fluentPut("buyinfo", e.getString("buyinfo")).fluentPut("tag", names).fluentPut("exp", e.getString("exp"))
					.fluentPut("usefulnum", e.getIntValue("useful")).fluentPut("replynum", replys.size()).fluentPut("replys", replys));
		}
		JSONArray cloud = new JSONArray();
		tags.forEach((t, n) -> cloud.add(t + "(" + n + ")"));
		return ok(new JSONObject().fluentPut("experience", page1).fluentPut("curpagecount", page)
				.fluentPut("maxpagecount", (list.size() + size - 1) / size).fluentPut("tagnum", cloud)
				.fluentPut("goodnum", good).fluentPut("generalnum", general).fluentPut("badnum", bad));
	}

	static JSONObject byKey(ShopServer s, String list, String key, int id) {
		for (JSONObject o : all(s, list)) {
			if (o.getIntValue(key) == id) return o;
		}
		return null;
	}

	/** One more "useful" vote. */
	static Object useful(ShopServer s, ShopServer.Request r) {
		JSONObject e = byKey(s, "experiences", "expid", r.i("expid", 0));
		if (e == null) return UserHandlers.fail("该心得不存在");
		e.put("useful", e.getIntValue("useful") + 1);
		return UserHandlers.reply(1, "谢谢您的评价");
	}

	static JSONObject userById(ShopServer s, String id) {
		for (JSONObject u : all(s, "users")) {
			if (u.getString("id").equals(id)) return u;
		}
		return null;
	}

	/** A reply to an experience (replyid 0) or to one of its replies. */
	static Object assessReply(ShopServer s, ShopServer.Request r) {
		JSONObject u = userById(s, r.p("userid"));
		if (u == null) return UserHandlers.notLoggedIn();
		JSONObject e = byKey(s, "experiences", "expid", r.i("reviewid", 0));
		if (e == null) return UserHandlers.fail("该心得不存在");
		if (r.p("content").trim().isEmpty()) return UserHandlers.fail("请填写回复内容");
		String target = "";
		int id = 0;
		for (JSONObject x : all(s, "experiences")) {
			for (Object o : x.getJSONArray("replys")) {
				id = Math.max(id, ((JSONObject) o).getIntValue("repid"));
				if (((JSONObject) o).getIntValue("repid") == r.i("replyid", 0)) target = ((JSONObject) o).getString("author");
			}
		}
		e.getJSONArray("replys").add(new JSONObject().fluentPut("repid", id + 1).fluentPut("author", u.getString("username"))
				.fluentPut("target", target).fluentPut("content", r.p("content")));
		return ok(new JSONObject().fluentPut("newreplyid", id + 1).fluentPut("replyaddtime", now()));
	}

	static JSONArray tags(ShopServer s, int cid) {
		JSONObject all = s.data.getJSONObject("tags");
		if (!all.containsKey(cid + "")) all.put(cid + "", new JSONArray());
		return all.getJSONArray(cid + "");
	}

	/** The product to review, its category's tags and the basket of the user's purchase of it ("" when bought elsewhere). */
	static Object reviewProduct(ShopServer s, ShopServer.Request r) {
		JSONObject u = UserHandlers.user(s, r);
		if (u == null) return UserHandlers.notLoggedIn();
		JSONObject p = product(s, r.i("ppid", 0));
		if (p == null) return UserHandlers.fail("该商品不存在");
		String basket = "";
		JSONArray orders = s.data.getJSONObject("orders").getJSONArray(u.getString("id"));
		for (Object o : orders == null ? new JSONArray() : orders) {
			for (Object l : ((JSONObject) o).getJSONArray("list")) {
				if (p.getString("ppid").equals(((JSONObject) l).getString("ppriceid"))) basket = ((JSONObject) l).getString("basket");
			}
		}
		return ok(new JSONObject().fluentPut("product_name", p.getString("name")).fluentPut("product_color", more(s, p).getString("color"))
				.fluentPut("bpic", p.getString("imgurl")).fluentPut("cid", p.getIntValue("cid")).fluentPut("ppid", p.getIntValue("ppid"))
				.fluentPut("productid", p.getIntValue("productid")).fluentPut("basket", basket).fluentPut("tag", tags(s, p.getIntValue("cid"))));
	}

	/** The tags of the space-separated names (each under 10 characters), created where new. */
	static Object addTag(ShopServer s, ShopServer.Request r) {
		if (UserHandlers.user(s, r) == null) return UserHandlers.notLoggedIn();
		JSONArray list = tags(s, r.i("cid", 0)), out = new JSONArray();
		for (String name : r.p("tag").trim().split("\\s+")) {
			if (name.isEmpty() || name.length() >= 10) return UserHandlers.fail("标签内容长度应在10字以内");
		}
		for (String name : r.p("tag").trim().split("\\s+")) {
			JSONObject t = null;
			int id = 0;
			for (Object l : s.data.getJSONObject("tags").values()) {
				for (Object o : (JSONArray) l) {
					id = Math.max(id, ((JSONObject) o).getIntValue("id"));
					if (l == list && name.equals(((JSONObject) o).getString("value"))) t = (JSONObject) o;
				}
			}
			if (t == null) list.add(t = kv(id + 1, name));
			out.add(t);
		}
		return ok(out);
	}

	/** The user's experience of a product: stars 1-5, tags "|id|id|", text. */
	static Object addReview(ShopServer s, ShopServer.Request r) {
		JSONObject u = UserHandlers.user(s, r);
		if (u == null) return UserHandlers.notLoggedIn();
		JSONObject p = product(s, r.i("ppid", 0));
		if (p == null) return UserHandlers.fail("该商品不存在");
		int degree = r.i("degree", 0);
		if (degree < 1 || degree > 5) return UserHandlers.fail("请给商品打分");
		if (r.p("pj").trim().isEmpty()) return UserHandlers.fail("请填写评价内容");
		JSONArray tags = new JSONArray();
		for (String t : r.p("bqpj").split("\\|")) {
			if (!t.isEmpty()) tags.add(Integer.parseInt(t));
		}
		int id = 0;
		for (JSONObject e : all(s, "experiences")) id = Math.max(id, e.getIntValue("expid"));
		s.data.getJSONArray("experiences").add(new JSONObject().fluentPut("expid", id + 1).fluentPut("proid", p.getIntValue("productid"))
				.fluentPut("ppid", p.getIntValue("ppid")).fluentPut("userid", u.getIntValue("id")).fluentPut("author", u.getString("username"))
				.fluentPut("stars", degree).fluentPut("tags", tags).fluentPut("exp", r.p("pj").trim()).fluentPut("writetime", now())
				.fluentPut("buyinfo", "1".equals(r.p("buyIn39")) ? "本店购买" : "其他渠道购买").fluentPut("useful", 0)
				.fluentPut("replys", new JSONArray()).fluentPut("basket", r.p("basket")));
		return UserHandlers.reply(1, "评价成功");
	}

	/** A page (5 a page, newest first) of the ppid's questions, or of the after-sales ones. */
	static Object questions(ShopServer s, ShopServer.Request r, boolean sh) {
		int page = Math.max(1, r.i("p", 1)), size = 5;
		List<JSONObject> list = new ArrayList<>();
		for (JSONObject q : all(s, "questions")) {
			if (sh ? q.getBooleanValue("sh") : !q.getBooleanValue("sh") && q.getIntValue("ppid") == r.i("ppid", 0)) list.add(q);
		}
		list.sort((a, b) -> b.getString("writetime").compareTo(a.getString("writetime")));
		JSONArray out = new JSONArray();
		for (JSONObject q : list.subList(Math.min(list.size(), (page - 1) * size), Math.min(list.size(), page * size))) {
			JSONObject p = product(s, q.getIntValue("ppid"));
			out.add(new JSONObject().fluentPut("id", q.getString("id")).fluentPut("productname", p == null ? "" : p.getString("name"))
					.fluentPut("question", q.getString("question")).fluentPut("writetime", q.getString("writetime"))
					.fluentPut("answer", q.getString("answer")).fluentPut("askagain", q.getJSONArray("askagain")));
		}
		return ok(new JSONObject().fluentPut("comment", out).fluentPut("curpagecount", page)
				.fluentPut("maxpagecount", (list.size() + size - 1) / size));
	}

	/** The asker's name: the logged-in user's, else conNC (4-20 characters); null when neither. */
	static String nick(ShopServer s, ShopServer.Request r) {
		JSONObject u = UserHandlers.user(s, r);
		String nick = u != null ? u.getString("username") : r.p("conNC").trim();
		return nick.length() < 4 || nick.length() > 20 ? null : nick;
	}

	/** A new product question (ppid) or after-sales question; text 1-400 characters. */
	static Object ask(ShopServer s, ShopServer.Request r, boolean sh) {
		String nick = nick(s, r), text = r.p(sh ? "content" : "comContent").trim();
		if (nick == null) return UserHandlers.fail("呢称的长度应为4~20字之间");
		if (text.isEmpty() || text.length() > 400) return UserHandlers.fail("咨询内容长度应为1~400字之间");
		JSONObject p = product(s, r.i("ppid", 0));
		if (!sh && p == null) return UserHandlers.fail("该商品不存在");
		int id = 0;
		for (JSONObject q : all(s, "questions")) id = Math.max(id, q.getIntValue("id"));
		JSONObject q = new JSONObject().fluentPut("id", id + 1).fluentPut("nick", nick).fluentPut("question", text)
				.fluentPut("answer", "").fluentPut("writetime", now()).fluentPut("askagain", new JSONArray());
		s.data.getJSONArray("questions").add(sh ? q.fluentPut("sh", true)
				: q.fluentPut("ppid", p.getIntValue("ppid")).fluentPut("proid", p.getIntValue("productid")));
		return UserHandlers.reply(1, "咨询成功");
	}

	/** With parentid: a follow-up to a question. */
	static Object askAgain(ShopServer s, ShopServer.Request r, int id, String key) {
		String nick = nick(s, r), text = r.p(key).trim();
		JSONObject q = byKey(s, "questions", "id", id);
		if (nick == null) return UserHandlers.fail("呢称的长度应为4~20字之间");
		if (text.isEmpty() || text.length() > 400) return UserHandlers.fail("咨询内容长度应为1~400字之间");
		if (q == null) return UserHandlers.fail("该咨询不存在");
		q.getJSONArray("askagain").add(new JSONObject().fluentPut("author", nick).fluentPut("question", text).fluentPut("answer", ""));
		return UserHandlers.reply(1, "咨询成功");
	}
}
