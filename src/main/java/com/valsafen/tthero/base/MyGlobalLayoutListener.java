package com.valsafen.tthero.base;

import android.graphics.Rect;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * Keeps the game view above the soft keyboard: the layout is padded at the bottom by the part of
 * the window that the keyboard covers.
 */
public class MyGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	public FrameLayout _layout;
	private final Rect _visible = new Rect();

	@Override
	public void onGlobalLayout() {
		_layout.getWindowVisibleDisplayFrame(_visible);
		int covered = Math.max(0, _layout.getRootView().getHeight() - _visible.bottom);
		if (_layout.getPaddingBottom() != covered)
			_layout.setPadding(0, 0, 0, covered);
	}
}
