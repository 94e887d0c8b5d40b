/*
 * Receives the network and permission check results passed to BMapManager.init; both callbacks
 * ignore the error code, and the manager reference is only stored.
 */
package com.alnevio.online.manager;

import com.baidu.mapapi.MKGeneralListener;

/**
 * 用于接收BMapManager的联网检查结果.
 * 
 * 
 */
class BaiduMapListener implements MKGeneralListener {
	final OnlineManager manager; // 所属的管理器

	BaiduMapListener(OnlineManager manager) {
		this.manager = manager;
	}

	@Override
	public void onGetNetworkState(int error) {
	}

	@Override
	public void onGetPermissionState(int error) {
	}

}
