/*
 * Posted by GroupJoinCallback when a join fails. It cancels the ListRoomFragment progress dialog,
 * reached through the callback and its listener, and then shows the failure message as a toast.
 */
package com.alnevio.online.fragment;

class FailureToastRunnable
        implements Runnable
{
    final GroupJoinCallback owner;
    final String message;

    FailureToastRunnable(GroupJoinCallback groupjoincallback, String s)
    {
        owner = groupjoincallback;
        message = s;
    }

    @Override
    public void run()
    {
        if (owner.owner.owner.progressDialog.isShowing())
        {
            owner.owner.owner.progressDialog.cancel();
        }
        owner.owner.owner.showToast(message);
    }
}
