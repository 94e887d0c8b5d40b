/*
 * Shows a non-cancelable loading dialog and starts a GameInfoLoadThread with this fragment; the
 * dialog is kept in the inherited progressDialog, so onDestroy dismisses it and a retry can show
 * it again.
 */
package com.alnevio.online.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;

import com.alnevio.online.manager.OnlineManager;
import com.alnevio.online.util.LanguageUtil;

/**
 * 打开论坛前取游戏信息：成功时打开论坛的网页，失败时可重试
 */
public class InitForumFragment extends BaseFragment {
	OnlineManager onlineManager = OnlineManager.getInstance();
	Runnable dataErrorTask = new ForumDataErrorTask(this);

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		progressDialog = new ProgressDialog(activity);
		progressDialog.setMessage(LanguageUtil.getString("loading"));
		progressDialog.setCancelable(false);
		progressDialog.show();
		new GameInfoLoadThread(this).start();
	}
}
