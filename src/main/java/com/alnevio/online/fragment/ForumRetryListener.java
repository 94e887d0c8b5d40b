package com.alnevio.online.fragment;

import android.content.DialogInterface;

class ForumRetryListener implements DialogInterface.OnClickListener {
	final ForumDataErrorTask owner;

	ForumRetryListener(ForumDataErrorTask owner) {
		this.owner = owner;
	}

	public void onClick(DialogInterface dialog, int which) {
		// Loads the game info again behind the same progress dialog.
		if (owner.fragment.progressDialog != null) {
			owner.fragment.progressDialog.show();
		}
		new GameInfoLoadThread(owner.fragment).start();
	}
}
