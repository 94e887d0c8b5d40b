/*
 * On a click, shows the adapter's progress dialog and then fetches the game's info by id, passing
 * a GameInfoFetchCallback that dismisses the dialog when the fetch ends.
 */
package com.alnevio.online.widget.adapter;

import android.view.View;

import com.alnevio.online.util.GameInfoFetcher;

class InviteGameInfoClickListener
        implements View.OnClickListener {

    InviteGameInfoClickListener(final FriendInviteAdapter adapter, final String gameId) {
        this.adapter = adapter;
        this.gameId = gameId;
    }

    @Override
    public void onClick(final View v) {
        adapter.progressDialog.show();
        // Each click starts its own fetch with a fresh callback.
        GameInfoFetcher.fetch(adapter.handler, gameId, new GameInfoFetchCallback(this));
    }

    final FriendInviteAdapter adapter;

    final String gameId;

}
