/*
 * Scroll step for GameChatView, run on the view's thread.
 */
package com.alnevio.online.builtview;

import android.view.View;

/**
 * 滚到最后一条消息；用户正按着列表时不滚，改为显示新消息提示
 */
class ScrollToBottomTask implements Runnable {
	final GameChatView view;

	ScrollToBottomTask(GameChatView view) {
		this.view = view;
	}

	public void run() {
		if (view.touchDown) {
			view.newMessageTip.setVisibility(View.VISIBLE);
		} else {
			// getCount() - 1 is the last row: with 20 rows it selects 19, and the tip is hidden
			// because the newest message is now visible.
			view.listView.setSelection(view.listView.getCount() - 1);
			view.newMessageTip.setVisibility(View.GONE);
		}
	}
}
