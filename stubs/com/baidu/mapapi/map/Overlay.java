// Stand-in for Baidu's Overlay: a layer drawn on a MapView.
package com.baidu.mapapi.map;

import android.graphics.Canvas;

public abstract class Overlay {

	abstract void draw(Canvas canvas, MapView view);

	/** Returns true when the tap at (x, y) was handled. */
	boolean onTap(float x, float y, MapView view) {
		return false;
	}
}
