/*
 * Completion callback with a failure reason, passed to requests such as ConnectManager.exitGroup.
 */
package com.alnevio.correspondence.interfaces;

/**
 * 一个请求的结果
 */
public interface CallBack {
	void onFailed(String reason);

	void onSuccessed();
}
