/*
 * Wraps the list of repairable products read from the reply's "data" array.
 */
package ch999.app.UI.common.model;

import java.util.List;

/**
 * 订单中可报修的商品（BaoXiuOrderProduct）：{"stats":1,"data":[{"productid","priceid","imgUrl",
 * "productName","productProfile"(颜色),"price","imei"}]}
 */
public class FixOrderDetailProduct {
	private List<ProductInfo> lstFixProduct;

	/** stats 不为 1 或解析失败时列表为 null */
	public static FixOrderDetailProduct GetFixOrderDetailProduct(String json) {
		// Unlike the other factories, this never returns null; a failed parse shows up as a
		// non-null model whose list is null.
		FixOrderDetailProduct model = new FixOrderDetailProduct();
		model.lstFixProduct = ModelParser.list(json, "data", ProductInfo.class);
		return model;
	}

	public List<ProductInfo> getLstFixProduct() {
		return lstFixProduct;
	}
}
