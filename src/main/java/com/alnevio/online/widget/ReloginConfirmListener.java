/*
 * Hides the relogin prompt before calling the dialog's connectManager to relogin, so the prompt
 * disappears at once.
 */
package com.alnevio.online.widget;

import android.view.View;

/**
 * 确认重新登录：收起提示，后台重新登录；失败时提示会再出现
 */
class ReloginConfirmListener implements View.OnClickListener {
	final BuiltChatDialog dialog;

	ReloginConfirmListener(BuiltChatDialog dialog) {
		this.dialog = dialog;
	}

	public void onClick(View v) {
		dialog.hideReloginView();
		dialog.connectManager.relogin();
	}
}
