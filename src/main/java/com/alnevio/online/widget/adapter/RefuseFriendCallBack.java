/*
 * Handles the server's answer to refusing a friend invite. On success it switches the message's
 * type to FRIEND_INVITE_REFUSED, saves it through MessageSqLiteHelper and hands the UI feedback to
 * RefuseSuccessRunnable; unlike acceptance, it does not mark the friend relation as changed. On
 * failure it hands off to RefuseFailRunnable.
 */
package com.alnevio.online.widget.adapter;

import com.alnevio.correspondence.interfaces.CallBack;
import com.alnevio.online.database.MessageSqLiteHelper;
import com.alnevio.online.constant.InviteType;

class RefuseFriendCallBack implements CallBack {
    final RefuseFriendClickListener clickListener;

    RefuseFriendCallBack(RefuseFriendClickListener refuseFriendClickListener) {
        this.clickListener = refuseFriendClickListener;
    }

    @Override
    public void onSuccessed() {
        this.clickListener.item.setType(InviteType.FRIEND_INVITE_REFUSED.getCode());//设置为已拒绝
        // The message is saved before the closed check, so the refused state is kept even if the
        // screen has gone.
        MessageSqLiteHelper messageSqLiteHelper = new MessageSqLiteHelper(this.clickListener.adapter.activity);
        messageSqLiteHelper.init(this.clickListener.item);
        messageSqLiteHelper.close();
        if (!this.clickListener.adapter.activity.isClosed()) {
            this.clickListener.adapter.activity.runOnUiThread(new RefuseSuccessRunnable(this));
        }
    }

    @Override
    public void onFailed(String msg) {
        // runOnUiThread moves the dialog and toast work onto the main thread, whatever thread
        // delivers the reply.
        if (!this.clickListener.adapter.activity.isClosed()) {
            this.clickListener.adapter.activity.runOnUiThread(new RefuseFailRunnable(this));
        }
    }
}
