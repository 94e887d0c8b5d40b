/*
 * Asked to fetch one user's info, and answers through the callback it is given.
 */
package com.alnevio.interfaces;

public interface OnGetGameUserInfoListener {

	public void onCall(String userID, OnGetGameUserInfoCallBack callBack);
}
