/*
 * Cancels the owning fragment's progress dialog only while it is showing, so running it after the
 * dialog is gone does nothing.
 */
package com.alnevio.online.fragment;

class DismissDialogRunnable
        implements Runnable
{
    final RequestMoreFriendFragment owner;

    DismissDialogRunnable(RequestMoreFriendFragment requestmorefriendfragment)
    {
        owner = requestmorefriendfragment;
    }

    @Override
    public void run()
    {
        if (owner.progressDialog.isShowing())
        {
            owner.progressDialog.cancel();
        }
    }
}
