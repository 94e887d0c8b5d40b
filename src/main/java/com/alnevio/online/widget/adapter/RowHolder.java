/*
 * Groups the views of one FriendInviteAdapter row with a reference back to the adapter. The
 * constructor sets only the adapter, so every view field stays null until assigned.
 */
package com.alnevio.online.widget.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class RowHolder {
    RowHolder(final FriendInviteAdapter adapter) {
        this.adapter = adapter;
    }

    ImageView avatarView;
    LinearLayout rootLayout;
    final FriendInviteAdapter adapter;
    TextView actionView;
    TextView timeView;
    TextView titleView;
    TextView subtitleView;
    TextView statusView;
    TextView nameView;
}
