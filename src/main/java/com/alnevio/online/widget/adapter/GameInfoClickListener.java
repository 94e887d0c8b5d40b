/*
 * Opens the game of a pending friend invite: the click shows the shared progress dialog and starts
 * GameInfoFetcher with the adapter's handler, and GameInfoCallBack does the rest.
 */
package com.alnevio.online.widget.adapter;

import android.view.View;

import com.alnevio.online.utils.GameInfoFetcher;

class GameInfoClickListener implements View.OnClickListener {
    final ChatListAdapter adapter;
    final String gameKey;

    GameInfoClickListener(ChatListAdapter chatListAdapter, String str) {
        this.adapter = chatListAdapter;
        this.gameKey = str;
    }

    @Override
    public void onClick(View v) {
        this.adapter.progressDialog.show();
        GameInfoFetcher.fetch(this.adapter.handler, this.gameKey, new GameInfoCallBack(this));
    }
}
