/*
 * Callbacks for a recorded voice clip's path and duration, and for cleared text input.
 */
package com.alnevio.online.util;

/**
 * 聊天输入栏的事件
 */
public interface ChatListener {
	void onVoiceRecorded(String path, int duration);

	void onTextInputCleared();
}
