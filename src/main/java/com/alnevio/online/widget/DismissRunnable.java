/*
 * Wraps the given dialog's dismiss() in a Runnable that holds that dialog.
 */
package com.alnevio.online.widget;

class DismissRunnable implements Runnable {
	final BuiltChatDialog dialog;

	DismissRunnable(BuiltChatDialog dialog) {
		this.dialog = dialog;
	}

	public void run() {
		dialog.dismiss();
	}
}
