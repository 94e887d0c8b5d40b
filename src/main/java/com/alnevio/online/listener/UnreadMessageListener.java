/*
 * Connection listener given the new unread private-message count whenever it changes.
 */
package com.alnevio.online.listener;

import com.alnevio.online.extendlib.correspondence.ConnectListener;

public interface UnreadMessageListener extends ConnectListener {
	/**
	 * @param count 私聊未读消息数
	 */
	void onUnReadMsgChage(int count);
}
