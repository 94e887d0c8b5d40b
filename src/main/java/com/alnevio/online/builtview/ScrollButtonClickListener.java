/*
 * Touch handler for the new-message tip: on finger lift it clears touchDown and runs
 * ScrollToBottomTask directly, so the list jumps to its last row.
 */
package com.alnevio.online.builtview;

import android.view.MotionEvent;
import android.view.View;

/**
 * 点新消息提示时滚到最后一条消息
 */
class ScrollButtonClickListener implements View.OnTouchListener {
	final GameChatView view;

	ScrollButtonClickListener(GameChatView view) {
		this.view = view;
	}

	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			view.touchDown = false;
			new ScrollToBottomTask(view).run();
		}
		// Every event is consumed, so the tip never passes touches on.
		return true;
	}
}
