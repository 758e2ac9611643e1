// Stand-in for Baidu's LocationData: the position shown by a MyLocationOverlay.
package com.baidu.mapapi.map;

public class LocationData {
	public double latitude, longitude;
	/** Metres. */
	public float accuracy;
	/** Degrees. */
	public float direction;
}
