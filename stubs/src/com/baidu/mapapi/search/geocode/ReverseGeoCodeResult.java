// Stand-in for the Baidu map SDK (a map service, not rebuilt): result of a location-to-address search.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class ReverseGeoCodeResult extends SearchResult {
}
