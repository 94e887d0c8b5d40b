package com.alnevio.online.listener;

import com.alnevio.online.domain.ChatMessage;

/**
 * 一个会话（用户或酒店）的消息回调，在主线程调用
 */
public interface ConnectionListener {
	/**
	 * 会话中已有消息的状态变了
	 */
	void onCall();

	/**
	 * 会话收到一条新消息
	 */
	void onCallBack(ChatMessage message);
}
