// Stand-in for Baidu's LocationClient: passes the fixes of Android's GPS provider on as BDLocations.
package com.baidu.location;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

public class LocationClient {
	private final LocationManager manager;
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;
	private final LocationListener gps = new LocationListener() {
		@Override
		public void onLocationChanged(Location fix) {
			deliver(fix);
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onProviderDisabled(String provider) {
		}
	};

	public LocationClient(Context context) {
		manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	/** Without GPS opened in the option there is no source of fixes, so none come. */
	public void start() {
		if (started)
			return;
		started = true;
		if (option.openGps)
			manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, Math.max(0, option.scanSpan), 0, gps,
					Looper.getMainLooper());
	}

	public void stop() {
		if (started) {
			started = false;
			manager.removeUpdates(gps);
		}
	}

	public boolean isStarted() {
		return started;
	}

	/** Delivers the latest GPS fix at once, if there is one. */
	public void requestLocation() {
		if (started && option.openGps) {
			Location last = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			if (last != null)
				deliver(last);
		}
	}

	private void deliver(Location fix) {
		for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners))
			l.onReceiveLocation(new BDLocation(fix));
	}
}
