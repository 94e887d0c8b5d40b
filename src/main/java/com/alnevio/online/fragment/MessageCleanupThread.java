/*
 * Deletes the selected messages from the database on a background thread. The constructor shows
 * the progress dialog and so must be called on the UI thread.
 */
package com.alnevio.online.fragment;

import com.alnevio.online.database.MessageSqLiteHelper;
import com.alnevio.online.domain.ChatMessage;

import java.util.ArrayList;
import java.util.Iterator;

class MessageCleanupThread extends Thread {
	final FriendsMessageCenterFragment fragment;

	public MessageCleanupThread(FriendsMessageCenterFragment fragment) {
		this.fragment = fragment;
		fragment.progressDialog.show();
		fragment.threadInQueue(this);
	}

	@Override
	public void run() {
		MessageSqLiteHelper sqLiteHelper = new MessageSqLiteHelper(fragment.activity);

		ChatMessage msg;
		// The deleted messages leave the adapter's list on the UI thread, before the done task.
		final ArrayList<ChatMessage> deleted = new ArrayList<ChatMessage>();
		// This thread only reads the shared list and collects matches, without removing anything
		// during iteration.
		for (Iterator<ChatMessage> it = fragment.messageList.iterator(); it.hasNext();) {
			msg = it.next();
			if (msg.isSelected()) {
				sqLiteHelper.deleteMessage(msg.getMessageId());
				deleted.add(msg);
			}
		}
		
		// The helper is closed once the loop ends, before either UI task is posted.
		sqLiteHelper.close();
		// Posted before the done task, so the refresh in MessageCleanupDoneTask sees the shortened
		// list.
		fragment.post(new Runnable() {
			public void run() {
				fragment.messageList.removeAll(deleted);
			}
		});
		fragment.post(new MessageCleanupDoneTask(this));
	}

}
