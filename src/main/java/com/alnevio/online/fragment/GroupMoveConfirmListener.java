/*
 * Confirm button of the move-group dialog. It shows loading and asks the group manager to move to
 * the fragment's target group ID, with GroupMoveCallback receiving the result.
 */
package com.alnevio.online.fragment;

import android.content.DialogInterface;

class GroupMoveConfirmListener implements DialogInterface.OnClickListener {
	final GroupDetailsFragments fragment;

	GroupMoveConfirmListener(GroupDetailsFragments fragment) {
		this.fragment = fragment;
	}

	public void onClick(DialogInterface dialog, int which) {
		this.fragment.showLoading();
		this.fragment.groupManager.moveGroup(this.fragment.targetGroupId, new GroupMoveCallback(this));
	}
}
