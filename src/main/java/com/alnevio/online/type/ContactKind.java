/*
 * Two message sources: ordinary chat and chat notices.
 */
package com.alnevio.online.type;

/**
 * 消息的来源：聊天或系统通知
 */
public enum ContactKind {
	CHAT, CHAT_NOTICE
}
