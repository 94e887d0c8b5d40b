/*
 * Background thread that fetches game info and stores it in the online manager. It then posts a
 * task to open the game's URL in a web view.
 */
package com.alnevio.online.fragment;

import com.alnevio.online.domain.ApiResult;
import com.alnevio.online.domain.GameInfo;
import com.alnevio.online.util.ServerApi;

class GameInfoLoadThread extends Thread {
	final InitForumFragment fragment;

	public GameInfoLoadThread(InitForumFragment fragment) {
		this.fragment = fragment;
		// Hands itself to the fragment's threadInQueue as soon as it is constructed, before any
		// call to start.
		fragment.threadInQueue(this);
	}

	@Override
	public void run() {
		ApiResult result = ServerApi.getGameInfo(fragment.onlineManager.getMapManager());
		// Code 1 is the only success case; any other code posts the fragment's shared data error
		// task.
		if (result.getCode() == 1) {
			GameInfo gameInfo = (GameInfo) result.getData();
			fragment.onlineManager.setGameInfo(gameInfo);
			String url = gameInfo.getUrl();
			fragment.post(new WebViewOpenTask(this, url));
		} else {
			fragment.post(fragment.dataErrorTask);
		}
	}
}
