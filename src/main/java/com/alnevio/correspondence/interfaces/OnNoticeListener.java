/*
 * Receives pushed notices; ConnectManager turns each one into a CHAT_NOTICE ChatMessage on the
 * main thread.
 */
package com.alnevio.correspondence.interfaces;

/**
 * 服务器推送的系统通知
 */
public interface OnNoticeListener {
	void processNotice(String title, String content, String imageUrl, long time);
}
