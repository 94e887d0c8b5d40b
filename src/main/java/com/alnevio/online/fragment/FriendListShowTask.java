/*
 * On the UI thread, fills the friend dialog with the given list, shows it, and then sets its
 * dismiss listener.
 */
package com.alnevio.online.fragment;

import java.util.ArrayList;

class FriendListShowTask implements Runnable {
	final FriendFragment fragment;
	final ArrayList list;

	FriendListShowTask(FriendFragment fragment, ArrayList list) {
		this.fragment = fragment;
		this.list = list;
	}

	public void run() {
		// If the dialog is already open, its contents stay as they are, but the dismiss listener
		// is still replaced.
		if (!fragment.friendDialog.isShowing()) {
			fragment.friendDialog.setFriends(list);
			fragment.friendDialog.show();
		}

		this.fragment.friendDialog
				.setOnDismissListener(new DialogDismissListener(this));
	}
}
