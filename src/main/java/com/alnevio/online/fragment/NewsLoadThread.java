/*
 * Loads further dynamic messages from the local message database in the background and posts them
 * onto the fragment's list. It then posts a ListUpdateRunnable with the number loaded.
 */
package com.alnevio.online.fragment;

import com.alnevio.online.constant.MessageType;
import com.alnevio.online.database.MessageSqLiteHelper;
import com.alnevio.online.domain.ChatMessage;

import java.util.LinkedList;

class NewsLoadThread extends Thread {
	public void run() {
		long timestamp;
		// The query starts at timestamp 0 when the list is empty or its first entry is null, and
		// otherwise at the last message's timestamp.
		if (fragment.messages.isEmpty())
			timestamp = 0L;
		else if (fragment.messages.getFirst() == null)
			timestamp = 0L;
		else
			timestamp = ((ChatMessage) fragment.messages.getLast()).getTimestamp();
		MessageSqLiteHelper helper = new MessageSqLiteHelper(fragment.activity);
		final LinkedList moreMessages = helper.queryMessages(MessageType.DYNAMIC, timestamp);
		helper.close();
		// Messages are appended on the UI thread, and the UI update with the count is posted
		// after them.
		fragment.post(new Runnable() {
			public void run() {
				fragment.messages.addAll(moreMessages);
			}
		});
		// The count comes from the query result, so it is known before the append runs.
		int loadCount = moreMessages.size();
		fragment.post(new ListUpdateRunnable(this, loadCount));
	}

	public NewsLoadThread(LatestNewsFragment fragment) {
		this.fragment = fragment;
		// The constructor registers the thread through threadInQueue but does not start it.
		fragment.threadInQueue(this);
	}

	final LatestNewsFragment fragment;
}
