// Stand-in for the Baidu map SDK (a map service, not rebuilt): initialisation does nothing.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
	public static void initialize(Context context) {
	}
}
