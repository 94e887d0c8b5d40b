/*
 * Callback for one recent-contact row's user lookup: it stamps the row's load time, copies the
 * nickname when a ZXIN.UserInfo arrives, and refreshes the adapter.
 */
package com.alnevio.online.builtview;

import com.alnevio.online.domain.ChatMessage;
import com.alnevio.online.util.MessageProcessor;

/**
 * 最近联系人一项的用户信息加载后，记下昵称和加载时间
 */
class UserLoadCallback implements MessageProcessor.Callback {
	final RecentContactView view;
	final ChatMessage entry;

	UserLoadCallback(RecentContactView view, int position) {
		this.view = view;
		// The row is taken by position now; later reordering of the items does not change which
		// entry is updated.
		this.entry = (ChatMessage) view.contactAdapter.getItems().get(position);
	}

	public void onLoaded(Object result) {
		// Set even when no user info came back, so the row no longer reads as unloaded.
		entry.setLoadTime(System.currentTimeMillis());
		if (result instanceof ZXIN.UserInfo)
			entry.setUserName(((ZXIN.UserInfo) result).nickName);
		view.contactAdapter.notifyDataSetChanged();
	}
}
