package com.alnevio.online.fragment;

import com.alnevio.online.utils.LanguageUtil;

class SearchResultRunnable
        implements Runnable
{
    final SearchUserNameCallback owner;
    final long ids[];

    SearchResultRunnable(SearchUserNameCallback searchusernamecallback, long al[])
    {
        super();
        owner = searchusernamecallback;
        ids = al;
    }

    @Override
    public void run()
    {
        owner.owner.dismissLoading();
        // For further pages only the loading state ends. A new search restores the footer instead.
        if (owner.pageIndex == 1)
        {
            owner.owner.resultList.finishLoading();
        } else
        {
            owner.owner.resultList.showFooter();
        }
        // A null id array means the search failed. An empty array means no results.
        if (ids == null)
        {
            owner.owner.showToast(LanguageUtil.getString("get_data_err"));
        } else
        {
            // Page index 1 appends a further page; otherwise the list is replaced by a new search
            if (owner.pageIndex == 1)
            {
                // An empty further page ends paging and tells the user there is nothing more.
                if (ids.length == 0)
                {
                    owner.owner.resultList.setHasMore(false);
                    owner.owner.showToast(LanguageUtil.getString("no_more"));
                    return;
                }
                // A page of fewer than 20 ids is the last. This branch never turns paging back on.
                if (ids.length < 20)
                {
                    owner.owner.resultList.setHasMore(false);
                }
                long al[] = ids;
                for (int k = 0; k < al.length; k++)
                {
                    long l = al[k];
                    // Non-positive ids are dropped, so the list can hold fewer entries than ids
                    // returned.
                    if (l > 0L)
                    {
                        owner.owner.userIds.add(Long.valueOf(l));
                    }
                }

                if (owner.owner.resultAdapter != null)
                {
                    owner.owner.resultAdapter.notifyDataSetChanged();
                }
                // Heads are loaded only for rows currently on screen.
                owner.owner.loadVisibleHeads(owner.owner.resultList.getFirstVisiblePosition(), owner.owner.resultList.getLastVisiblePosition());
            } else
            {
                owner.owner.loadingView.setVisibility(8);
                if (ids.length == 0)
                {
                    owner.owner.resultList.setHasMore(false);
                    owner.owner.emptyText.setText(LanguageUtil.getString("search_no_data"));
                    owner.owner.resultList.setVisibility(8);
                    owner.owner.emptyText.setVisibility(0);
                } else
                {
                    owner.owner.emptyText.setVisibility(8);
                    owner.owner.resultList.setVisibility(0);
                    // A new search sets hasMore explicitly, since a previous search may have
                    // turned it off.
                    if (ids.length < 20)
                    {
                        owner.owner.resultList.setHasMore(false);
                    } else
                    {
                        owner.owner.resultList.setHasMore(true);
                    }
                    // Old results are cleared only once a non-empty result has arrived.
                    owner.owner.userIds.clear();
                    long al1[] = ids;
                    int l1 = al1.length;
                    int i1 = 0;
                    while (i1 < l1)
                    {
                        long l2 = al1[i1];
                        if (l2 > 0L)
                        {
                            owner.owner.userIds.add(Long.valueOf(l2));
                        }
                        i1++;
                    }
                    if (owner.owner.resultAdapter != null)
                    {
                        owner.owner.resultAdapter.notifyDataSetChanged();
                    }
                    // Scroll back to the top for the new result set before loading heads.
                    owner.owner.resultList.setSelection(0);
                    owner.owner.loadVisibleHeads(0, owner.owner.userIds.size());
                }
            }
        }
    }
}
