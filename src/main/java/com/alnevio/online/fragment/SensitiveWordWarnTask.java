/*
 * Runs on the UI thread when feedback contains sensitive words. It closes the submission progress
 * dialog and shows a warning toast, where 1 is the value of Toast.LENGTH_LONG.
 */
package com.alnevio.online.fragment;

import android.widget.Toast;

import com.alnevio.online.util.LanguageUtil;

class SensitiveWordWarnTask implements Runnable {
    final FeedBackSubmitThread owner;

    SensitiveWordWarnTask(FeedBackSubmitThread owner) {
        this.owner = owner;
    }

    public void run() {
        owner.fragment.progressDialog.dismiss();
        Toast.makeText(owner.fragment.activity, LanguageUtil.getString("sensitive_warn_tip"), 1).show();
    }
}
