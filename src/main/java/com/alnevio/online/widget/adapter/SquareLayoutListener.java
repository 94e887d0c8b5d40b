/*
 * Makes a list row square after its first layout by giving it a height equal to its measured
 * width. It then unregisters itself, so it runs once per registration.
 */
package com.alnevio.online.widget.adapter;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;

class SquareLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener{

    SquareLayoutListener(final UserListAdapter adapter, final View itemView) {
        this.adapter = adapter;
        this.itemView = itemView;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onGlobalLayout() {
        final int width = itemView.getWidth();
        // A width of -1 is MATCH_PARENT; for example, a row 240 px wide gets a height of 240.
        itemView.setLayoutParams(new AbsListView.LayoutParams(-1, width));
        final ViewTreeObserver observer = itemView.getViewTreeObserver();
        observer.removeGlobalOnLayoutListener(this);
    }

    @SuppressWarnings("unused")
    final UserListAdapter adapter;
    final View itemView;
}
