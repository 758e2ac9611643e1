// Stand-in for Baidu's BMapManager: the map engine, which the stand-in MapView does not need.
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {

	public BMapManager(Context context) {
	}

	/** The stand-in map checks no key and uses no network, so there is never an error to report. */
	public boolean init(String key, MKGeneralListener listener) {
		return true;
	}
}
