package com.alnevio.interfaces;

import com.alnevio.online.domain.UserInfo;

/**
 * Result of one user lookup: the user on success, a message on failure.
 */
public interface OnGetGameUserInfoCallBack {

	/**
	 * 获取成功
	 * @param user: 用户的信息
	 */
	public void onSelectSuccessed(UserInfo user);
	
	/**
	 * 获取用户信息失败
	 * @param errorMsg 方法执行错误的信息
	 */
	public void onSelectFailed(String errorMsg);
}
