/*
 * Immutable local history row; the row id passed to the constructor is kept without a getter, so
 * callers can read only value, valueid and type.
 */
package ch999.app.UI.common.model;

/**
 * 一条本地历史记录（如搜索历史）：id、内容、内容的 id、类别
 */
public class HistoryRecord {
	private int id;
	private String value;
	private String valueid;
	private String type;

	public HistoryRecord(int id, String value, String valueid, String type) {
		this.id = id;
		this.value = value;
		this.valueid = valueid;
		this.type = type;
	}

	public String getValue() {
		return value;
	}

	public String getValueid() {
		return valueid;
	}

	public String getType() {
		return type;
	}
}
