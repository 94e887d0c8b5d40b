/*
 * Posted by GroupJoinCallback after a successful join; walks callback, click listener and
 * ListRoomFragment to cancel that fragment's progress dialog if showing.
 */
package com.alnevio.online.fragment;

class DismissProgressRunnable
        implements Runnable
{
    final GroupJoinCallback owner;

    DismissProgressRunnable(GroupJoinCallback groupjoincallback)
    {
        owner = groupjoincallback;
    }

    @Override
    public void run()
    {
        if (owner.owner.owner.progressDialog.isShowing())
        {
            owner.owner.owner.progressDialog.cancel();
        }
    }
}
