/*
 * Holds the stock status of one product for a region: web and shop state codes, a delivery note
 * and per-shop stock entries.
 */
package ch999.app.UI.common.model;

import java.util.List;

/**
 * 商品在某地区的库存（kc-get）：{"stats":1,"data":{"webStoreDes":配送说明,"webStoreState":n,
 * "shopStoreState":n,"shopStores":[{"id","name","stock"}]}}，状态码见 CommonFun.Getstoredata
 */
public class StoreStatsModel_newjiekou {
	private String webStoreDes;
	private int webStoreState;
	private int shopStoreState;
	/**
	 * Each shop entry is stored as a generic four-slot tuple of strings instead of a named class,
	 * so the order of the slots decides what each value means.
	 */
	private List<ElementsForFour<String, String, String, String>> shopStores;

	/** stats 不为 1 或解析失败返回 null */
	public static StoreStatsModel_newjiekou getStoreStatsModel_newjiekou(String json) {
		return ModelParser.data(json, StoreStatsModel_newjiekou.class);
	}

	public String getWebStoreDes() {
		return webStoreDes;
	}

	public int getWebStoreState() {
		return webStoreState;
	}

	public int getShopStoreState() {
		return shopStoreState;
	}

	public List<ElementsForFour<String, String, String, String>> getShopStores() {
		return shopStores;
	}
}
