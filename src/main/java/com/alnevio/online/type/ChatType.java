/*
 * Chat targets, each paired with an int: 0 for users, 1 for hotels.
 */
package com.alnevio.online.type;

/**
 * 聊天对象：普通用户或酒店（世界聊天）
 */
public enum ChatType {
	CHAT_USER(0), CHAT_HOTEL(1);

	private final int value;

	private ChatType(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	/**
	 * 没有对应的值时为CHAT_USER
	 */
	public static ChatType fromValue(int value) {
		// Linear scan; an unknown value such as 5 falls back to CHAT_USER.
		for (ChatType type : values()) {
			if (type.value == value)
				return type;
		}
		return CHAT_USER;
	}
}
