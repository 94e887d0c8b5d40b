/*
 * Shows the result of a feedback submission on the UI thread: a result of 0 means failure, and any
 * other value means success. On failure the progress dialog is closed, so the user can edit and
 * submit again.
 */
package com.alnevio.online.fragment;

import android.widget.Toast;

import com.alnevio.online.util.LanguageUtil;

class FeedBackResultTask implements Runnable {
    final FeedBackSubmitThread owner;
    final int result;

    FeedBackResultTask(FeedBackSubmitThread owner, int result) {
        this.owner = owner;
        this.result = result;
    }

    public void run() {
        if (this.result == 0) {
            Toast
                    .makeText(owner.fragment.activity, LanguageUtil.getString("commitfail"), Toast.LENGTH_SHORT)
                    .show();
            owner.fragment.progressDialog.dismiss();
        } else {
            Toast
                    .makeText(owner.fragment.activity, LanguageUtil.getString("commitsuccess"), Toast.LENGTH_SHORT)
                    .show();
            // The success path closes the dialog and finishes the activity only while "feedback"
            // is still pending. Removing the tag first means a later success result does neither
            // again.
            if (owner.fragment.pendingTasks.contains("feedback")) {
                owner.fragment.pendingTasks.remove("feedback");
                owner.fragment.progressDialog.dismiss();
                owner.fragment.activity.finish();
            }
        }
    }
}
