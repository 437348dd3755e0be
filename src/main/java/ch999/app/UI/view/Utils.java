/*
 * True only for a non-null string made wholly of one or more digits.
 */
package ch999.app.UI.view;

/**
 * 扫码结果等字符串判断工具。
 */
public class Utils {
	/** 是否为非空的纯数字串 */
	public static boolean isNumeric(String str) {
		return str != null && str.matches("\\d+");
	}
}
