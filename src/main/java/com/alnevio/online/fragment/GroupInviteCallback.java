/*
 * Finishes the create-group flow after the invite. Loading is hidden either way, a failure shows
 * the error, and a success posts a task that opens this group's chat room.
 */
package com.alnevio.online.fragment;

import com.alnevio.correspondence.interfaces.CallBack;

class GroupInviteCallback implements CallBack {
	final GroupCreateListener owner;
	final long groupId;

	GroupInviteCallback(GroupCreateListener owner, long groupId) {
		this.owner = owner;
		this.groupId = groupId;
	}

	@Override
	public void onFailed(String error) {
		this.owner.fragment.hideLoading();
		owner.fragment.showToast(error);
	}

	@Override
	public void onSuccessed() {
		owner.fragment.hideLoading();
		owner.fragment.post(new OpenChatRoomTask(this));
	}
}
