// Stand-in for the old AMap location API's AMapLocation: a fix delivered by LocationManagerProxy.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

	AMapLocation(Location fix) {
		super(fix);
	}
}
