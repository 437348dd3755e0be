/*
 * Converts BD-09 coordinates to WGS-84 in two steps. bd09_To_Gcj02 undoes the BD-09 shift and
 * rotation. gcj_To_Gps84 then evaluates the GCJ-02 offset polynomials at the given point and
 * subtracts the offset, which is only approximate.
 */
package ch999.app.UI.app.utils;

/**
 * 坐标系转换：BD-09（百度）→ GCJ-02（国测局）→ WGS-84（GPS），用公开的近似公式。
 */
public class PositionUtil {
	private static final double PI = 3.1415926535897932384626;
	/**
	 * PI scaled by 3000/180, the angular factor in the BD-09 step.
	 */
	private static final double X_PI = PI * 3000.0 / 180.0;
	private static final double A = 6378245.0;
	private static final double EE = 0.00669342162296594323;

	public static Gps bd09_To_Gps84(double bdLat, double bdLon) {
		Gps gcj = bd09_To_Gcj02(bdLat, bdLon);
		return gcj_To_Gps84(gcj.getWgLat(), gcj.getWgLon());
	}

	private static Gps bd09_To_Gcj02(double bdLat, double bdLon) {
		// Removes the fixed BD-09 shift before going to polar form.
		double x = bdLon - 0.0065, y = bdLat - 0.006;
		double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * X_PI);
		double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * X_PI);
		return new Gps(z * Math.sin(theta), z * Math.cos(theta));
	}

	/** GCJ-02 → WGS-84：减去 WGS-84 → GCJ-02 的偏移（一次近似） */
	private static Gps gcj_To_Gps84(double lat, double lon) {
		// Offsets are measured from 105°E, 35°N; lon 104.06 and lat 30.67 give x = -0.94 and y =
		// -4.33.
		double dLat = transformLat(lon - 105.0, lat - 35.0);
		double dLon = transformLon(lon - 105.0, lat - 35.0);
		double radLat = lat / 180.0 * PI;
		double magic = Math.sin(radLat);
		magic = 1 - EE * magic * magic;
		double sqrtMagic = Math.sqrt(magic);
		// Turns the polynomial offsets into degrees using the local radii; the longitude step also
		// scales with cos(latitude).
		dLat = (dLat * 180.0) / ((A * (1 - EE)) / (magic * sqrtMagic) * PI);
		dLon = (dLon * 180.0) / (A / sqrtMagic * Math.cos(radLat) * PI);
		return new Gps(lat - dLat, lon - dLon);
	}

	private static double transformLat(double x, double y) {
		double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
		ret += (20.0 * Math.sin(6.0 * x * PI) + 20.0 * Math.sin(2.0 * x * PI)) * 2.0 / 3.0;
		ret += (20.0 * Math.sin(y * PI) + 40.0 * Math.sin(y / 3.0 * PI)) * 2.0 / 3.0;
		ret += (160.0 * Math.sin(y / 12.0 * PI) + 320 * Math.sin(y * PI / 30.0)) * 2.0 / 3.0;
		return ret;
	}

	private static double transformLon(double x, double y) {
		double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
		ret += (20.0 * Math.sin(6.0 * x * PI) + 20.0 * Math.sin(2.0 * x * PI)) * 2.0 / 3.0;
		ret += (20.0 * Math.sin(x * PI) + 40.0 * Math.sin(x / 3.0 * PI)) * 2.0 / 3.0;
		ret += (150.0 * Math.sin(x / 12.0 * PI) + 300.0 * Math.sin(x / 30.0 * PI)) * 2.0 / 3.0;
		return ret;
	}
}
