/*
 * Shows a retry-or-cancel dialog after the initial user info load fails. It first marks the load
 * as stopped and dismisses its progress dialog.
 */
package com.alnevio.online.fragment;

import android.app.AlertDialog;

import com.alnevio.online.util.LanguageUtil;

class LoadFailedDialogTask implements Runnable {

	LoadFailedDialogTask(InitLoadUserInfoThread arg) {
		owner = arg;
	}

	@Override
	public void run() {
		// Clearing running makes a late UserInfoCallback.onSuccessed ignore its result.
		owner.running = false;
		if (!owner.activity.isFinishing()) {
			if (owner.progressDialog != null) {
				owner.progressDialog.dismiss();
			}
			AlertDialog.Builder builder = new AlertDialog.Builder(owner.activity);
			builder.setTitle(LanguageUtil.getString("get_data_failed"));
			builder.setMessage(LanguageUtil.getString("retry_tip"));
			builder.setPositiveButton(LanguageUtil.getString("retry"), new RetryClickListener(this));
			builder.setNegativeButton(LanguageUtil.getString("cancel"), new CancelClickListener(this));
			if (!owner.activity.isFinishing()) {
				AlertDialog dialog = builder.create();
				// Back presses and outside taps cannot close the dialog, so the user must choose
				// retry or cancel.
				dialog.setCancelable(false);
				dialog.setCanceledOnTouchOutside(false);
				dialog.show();
			}
		}

	}

	final InitLoadUserInfoThread owner;
}
