/*
 * Maps the accessory reply's "data" array into categories, each a name with its product list,
 * through ModelParser.
 */
package ch999.app.UI.common.model;

import java.util.List;

/**
 * 一类配件（get-Fitting）：{"stats":1,"data":[{"name":类名,"list":[{"productid","priceid","imgUrl",
 * "productName","price"}]}]}
 */
public class FittingInfo {
	private String name;
	private List<ProductInfo> list;

	/** stats 不为 1 或解析失败返回 null */
	public static List<FittingInfo> GetFittingInfo(String json) {
		return ModelParser.list(json, "data", FittingInfo.class);
	}

	public String getFittingCategoryName() {
		return name;
	}

	/**
	 * Items are ProductInfo objects, so the product keys must match that class's field names for
	 * Gson to fill them.
	 */
	public List<ProductInfo> getLstFittingProductInfos() {
		return list;
	}
}
