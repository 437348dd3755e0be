/*
 * Callback interface that hands a web page's title, as a string, to the caller.
 */
package ch999.app.UI.app.BLL;

/**
 * 网页标题回调
 */
public interface Callback_gettitle {
	void Callback_gettaitel(String title);
}
