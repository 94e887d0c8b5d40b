/*
 * Receives the outcome of looking up the groups tied to a game, with the game id reported on both
 * success and failure.
 */
package com.alnevio.correspondence.interfaces;

import ZXIN.GameMutiGroupInfo;

public interface OnGetGroupInfoFromGameListener {

	/**
	 * 接受到获取当前游戏对应的群信息
	 */
	public void onGetGrpFromGameSuccessed(GameMutiGroupInfo[] grpInfos,
			String gameId);

	/**
	 * 获取当前游戏对应的群信息失败
	 */
	public void onGetGrpFromGameFailed(String gameId);

}
