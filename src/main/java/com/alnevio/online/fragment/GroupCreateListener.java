/*
 * Handles group creation for the friend fragment. A failure hides loading and shows a toast with
 * the error appended. A success goes on to invite the fragment's invited user IDs to the new
 * group.
 */
package com.alnevio.online.fragment;

import com.alnevio.correspondence.interfaces.OnGroupCreateListener;
import com.alnevio.online.util.LanguageUtil;

class GroupCreateListener implements OnGroupCreateListener {
	final FriendFragment fragment;

	GroupCreateListener(FriendFragment fragment) {
		this.fragment = fragment;
	}

	public void onCreateFailed(String error) {
		this.fragment.hideLoading();
		this.fragment.showToast(LanguageUtil.getString("create_audio_room_failed") + "\r\n"
				+ error);
	}

	public void onCreateSuccessed(long groupId) {
		// Loading stays visible here, and GroupInviteCallback hides it once the invite completes.
		fragment.friendManager.getGroupManager().groupInvite(groupId, fragment.invitedUserIds,
				new GroupInviteCallback(this, groupId));
	}
}
