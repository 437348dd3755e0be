/*
 * A Dialog built with a theme resource supplied by the caller, with no behavior of its own.
 */
package ch999.app.UI.app.UI.controls;

import android.app.Dialog;
import android.content.Context;

/**
 * 购物车数量编辑、回复编辑用的对话框：内容由调用者通过 getWindow().setContentView 设置。
 */
public class myCartDialog extends Dialog {
	public myCartDialog(Context context, int theme) {
		super(context, theme);
	}
}
