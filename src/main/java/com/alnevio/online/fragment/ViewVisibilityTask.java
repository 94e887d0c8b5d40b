/*
 * Shows the loading view and disables the fragment's button if present. When the flag is set and
 * the fragment is full screen, the empty view is also hidden.
 */
package com.alnevio.online.fragment;

import android.view.View;

class ViewVisibilityTask implements Runnable {

	ViewVisibilityTask(BaseViewFragment arg, boolean v) {
		owner = arg;
		visible = v;
	}

	public void run() {
		if (owner.button != null)
			owner.button.setEnabled(false);
		owner.loadingView.setVisibility(View.VISIBLE);
		if (visible && owner.fullScreen && owner.emptyView != null) {
			owner.emptyView.setVisibility(View.GONE);
		}

	}

	final BaseViewFragment owner;
	final boolean visible;
}
