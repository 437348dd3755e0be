/*
 * Holds one titled group of specification entries. The factory parses the top-level data array
 * into a list of these groups.
 */
package ch999.app.UI.common.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 规格参数的一组（get-product-parameter）：{"stats":1,"data":[{"title","list":[{"argname","argvalue"}]}]}
 */
public class ProductAgrumentModel {
	private String title;
	private List<ArgumentInfoModel> list;

	/** 从不返回 null：失败时为空列表 */
	public static List<ProductAgrumentModel> getProductAgrument(String json) {
		List<ProductAgrumentModel> groups = ModelParser.list(json, "data", ProductAgrumentModel.class);
		// A null parse result becomes a new empty list, so callers can loop without checking for
		// null.
		return groups == null ? new ArrayList<ProductAgrumentModel>() : groups;
	}

	public String getTitle() {
		return title;
	}

	public List<ArgumentInfoModel> getLstArgumentInfo() {
		return list;
	}
}
