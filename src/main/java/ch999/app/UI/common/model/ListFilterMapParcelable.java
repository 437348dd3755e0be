/*
 * Serializable holder for a map of URL parameters; the map must itself be serializable, such as a
 * LinkedHashMap, for the holder to serialize.
 */
package ch999.app.UI.common.model;

import java.io.Serializable;
import java.util.Map;

/**
 * 在列表页与筛选页之间传递的 URL 参数（保持顺序的 Map）
 */
public class ListFilterMapParcelable implements Serializable {
	private static final long serialVersionUID = 1L;
	private Map<String, String> map;

	public Map<String, String> getMap() {
		return map;
	}

	public void setMap(Map<String, String> map) {
		this.map = map;
	}
}
