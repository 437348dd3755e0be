/*
 * A list filter group with its options, plus a factory that indexes the groups from the reply's
 * "data" array by id.
 */
package ch999.app.UI.common.model;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 一个列表筛选项（get-serach-param）：{"stats":1,"data":[{"id","name","list":[{"id","value"}]}]}，
 * 值 id 0 为“全部”，最后一项为价格
 */
public class ListFilterModel {
	private int id;
	private String name;
	private List<Key_value_Model> list;

	/** 按回复顺序、以筛选项 id 文字为键；stats 不为 1 或解析失败返回 null */
	public static Map<String, ListFilterModel> getListDilter(String json) {
		List<ListFilterModel> filters = ModelParser.list(json, "data", ListFilterModel.class);
		if (filters == null)
			return null;
		// LinkedHashMap keeps reply order, so the last group stays last when iterated.
		Map<String, ListFilterModel> map = new LinkedHashMap<String, ListFilterModel>();
		for (ListFilterModel filter : filters) {
			// Groups that share an id collapse to the later one, which keeps the first one's
			// position.
			map.put("" + filter.id, filter);
		}
		return map;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public List<Key_value_Model> getLstFilter() {
		return list;
	}
}
