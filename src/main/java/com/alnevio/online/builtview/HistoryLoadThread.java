/*
 * Background thread that pages older chat history: it reads up to 20 stored messages older than
 * the list's first one, then posts to the view's thread, where ids already shown are dropped and
 * the page is inserted at the top. It queues itself with the view as it is constructed.
 */
package com.alnevio.online.builtview;

import com.alnevio.online.database.MessageSqLiteHelper;
import com.alnevio.online.domain.ChatMessage;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * 从本地存储取出排在列表中最早的消息之前（按时间，再按_id）的一页消息，加到列表前面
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
		ChatMessage first = view.messages.isEmpty() ? null : (ChatMessage) view.messages.getFirst();
		// With an empty list both bounds are Long.MAX_VALUE, which loads the newest 20; if the
		// first message has time 1000 and id 57, rows with a time below 1000, or time 1000 and an
		// id below 57, are loaded.
		long before = first == null ? Long.MAX_VALUE : first.getTime();
		long beforeId = first == null ? Long.MAX_VALUE : first.getId();
		MessageSqLiteHelper store = new MessageSqLiteHelper(view.getContext());
		final LinkedList<ChatMessage> history = store.loadMessages(view.connectManager.getUserId(), view.hotelId,
				view.userId, before, beforeId, 20);
		store.close();
		view.post(new Runnable() {
			public void run() {
				// A message delivered while the page was read is in the list already.
				for (Object shown : view.messages)
					for (Iterator<ChatMessage> it = history.iterator(); it.hasNext();)
						if (it.next().getId() == ((ChatMessage) shown).getId())
							it.remove();
				view.messages.addAll(0, history);
				view.messageAdapter.notifyDataSetChanged();
				view.loadMessageRange(0, history.size());
			}
		});
	}
}
