// Stand-in for the Baidu location SDK (a location service, not rebuilt): options are accepted and ignored.
package com.baidu.location;

public class LocationClientOption {
	public enum LocationMode {
		Hight_Accuracy, Battery_Saving, Device_Sensors
	}

	public void setLocationMode(LocationMode mode) {
	}

	public void setCoorType(String coorType) {
	}

	public void setScanSpan(int scanSpan) {
	}

	public void setIsNeedAddress(boolean isNeed) {
	}

	public void setNeedDeviceDirect(boolean isNeed) {
	}

	public void disableCache(boolean disable) {
	}

	public void setPriority(int priority) {
	}
}
