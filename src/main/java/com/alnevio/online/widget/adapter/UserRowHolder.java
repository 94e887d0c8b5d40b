/*
 * Caches the avatar, name, gender and check views of one UserListAdapter row, plus an adapter
 * reference that nothing here reads.
 */
package com.alnevio.online.widget.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class UserRowHolder {

    UserRowHolder(final UserListAdapter adapter) {
        this.adapter = adapter;
    }

    @SuppressWarnings("unused")
    final UserListAdapter adapter;
    ImageView avatarView;

    TextView  nameView;
    ImageView genderIcon;
    ImageView checkIcon;
}
