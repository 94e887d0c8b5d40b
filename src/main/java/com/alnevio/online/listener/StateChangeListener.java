/*
 * Single-method callback run when a user's state changes.
 */
package com.alnevio.online.listener;

/**
 * 用户状态改变时由OnlineManager.notifyStateListeners通知
 */
public interface StateChangeListener {
	void onStateChanged();
}
