/*
 * When run, calls onVisibilityChanged(true) on the dialog's homeView field.
 */
package com.alnevio.online.widget;

/**
 * 对话框显示后告诉首页它可见了
 */
class ShowRunnable implements Runnable {
	final BuiltChatDialog dialog;

	ShowRunnable(BuiltChatDialog dialog) {
		this.dialog = dialog;
	}

	public void run() {
		dialog.homeView.onVisibilityChanged(true);
	}
}
