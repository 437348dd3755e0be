// Stand-in for the Baidu map SDK (a map service, not rebuilt): a marker image (holds the view it was made from).
package com.baidu.mapapi.map;

import android.view.View;

public final class BitmapDescriptor {
	public final View view;

	BitmapDescriptor(View view) {
		this.view = view;
	}
}
