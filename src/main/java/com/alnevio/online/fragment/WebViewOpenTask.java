/*
 * Opens the game info URL in WebViewFragment, passed under the "url" key, and then finishes the
 * current activity.
 */
package com.alnevio.online.fragment;

import android.os.Bundle;

class WebViewOpenTask implements Runnable {
	final GameInfoLoadThread owner;
	final String url;

	WebViewOpenTask(GameInfoLoadThread owner, String url) {
		this.owner = owner;
		this.url = url;
	}

	public void run() {
		Bundle data = new Bundle();
		data.putString("url", this.url);
		owner.fragment.startBaseFragment(WebViewFragment.class, data);
		this.owner.fragment.activity.finish();
	}
}
