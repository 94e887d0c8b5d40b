/*
 * Runs on the UI thread after an accepted invite: redrawing the list lets getView show the message
 * in its agreed form, then the dialog closes and a success toast appears.
 */
package com.alnevio.online.widget.adapter;

import android.widget.Toast;

import com.alnevio.online.utils.LanguageUtil;

class AddFriendSuccessRunnable implements Runnable {
    final AddFriendCallBack callBack;

    AddFriendSuccessRunnable(AddFriendCallBack addFriendCallBack) {
        this.callBack = addFriendCallBack;
    }

    @Override
    public void run() {
        this.callBack.clickListener.adapter.notifyDataSetChanged();//通知adapter改变
        this.callBack.clickListener.adapter.progressDialog.dismiss();
        Toast.makeText(this.callBack.clickListener.adapter.activity, LanguageUtil.getString("run_successed"), 0).show();
    }
}
