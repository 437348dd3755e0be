// Part of the replacement of the shop's servers, which can't be had: the Home requests.
package shop.server;

import com.alibaba.fastjson.JSONObject;

/** Home page and app version, from data.home and data.version. */
final class HomeHandlers {

	static void register(ShopServer s) {
		s.on(ShopServer.M, ShopServer.SEARCH, "GetHome", r -> home(s, r));
		s.on(ShopServer.M, ShopServer.SEARCH, "GetVersion", r -> version(s));
		s.on(ShopServer.WWW, "/androidapi/ProductSearch.ashx", "GetVersion", r -> version(s));
	}

	/**
	 * {"stats":1,"data":{focus[],category[],baokuan[],icon[],hotinfo[],iconlink[]}} of the county
	 * in the cityid parameter (else the cityid cookie); a county without its own page, or an unknown
	 * id, gets the default county's page.
	 */
	static Object home(ShopServer s, ShopServer.Request r) {
		int id = r.i("cityid", -1);
		if (id == -1) {
			try {
				id = Integer.parseInt(r.cookie("cityid").trim());
			} catch (NumberFormatException e) {
			}
		}
		JSONObject pages = s.data.getJSONObject("home");
		JSONObject page = pages.getJSONObject(AreaHandlers.findOrDefault(s, id).id() + "");
		if (page == null) {
			page = pages.getJSONObject(AreaHandlers.findOrDefault(s, -1).id() + "");
		}
		return new JSONObject().fluentPut("stats", 1).fluentPut("data", page);
	}

	/** {"stats":1,version,versionName,isforced,url,content}, the shape VersionInfo reads. */
	static Object version(ShopServer s) {
		return new JSONObject(s.data.getJSONObject("version")).fluentPut("stats", 1);
	}
}
