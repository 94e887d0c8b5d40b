/*
 * Plain holder whose userId and gameId getRecommendFriends copies into a request.
 */
package ZXIN;

/**
 * 用户标识：用户id及其游戏
 */
public class IdInfo {
	public long userId;
	public String gameId = "";
}
