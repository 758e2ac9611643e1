// Stand-in for the old AMap location API's AMapLocationListener: receives the fixes of a LocationManagerProxy.
package com.amap.api.location;

import android.location.LocationListener;

public interface AMapLocationListener extends LocationListener {
	void onLocationChanged(AMapLocation location);
}
