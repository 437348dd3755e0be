/*
 * Holds one node of the product category tree. Because childvalue nests the same type, the whole
 * tree is parsed recursively from the data array.
 */
package ch999.app.UI.common.model;

import java.util.List;

/**
 * 商品分类树（ListCategory）：{"stats":1,"data":[{"categoryid","value","brandId","childvalue":[...]}]}
 */
public class categoryModel {
	private int categoryid;
	private String value;
	private int brandId;
	private List<categoryModel> childvalue;

	/** stats 不为 1 或解析失败返回 null */
	public static List<categoryModel> getCategoryModels(String json) {
		return ModelParser.list(json, "data", categoryModel.class);
	}

	public int getCategoryid() {
		return categoryid;
	}

	public String getValue() {
		return value;
	}

	public int getBrandId() {
		return brandId;
	}

	/**
	 * Can be null for a node that has no childvalue, so check it before recursing.
	 */
	public List<categoryModel> getChildvalue() {
		return childvalue;
	}
}
