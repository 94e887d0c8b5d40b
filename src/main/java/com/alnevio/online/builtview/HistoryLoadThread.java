package com.alnevio.online.builtview;

import com.alnevio.online.database.MessageSqLiteHelper;
import com.alnevio.online.domain.ChatMessage;

import java.util.LinkedList;

/**
 * 从本地存储取出比列表中最早的消息更早的一页消息，加到列表前面
 */
class HistoryLoadThread extends Thread {
	final GameChatView view;

	HistoryLoadThread(GameChatView view) {
		super("HistoryLoadThread");
		this.view = view;
		view.threadInQueue(this);
	}

	@Override
	public void run() {
		long before = view.messages.isEmpty() ? Long.MAX_VALUE : ((ChatMessage) view.messages.getFirst()).getTime();
		MessageSqLiteHelper store = new MessageSqLiteHelper(view.getContext());
		final LinkedList<ChatMessage> history = store.loadMessages(view.connectManager.getUserId(), view.hotelId,
				view.userId, before, 20);
		store.close();
		view.post(new Runnable() {
			public void run() {
				view.messages.addAll(0, history);
				view.messageAdapter.notifyDataSetChanged();
				view.loadMessageRange(0, history.size());
			}
		});
	}
}
