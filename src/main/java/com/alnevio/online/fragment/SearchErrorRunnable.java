/*
 * Posted by SearchUserNameCallback when a search fails: ends the list's loading state, shows its
 * footer, hides the loading indicator and toasts the data error text.
 */
package com.alnevio.online.fragment;

import com.alnevio.online.utils.LanguageUtil;

class SearchErrorRunnable
        implements Runnable
{
    final SearchFriendFragment owner;

    SearchErrorRunnable(SearchFriendFragment searchfriendfragment)
    {
        owner = searchfriendfragment;
    }

    @Override
    public void run()
    {
        owner.resultList.finishLoading();
        owner.resultList.showFooter();
        owner.dismissLoading();
        owner.showToast(LanguageUtil.getString("get_data_err"));
    }
}
