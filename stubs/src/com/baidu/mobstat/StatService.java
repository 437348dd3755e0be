// Stand-in for Baidu mobile statistics (an analytics service, not rebuilt): page events are dropped.
package com.baidu.mobstat;

import android.content.Context;

public class StatService {
	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
