// Stand-in for the location SDK's fix: the getters BaiduLocator calls, over the values a test gives
// the constructor.
package com.baidu.location;

public class BDLocation {
	private final double latitude, longitude;
	private final float radius;

	public BDLocation(double latitude, double longitude, float radius) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.radius = radius;
	}

	public double getLatitude() { return latitude; }
	public double getLongitude() { return longitude; }
	public float getRadius() { return radius; }
}
