/*
 * Connection listener with a single refresh callback for changes to recent contacts.
 */
package com.alnevio.online.listener;

import com.alnevio.online.extendlib.correspondence.ConnectListener;

/**
 * 最近联系人有变化
 */
public interface ContactRefreshListener extends ConnectListener {
	void refresh();
}
