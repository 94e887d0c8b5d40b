/*
 * Runs after FriendRequestCallback reports success: cancels the progress dialog if showing,
 * finishes the current activity, then opens GroupDetailsFragments through BaseActivity's static
 * helper.
 */
package com.alnevio.online.fragment;

import com.alnevio.activity.BaseActivity;

class FinishToGroupDetailsRunnable
        implements Runnable
{
    final FriendRequestCallback owner;

    FinishToGroupDetailsRunnable(FriendRequestCallback friendrequestcallback)
    {
        owner = friendrequestcallback;
    }

    @Override
    public void run()
    {
        if (owner.owner.progressDialog.isShowing())
        {
            owner.owner.progressDialog.cancel();
        }
        owner.owner.activity.finish();
        BaseActivity.startFragment(GroupDetailsFragments.class);
    }
}
