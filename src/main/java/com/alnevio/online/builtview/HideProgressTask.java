/*
 * Main-thread task that hides a BaseView's progress layer and does nothing while the view has
 * none.
 */
package com.alnevio.online.builtview;

import android.view.View;

class HideProgressTask implements Runnable {
	final BaseView view;

	HideProgressTask(BaseView view) {
		this.view = view;
	}

	public void run() {
		if (view.progressLayer != null)
			view.progressLayer.setVisibility(View.GONE);
	}
}
