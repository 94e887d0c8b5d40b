/*
 * Receives the logged-in user's own info after login, stores the first entry as the online
 * manager's user info and refreshes the user state.
 */
package com.alnevio.online.fragment;

import ZXIN.UserInfo;

import com.alnevio.correspondence.interfaces.OnSelectUserInfoCallBackListener;
import com.alnevio.online.util.Logger;

class UserInfoCallback implements OnSelectUserInfoCallBackListener {
	@Override
	public void onSuccessed(UserInfo[] cuserInfos) {
		// A result that arrives after the load stopped running, e.g. after the failure dialog, is
		// ignored and leaves waiting unchanged.
		if (owner.owner.owner.owner.running) {
			Logger.log("获取用户信息成功");
			owner.owner.owner.owner.waiting = false;
			// Only the first returned entry is used. A null or empty array leaves the user info
			// unchanged.
			if (cuserInfos != null && cuserInfos.length != 0) {
				com.alnevio.online.domain.UserInfo userInfo = new com.alnevio.online.domain.UserInfo();
				userInfo.copyFrom(cuserInfos[0]);
				owner.owner.owner.owner.onlineManager.setUserInfo(userInfo);
				owner.owner.owner.owner.connectManager.refreshUserState();
			}
		}
	}

	@Override
	public void onFailed(String reason) {
		Logger.log("获取用户信息失败 " + reason);
		// Failure only clears waiting and does not touch the stored user info.
		owner.owner.owner.owner.waiting = false;
	}

	UserInfoCallback(LoginCallback arg) {
		owner = arg;
	}

	final LoginCallback owner;
}
