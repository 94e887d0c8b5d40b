/*
 * Holder that updateUserGameData turns into a sender id and two texts.
 */
package ZXIN;

/**
 * 用户在某个游戏中的数据
 */
public class UserGameDetailData {
	public long userId;
	public String gameId = "";
	public String data = "";
}
