/*
 * Handles the server's answer to accepting a friend invite. On success it marks the friend
 * relation as changed, switches the message's type to FRIEND_INVITE_AGREED, saves it through
 * MessageSqLiteHelper and hands the UI feedback to AddFriendSuccessRunnable; on failure it hands
 * it to AddFriendFailRunnable.
 */
package com.alnevio.online.widget.adapter;

import com.alnevio.correspondence.interfaces.CallBack;
import com.alnevio.online.database.MessageSqLiteHelper;
import com.alnevio.online.constant.InviteType;

class AddFriendCallBack implements CallBack {
    final AddFriendClickListener clickListener;

    AddFriendCallBack(AddFriendClickListener addFriendClickListener) {
        this.clickListener = addFriendClickListener;
    }

    @Override
    public void onSuccessed() {
        this.clickListener.adapter.connectManager.setFriendsChanged(true);//设置朋友关系改变
        this.clickListener.item.setType(InviteType.FRIEND_INVITE_AGREED.getCode());//设置加好友同意
        // The message is saved before the closed check, so the agreed state is kept even if the
        // screen has already gone.
        MessageSqLiteHelper messageSqLiteHelper = new MessageSqLiteHelper(this.clickListener.adapter.activity);
        messageSqLiteHelper.init(this.clickListener.item);
        messageSqLiteHelper.close();
        if (!this.clickListener.adapter.activity.isClosed()) {
            this.clickListener.adapter.activity.runOnUiThread(new AddFriendSuccessRunnable(this));
        }
    }

    @Override
    public void onFailed(String msg) {
        if (!this.clickListener.adapter.activity.isClosed()) {
            this.clickListener.adapter.activity.runOnUiThread(new AddFriendFailRunnable(this));
        }
    }
}
