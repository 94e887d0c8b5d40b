/*
 * Handles the result of moving a group. A failure hides loading and shows the message as a toast.
 * A success records the move with the group manager, hides loading, finishes the activity and goes
 * back to ChatFragment.
 */
package com.alnevio.online.fragment;

import android.widget.Toast;

import com.alnevio.activity.BaseActivity;
import com.alnevio.correspondence.interfaces.CallBack;

class GroupMoveCallback implements CallBack {
	final GroupMoveConfirmListener owner;

	GroupMoveCallback(GroupMoveConfirmListener owner) {
		this.owner = owner;
	}

	@Override
	public void onFailed(String msg) {
		this.owner.fragment.hideLoading();
		Toast.makeText(owner.fragment.activity, msg, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onSuccessed() {
		this.owner.fragment.groupManager.onGroupMove(owner.fragment.targetGroupId);
		this.owner.fragment.hideLoading();
		
		owner.fragment.activity.finish();
		BaseActivity.navigateBackTo(ChatFragment.class);
	}
}
