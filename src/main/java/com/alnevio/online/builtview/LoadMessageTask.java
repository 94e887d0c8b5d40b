/*
 * Receives the prepared display text for one chat message and hands it to the GameChatView
 * adapter.
 */
package com.alnevio.online.builtview;

import com.alnevio.online.domain.ChatMessage;
import com.alnevio.online.util.MessageProcessor;

/**
 * 一条消息准备好的显示内容交给列表
 */
class LoadMessageTask implements MessageProcessor.Callback {
	final GameChatView view;
	final ChatMessage message;

	LoadMessageTask(GameChatView view, int index) {
		this.view = view;
		// Captured now, so rows later inserted before this index, such as a history page, do not
		// move the text onto another message.
		this.message = (ChatMessage) view.messages.get(index);
	}

	public void onLoaded(Object result) {
		// Results other than a CharSequence are ignored.
		if (result instanceof CharSequence) {
			view.messageAdapter.setDisplayText(message, (CharSequence) result);
			view.messageAdapter.notifyDataSetChanged();
		}
	}
}
