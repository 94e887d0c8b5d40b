/*
 * Dismiss listener that FriendListShowTask attaches to the friend dialog, keeping that task as its
 * owner.
 */
package com.alnevio.online.fragment;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnDismissListener {
	final FriendListShowTask owner;

	DialogDismissListener(FriendListShowTask owner) {
		this.owner = owner;
	}

	public void onDismiss(DialogInterface dialog) {
	}
}
