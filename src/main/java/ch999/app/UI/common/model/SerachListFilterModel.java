/*
 * Delegates search-filter parsing to ListFilterModel.getListDilter and returns its map unchanged.
 */
package ch999.app.UI.common.model;

import java.util.Map;

/**
 * 搜索结果的筛选项（get-serach-product-list-par），与列表筛选项同一格式
 */
public class SerachListFilterModel {
	public static Map<String, ListFilterModel> getSerachFilter(String json) {
		return ListFilterModel.getListDilter(json);
	}
}
