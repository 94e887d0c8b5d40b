/*
 * Toggles one ChatMessage's selection on click and mirrors it on the clicked view. It also keeps
 * the adapter's selectedItems and allSelected flag in step.
 */
package com.alnevio.online.widget.adapter;

import android.view.View;

import com.alnevio.online.domain.ChatMessage;

class SelectToggleListener
        implements View.OnClickListener {

    SelectToggleListener(final FriendInviteAdapter adapter, final ChatMessage item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(final View v) {
        final boolean flag = !item.isSelected();
        item.setSelected(flag);
        v.setSelected(flag);
        if (flag) {
            adapter.selectedItems.add(Long.valueOf(item.getId()));
            // allSelected becomes true only when the id count reaches getCount(). For example,
            // with 3 rows and 2 already selected, selecting the third makes 3 == 3.
            if (adapter.selectedItems.size() == adapter.getCount()) {
                adapter.allSelected = true;
                return;
            }
        } else {
            // Any deselection clears allSelected, whatever the remaining count.
            adapter.allSelected = false;
            adapter.selectedItems.remove(Long.valueOf(item.getId()));
        }
    }

    final FriendInviteAdapter adapter;

    final ChatMessage item;

}
