/*
 * Runs on the UI thread when initialization ends. Unless the activity is finishing, it closes the
 * loading dialog if shown and hands the manager's current user info to the fragment.
 */
package com.alnevio.online.fragment;

class InitFinishTask implements Runnable {
    final InitFragment fragment;

    InitFinishTask(InitFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {
        if (!fragment.activity.isFinishing()) {
            if (fragment.loadingDialog.isShowing()) {
                fragment.loadingDialog.dismiss();
            }

            fragment.handleUserInfo(this.fragment.onlineManager.getUserInfo());
        }
    }
}
