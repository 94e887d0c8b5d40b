/*
 * Connection listener that shows and hides the prompt to log in again.
 */
package com.alnevio.online.listener;

import com.alnevio.online.extendlib.correspondence.ConnectListener;

/**
 * 与聊天服务器的连接断了，需要用户确认重新登录
 */
public interface ReloginListener extends ConnectListener {
	void showReloginView();

	void hideReloginView();
}
