/*
 * Applies one page of user ids from a name search to SearchFriendFragment. A null array only
 * toasts the data error. Otherwise page index 1 appends to userIds and loads avatars for the
 * visible rows. Any other index replaces userIds, shows either the list or the empty text, and
 * scrolls to the top. Both paths keep only positive ids and stop paging once a page holds fewer
 * than 20.
 */
package com.alnevio.online.fragment;

import android.view.View;

import com.alnevio.online.utils.LanguageUtil;

class SearchResultRunnable
        implements Runnable
{
    final SearchUserNameCallback owner;
    final long ids[];

    SearchResultRunnable(SearchUserNameCallback owner, long ids[])
    {
        this.owner = owner;
        this.ids = ids;
    }

    @Override
    public void run()
    {
        owner.owner.dismissLoading();
        // An appended page ends the list's loading state, while a new search shows the footer
        // instead.
        if (owner.pageIndex == 1)
        {
            owner.owner.resultList.finishLoading();
        } else
        {
            owner.owner.resultList.showFooter();
        }
        if (ids == null)
        {
            owner.owner.showToast(LanguageUtil.getString("get_data_err"));
        } else
        {
            // Page index 1 appends a further page; otherwise the list is replaced by a new search
            if (owner.pageIndex == 1)
            {
                // An empty extra page returns before the adapter is notified, since userIds did
                // not change.
                if (ids.length == 0)
                {
                    owner.owner.resultList.setHasMore(false);
                    owner.owner.showToast(LanguageUtil.getString("no_more"));
                    return;
                }
                // For example 12 ids mean the last page was reached and no further request is
                // made; 20 leaves paging as it was.
                if (ids.length < 20)
                {
                    owner.owner.resultList.setHasMore(false);
                }
                for (long id : ids)
                {
                    // Zero or negative ids are dropped, so userIds may grow by less than
                    // ids.length.
                    if (id > 0L)
                    {
                        owner.owner.userIds.add(id);
                    }
                }

                if (owner.owner.resultAdapter != null)
                {
                    owner.owner.resultAdapter.notifyDataSetChanged();
                }
                owner.owner.loadVisibleHeads(owner.owner.resultList.getFirstVisiblePosition(), owner.owner.resultList.getLastVisiblePosition());
            } else
            {
                owner.owner.loadingView.setVisibility(View.GONE);
                if (ids.length == 0)
                {
                    owner.owner.resultList.setHasMore(false);
                    owner.owner.emptyText.setText(LanguageUtil.getString("search_no_data"));
                    owner.owner.resultList.setVisibility(View.GONE);
                    owner.owner.emptyText.setVisibility(View.VISIBLE);
                } else
                {
                    owner.owner.emptyText.setVisibility(View.GONE);
                    owner.owner.resultList.setVisibility(View.VISIBLE);
                    if (ids.length < 20)
                    {
                        owner.owner.resultList.setHasMore(false);
                    } else
                    {
                        owner.owner.resultList.setHasMore(true);
                    }
                    // Clearing first removes the previous search's ids before the new page is
                    // added.
                    owner.owner.userIds.clear();
                    for (long id : ids)
                    {
                        if (id > 0L)
                        {
                            owner.owner.userIds.add(id);
                        }
                    }
                    if (owner.owner.resultAdapter != null)
                    {
                        owner.owner.resultAdapter.notifyDataSetChanged();
                    }
                    owner.owner.resultList.setSelection(0);
                    // After a reset every row is new, so avatars are requested from 0 through the
                    // list size.
                    owner.owner.loadVisibleHeads(0, owner.owner.userIds.size());
                }
            }
        }
    }
}
