/*
 * Background thread that runs after user info is saved. It uploads the fragment's location with
 * the user info when a location exists, then posts the saved notice.
 */
package com.alnevio.online.fragment;

import com.alnevio.online.domain.UserInfo;
import com.alnevio.online.util.ServerApi;

class UserInfoLocationUploader extends Thread {
	final EditUserInfoFragment fragment;

	private UserInfo userInfo;

	public UserInfoLocationUploader(EditUserInfoFragment fragment, UserInfo userInfo) {
		this.fragment = fragment;
		this.userInfo = userInfo;
	}

	@Override
	public void run() {
		if (fragment.location != null) {
			ServerApi.updateLocation(fragment.location.getLongitude(), fragment.location.getLatitude(),
					fragment.location.getCity(), userInfo);
		}

		// The notice is posted whether or not a location was uploaded, so loading is hidden either
		// way.
		fragment.post(new UserInfoSavedNotifier(this));
	}
}
