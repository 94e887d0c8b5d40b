/*
 * Opens the profile of a user tapped in the map popup's list of grouped users, first closing the
 * popup.
 */
package com.alnevio.online.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.alnevio.online.constant.FriendSource;
import com.alnevio.online.domain.LBSUserInfo;

import java.util.ArrayList;

class LbsPopupItemClickListener implements AdapterView.OnItemClickListener {

	LbsPopupItemClickListener(LBSFragment arg, ArrayList arraylist) {
		owner = arg;
		list = arraylist;
	}

	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// A tap with null point and view goes through UserOverlay.onTap, which posts the task that
		// hides the popup.
		if (owner.userOverlay != null)
			owner.userOverlay.onTap(null, null);
		android.os.Bundle bundle = new Bundle();
		bundle.putInt("source", FriendSource.NEARBY.getValue());
		// Unlike the main list, the position indexes the popup's own list directly, with no
		// offset.
		bundle.putLong(FriendFragment.USER_ID_KEY, ((LBSUserInfo) list.get(position)).getUserId());
		owner.startBaseFragment(UserInfoFragment.class, bundle);
	}

	final LBSFragment owner;
	final ArrayList list;
}
