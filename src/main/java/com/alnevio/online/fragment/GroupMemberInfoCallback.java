/*
 * Receives each member's user info as GroupMembersLoadThread requests it. It adds a member, or an
 * unknown entry, to the adapter and counts every reply on the fragment.
 */
package com.alnevio.online.fragment;

import com.alnevio.online.domain.UserInfo;
import com.alnevio.online.util.UserInfoCallback;

class GroupMemberInfoCallback implements UserInfoCallback {
    final GroupMembersLoadThread owner;

    GroupMemberInfoCallback(GroupMembersLoadThread owner) {
        this.owner = owner;
    }

    public void onLoadStart() {
    }

    public void onLoadSuccess(UserInfo userInfo) {
        this.owner.fragment.memberAdapter.addMember(userInfo);
        this.owner.fragment.loadedCount += 1;
        // Loading is hidden once the count equals the number of requested IDs, for example on the
        // third reply of three.
        if (this.owner.fragment.loadedCount == this.owner.userIds.size())
            this.owner.fragment.hideLoading();
    }

    public void onLoadFailed() {
        this.owner.fragment.memberAdapter.addUnknownMember();
        this.owner.fragment.loadedCount += 1;
        // A failure hides loading at once, without waiting for the remaining replies.
        this.owner.fragment.hideLoading();
    }
}
