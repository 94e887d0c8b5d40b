package com.baidu.mapapi;

import android.content.Context;

/**
 * Stand-in for the Baidu map SDK's manager. It checks no key with any server: init accepts the
 * key, and the listener hears that the network and the permission are fine.
 */
public class BMapManager {
	private final Context context;
	private MKGeneralListener listener;

	public BMapManager(Context context) {
		this.context = context;
	}

	public boolean init(String key, MKGeneralListener listener) {
		this.listener = listener;
		listener.onGetNetworkState(0);
		listener.onGetPermissionState(0);
		return true;
	}

	public void destroy() {
		listener = null;
	}
}
