/*
 * One process-wide holder of the voice group id: start overwrites any earlier group, stop resets
 * it to 0, and getGroupId reads it.
 */
package com.alnevio.online.util;

/**
 * 语音聊天：记下正在语音的群。本版本没有录音和放音的部分，语音本身不传。
 */
public class VoiceChatHelper {
	private static final VoiceChatHelper instance = new VoiceChatHelper();
	private long groupId;

	public static VoiceChatHelper getInstance() {
		return instance;
	}

	public void start(long groupId) {
		this.groupId = groupId;
	}

	public void stop() {
		groupId = 0;
	}

	/**
	 * 正在语音的群，没有时为0
	 */
	public long getGroupId() {
		return groupId;
	}
}
