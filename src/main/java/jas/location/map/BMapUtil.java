/*
 * Helpers for the map screen: rendering a View into a Bitmap for a popup, and the haversine
 * distance between two points.
 */
package jas.location.map;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

public class BMapUtil {
	private static final double EARTH_RADIUS = 6371000;// 米

	/**
	 * 把View画成Bitmap，给泡泡使用
	 */
	public static Bitmap getBitmapFromView(View view) {
		// UNSPECIFIED specs let the view take its natural size; a view that measures to zero width
		// or height makes createBitmap throw.
		view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(),
				view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	/**
	 * 两点间的球面距离（米），参数为经度、纬度、经度、纬度
	 */
	public static double GetShortDistance(double lon1, double lat1, double lon2,
			double lat2) {
		double radLat1 = Math.toRadians(lat1);
		double radLat2 = Math.toRadians(lat2);
		double a = Math.sin((radLat2 - radLat1) / 2);
		double b = Math.sin(Math.toRadians(lon2 - lon1) / 2);
		// Haversine formula: one degree of latitude gives about 2π·6371000/360 ≈ 111195 m.
		double h = a * a + Math.cos(radLat1) * Math.cos(radLat2) * b * b;
		// Clamping at 1 keeps rounding error from pushing asin out of its domain for nearly
		// opposite points.
		return 2 * EARTH_RADIUS * Math.asin(Math.min(1, Math.sqrt(h)));
	}
}
