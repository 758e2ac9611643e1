/*
 * Fixed location-tracking settings exposed through static getters; the fields are private with no
 * setters, so they never change at runtime.
 */
package jas.location;

/**
 * 定位间隔和定位点过滤参数
 */
public class LocationConfig {
	/* 是否过滤不合理的定位点 */
	public static final boolean LOCATION_INTERFILTER = true;

	/**
	 * Fixes arrive every 2 s, so at the 30 km/h limit, about 8.3 m/s, one step covers about 16.7
	 * m, within MAX_SIZE.
	 */
	private static int LOCATION_TIMER = 2000;// 定位间隔，毫秒
	private static int MIN_SIZE = 1;// 两点间最小距离，米
	private static int MAX_SIZE = 50;// 两点间最大距离，米
	private static int MAX_SPEED = 30;// 最大速度，km/h
	/**
	 * Larger than MAX_SIZE, so a jump between 50 and 200 m is still drawn but not counted.
	 */
	private static int MAX_LINE = 200;// 不计入的点仍画线的最大距离，米
	private static boolean GPS_EN = true;
	private static float LOCATION_DISTANCE = 0;// 高德定位最小距离，米

	public static int GetLocationTimer() {
		return LOCATION_TIMER;
	}

	public static int GetMinSize() {
		return MIN_SIZE;
	}

	public static int GetMaxSize() {
		return MAX_SIZE;
	}

	public static int GetMaxSpeed() {
		return MAX_SPEED;
	}

	public static int GetMaxLine() {
		return MAX_LINE;
	}

	public static boolean GeGPSEN() {
		return GPS_EN;
	}

	public static float GetLocationDistance() {
		return LOCATION_DISTANCE;
	}
}
