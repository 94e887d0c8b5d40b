/*
 * Any click on the view this is set on dismisses the dialog it was built with.
 */
package com.alnevio.online.widget;

import android.view.View;

/**
 * 点首页外面的边框时关闭对话框
 */
class FrameClickListener implements View.OnClickListener {
	final BuiltChatDialog dialog;

	FrameClickListener(BuiltChatDialog dialog) {
		this.dialog = dialog;
	}

	public void onClick(View v) {
		dialog.dismiss();
	}
}
