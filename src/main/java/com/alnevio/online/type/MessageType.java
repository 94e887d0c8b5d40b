/*
 * Three kinds of message content: text, voice and hint.
 */
package com.alnevio.online.type;

/**
 * 消息内容的类型：文字、语音，或界面上的提示
 */
public enum MessageType {
	TEXT, VOICE, HINT
}
