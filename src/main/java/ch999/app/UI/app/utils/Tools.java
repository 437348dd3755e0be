/*
 * Thin static wrappers over the JPush client and Android Toast; nothing is stored, and no result
 * callback is passed to the push calls.
 */
package ch999.app.UI.app.utils;

import android.content.Context;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import java.util.Collections;

/**
 * 推送别名/标签与简单提示
 */
public class Tools {

	public static void setAlias(Context context, String alias) {
		JPushInterface.setAlias(context, alias, null);
	}

	/** alias 或 tag 为 null 时不改动该项 */
	public static void setAliasAndTags(Context context, String alias, String tag) {
		// A non-null tag becomes a one-element set.
		JPushInterface.setAliasAndTags(context, alias, tag == null ? null : Collections.singleton(tag), null);
	}

	public static void showMsg(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
}
