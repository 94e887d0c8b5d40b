/*
 * Finishes a notice page load on the UI side: hides loading, ends list loading, refreshes the
 * adapter, and stops paging when count is below 15, so 14 stops while 15 keeps it.
 */
package com.alnevio.online.fragment;

import android.view.View;

class NoticeLoadDoneRunnable
        implements Runnable
{
    final NoticeLoadThread owner;
    final int count;

    NoticeLoadDoneRunnable(NoticeLoadThread noticeloadthread, int i)
    {
        owner = noticeloadthread;
        count = i;
    }

    @Override
    public void run()
    {
        owner.owner.dismissLoading();
        owner.owner.listLoader.finishLoading();
        owner.owner.adapter.notifyDataSetChanged();
        if (15 > count)
        {
            owner.owner.listLoader.setHasMore(false);
        }
        // The empty view appears only when no notice at all has been loaded.
        if (owner.owner.messageList.isEmpty())
        {
            owner.owner.emptyView.setVisibility(View.VISIBLE);
        }
    }
}
