// Stand-in for the Baidu map SDK (a map service, not rebuilt): keeps the map status, the markers added and the marker click listener.
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	/** markers added by addOverlay, in order */
	public final List<Marker> markers = new ArrayList<Marker>();
	public OnMarkerClickListener markerClickListener;
	private MapStatus mStatus;

	public void setMapStatus(MapStatusUpdate update) {
		mStatus = update.status != null ? update.status
				: new MapStatus.Builder().target(update.target).zoom(mStatus == null ? 0 : mStatus.zoom).build();
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	public Marker addOverlay(OverlayOptions options) {
		MarkerOptions o = (MarkerOptions) options;
		Marker marker = new Marker(o.position);
		markers.add(marker);
		return marker;
	}
}
