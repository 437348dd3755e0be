/*
 * Wraps a single string read from the JSON key value.
 */
package ch999.app.UI.common.model;

/**
 * 商品基本信息中的一项（JSON 键 value）
 */
public class Value_Value_Model {
	private String value;

	public String getValue() {
		return value;
	}
}
