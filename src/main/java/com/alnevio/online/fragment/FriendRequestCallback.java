/*
 * Reports the outcome of a RequestMoreFriendFragment request. A failure message goes to the
 * fragment's static error-toast helper. Success posts FinishToGroupDetailsRunnable to the
 * fragment's handler, where the dialog is closed and the screen changes.
 */
package com.alnevio.online.fragment;

import com.alnevio.correspondence.interfaces.CallBack;

class FriendRequestCallback
        implements CallBack
{
    final RequestMoreFriendFragment owner;

    FriendRequestCallback(RequestMoreFriendFragment requestmorefriendfragment)
    {
        owner = requestmorefriendfragment;
    }

    @Override
    public void onFailed(String s)
    {
        RequestMoreFriendFragment.showErrorToast(owner, s);
    }

    @Override
    public void onSuccessed()
    {
        owner.handler.post(new FinishToGroupDetailsRunnable(this));
    }
}
