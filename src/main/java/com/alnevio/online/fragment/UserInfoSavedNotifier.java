/*
 * Hides loading and shows the saved-successfully toast on the UI thread once the location upload
 * step has finished.
 */
package com.alnevio.online.fragment;

import com.alnevio.online.util.LanguageUtil;

class UserInfoSavedNotifier implements Runnable {
    final UserInfoLocationUploader owner;

    UserInfoSavedNotifier(UserInfoLocationUploader owner) {
        this.owner = owner;
    }

    public void run() {
        owner.fragment.hideLoading();
        owner.fragment.showToast(LanguageUtil.getString("sava_userinfo_successed"));
    }
}
