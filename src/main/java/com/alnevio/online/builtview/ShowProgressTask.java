package com.alnevio.online.builtview;

import android.view.View;

class ShowProgressTask implements Runnable {
	final BaseView view;

	ShowProgressTask(BaseView view) {
		this.view = view;
	}

	public void run() {
		// The layer exists only for views that asked for it before their view was built.
		if (view.progressLayer != null)
			view.progressLayer.setVisibility(View.VISIBLE);
	}
}
