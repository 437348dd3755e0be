// Stand-in for the Baidu map SDK (a map service, not rebuilt): makes BitmapDescriptors.
package com.baidu.mapapi.map;

import android.view.View;

public final class BitmapDescriptorFactory {
	public static BitmapDescriptor fromView(View view) {
		return new BitmapDescriptor(view);
	}
}
