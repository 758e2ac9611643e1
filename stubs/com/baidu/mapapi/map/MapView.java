// Stand-in for Baidu's MapView: a plain view that draws its overlays over a blank ground (no map tiles).
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.mapapi.BMapManager;
import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapView extends View {
	static final int MIN_ZOOM = 3, MAX_ZOOM = 19;
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private final MapController controller = new MapController(this);
	private MKMapViewListener listener;
	PopupOverlay popup;

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MapController getController() {
		return controller;
	}

	public void regMapViewListener(BMapManager manager, MKMapViewListener listener) {
		this.listener = listener;
	}

	/** The stand-in shows no zoom buttons. */
	public void setBuiltInZoomControls(boolean on) {
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	public void refresh() {
		invalidate();
	}

	public int getMinZoomLevel() {
		return MIN_ZOOM;
	}

	/** Asks for a picture of the map; it goes to the listener's onGetCurrentMap later. */
	public boolean getCurrentMap() {
		if (listener == null || getWidth() == 0 || getHeight() == 0)
			return false;
		post(() -> {
			Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
			draw(new Canvas(bitmap));
			if (listener != null)
				listener.onGetCurrentMap(bitmap);
		});
		return true;
	}

	/** Nothing runs in the background, so there is nothing to pause or resume. */
	public void onPause() {
	}

	public void onResume() {
	}

	public void destroy() {
		overlays.clear();
		listener = null;
		popup = null;
	}

	public void onSaveInstanceState(Bundle out) {
		out.putInt("MapView.latE6", controller.center.getLatitudeE6());
		out.putInt("MapView.lonE6", controller.center.getLongitudeE6());
		out.putFloat("MapView.zoom", controller.zoom);
	}

	public void onRestoreInstanceState(Bundle in) {
		if (in.containsKey("MapView.zoom")) {
			controller.setCenter(new GeoPoint(in.getInt("MapView.latE6"), in.getInt("MapView.lonE6")));
			controller.setZoom(in.getFloat("MapView.zoom"));
		}
	}

	/** Screen position of a point, Mercator-projected around the centre at the zoom level. */
	float[] toScreen(GeoPoint p) {
		double scale = 256 * Math.pow(2, controller.zoom) / 360;
		return new float[] {
				(float) (getWidth() / 2f + (p.getLongitudeE6() - controller.center.getLongitudeE6()) / 1e6 * scale),
				(float) (getHeight() / 2f - (mercator(p.getLatitudeE6()) - mercator(controller.center.getLatitudeE6())) * scale) };
	}

	private static double mercator(int latE6) {
		return Math.toDegrees(Math.log(Math.tan(Math.PI / 4 + Math.toRadians(latE6 / 1e6) / 2)));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(0xFFEDE9DF);
		for (Overlay o : overlays)
			o.draw(canvas, this);
		if (popup != null)
			popup.draw(canvas);
	}

	/** A tap goes to the popup first, then to the overlays from the top down. */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_UP && controller.clickEnabled) {
			float x = event.getX(), y = event.getY();
			if (popup == null || !popup.onTap(x, y))
				for (int i = overlays.size() - 1; i >= 0 && !overlays.get(i).onTap(x, y, this); i--)
					;
		}
		return true;
	}
}
