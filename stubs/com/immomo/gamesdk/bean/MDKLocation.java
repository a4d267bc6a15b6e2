// Stand-in for the social game SDK's location, as BaiduLocator makes it; toString (which its log
// line calls) shows what it holds.
package com.immomo.gamesdk.bean;

public class MDKLocation {
	private final double latitude, longitude, accuracy;
	private boolean corrected;

	public MDKLocation(double latitude, double longitude, double accuracy) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.accuracy = accuracy;
	}

	public void setCorrected(boolean corrected) {
		this.corrected = corrected;
	}

	@Override
	public String toString() {
		return latitude + "," + longitude + " radius " + accuracy + (corrected ? " corrected" : "");
	}
}
