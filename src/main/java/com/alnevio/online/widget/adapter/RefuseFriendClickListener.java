/*
 * Click handler for the refuse button of a pending invite: it shows the shared progress dialog and
 * sends a reFuseFriend request with the adapter's userId and the invite's id and type, and
 * RefuseFriendCallBack handles the reply.
 */
package com.alnevio.online.widget.adapter;

import android.view.View;
import android.widget.Toast;

import com.alnevio.correspondence.ChatManager;
import com.alnevio.online.domain.ChatMessage;
import com.alnevio.online.utils.LanguageUtil;
import com.alnevio.online.utils.NetworkState;

class RefuseFriendClickListener implements View.OnClickListener {
    final ChatListAdapter adapter;
    final long inviteId;
    final int inviteType;
    final ChatMessage item;

    RefuseFriendClickListener(ChatListAdapter chatListAdapter, long j, int i, ChatMessage chatMessage) {
        this.adapter = chatListAdapter;
        this.inviteId = j;
        this.inviteType = i;
        this.item = chatMessage;
    }

    @Override
    public void onClick(View v) {
        // When offline the click does nothing: no dialog and no message.
        if (!NetworkState.isOffline()) {
            this.adapter.progressDialog.show();
            ChatManager chatManager = this.adapter.connectManager.getChatManager();
            if (chatManager != null) {
                chatManager.reFuseFriend(this.adapter.userId, this.inviteId, this.inviteType, new RefuseFriendCallBack(this));
                return;
            }
            // Reached only when no ChatManager is available: the dialog just shown is closed again
            // and a short failure toast appears.
            this.adapter.progressDialog.dismiss();
            Toast.makeText(this.adapter.activity, LanguageUtil.getString("run_failed"), 0).show();
        }
    }
}
