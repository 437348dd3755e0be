// Stand-in for ShareSDK (a share service, not rebuilt): initialisation does nothing.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
	public static void initSDK(Context context) {
	}
}
