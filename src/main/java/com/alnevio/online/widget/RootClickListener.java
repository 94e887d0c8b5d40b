/*
 * An empty handler still makes its view clickable, so taps stop there and don't reach the views
 * behind it.
 */
package com.alnevio.online.widget;

import android.view.View;

/**
 * 重新登录的遮罩吃掉点击，用户只能点确认
 */
class RootClickListener implements View.OnClickListener {
	final BuiltChatDialog dialog;

	RootClickListener(BuiltChatDialog dialog) {
		this.dialog = dialog;
	}

	public void onClick(View v) {
	}
}
