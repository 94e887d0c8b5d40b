/*
 * Runs on the UI thread to show the fragment's loading view, first disabling its action view when
 * one exists.
 */
package com.alnevio.online.fragment;

import android.view.View;

class BaseViewShowTask implements Runnable {
	final BaseViewFragment fragment;

	BaseViewShowTask(BaseViewFragment fragment) {
		this.fragment = fragment;
	}

	public void run() {
		if (this.fragment.actionView != null) {
			this.fragment.actionView.setEnabled(false);
		}
		this.fragment.loadingView.setVisibility(View.VISIBLE);
	}
}
