/*
 * Reacts to the login started by LoginThread. Success requests the logged-in user's own info, and
 * failure clears the waiting flag.
 */
package com.alnevio.online.fragment;

import com.alnevio.correspondence.interfaces.OnLoginListener;
import com.alnevio.online.util.Logger;

class LoginCallback implements OnLoginListener {
	@Override
	public void onLoginSuccessed() {
		Logger.log("登录成功");
		// Asks for exactly one user, the loading thread's userId; UserInfoCallback handles the
		// answer.
		owner.owner.owner.connectManager.getUserService().selectUserInfo(new long[] { owner.owner.owner.userId }, new UserInfoCallback(this));
	}

	@Override
	public void onLoginFailed(String reason, boolean showReConnectBtn) {
		owner.owner.owner.waiting = false;
		Logger.log("登录失败 " + reason);
	}

	LoginCallback(LoginThread arg) {
		owner = arg;
	}

	final LoginThread owner;
}
