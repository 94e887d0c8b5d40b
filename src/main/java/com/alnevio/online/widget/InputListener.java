/*
 * A single callback that ChatListView invokes when its header row is clicked.
 */
package com.alnevio.online.widget;

/**
 * ChatListView请求更早的消息
 */
public interface InputListener {
	void loadHistory();
}
