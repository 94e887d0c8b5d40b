/*
 * No-argument notification; ConnectManager.send runs it on the main thread once a send has a
 * result.
 */
package com.alnevio.interfaces;

/**
 * 社交SDK回调给游戏或界面
 */
public interface CallBack {
	void onCallBack();
}
