/*
 * Runs on the UI thread after a refused invite: redrawing the list lets getView show the "refused"
 * label, then the dialog closes and a success toast appears.
 */
package com.alnevio.online.widget.adapter;

import android.widget.Toast;

import com.alnevio.online.utils.LanguageUtil;

class RefuseSuccessRunnable implements Runnable {
    final RefuseFriendCallBack callBack;

    RefuseSuccessRunnable(RefuseFriendCallBack refuseFriendCallBack) {
        this.callBack = refuseFriendCallBack;
    }

    @Override
    public void run() {
        this.callBack.clickListener.adapter.notifyDataSetChanged();
        this.callBack.clickListener.adapter.progressDialog.dismiss();
        Toast.makeText(this.callBack.clickListener.adapter.activity, LanguageUtil.getString("run_successed"), 0).show();
    }
}
