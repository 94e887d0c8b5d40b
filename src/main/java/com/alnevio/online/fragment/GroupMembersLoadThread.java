/*
 * Loads user info for every member ID of a group. The constructor gives the adapter the ID list,
 * and run then requests each ID's info through one shared callback, with replies delivered via a
 * main-looper handler.
 */
package com.alnevio.online.fragment;

import android.os.Handler;

import com.alnevio.online.util.GroupInfoLoader;

import java.util.List;

class GroupMembersLoadThread extends Thread {
    final GroupDetailsFragments fragment;
    List userIds;

    public GroupMembersLoadThread(GroupDetailsFragments fragment, List userIds) {
        this.fragment = fragment;
        this.userIds = userIds;
        fragment.memberAdapter.setMembers(userIds);
    }

    public void run() {
        // The handler is bound to the main looper so the callback can touch the adapter and views
        // from the UI thread.
        Handler handler = new Handler(fragment.activity.getMainLooper());
        GroupMemberInfoCallback callback = new GroupMemberInfoCallback(this);
        // Every list element must be a Long, as the cast shows, and the requests go out in list
        // order.
        for (int i = 0; i < userIds.size(); i++)
            GroupInfoLoader.loadUserInfo(handler, ((Long) userIds.get(i)).longValue(), callback);
    }
}
