/*
 * Runs on the UI thread after a failed accept request: it closes the progress dialog and shows a
 * short failure toast.
 */
package com.alnevio.online.widget.adapter;

import android.widget.Toast;

import com.alnevio.online.utils.LanguageUtil;

class AddFriendFailRunnable implements Runnable {
    final AddFriendCallBack callBack;

    AddFriendFailRunnable(AddFriendCallBack addFriendCallBack) {
        this.callBack = addFriendCallBack;
    }

    @Override
    public void run() {
        this.callBack.clickListener.adapter.progressDialog.dismiss();
        Toast.makeText(this.callBack.clickListener.adapter.activity, LanguageUtil.getString("run_failed"), 0).show();
    }
}
