// Stand-in for Baidu's MKGeneralListener: network and key-permission events of the map engine.
package com.baidu.mapapi;

public interface MKGeneralListener {
	void onGetNetworkState(int error);

	void onGetPermissionState(int error);
}
