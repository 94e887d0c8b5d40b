package com.alnevio.online.fragment;

import com.alnevio.online.domain.UserInfo;
import com.alnevio.online.utils.UserInfoCallback;

/**
 * Fetches user data for one row of the search results; either outcome calls updateUserItem for the
 * row at position.
 */
class UserInfoLoadCallback implements UserInfoCallback
{
    final SearchFriendFragment owner;
    final int position;
    final long userId;

    UserInfoLoadCallback(SearchFriendFragment searchfriendfragment, int i, long l)
    {
        owner = searchfriendfragment;
        position = i;
        userId = l;
    }

    @Override
    public void onFailure()
    {
        // On failure a UserInfo holding only userId is passed on, so the row is still updated with
        // its id.
        UserInfo userinfo = new UserInfo();
        userinfo.setUserId(userId);
        onSuccess(userinfo);
    }

    @Override
    public void onStart()
    {
    }

    @Override
    public void onSuccess(UserInfo userinfo)
    {
        owner.updateUserItem(userinfo, position);
    }
}
