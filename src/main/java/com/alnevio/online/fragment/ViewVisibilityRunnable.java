/*
 * Switches BaseViewFragment from loading to content: re-enables the retry button, hides the
 * loading view and shows the content view; the button and content view are skipped when null.
 */
package com.alnevio.online.fragment;

import android.view.View;

class ViewVisibilityRunnable
        implements Runnable
{
    final BaseViewFragment owner;

    ViewVisibilityRunnable(BaseViewFragment baseviewfragment)
    {
        owner = baseviewfragment;
    }

    @Override
    public void run()
    {
        if (owner.retryButton != null)
        {
            owner.retryButton.setEnabled(true);
        }
        owner.loadingView.setVisibility(View.GONE);
        if (owner.contentView != null)
        {
            owner.contentView.setVisibility(View.VISIBLE);
        }
    }
}
