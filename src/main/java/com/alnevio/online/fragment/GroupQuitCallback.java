/*
 * Handles the result of leaving a group. A failure hides loading and shows the error, while a
 * success posts GroupLeaveFinishTask, which hides loading itself.
 */
package com.alnevio.online.fragment;

import com.alnevio.correspondence.interfaces.CallBack;

class GroupQuitCallback implements CallBack {
	final FriendFragment fragment;

	GroupQuitCallback(FriendFragment fragment) {
		this.fragment = fragment;
	}

	public void onFailed(String error) {
		this.fragment.hideLoading();
		this.fragment.showToast(error);
	}

	public void onSuccessed() {
		fragment.post(new GroupLeaveFinishTask(this));
	}
}
