/*
 * Handles an unfollow request result for userId. Both outcomes hide the loading indicator. Failure
 * shows a toast. Success removes the user from the fragment's friend data, shows a toast and sets
 * the follow button text back to the add label.
 */
package com.alnevio.online.fragment;

import com.alnevio.correspondence.interfaces.CallBack;
import com.alnevio.online.utils.LanguageUtil;

class UnfollowUserCallback
        implements CallBack
{
    final UserInfoFragment owner;
    final long userId;

    UnfollowUserCallback(UserInfoFragment userinfofragment, long l)
    {
        owner = userinfofragment;
        userId = l;
    }

    @Override
    public void onFailed(String s)
    {
        owner.dismissLoading();
        owner.showToast(LanguageUtil.getString("cancelfailed"));
    }

    @Override
    public void onSuccessed()
    {
        owner.dismissLoading();
        UserInfoFragment.removeFromFriends(owner, userId);
        owner.showToast(LanguageUtil.getString("cancelfollow"));
        UserInfoFragment.setFollowText(owner, LanguageUtil.getString("add_friend"));
    }
}
