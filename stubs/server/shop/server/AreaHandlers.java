// Part of the replacement of the shop's servers, which can't be had: the Area requests.
package shop.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** Provinces, cities, counties and location, from data.areas. */
final class AreaHandlers {

	/** A county with the city and province it lies in. */
	static final class Place {
		final JSONObject province, city, county;

		Place(JSONObject province, JSONObject city, JSONObject county) {
			this.province = province;
			this.city = city;
			this.county = county;
		}

		int id() {
			return county.getIntValue("id");
		}

		String ids() {
			return province.getIntValue("id") + "," + city.getIntValue("id") + "," + id();
		}
	}

	static void register(ShopServer s) {
		s.on(ShopServer.M, ShopServer.SEARCH, "GetDisposeArea", r -> disposeArea(s));
		s.on(ShopServer.M, ShopServer.SEARCH, "newGetTopArea", r -> topArea(s));
		s.on(ShopServer.M, ShopServer.SEARCH, "GetAreaId", r -> areaId(s, r));
		s.on(ShopServer.M, ShopServer.SEARCH, "GetipAddress", r -> ipAddress(s));
		s.on(ShopServer.M, "/areas/*", "", r -> provinceAreas(s, r));
	}

	static List<JSONObject> provinces(ShopServer s) {
		return list(s.data.getJSONObject("areas"), "provinces");
	}

	static List<JSONObject> list(JSONObject o, String key) {
		return o.getJSONArray(key).toJavaList(JSONObject.class);
	}

	static List<Place> places(ShopServer s) {
		List<Place> all = new ArrayList<>();
		for (JSONObject p : provinces(s)) {
			for (JSONObject c : list(p, "cities")) {
				for (JSONObject d : list(c, "counties")) {
					all.add(new Place(p, c, d));
				}
			}
		}
		return all;
	}

	/** The county of that id; a city id gives the city's first county; else null. */
	static Place find(ShopServer s, int id) {
		for (Place x : places(s)) {
			if (x.id() == id || x.city.getIntValue("id") == id) return x;
		}
		return null;
	}

	/** The county of that id (as find), else the default county. */
	static Place findOrDefault(ShopServer s, int id) {
		Place x = find(s, id);
		return x != null ? x : find(s, s.data.getJSONObject("areas").getIntValue("default"));
	}

	/** A county as ShopAreaModel/Citys level 3 read it. */
	private static JSONObject county(Place x) {
		JSONObject o = new JSONObject();
		o.put("id", x.id());
		o.put("name", x.county.getString("name"));
		o.put("iskc", x.county.getBooleanValue("iskc"));
		o.put("py", x.county.getString("py"));
		o.put("ids", x.ids());
		return o;
	}

	/** A city with its counties under "items" (GetAreaList, City) and "itemss" (Citys level 2). */
	private static JSONObject city(ShopServer s, JSONObject p, JSONObject c) {
		JSONArray items = new JSONArray();
		boolean shop = false;
		for (Place x : places(s)) {
			if (x.city.getIntValue("id") == c.getIntValue("id")) {
				items.add(county(x));
				shop |= x.county.getBooleanValue("iskc");
			}
		}
		JSONObject o = new JSONObject();
		o.put("id", c.getIntValue("id"));
		o.put("pid", p.getIntValue("id"));
		o.put("name", c.getString("name"));
		o.put("py", c.getString("py"));
		o.put("isshop", shop ? "True" : "False");
		o.put("items", items);
		o.put("itemss", items);
		return o;
	}

	/** The whole tree, {"data":[province{id,name,py,isshop(bool),items:[city]}]}. */
	static Object disposeArea(ShopServer s) {
		JSONArray data = new JSONArray();
		for (JSONObject p : provinces(s)) {
			JSONArray cities = new JSONArray();
			boolean shop = false;
			for (JSONObject c : list(p, "cities")) {
				JSONObject city = city(s, p, c);
				shop |= "True".equals(city.getString("isshop"));
				cities.add(city);
			}
			JSONObject o = new JSONObject();
			o.put("id", p.getIntValue("id"));
			o.put("name", p.getString("name"));
			o.put("py", p.getString("py"));
			o.put("isshop", shop);
			o.put("items", cities);
			data.add(o);
		}
		return new JSONObject().fluentPut("data", data);
	}

	/** The hot cities, {"stats":1,"result":[city{id,pid,name,py,items:[county]}]}. */
	static Object topArea(ShopServer s) {
		JSONArray result = new JSONArray();
		for (JSONObject p : provinces(s)) {
			for (JSONObject c : list(p, "cities")) {
				if (c.getBooleanValue("hot")) result.add(city(s, p, c));
			}
		}
		return new JSONObject().fluentPut("stats", 1).fluentPut("result", result);
	}

	/** The flat location object of LocateResultModel / AddrData; cityid and didc are the county. */
	private static JSONObject located(Place x) {
		JSONObject o = new JSONObject();
		o.put("stats", 1);
		o.put("pidc", x.province.getIntValue("id"));
		o.put("zidc", x.city.getIntValue("id"));
		o.put("didc", x.id());
		o.put("cityid", x.id());
		o.put("ids", x.ids());
		o.put("cityname", x.county.getString("name"));
		o.put("hasShop", x.county.getBooleanValue("iskc"));
		return o;
	}

	/** The seeded county nearest to lat/lng; stats 0 when they are not numbers. */
	static Object areaId(ShopServer s, ShopServer.Request r) {
		double lat, lng;
		try {
			lat = Double.parseDouble(r.p("lat"));
			lng = Double.parseDouble(r.p("lng"));
		} catch (NumberFormatException e) {
			return new JSONObject().fluentPut("stats", 0).fluentPut("data", "lat/lng missing");
		}
		Place best = null;
		double bestD = Double.MAX_VALUE;
		for (Place x : places(s)) {
			double dy = x.county.getDoubleValue("lat") - lat;
			double dx = (x.county.getDoubleValue("lng") - lng) * Math.cos(Math.toRadians(lat));
			if (dx * dx + dy * dy < bestD) {
				bestD = dx * dx + dy * dy;
				best = x;
			}
		}
		return located(best);
	}

	/** Locate by IP. This machine has no real client IP to look up, so it is always the
	 * default county, {"stats":1,"data":{point:"lng,lat",...located}}. */
	static Object ipAddress(ShopServer s) {
		Place x = findOrDefault(s, -1);
		JSONObject d = located(x);
		d.remove("stats");
		d.put("point", x.county.getString("lng") + "," + x.county.getString("lat"));
		return new JSONObject().fluentPut("stats", 1).fluentPut("data", d);
	}

	/** /areas/{provinceId}: {"stats":1,"result":[{id,name,items:[{id,name}]}]} (CityData). */
	static Object provinceAreas(ShopServer s, ShopServer.Request r) {
		String pid = r.path.substring(r.path.lastIndexOf('/') + 1);
		JSONArray result = new JSONArray();
		for (JSONObject p : provinces(s)) {
			if (!pid.equals(p.getString("id"))) continue;
			for (JSONObject c : list(p, "cities")) {
				result.add(city(s, p, c));
			}
		}
		return new JSONObject().fluentPut("stats", result.isEmpty() ? 0 : 1).fluentPut("result", result);
	}
}
