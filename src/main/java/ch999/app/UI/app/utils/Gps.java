/*
 * Latitude and longitude pair that never changes after construction; toString puts latitude first,
 * as in 30.5,104.0.
 */
package ch999.app.UI.app.utils;

/**
 * 一个坐标点；toString 为 "纬度,经度"
 */
public class Gps {
	private double wgLat;
	private double wgLon;

	public Gps(double wgLat, double wgLon) {
		this.wgLat = wgLat;
		this.wgLon = wgLon;
	}

	public double getWgLat() {
		return wgLat;
	}

	public double getWgLon() {
		return wgLon;
	}

	@Override
	public String toString() {
		return wgLat + "," + wgLon;
	}
}
