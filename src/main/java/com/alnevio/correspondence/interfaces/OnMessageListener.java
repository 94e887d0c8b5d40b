package com.alnevio.correspondence.interfaces;

/**
 * 文本消息回调接口
 *
 */
public interface OnMessageListener {
	/**
	 * 接收消息的回调接口
	 * @param content 文本消息内容
	 * @param msgTime 该条消息的发送时间，作为消息唯一的标识
	 * @param senderId 发送者Id
	 * @param receiverId 接受者Id
	 * @param groupId 群组Id
	 * @param offlineMsg 是否离线消息
	 * @param isGroup 是否群组消息
	 * @param replyTime 回复时间
	 * @param sendSucc 是否发送成功
	 */
	public void processMessage(String content, long msgTime, long senderId, long receiverId, long groupId, boolean offlineMsg, boolean isGroup, long replyTime, boolean sendSucc);
}
