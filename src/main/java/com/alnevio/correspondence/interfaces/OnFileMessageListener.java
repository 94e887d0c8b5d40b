package com.alnevio.correspondence.interfaces;

import ZXIN.STMTYPE;

/** 
 * 发送文件消息的回调接口
 *
 */
public interface OnFileMessageListener {
	/**
	 * 文件发送成功
	 * @param msgTime
	 * @param localFilePath
	 * @param remoteUrl
	 */
	public void processMessageFinished(long msgTime, String localFilePath, String remoteUrl);
	
	/**
	 * 文件发送失败的通知
	 * @param msgTime
	 */
	public void processMessageFailed(long msgTime);
	
	/**
	 * 文件发送中的进度通知
	 * @param msgTime 消息发送时间，作为消息唯一的标识
	 * @param progress 发送的进度
	 */
	public void processMessageProgress(long msgTime, int progress);
	
	/**
	 * 发送状态通知接口
	 * @param msgTime
	 * @param senderId
	 * @param receiverId
	 * @param groupId
	 * @param offlineMsg 是否离线消息
	 * @param sendSucc 是否发送成功
	 * @param pType 消息类型
	 * @param fileLen 文件大小
	 */
	public void processMessage(long msgTime, long senderId, long receiverId, long groupId, boolean offlineMsg, boolean sendSucc, STMTYPE pType, long fileLen);
}
