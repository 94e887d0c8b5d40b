/*
 * Closes the manager's chat client on its own named thread, so the caller does not block on it.
 */
package com.alnevio.online.extendlib.correspondence;

/**
 * 离开聊天服务器：在后台关闭连接
 */
class GroupLeaveTask extends Thread {
	final BuiltConnectManager manager;

	GroupLeaveTask(BuiltConnectManager manager) {
		super("GroupLeaveTask");
		this.manager = manager;
	}

	@Override
	public void run() {
		manager.client.close();
	}
}
