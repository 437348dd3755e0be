// Stand-in for the Baidu location SDK (a location service, not rebuilt): requestLocation() reports, on the main thread,
// the GPS location given by the system properties location.lat / location.lng, else a failure (TypeCriteriaException),
// which is reported once until stop() so a caller that restarts on failure does not loop.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private final List<BDLocationListener> mListeners = new ArrayList<BDLocationListener>();
	private boolean mStarted, mFailed;

	public LocationClient(Context context) {
	}

	public void setLocOption(LocationClientOption option) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		mListeners.add(listener);
	}

	public boolean isStarted() {
		return mStarted;
	}

	public void start() {
		mStarted = true;
	}

	public void stop() {
		mStarted = false;
		mFailed = false;
	}

	public int requestLocation() {
		if (!mStarted || mFailed)
			return 1;
		final BDLocation loc = new BDLocation();
		String lat = System.getProperty("location.lat"), lng = System.getProperty("location.lng");
		if (lat != null && lng != null) {
			loc.locType = BDLocation.TypeGpsLocation;
			loc.setLatitude(Double.parseDouble(lat));
			loc.setLongitude(Double.parseDouble(lng));
		} else {
			loc.locType = BDLocation.TypeCriteriaException;
			mFailed = true;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				for (BDLocationListener l : new ArrayList<BDLocationListener>(mListeners))
					l.onReceiveLocation(loc);
			}
		});
		return 0;
	}
}
