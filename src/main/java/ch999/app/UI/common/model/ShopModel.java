/*
 * Reuses the fields of ShopData.ResultEntity as they are, adding only a factory that parses the
 * result array instead of data.
 */
package ch999.app.UI.common.model;

import ch999.app.UI.app.data.ShopData;

import java.util.List;

/**
 * 一个可自取的门店（newLoadShop）：{"stats":1,"result":[{"id","area_name","area","company_address",
 * "company_tel1","hours"}]}，字段与 ShopData 的门店相同
 */
public class ShopModel extends ShopData.ResultEntity {

	/** stats 不为 1 或解析失败返回 null */
	public static List<ShopModel> GetShopModel(String json) {
		return ModelParser.list(json, "result", ShopModel.class);
	}
}
