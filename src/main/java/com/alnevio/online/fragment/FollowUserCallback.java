/*
 * Handles the result of a follow request for one user. Both outcomes hide the loading indicator
 * and show a toast. Success also switches the button text to the delete label and adds a
 * FriendInfo for userId to the friend manager's list before refreshing it.
 */
package com.alnevio.online.fragment;

import ZXIN.FriendInfo;

import com.alnevio.correspondence.interfaces.CallBack;
import com.alnevio.online.utils.LanguageUtil;

class FollowUserCallback
        implements CallBack
{
    final UserInfoFragment owner;
    final long userId;

    FollowUserCallback(UserInfoFragment userinfofragment, long l)
    {
        owner = userinfofragment;
        userId = l;
    }

    @Override
    public void onFailed(String s)
    {
        owner.dismissLoading();
        owner.showToast(LanguageUtil.getString("followfailed"));
    }

    @Override
    public void onSuccessed()
    {
        owner.dismissLoading();
        owner.showToast(LanguageUtil.getString("followsucceed"));
        UserInfoFragment.setFollowText(owner, LanguageUtil.getString("delete_friend"));
        // Only the id is known here, so the other fields are filled with an empty string and 0.
        FriendInfo friendinfo = new FriendInfo(userId, "", 0L);
        owner.friendManager.getFriends().add(friendinfo);
        owner.friendManager.refresh(true);
    }
}
