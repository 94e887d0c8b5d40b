/*
 * Background thread that screens the feedback text for sensitive words. If the text is clean, it
 * sends the text to the server and hands the returned code back to the UI thread.
 */
package com.alnevio.online.fragment;

import com.alnevio.online.util.ServerApi;

class FeedBackSubmitThread extends Thread {
	final FeedBackFragment fragment;

	private String name;
	private String content;

	public FeedBackSubmitThread(FeedBackFragment fragment, String name, String content) {
		this.fragment = fragment;
		this.name = name;
		this.content = content;
	}

	@Override
	public void run() {
		// Flagged text never reaches the server, and the warning task closes the progress dialog
		// instead.
		if (fragment.sensitiveWordFilter.containsSensitiveWord(content)) {
			fragment.activity.runOnUiThread(new SensitiveWordWarnTask(this));
			return;
		}

		int result = ServerApi.sendFeedback(name, content);
		fragment.activity.runOnUiThread(new FeedBackResultTask(this, result));
	}
}
