/*
 * Baidu MapView that hides the shared popup on a touch down, then hands the event to normal map
 * handling.
 */
package jas.location.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.PopupOverlay;

public class MyLocationMapView extends MapView {
	/**
	 * Static, so the popup set by other code is the one hidden by any instance.
	 */
	public static PopupOverlay pop = null;// 当前的泡泡

	public MyLocationMapView(Context context) {
		super(context);
	}

	public MyLocationMapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// 点地图时收起泡泡
		if (pop != null && event.getAction() == MotionEvent.ACTION_DOWN)
			pop.hidePop();
		return super.onTouchEvent(event);
	}
}
