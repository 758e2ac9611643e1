// Stand-in for Baidu's BDLocation: one position fix, made from an Android GPS fix.
package com.baidu.location;

import android.location.Location;

public class BDLocation {
	private double latitude, longitude;
	private final float radius, derect, speed;

	BDLocation(Location fix) {
		latitude = fix.getLatitude();
		longitude = fix.getLongitude();
		radius = fix.getAccuracy();
		derect = fix.getBearing();
		speed = fix.getSpeed() * 3.6f;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	/** Accuracy in metres. */
	public float getRadius() {
		return radius;
	}

	/** Direction of travel in degrees. */
	public float getDerect() {
		return derect;
	}

	/** Speed in km/h. */
	public float getSpeed() {
		return speed;
	}
}
