/*
 * Opens ChatFragment as a chat room for the newly invited group, passing the chat type value and
 * group ID in a Bundle under key_chat_type and key_group.
 */
package com.alnevio.online.fragment;

import android.os.Bundle;

import com.alnevio.online.type.ChatType;

class OpenChatRoomTask implements Runnable {
	final GroupInviteCallback owner;

	OpenChatRoomTask(GroupInviteCallback owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		Bundle data = new Bundle();
		data.putInt("key_chat_type", ChatType.CHAT_ROOM.getValue());
		data.putLong("key_group", owner.groupId);
		this.owner.owner.fragment.startBaseFragment(ChatFragment.class, data);
	}
}
