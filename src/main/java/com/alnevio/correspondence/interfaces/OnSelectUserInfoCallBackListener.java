/*
 * User info lookup result; ConnectManager.getUserName caches the nicknames it returns, keyed by
 * user id.
 */
package com.alnevio.correspondence.interfaces;

import ZXIN.UserInfo;

public interface OnSelectUserInfoCallBackListener {
	void onSuccessed(UserInfo[] userInfos);

	void onFailed(String reason);
}
