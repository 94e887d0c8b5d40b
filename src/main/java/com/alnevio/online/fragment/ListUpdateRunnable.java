/*
 * Runs once a news page has loaded. It hides the loading indicator, ends the list's loading state
 * and refreshes the adapter. A short page, such as 9 rows, also turns off further loading.
 */
package com.alnevio.online.fragment;

class ListUpdateRunnable implements Runnable
{
    final NewsLoadThread owner;
    final int loadedCount;
    
    ListUpdateRunnable(final NewsLoadThread newsLoadThread, final int loadedCount) {
        super();
        this.owner = newsLoadThread;
        this.loadedCount = loadedCount;
    }
    
    @Override
    public void run() {
        this.owner.fragment.dismissLoading();
        this.owner.fragment.listLoader.finishLoading();
        this.owner.fragment.adapter.notifyDataSetChanged();
        // Fewer than a full page of 15 means nothing is left to load
        if (15 > this.loadedCount) {
            this.owner.fragment.listLoader.setHasMore(false);
        }
    }
}
