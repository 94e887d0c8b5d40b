/*
 * Dialog click handler that resends its message through GameChatView.resendMessage, whichever
 * button index was pressed.
 */
package com.alnevio.online.builtview;

import android.content.DialogInterface;

import com.alnevio.online.domain.ChatMessage;

class ResendConfirmListener implements DialogInterface.OnClickListener {
	final GameChatView view;
	final ChatMessage message;

	ResendConfirmListener(GameChatView view, ChatMessage message) {
		this.view = view;
		this.message = message;
	}

	public void onClick(DialogInterface dialog, int which) {
		view.resendMessage(message);
	}
}
