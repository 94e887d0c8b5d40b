package com.alnevio.online.fragment;

import com.alnevio.online.database.MessageSqLiteHelper;
import com.alnevio.online.domain.ChatMessage;

import java.util.Iterator;

class MessageCleanupThread extends Thread {
	final FriendsMessageCenterFragment fragment;

	/**
	 * The constructor shows the dialog, so this must be created on the UI thread.
	 */
	public MessageCleanupThread(FriendsMessageCenterFragment fragment) {
		this.fragment = fragment;
		fragment.progressDialog.show();
		fragment.threadInQueue(this);
	}

	@Override
	public void run() {
		MessageSqLiteHelper sqLiteHelper = new MessageSqLiteHelper(fragment.activity);

		ChatMessage msg;
		// Removing through the iterator keeps the loop valid while selected messages are deleted.
		for (Iterator<ChatMessage> it = fragment.messageList.iterator(); it.hasNext();) {
			msg = it.next();
			if (msg.isSelected()) {
				sqLiteHelper.deleteMessage(msg.getMessageId());
				it.remove();
			}
		}
		
		sqLiteHelper.close();
		fragment.post(new MessageCleanupDoneTask(this));
	}

}
