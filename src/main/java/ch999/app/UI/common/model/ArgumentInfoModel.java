/*
 * Read-only name and value pair for one specification parameter; with no setters or constructor,
 * its fields are set only through reflection, such as a JSON mapper.
 */
package ch999.app.UI.common.model;

/**
 * 一项规格参数：名称和值（值为 HTML）
 */
public class ArgumentInfoModel {
	private String argname;
	private String argvalue;

	public String getArgname() {
		return argname;
	}

	public String getArgvalue() {
		return argvalue;
	}
}
