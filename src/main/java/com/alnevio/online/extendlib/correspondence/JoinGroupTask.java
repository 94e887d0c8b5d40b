/*
 * Sets the manager's groupStatus to 1, but only while currentGroupId still equals the group this
 * task was created for.
 */
package com.alnevio.online.extendlib.correspondence;

/**
 * 在主线程记下已进入群
 */
class JoinGroupTask implements Runnable {
	final BuiltConnectManager manager;
	final long groupId;

	JoinGroupTask(BuiltConnectManager manager, long groupId) {
		this.manager = manager;
		this.groupId = groupId;
	}

	public void run() {
		if (manager.currentGroupId == groupId)
			manager.groupStatus = 1;
	}
}
