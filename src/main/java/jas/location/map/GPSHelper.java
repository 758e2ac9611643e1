/*
 * Checks whether the GPS provider is on and opens the system location settings; USEED is a shared
 * flag recording whether the user has already been prompted.
 */
package jas.location.map;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

public class GPSHelper {
	/* 是否已经提示过打开GPS */
	public static boolean USEED = false;

	public static boolean getGPSIsOpen(Context context) {
		LocationManager lm = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		// Only the GPS provider is checked, so network location alone counts as off.
		return lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}

	/**
	 * 打开系统的定位设置
	 */
	public static void openGPSSetting(Context context) {
		// Called with a non-Activity context, this needs FLAG_ACTIVITY_NEW_TASK, so pass an
		// Activity.
		context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
	}
}
