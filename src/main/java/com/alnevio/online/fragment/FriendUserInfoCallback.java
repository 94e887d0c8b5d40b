/*
 * Passes the outcome of a user info lookup back to the friend fragment, tagged with the type given
 * at construction.
 */
package com.alnevio.online.fragment;

import com.alnevio.online.domain.UserInfo;
import com.alnevio.online.util.UserInfoCallback;

class FriendUserInfoCallback implements UserInfoCallback {
    final FriendFragment fragment;

    final int type;
    final long groupId;

    FriendUserInfoCallback(FriendFragment fragment, int type, long groupId) {
        this.fragment = fragment;
        this.type = type;
        this.groupId = groupId;
    }

    public void onLoadStart() {
    }

    public void onLoadSuccess(UserInfo userInfo) {
        this.fragment.showUserInfo(userInfo, type);
    }

    /**
     * On failure only the bare ID is shown, built from groupId and paired with the same type.
     */
    public void onLoadFailed() {
        this.fragment.showUserId(Long.valueOf(groupId), type);
    }
}
