/*
 * Receives the online player lookup and posts both outcomes to the OnlinePlayerView's thread,
 * where the list, the error view and the progress layer are changed together.
 */
package com.alnevio.online.builtview;

import com.alnevio.interfaces.OnGetOnlineUsersCallBack;
import com.alnevio.online.domain.UserInfo;

import java.util.Arrays;

/**
 * 在线玩家的结果交回主线程：成功时换掉列表，失败时显示错误文字
 */
class OnlineUsersCallback implements OnGetOnlineUsersCallBack {
	final OnlinePlayerView view;

	OnlineUsersCallback(OnlinePlayerView view) {
		this.view = view;
	}

	public void onSelectSuccessed(final UserInfo[] users) {
		view.post(new Runnable() {
			public void run() {
				// Success replaces the whole list and hides any earlier error.
				view.players.clear();
				view.players.addAll(Arrays.asList(users));
				view.playerAdapter.notifyDataSetChanged();
				view.errorView.setVisibility(android.view.View.GONE);
				view.hideProgress();
			}
		});
	}

	public void onSelectFailed(String errorMsg) {
		view.post(new Runnable() {
			public void run() {
				// Failure keeps the previous players and shows the error view.
				view.errorView.setVisibility(android.view.View.VISIBLE);
				view.hideProgress();
			}
		});
	}
}
