/*
 * Shows recommended friends on the friend fragment after they load. An empty result shows nothing,
 * and a failure is only logged.
 */
package com.alnevio.online.fragment;

import com.alnevio.correspondence.interfaces.CallBack;
import com.alnevio.online.util.Logger;

class RecommendFriendCallback implements CallBack {
	final FriendFragment fragment;

	RecommendFriendCallback(FriendFragment fragment) {
		this.fragment = fragment;
	}

	public void onFailed(String error) {
		Logger.log("FriendFragment:推荐好友获取失败！不显示推荐好友。");
	}

	public void onSuccessed() {
		// getRecommendFriends is read twice, once for the size check and once to pass the list
		// along.
		if (fragment.friendManager.getRecommendFriends().size() > 0)
			FriendFragment.showRecommendFriends(this.fragment,
					fragment.friendManager.getRecommendFriends());
	}
}
