/*
 * Parses the data array into AddressModel items with ModelParser.list and exposes them through
 * getmycoupon_couponlists.
 */
package ch999.app.UI.common.model;

import java.util.List;

/**
 * 用户地址列表：{"stats":1,"data":[地址...]}
 */
public class AddresListInfo {
	private List<AddressModel> list;

	public List<AddressModel> getmycoupon_couponlists() {
		return list;
	}

	/** stats 不为 1 或解析失败返回 null */
	public static AddresListInfo GetaddresListInfo(String json) {
		List<AddressModel> list = ModelParser.list(json, "data", AddressModel.class);
		// A null list from the parser becomes a null result rather than an empty wrapper.
		if (list == null)
			return null;
		AddresListInfo info = new AddresListInfo();
		info.list = list;
		return info;
	}
}
