package com.alnevio.online.domain;

/**
 * 社区服务器上的游戏信息
 */
public class GameInfo extends Domain {
	private String gameId;
	private String name;
	private String url;

	public GameInfo(String gameId, String name, String url) {
		this.gameId = gameId;
		this.name = name;
		this.url = url;
	}

	public String getGameId() {
		return gameId;
	}

	public String getName() {
		return name;
	}

	/**
	 * 游戏论坛的地址
	 */
	public String getUrl() {
		return url;
	}
}
