// Stand-in for Baidu's PopupOverlay: a picture bubble shown above a map point.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class PopupOverlay {
	private final MapView view;
	private final PopupClickListener listener;
	private Bitmap bitmap;
	private GeoPoint point;
	private int yOffset;

	public PopupOverlay(MapView view, PopupClickListener listener) {
		this.view = view;
		this.listener = listener;
	}

	/** Shows the bubble with its bottom yOffset pixels above the point. */
	public void showPopup(Bitmap bitmap, GeoPoint point, int yOffset) {
		this.bitmap = bitmap;
		this.point = point;
		this.yOffset = yOffset;
		view.popup = this;
		view.invalidate();
	}

	public void hidePop() {
		bitmap = null;
		view.invalidate();
	}

	private RectF bounds() {
		float[] p = view.toScreen(point);
		float left = p[0] - bitmap.getWidth() / 2f, bottom = p[1] - yOffset;
		return new RectF(left, bottom - bitmap.getHeight(), left + bitmap.getWidth(), bottom);
	}

	void draw(Canvas canvas) {
		if (bitmap != null) {
			RectF r = bounds();
			canvas.drawBitmap(bitmap, r.left, r.top, null);
		}
	}

	boolean onTap(float x, float y) {
		if (bitmap == null || !bounds().contains(x, y))
			return false;
		if (listener != null)
			listener.onClickedPopup(0);
		return true;
	}
}
