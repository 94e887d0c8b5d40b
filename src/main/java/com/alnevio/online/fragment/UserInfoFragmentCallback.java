package com.alnevio.online.fragment;

import android.view.View;

import com.alnevio.online.domain.UserInfo;
import com.alnevio.online.utils.LanguageUtil;
import com.alnevio.online.utils.UserInfoCallback;

/**
 * Receives the profile lookup for UserInfoFragment. Success hides the loading indicator and
 * renders the profile through the static showUserInfo. Failure hides loading, shows a toast and
 * puts the default avatar bitmap in place. It also hides the info, follow and action layouts, so
 * no partial profile or buttons remain. onStart does nothing.
 */
class UserInfoFragmentCallback implements UserInfoCallback
{
    final UserInfoFragment owner;

    UserInfoFragmentCallback(UserInfoFragment userinfofragment)
    {
        owner = userinfofragment;
    }

    @Override
    public void onFailure()
    {
        owner.dismissLoading();
        owner.showToast(LanguageUtil.getString("get_userinfo_failed"));
        owner.avatarView.setImageBitmap(owner.resourceProvider.getBitmap(owner.activity, "userinfo_default_head.png"));
        owner.infoLayout.setVisibility(View.GONE);
        owner.followLayout.setVisibility(View.GONE);
        owner.actionLayout.setVisibility(View.GONE);
    }

    @Override
    public void onStart()
    {
    }

    @Override
    public void onSuccess(UserInfo userinfo)
    {
        owner.dismissLoading();
        UserInfoFragment.showUserInfo(owner, userinfo);
    }
}
