/*
 * Opens the profile of a tapped nearby user from the main list, marking the friend source as
 * nearby.
 */
package com.alnevio.online.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.alnevio.online.constant.FriendSource;
import com.alnevio.online.domain.LBSUserInfo;

class LbsItemClickListener implements AdapterView.OnItemClickListener {

	LbsItemClickListener(LBSFragment arg) {
		owner = arg;
	}

	public void onItemClick(AdapterView parent, View view, int position, long id) {
		android.os.Bundle bundle = new Bundle();
		bundle.putInt("source", FriendSource.NEARBY.getValue());
		// The list position is one ahead of userInfos, so position 1 opens userInfos.get(0).
		bundle.putLong(FriendFragment.USER_ID_KEY, ((LBSUserInfo) owner.userInfos.get(position - 1)).getUserId());
		owner.startBaseFragment(UserInfoFragment.class, bundle);
	}

	final LBSFragment owner;
}
