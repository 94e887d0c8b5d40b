/*
 * Hands bound clients the ConnectManager it was built with; only classes in this package can
 * construct one.
 */
package com.alnevio.service;

import android.os.Binder;

import com.alnevio.online.extendlib.correspondence.ConnectManager;

public class ServiceBinder extends Binder {
	private final ConnectManager connectManager;

	ServiceBinder(ConnectManager connectManager) {
		this.connectManager = connectManager;
	}

	public ConnectManager getService() {
		return connectManager;
	}
}
