/*
 * Receives the joinGroup result started by GroupJoinClickListener and posts a UI runnable to
 * ListRoomFragment's handler: a dialog cancel plus toast on failure, a dialog cancel on success.
 * Nothing is posted once the activity is finishing.
 */
package com.alnevio.online.fragment;

import com.alnevio.correspondence.interfaces.CallBack;

class GroupJoinCallback
        implements CallBack
{
    final GroupJoinClickListener owner;

    GroupJoinCallback(GroupJoinClickListener groupjoinclicklistener)
    {
        owner = groupjoinclicklistener;
    }

    @Override
    public void onFailed(String s)
    {
        if (!owner.owner.activity.isFinishing())
        {
            owner.owner.handler.post(new FailureToastRunnable(this, s));
        }
    }

    @Override
    public void onSuccessed()
    {
        if (!owner.owner.activity.isFinishing())
        {
            owner.owner.handler.post(new DismissProgressRunnable(this));
        }
    }
}
