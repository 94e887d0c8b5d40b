/*
 * Receives the result of the game info fetch started by InviteGameInfoClickListener. On either
 * outcome it dismisses the adapter's progress dialog while the activity is still open. On success
 * it either launches the installed game or hands the download URL to ExternalGameOpener.
 */
package com.alnevio.online.widget.adapter;

import com.alnevio.online.domain.GameInfo;
import com.alnevio.online.util.AppLauncher;
import com.alnevio.online.util.ExternalGameOpener;
import com.alnevio.online.util.GameInfoListener;

class GameInfoFetchCallback
        implements GameInfoListener {

    GameInfoFetchCallback(final InviteGameInfoClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onFailure() {
        // The dialog was shown in onClick before the fetch, and dismissing it is skipped once the
        // activity is closed.
        if (!parent.adapter.activity.isClosed()) {
            parent.adapter.progressDialog.dismiss();
        }
    }

    @Override
    public void onSuccess(final GameInfo gameInfo) {
        final boolean flag = !parent.adapter.activity.isClosed();
        if (flag) {
            parent.adapter.progressDialog.dismiss();
        }
        final GameInfo info = gameInfo;
        // The launch or open still runs even when the activity is closed, because only the
        // dismissal is guarded.
        if (info.isInstalled()) {
            // Installed: start the game directly, otherwise open it externally
            AppLauncher.launch(parent.adapter.activity, gameInfo.getPackageName());
            return;
        } else {
            // Any exception from opening the URL is swallowed, so a failure here does nothing
            // further.
            try {
                ExternalGameOpener.open(parent.adapter.activity, gameInfo.getDownloadUrl());
            } catch (Exception e) {
                /* empty */
            }
            return;
        }
    }

    final InviteGameInfoClickListener parent;

}
