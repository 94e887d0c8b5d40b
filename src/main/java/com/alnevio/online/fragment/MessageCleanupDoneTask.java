/*
 * Runs after cleanup: closes the progress dialog, refreshes the list and then simulates a tap on
 * the cleanup button.
 */
package com.alnevio.online.fragment;

class MessageCleanupDoneTask implements Runnable {
	final MessageCleanupThread owner;

	MessageCleanupDoneTask(MessageCleanupThread owner) {
		this.owner = owner;
	}

	public void run() {
		owner.fragment.progressDialog.dismiss();
		owner.fragment.refreshList();
		owner.fragment.onClick(owner.fragment.cleanupButton);
	}
}
