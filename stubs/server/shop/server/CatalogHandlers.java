// Part of the replacement of the shop's servers, which can't be had: the Catalog requests.
package shop.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Categories, product lists, filters, search, live prices and stock, from
 * data.categories, data.products and data.hotwords; the update download. */
final class CatalogHandlers {

	/** Products on a page of a list. */
	static final int PAGE = 3;
	/** The price bands of the last filter: labels as ListFilter turns them into "min_max". */
	static final String[] PRICES = {"全部", "0-1000", "1000-3000", "3000以上"};

	static void register(ShopServer s) {
		s.on(ShopServer.WWW, "/androidapi/Category.ashx", "ListCategory",
				r -> new JSONObject().fluentPut("stats", 1).fluentPut("data", s.data.getJSONArray("categories")));
		s.on(ShopServer.M, ShopServer.SEARCH, "get-serach-param", r -> ok(filters(inCategory(s, r.i("cid", -1)))));
		s.on(ShopServer.M, ShopServer.SEARCH, "get-product-list", r -> productList(s, r));
		s.on(ShopServer.M, ShopServer.SEARCH, "GetSerachPrompt", r -> prompt(s, r));
		s.on(ShopServer.M, ShopServer.SEARCH, "GetTuijian", r -> ok(s.data.getJSONArray("hotwords")));
		s.on(ShopServer.M, ShopServer.SEARCH, "get-serach-product-list", r -> searchList(s, r));
		s.on(ShopServer.M, ShopServer.SEARCH, "get-serach-product-list-par",
				r -> ok(filters(matching(s, r.p("wordkey")))));
		s.on("price.shop.example", "/DataAPI.ashx", "g-price-bat", r -> prices(s, r));
		// the file of data.version.url that UpdateManager downloads
		s.on(ShopServer.WWW, "/download/*", "", r -> "stand-in of the app's update package");
	}

	static JSONObject ok(Object data) {
		return new JSONObject().fluentPut("stats", 1).fluentPut("data", data);
	}

	static List<JSONObject> products(ShopServer s) {
		return s.data.getJSONArray("products").toJavaList(JSONObject.class);
	}

	/** The product of that ppid, or null. */
	static JSONObject product(ShopServer s, int ppid) {
		for (JSONObject p : products(s)) {
			if (p.getIntValue("ppid") == ppid) return p;
		}
		return null;
	}

	/** Names of the category and its parent, for keyword search. */
	private static String categoryNames(ShopServer s, int cid) {
		for (JSONObject top : s.data.getJSONArray("categories").toJavaList(JSONObject.class)) {
			for (JSONObject sub : top.getJSONArray("childvalue").toJavaList(JSONObject.class)) {
				if (sub.getIntValue("categoryid") == cid) return top.getString("value") + " " + sub.getString("value");
			}
		}
		return "";
	}

