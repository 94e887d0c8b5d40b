/*
 * Cancel button of the forum retry prompt; choosing it finishes the fragment's activity instead of
 * retrying.
 */
package com.alnevio.online.fragment;

import android.content.DialogInterface;

class ForumRetryCancelListener implements DialogInterface.OnClickListener {
	final ForumDataErrorTask owner;

	ForumRetryCancelListener(ForumDataErrorTask owner) {
		this.owner = owner;
	}

	public void onClick(DialogInterface dialog, int which) {
		owner.fragment.activity.finish();
	}
}
