// Replacement of the app's private "frame" helper library (com.scorpio.frame): debug logging through android.util.Log.
package com.scorpio.frame.util;

import android.util.Log;

public class LogUtil {
	private static String tag = "frame";
	private static boolean debug = true;

	public static void setDebugTag(String t) {
		tag = t;
	}

	public static void setIsDebug(boolean d) {
		debug = d;
	}

	public static void Debug(String msg) {
		if (debug) {
			Log.d(tag, String.valueOf(msg));
		}
	}
}