	/** Products of a sub-category, or of every sub-category of a top category. */
	static List<JSONObject> inCategory(ShopServer s, int cid) {
		List<Integer> ids = new ArrayList<>();
		ids.add(cid);
		for (JSONObject top : s.data.getJSONArray("categories").toJavaList(JSONObject.class)) {
			if (top.getIntValue("categoryid") != cid) continue;
			for (JSONObject sub : top.getJSONArray("childvalue").toJavaList(JSONObject.class)) {
				ids.add(sub.getIntValue("categoryid"));
			}
		}
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject p : products(s)) {
			if (ids.contains(p.getIntValue("cid"))) out.add(p);
		}
		return out;
	}

	/** Products whose name, brand or category names hold every word of the keyword (any case). */
	static List<JSONObject> matching(ShopServer s, String key) {
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject p : products(s)) {
			String text = (p.getString("name") + " " + p.getString("brand") + " " + categoryNames(s, p.getIntValue("cid")))
					.toLowerCase();
			boolean all = !key.trim().isEmpty();
			for (String w : key.trim().toLowerCase().split("\\s+")) {
				all &= text.contains(w);
			}
			if (all) out.add(p);
		}
		return out;
	}

	/**
	 * The filters of a product set, as ListFilterModel reads them: [{id,name,list:[{id,value}]}], value 0 = 全部.
	 * 品牌 (id 1, values = brand ids), then one filter per attribute name (ids 2.., values numbered in the
	 * order met), last 价格 (id 99).
	 */
	static JSONArray filters(List<JSONObject> products) {
		Map<String, List<String>> attrs = new LinkedHashMap<>();
		JSONArray brands = new JSONArray();
		brands.add(value(0, "全部"));
		List<Integer> seen = new ArrayList<>();
		for (JSONObject p : products) {
			if (!seen.contains(p.getIntValue("brandid"))) {
				seen.add(p.getIntValue("brandid"));
				brands.add(value(p.getIntValue("brandid"), p.getString("brand")));
			}
			for (Map.Entry<String, Object> a : p.getJSONObject("attrs").entrySet()) {
				List<String> vs = attrs.computeIfAbsent(a.getKey(), k -> new ArrayList<>());
				if (!vs.contains(a.getValue().toString())) vs.add(a.getValue().toString());
			}
		}
		JSONArray out = new JSONArray();
		out.add(filter(1, "品牌", brands));
		int id = 2;
		for (Map.Entry<String, List<String>> a : attrs.entrySet()) {
			JSONArray list = new JSONArray();
			list.add(value(0, "全部"));
			for (int i = 0; i < a.getValue().size(); i++) {
				list.add(value(i + 1, a.getValue().get(i)));
			}
			out.add(filter(id++, a.getKey(), list));
		}
		JSONArray prices = new JSONArray();
		for (int i = 0; i < PRICES.length; i++) {
			prices.add(value(i, PRICES[i]));
		}
		out.add(filter(99, "价格", prices));
		return out;
	}

	private static JSONObject value(int id, String value) {
		return new JSONObject().fluentPut("id", id).fluentPut("value", value);
	}

	private static JSONObject filter(int id, String name, JSONArray list) {
		return new JSONObject().fluentPut("id", id).fluentPut("name", name).fluentPut("list", list);
	}

	/** Whether p has the chosen value (id) of the filter; 0 is any. */
	private static boolean has(JSONObject p, JSONObject filter, int chosen) {
		if (chosen == 0 || filter.getIntValue("id") == 99) return true;
		if (filter.getIntValue("id") == 1) return p.getIntValue("brandid") == chosen;
		for (Object v : filter.getJSONArray("list")) {
			JSONObject o = (JSONObject) v;
			if (o.getIntValue("id") == chosen) return o.getString("value").equals(p.getJSONObject("attrs").getString(filter.getString("name")));
		}
		return false;
	}

	/** "min_max", 0 = open. */
	private static boolean inPrice(JSONObject p, String range) {
		String[] mm = (range + "_").split("_");
		double price = p.getDoubleValue("price");
		try {
			double min = Double.parseDouble(mm[0]), max = mm.length > 1 ? Double.parseDouble(mm[1]) : 0;
			return price >= min && (max == 0 || price <= max);
		} catch (NumberFormatException e) {
			return true;
		}
	}

	/** Sort 0 by sales, 1 by price (up when up), 2 by add date (newest first). */
	private static void sort(List<JSONObject> list, int by, boolean up) {
		Comparator<JSONObject> c;
		if (by == 1) {
			c = Comparator.comparingDouble(p -> p.getDoubleValue("price"));
			if (!up) c = c.reversed();
		} else if (by == 2) {
			c = Comparator.comparing((JSONObject p) -> p.getString("adddate")).reversed();
		} else {
			c = Comparator.comparingInt((JSONObject p) -> p.getIntValue("sales")).reversed();
		}
		list.sort(c);
	}

	/** The product-list envelope of page p (from 1). */
	static JSONObject page(List<JSONObject> list, int p) {
		JSONArray rows = new JSONArray();
		for (int i = (p - 1) * PAGE; i >= 0 && i < list.size() && i < p * PAGE; i++) {
			JSONObject x = list.get(i);
			JSONObject o = new JSONObject();
			o.put("productid", x.getIntValue("productid"));
			o.put("priceid", x.getIntValue("ppid"));
			o.put("imgurl", x.getString("imgurl"));
			o.put("productName", x.getString("name"));
			o.put("productProfile", x.getString("profile"));
			o.put("price", x.getDoubleValue("price"));
			o.put("commentCount", x.getIntValue("commentCount"));
			rows.add(o);
		}
		JSONObject d = new JSONObject();
		d.put("profitpages", p);
		d.put("allpages", (list.size() + PAGE - 1) / PAGE);
		d.put("productlist", rows);
		return ok(d);
	}

	/**
	 * coll = "cid[-brand]" before the filters are known, else
	 * "cid-f1-…-f(n-1)-sortmodel-sortdirection-p-min_max" (f = chosen value ids of the filters but price).
	 */
	static Object productList(ShopServer s, ShopServer.Request r) {
		String[] c = r.p("coll").split("-");
		List<JSONObject> all = inCategory(s, Integer.parseInt(c[0]));
		JSONArray filters = filters(all);
		int n = c.length, by = 0, p = 1;
		boolean up = false;
		String price = "0_0";
		List<String> chosen = new ArrayList<>();
		if (n <= 2) {
			if (n == 2) chosen.add(c[1]);
		} else {
			for (int i = 1; i < n - 4; i++) chosen.add(c[i]);
			by = Integer.parseInt(c[n - 4]);
			up = "1".equals(c[n - 3]);
			p = Integer.parseInt(c[n - 2]);
			price = c[n - 1];
		}
		List<JSONObject> list = new ArrayList<>();
		for (JSONObject x : all) {
			boolean ok = inPrice(x, price);
			for (int i = 0; i < chosen.size() && i < filters.size(); i++) {
				ok &= has(x, filters.getJSONObject(i), Integer.parseInt(chosen.get(i)));
			}
			if (ok) list.add(x);
		}
		sort(list, by, up);
		return page(list, p);
	}

	/** Keyword (or the prompt's product id pid) with the filter ids as params, "price", order, p. */
	static Object searchList(ShopServer s, ShopServer.Request r) {
		List<JSONObject> all = new ArrayList<>();
		int pid = r.i("pid", 0);
		for (JSONObject x : pid > 0 ? products(s) : matching(s, r.p("wordkey"))) {
			if (pid <= 0 || x.getIntValue("productid") == pid) all.add(x);
		}
		JSONArray filters = filters(all);
		List<JSONObject> list = new ArrayList<>();
		for (JSONObject x : all) {
			boolean ok = inPrice(x, r.p("price").isEmpty() ? "0_0" : r.p("price"));
			for (Object f : filters) {
				ok &= has(x, (JSONObject) f, r.i(((JSONObject) f).getString("id"), 0));
			}
			if (ok) list.add(x);
		}
		sort(list, r.i("order", 0), true);
		return page(list, r.i("p", 1));
	}

	/** {"stats":1,"data":{"w":w,"prompt":[{name,price,productId}]}}, one per product model, at most 8. */
	static Object prompt(ShopServer s, ShopServer.Request r) {
		JSONArray prompt = new JSONArray();
		List<Integer> seen = new ArrayList<>();
		for (JSONObject p : matching(s, r.p("w"))) {
			if (seen.contains(p.getIntValue("productid")) || seen.size() == 8) continue;
			seen.add(p.getIntValue("productid"));
			prompt.add(new JSONObject().fluentPut("name", p.getString("name")).fluentPut("price", p.getDoubleValue("price"))
					.fluentPut("productId", p.getIntValue("productid")));
		}
		return ok(new JSONObject().fluentPut("w", r.p("w")).fluentPut("prompt", prompt));
	}

	/** [{"price":n}, …] for "ppid1,ppid2,…," in order (0 for an unknown ppid). */
	static Object prices(ShopServer s, ShopServer.Request r) {
		JSONArray out = new JSONArray();
		for (String id : r.p("ppid").split(",")) {
			if (id.trim().isEmpty()) continue;
			JSONObject p = product(s, Integer.parseInt(id.trim()));
			out.add(new JSONObject().fluentPut("price", p == null ? 0 : p.getDoubleValue("price")));
		}
		return out;
	}
}
