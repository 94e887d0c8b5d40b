package com.baidu.mapapi;

import android.content.Context;

/**
 * Stand-in for the Baidu map SDK's manager. It checks no key with any server: init accepts the
 * key, and the listener hears that the network and the permission are fine. It holds nothing to
 * destroy.
 */
public class BMapManager {

	public BMapManager(Context context) {
	}

	public boolean init(String key, MKGeneralListener listener) {
		listener.onGetNetworkState(0);
		listener.onGetPermissionState(0);
		return true;
	}

	public void destroy() {
	}
}
