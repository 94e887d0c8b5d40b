/*
 * Sends a friend request for one nearby user through the server API, passing that user's
 * longitude, latitude and an empty string.
 */
package com.alnevio.online.fragment;

import com.alnevio.online.domain.LBSUserInfo;
import com.alnevio.online.util.ServerApi;

class FriendRequestTask implements Runnable {
	@Override
	public void run() {
		ServerApi.addFriend(user.getLongitude(), user.getLatitude(), "", user);
	}

	FriendRequestTask(LBSFragment arg, LBSUserInfo userinfo) {
		owner = arg;
		user = userinfo;
	}

	final LBSFragment owner;
	final LBSUserInfo user;
}
