/*
 * Maps message-flag integers to enum constants and back. createMsgInfoFlag scans the constants in
 * declaration order and falls back to UNKNOW; for example 3 gives MSG_HOTEL and 5 gives UNKNOW.
 */
package com.alnevio.correspondence.client.type;

/** 
 * 消息标记.
 */
public enum MsgInfoFlag {
	UNKNOW(-1),
	MSG_DEFAULT(0),
	MSG_NOT_OFFLINE(1),
	MSG_REPLY(7),
	/**
	 * 酒店消息
	 */
	MSG_HOTEL(3),
	/**
	 * 通知消息
	 */
	MSG_NOTICE(11);
	
	private MsgInfoFlag(int value) {
		this.value = value;
	}
	
	private int value;
	
	/**
	 * 根据对应数值创建消息类型.
	 * @param value 数值
	 * @return 对应类型，没有匹配时为UNKNOW
	 */
	public static MsgInfoFlag createMsgInfoFlag(int value){
		for (MsgInfoFlag type : MsgInfoFlag.values()) {
			if (type.getValue() == value) {
				return type;
			}
		}
		return UNKNOW;
	}

	/**
	 * 获取消息类型对应数值.
	 * @return 类型
	 */
	public int getValue() {
		return value;
	}
}
