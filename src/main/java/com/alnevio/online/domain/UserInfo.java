/*
 * Domain copy of a chat-server user; copyFrom takes id and nickName from a ZXIN.UserInfo, as
 * ServiceProvider does for online players.
 */
package com.alnevio.online.domain;

/**
 * 聊天服务器上的用户信息
 */
public class UserInfo extends Domain {
	private long userId;
	private String name;

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public String getName() {
		return name;
	}

	public void copyFrom(ZXIN.UserInfo info) {
		userId = info.userId;
		name = info.nickName;
	}
}
