/*
 * Connection state callbacks; ConnectManager reports a lost connection only after a login has set
 * its userId.
 */
package com.alnevio.correspondence.interfaces;

/**
 * 与聊天服务器的连接：连上了，或连不上、断开了
 */
public interface OnConnectionListener {
	void onConnectFailed(String errorMessage);

	void onConnectSuccessed();
}
