/*
 * Runs on the UI thread when forum data fails to load. It closes any progress dialog and shows a
 * retry prompt that neither back nor an outside touch can dismiss, so the user must choose retry
 * or cancel.
 */
package com.alnevio.online.fragment;

import android.app.AlertDialog;

import com.alnevio.online.util.LanguageUtil;

class ForumDataErrorTask implements Runnable {
	final InitForumFragment fragment;

	ForumDataErrorTask(InitForumFragment fragment) {
		this.fragment = fragment;
	}

	public void run() {
		// Nothing is shown for an activity that is already finishing, because its window is going
		// away.
		if (fragment.activity.isFinishing()) {
			return;
		}
		if (fragment.progressDialog != null) {
			fragment.progressDialog.dismiss();
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(fragment.activity);
		builder.setTitle(LanguageUtil.getString("get_data_failed"));
		builder.setMessage(LanguageUtil.getString("retry_tip"));
		builder.setPositiveButton(LanguageUtil.getString("retry"), new ForumRetryListener(this));
		builder.setNegativeButton(LanguageUtil.getString("cancel"), new ForumRetryCancelListener(this));
		// Checked again just before showing, since the activity may have started finishing while
		// the dialog was built.
		if (!fragment.activity.isFinishing()) {
			AlertDialog dialog = builder.create();
			dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		}
	}
}
