/*
 * Retry button of the load-failed dialog. It shows the progress dialog again if there is one and
 * starts a new InitLoadUserInfoThread. The thread gets the old one's activity twice, its user id,
 * progress dialog and onReady.
 */
package com.alnevio.online.fragment;

import android.content.DialogInterface;

class RetryClickListener implements android.content.DialogInterface.OnClickListener {

	RetryClickListener(LoadFailedDialogTask arg) {
		owner = arg;
	}

	public void onClick(DialogInterface dialog, int which) {
		if (owner.owner.progressDialog != null) {
			owner.owner.progressDialog.show();
		}
		owner.owner.loadThread = new InitLoadUserInfoThread(owner.owner.activity, owner.owner.userId, owner.owner.activity, owner.owner
				.progressDialog, owner.owner.onReady);
		owner.owner.loadThread.start();
	}

	final LoadFailedDialogTask owner;
}
