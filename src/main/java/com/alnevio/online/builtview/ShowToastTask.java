package com.alnevio.online.builtview;

import android.widget.Toast;

class ShowToastTask implements Runnable {
	final BaseView view;
	final CharSequence text;
	final int duration;

	ShowToastTask(BaseView view, CharSequence text, int duration) {
		this.view = view;
		this.text = text;
		this.duration = duration;
	}

	public void run() {
		// A new toast replaces the one the view is showing.
		if (view.toast != null)
			view.toast.cancel();
		view.toast = Toast.makeText(view.context, text, duration);
		view.toast.show();
	}
}
