/*
 * Receives a name-search result for the page index fixed at construction. Failure posts the
 * fragment's shared searchErrorRunnable. Success posts a SearchResultRunnable with the ids.
 */
package com.alnevio.online.fragment;

import com.alnevio.correspondence.interfaces.OnSearchUserNameListener;

class SearchUserNameCallback
        implements OnSearchUserNameListener
{
    final SearchFriendFragment owner;
    final int pageIndex;

    SearchUserNameCallback(SearchFriendFragment searchfriendfragment, int i)
    {
        owner = searchfriendfragment;
        pageIndex = i;
    }

    @Override
    public void onFailed(String s)
    {
        owner.post(owner.searchErrorRunnable);
    }

    @Override
    public void onSuccessed(long al[])
    {
        // Each success advances the counter by one, for example 2 to 3; a failure leaves it
        // unchanged.
        owner.searchPage = 1 + owner.searchPage;
        owner.post(new SearchResultRunnable(this, al));
    }
}
