/*
 * Delayed task: it sets touchMoved only if no finger is down when it runs.
 */
package com.alnevio.online.builtview;

/**
 * 手指离开列表一段时间后，新消息又自动滚到底
 */
class ResumeScrollTask implements Runnable {
	final GameChatView view;

	ResumeScrollTask(GameChatView view) {
		this.view = view;
	}

	public void run() {
		if (!view.touchDown)
			view.touchMoved = true;
	}
}
