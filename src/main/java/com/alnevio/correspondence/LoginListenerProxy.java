/*
 * Forwards at most one login outcome to the caller's listener and records the logged-in user on
 * success.
 */
package com.alnevio.correspondence;

import com.alnevio.correspondence.interfaces.OnLoginListener;

/**
 * 把一次登录的结果交给调用者的OnLoginListener，只交一次：服务器的回答与超时只有先到的算数。
 * 登录成功时，调用者处理完（如进群）后才记下ChatManager登录的用户。
 */
class LoginListenerProxy implements OnLoginListener {
	final LoginConnectionListener owner;
	private boolean done;

	LoginListenerProxy(LoginConnectionListener owner) {
		this.owner = owner;
	}

	@Override
	public void onLoginSuccessed() {
		if (finish()) {
			owner.loginListener.onLoginSuccessed();
			// Set after the caller's listener returns, so getLoginUserId still returns 0 while
			// that listener runs.
			owner.chatManager.loginUserId = owner.userId;
		}
	}

	@Override
	public void onLoginFailed(String reason, boolean showReConnectBtn) {
		if (finish())
			owner.loginListener.onLoginFailed(reason, showReConnectBtn);
	}

	/**
	 * Synchronized so that when two threads race here, only one of them gets true.
	 */
	private synchronized boolean finish() {
		boolean first = !done;
		done = true;
		return first;
	}
}
