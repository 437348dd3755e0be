/*
 * Id and text pair mapped by Gson or built by the constructor; hasproduct is set only by mapping,
 * so constructed pairs report false.
 */
package ch999.app.UI.common.model;

/**
 * 键值对：id 与显示文字；规格选项另有 hasproduct（该选项是否有货）
 */
public class Key_value_Model {
	private int id;
	private String value;
	private boolean hasproduct;

	public Key_value_Model(int id, String value) {
		this.id = id;
		this.value = value;
	}

	public int getId() {
		return id;
	}

	public String getValue() {
		return value;
	}

	public boolean getHasproduct() {
		return hasproduct;
	}
}
