/*
 * Runs on the UI thread after a group is left. It hides loading, finishes the current activity and
 * then calls BaseActivity.navigateTo with GroupDetailsFragments.
 */
package com.alnevio.online.fragment;

import com.alnevio.activity.BaseActivity;

class GroupLeaveFinishTask implements Runnable {
	final GroupQuitCallback owner;

	GroupLeaveFinishTask(GroupQuitCallback owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		this.owner.fragment.hideLoading();
		owner.fragment.activity.finish();
		BaseActivity.navigateTo(GroupDetailsFragments.class);
	}
}
