/*
 * Connects through the connect manager, then starts login with a LoginCallback.
 */
package com.alnevio.online.fragment;

import com.alnevio.online.util.Logger;

class LoginThread extends Thread {

	LoginThread(LoginServiceConnection arg) {
		owner = arg;
	}

	public void run() {
		try {
			owner.owner.connectManager.connect();
		}
		catch (Exception e) {

			// A failed connect is only logged, and login is still attempted.
			Logger.log(e);
		}
		owner.owner.connectManager.login(new LoginCallback(this));
	}

	final LoginServiceConnection owner;
}
