// Stand-in for the Baidu map SDK (a map service, not rebuilt): result of an address-to-location search.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
	private LatLng mLocation;

	public LatLng getLocation() {
		return mLocation;
	}
}
