// Stand-in for the Baidu location SDK (a location service, not rebuilt): the old (v4/v5) listener interface.
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);

	void onReceivePoi(BDLocation poiLocation);
}
