/*
 * Answers a lookup of a game's groups: the first group found is saved in the shared manager and
 * entered, and an empty or failed result logs and sets manager.groupStatus to -1.
 */
package com.alnevio.online.extendlib.correspondence;

import ZXIN.GameMutiGroupInfo;

import com.alnevio.correspondence.interfaces.OnGetGroupInfoFromGameListener;
import com.alnevio.online.util.Logger;

/**
 * 游戏对应的群查到后记下它的id并进入它
 */
class GroupInfoCallback implements OnGetGroupInfoFromGameListener {
	final BuiltConnectManager manager;

	GroupInfoCallback(BuiltConnectManager manager) {
		this.manager = manager;
	}

	@Override
	public void onGetGrpFromGameSuccessed(GameMutiGroupInfo[] grpInfos, String gameId) {
		if (grpInfos.length == 0) {
			onGetGrpFromGameFailed(gameId);
			return;
		}
		// For userName "amy" and groupName "club" the key is "grpIdamy|club"; any further groups
		// in the array are ignored.
		manager.putGroupId("grpId" + manager.userName + "|" + manager.groupName, grpInfos[0].groupId);
		manager.enterGroup(grpInfos[0].groupId);
	}

	@Override
	public void onGetGrpFromGameFailed(String gameId) {
		Logger.log("游戏" + gameId + "没有可进入的群");
		manager.groupStatus = -1;
	}
}
