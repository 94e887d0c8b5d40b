/*
 * Immutable value holding one URL set at construction.
 */
package com.alnevio.online.domain;

/**
 * 社区服务器上的游戏信息
 */
public class GameInfo extends Domain {
	private final String url;

	public GameInfo(String url) {
		this.url = url;
	}

	/**
	 * 游戏论坛的地址
	 */
	public String getUrl() {
		return url;
	}
}
