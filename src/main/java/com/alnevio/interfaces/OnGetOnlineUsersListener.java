/*
 * Asked to fetch online users, and answers through the callback it is given.
 */
package com.alnevio.interfaces;

public interface OnGetOnlineUsersListener {

	public void onCall(OnGetOnlineUsersCallBack callBack);
}
