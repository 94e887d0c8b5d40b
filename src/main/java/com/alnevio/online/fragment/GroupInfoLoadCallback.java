/*
 * Callback for loading a group's details, which hides loading in both outcomes. A failure shows
 * the error as a toast.
 */
package com.alnevio.online.fragment;

import ZXIN.GroupInfo;

import com.alnevio.correspondence.interfaces.CallBack;

class GroupInfoLoadCallback implements CallBack {
	final GroupDetailsFragments fragment;
	final long groupId;

	GroupInfoLoadCallback(GroupDetailsFragments fragment, long groupId) {
		this.fragment = fragment;
		this.groupId = groupId;
	}

	@Override
	public void onFailed(String error) {
		this.fragment.hideLoading();
		fragment.showToast(error);
	}

	@Override
	public void onSuccessed() {
		this.fragment.hideLoading();
		// The callback carries no data, so the group is looked up in the manager's map by the
		// boxed group ID, stored on the fragment and then displayed.
		this.fragment.groupInfo = ((GroupInfo) this.fragment.groupManager.getGroupInfoMap()
				.get(Long.valueOf(groupId)));
		GroupDetailsFragments.showGroupInfo(fragment, fragment.groupInfo);
	}
}
