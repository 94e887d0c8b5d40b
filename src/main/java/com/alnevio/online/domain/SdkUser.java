/*
 * ConnectManager.login reads this userId; a missing SdkUser logs in as 0.
 */
package com.alnevio.online.domain;

/**
 * 游戏传给社交SDK的用户
 */
public class SdkUser extends Domain {
	private long userId;

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}
}
