/*
 * Loading screen that shows a non-cancelable dialog and runs an InitLoadUserInfoThread for the
 * argument userId; handleUserInfo then opens the social home and finishes the hosting activity.
 */
package com.alnevio.online.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;

import com.alnevio.SocialManager;
import com.alnevio.online.domain.UserInfo;
import com.alnevio.online.manager.OnlineManager;
import com.alnevio.online.util.LanguageUtil;

/**
 * 进入社区前的加载界面：登录聊天服务器、取用户和游戏信息，完成后打开社区首页
 */
public class InitFragment extends BaseFragment {
	ProgressDialog loadingDialog;
	OnlineManager onlineManager = OnlineManager.getInstance();

	/**
	 * 不打开界面，在后台为新用户登录并取信息
	 */
	public static void initUser(Context context, long userId) {
		// No dialog or finish task is passed, so nothing is shown on screen.
		new InitLoadUserInfoThread(context, userId).start();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		loadingDialog = new ProgressDialog(activity);
		loadingDialog.setMessage(LanguageUtil.getString("loading"));
		loadingDialog.setCancelable(false);
		loadingDialog.show();
		// Sharing the dialog through progressDialog lets BaseFragment.onDestroy dismiss it.
		progressDialog = loadingDialog;
		// The arguments must hold "userId"; Bundle.getLong yields 0 when the key is absent.
		InitLoadUserInfoThread thread = new InitLoadUserInfoThread(activity, getArguments().getLong("userId"), activity,
				loadingDialog, new InitFinishTask(this));
		threadInQueue(thread);
		thread.start();
	}

	void handleUserInfo(UserInfo userInfo) {
		SocialManager.startSocialHome(activity);
		activity.finish();
	}
}
