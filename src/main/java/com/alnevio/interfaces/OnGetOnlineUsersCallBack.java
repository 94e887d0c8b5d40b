/*
 * Receives the result of fetching online users: an array of users on success, or an error message
 * on failure.
 */
package com.alnevio.interfaces;

import com.alnevio.online.domain.UserInfo;

public interface OnGetOnlineUsersCallBack {

	/**
	 * 获取成功
	 */
	public void onSelectSuccessed(UserInfo[] users);
	
	/**
	 * 获取用户列表失败
	 * @param errorMsg 方法执行错误的信息
	 */
	public void onSelectFailed(String errorMsg);
}
