/*
 * On a row click, toggles the user's id in UserListAdapter's selectedIds, redraws the list and
 * shows or hides the row's check icon. It then reports the new selection to selectionListener when
 * one is set.
 */
package com.alnevio.online.widget.adapter;

import android.view.View;
import android.widget.ImageView;

class SelectionClickListener implements View.OnClickListener{

    SelectionClickListener(final UserListAdapter adapter, final long userId, final ImageView checkIcon, final long currentUserId) {
        this.adapter = adapter;
        this.userId = userId;
        this.checkIcon = checkIcon;
        this.currentUserId = currentUserId;
    }

    @Override
    public void onClick(final View v) {
        if (adapter.selectedIds.contains(userId)) {
            // userId is a long, and no remove(int) overload can take it, so it is boxed to Long
            // and removes that element rather than an index.
            adapter.selectedIds.remove(userId);
            adapter.notifyDataSetChanged();
            checkIcon.setVisibility(View.INVISIBLE);
        } else {
            adapter.selectedIds.add(userId);
            adapter.notifyDataSetChanged();
            // Selecting the current user adds the id but hides the check.
            if (userId == currentUserId) {
                checkIcon.setVisibility(View.GONE);
            } else {
                checkIcon.setVisibility(View.VISIBLE);
            }
        }
        if (adapter.selectionListener != null) {
            // The listener receives the adapter's own list, not a copy.
            adapter.selectionListener.onSelectionChanged(adapter.selectedIds);
        }
    }

    final UserListAdapter adapter;
    final long userId;
    final ImageView checkIcon;
    final long currentUserId;

}
