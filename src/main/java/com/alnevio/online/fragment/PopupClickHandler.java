/*
 * Receives map popup clicks and ignores them, because the callback body is empty.
 */
package com.alnevio.online.fragment;

import com.baidu.mapapi.map.PopupClickListener;

class PopupClickHandler implements PopupClickListener {

	PopupClickHandler(LBSFragment arg) {
		owner = arg;
	}

	public void onClickedPopup(int index) {
	}

	final LBSFragment owner;
}
