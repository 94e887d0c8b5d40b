/*
 * Merges a loaded user profile into one entry of a fetched page of nearby users. Each entry in a
 * batch gets its own callback with its index. The callback whose index is total - 1 passes the
 * list to onListLoaded, on success and failure alike.
 */
package com.alnevio.online.fragment;

import com.alnevio.online.domain.LBSUserInfo;
import com.alnevio.online.domain.UserInfo;
import com.alnevio.online.util.UserInfoLoadListener;

import java.util.ArrayList;

class LbsUserInfoCallback implements UserInfoLoadListener {

	LbsUserInfoCallback(LBSFragment owner, LBSUserInfo info, ArrayList list, int index, int total, int page, int size) {
		this.owner = owner;
		this.info = info;
		this.list = list;
		this.index = index;
		this.total = total;
		this.page = page;
		this.size = size;
	}

	public void onStart() {
	}

	public void onLoaded(UserInfo userInfo) {
		boolean updated = false;
		// Only a profile with the same user id is copied in; another id leaves info unchanged and
		// skips refreshItem.
		if (info.getUserId() == userInfo.getUserId()) {
			updated = true;
			info.copyFrom(userInfo);
			LBSFragment.updateListItem(owner, list, info);
		}
		// Completion is tied to the last index, not to a count of finished loads; e.g. with total
		// 5, only index 4 calls onListLoaded.
		if (index == total - 1)
			owner.onListLoaded(list, page, size);
		if (updated)
			owner.refreshItem(info);
	}

	public void onFailed() {
		LBSFragment.updateListItem(owner, list, info);
		if (index == total - 1)
			owner.onListLoaded(list, page, size);
	}

	final LBSUserInfo info;
	final ArrayList list;
	final int index;
	final int total;
	final int page;
	final int size;
	final LBSFragment owner;
}
