package com.baidu.mapapi;

/** Stand-in for the Baidu map SDK's listener of BMapManager's checks. */
public interface MKGeneralListener {
	void onGetNetworkState(int error);

	void onGetPermissionState(int error);
}
