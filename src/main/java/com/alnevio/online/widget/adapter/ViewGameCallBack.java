/*
 * Receives game details for an invite that has already been accepted: it closes the progress
 * dialog unless the activity is closed, then launches the installed app by package name for app
 * games, or opens the game's URL otherwise. A failed fetch only closes the dialog.
 */
package com.alnevio.online.widget.adapter;

import com.alnevio.online.domain.GameInfo;
import com.alnevio.online.util.Logger;
import com.alnevio.online.utils.AppLauncher;
import com.alnevio.online.utils.ExternalGameOpener;
import com.alnevio.online.utils.GameInfoListener;

class ViewGameCallBack implements GameInfoListener {
    final ViewGameClickListener clickListener;

    ViewGameCallBack(ViewGameClickListener viewGameClickListener) {
        this.clickListener = viewGameClickListener;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(GameInfo gameInfo) {
        if (!this.clickListener.adapter.activity.isClosed()) {
            this.clickListener.adapter.progressDialog.dismiss();
        }
        // App games return here, so the URL path is tried only for games that are not apps.
        if (gameInfo.isAppGame()) {
            AppLauncher.launch(this.clickListener.adapter.activity, gameInfo.getPackageName());
            return;
        }
        // A failure to open the URL is logged; the user gets no message.
        try {
            ExternalGameOpener.open(this.clickListener.adapter.activity, gameInfo.getUrl());
        } catch (Exception e) {
            Logger.log(e);
        }
    }

    @Override
    public void onFailed() {
        if (!this.clickListener.adapter.activity.isClosed()) {
            this.clickListener.adapter.progressDialog.dismiss();
        }
    }
}
