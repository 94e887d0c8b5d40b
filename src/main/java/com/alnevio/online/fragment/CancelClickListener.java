package com.alnevio.online.fragment;

import android.content.DialogInterface;

class CancelClickListener implements android.content.DialogInterface.OnClickListener {

	CancelClickListener(LoadFailedDialogTask arg) {
		owner = arg;
	}

	/**
	 * Gives up on loading: closes the activity and marks the online manager as exiting.
	 */
	public void onClick(DialogInterface dialog, int which) {
		owner.owner.activity.finish();
		owner.owner.onlineManager.setExiting(true);
	}

	final LoadFailedDialogTask owner;
}
