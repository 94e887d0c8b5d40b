/*
 * Login outcome; ConnectManager wraps one to record the user id before forwarding success to the
 * caller.
 */
package com.alnevio.correspondence.interfaces;

public interface OnLoginListener {
	void onLoginSuccessed();

	/**
	 * @param showReConnectBtn 是否可以重连（连接已建立、服务器拒绝时为true）
	 */
	void onLoginFailed(String reason, boolean showReConnectBtn);
}
