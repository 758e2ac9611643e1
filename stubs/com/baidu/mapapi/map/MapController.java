// Stand-in for Baidu's MapController: the centre, zoom and tap switch of a MapView.
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapController {
	private final MapView view;
	GeoPoint center = new GeoPoint(0, 0);
	float zoom = MapView.MIN_ZOOM;
	boolean clickEnabled = true;

	MapController(MapView view) {
		this.view = view;
	}

	public void setCenter(GeoPoint center) {
		this.center = center;
		view.invalidate();
	}

	public void setZoom(float zoom) {
		this.zoom = Math.max(MapView.MIN_ZOOM, Math.min(MapView.MAX_ZOOM, zoom));
		view.invalidate();
	}

	public void enableClick(boolean enable) {
		clickEnabled = enable;
	}

	/** Moves to the point at once. */
	public void animateTo(GeoPoint point) {
		setCenter(point);
	}
}
