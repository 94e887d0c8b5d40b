package com.alnevio.correspondence.interfaces;

import ZXIN.IdInfo;
import ZXIN.STMTYPE;
import ZXIN.TerminalInfo;
import ZXIN.UserGameDetailData;

import java.util.Map;

/**
 * 底层提供的所有发送指令的接口
 *
 */
public interface SendInterface {
	/**
	 * 普通文本消息发送方法
	 * @param senderId 发送者id
	 * @param receiverId 接受者id
	 * @param content 消息内容
	 * @param mesType 消息属性，取值见MsgInfoFlag
	 * @param callBack 回调
	 */
	public void sendMsg(long senderId, long receiverId, String content, int mesType, OnSendMsgResultListener callBack);
	
	/**
	 * 附件类型（语音、图片、视频、文件）
	 * @param senderId 发送者id
	 * @param receiverId 接受者id
	 * @param filePath 文件路径
	 * @param sType 文件类型
	 * @param mesType 消息属性，取值见MsgInfoFlag
	 * @param callBack 回调
	 */
	public void sendFileMsg(long senderId, long receiverId, String filePath, STMTYPE sType, int mesType, OnSendMsgResultListener callBack);
	
	/**
	 * 群组中附件类型（语音、图片、视频、文件）
	 * @param senderId 发送者id
	 * @param groupId 群组id
	 * @param receiverId 群组中的群成员id
	 * @param filePath 文件路径
	 * @param sType 文件类型
	 * @param mesType 消息属性，取值见MsgInfoFlag
	 * @param callBack 回调
	 */
	public void sendGroupFileMsg(long senderId, long groupId, long receiverId, String filePath, STMTYPE sType, int mesType, OnSendMsgResultListener callBack);
	
	/**
	 * 群组文本消息发送方法.
	 * @param senderId 发送者id
	 * @param groupId 群组id
	 * @param receiverId 群组中的群成员id
	 * @param content 文本消息内容
	 * @param mesType 消息属性
	 * @param callBack 回调
	 */
	public void sendGroupMsg(long senderId, long groupId, long receiverId, String content, int mesType, OnSendMsgResultListener callBack);
	
	/**
	 * 魔法表情发送方法
	 * @param senderId 发送者id
	 * @param msgType 消息类型
	 * @param receiverId 接受者id
	 * @param groupId 群组id
	 * @param faceId 魔法表情的id
	 * @param faceMessage 魔法表情中的文字消息
	 * @param callBack 回调
	 */
	public void sendMagicFace(long senderId, int msgType, long receiverId, long groupId, String faceId, String faceMessage, OnSendMsgResultListener callBack);
	
	/**
	 * 创建群组
	 * @param senderId 发送者id
	 * @param members 群组成员
	 * @param callBack 回调
	 */
	public void createGroup(long senderId, String members, OnSendMsgResultListener callBack);
	
	/**
	 * 申请加入群组
	 * @param groupId 群组id
	 * @param callBack 回调
	 */
	public void joinGroup(long groupId, OnSendMsgResultListener callBack);
	
	/** 
	 * 群踢人
	 * @param groupId 群组id
	 * @param bKickedIds 被踢的群成员id列表
	 * @param callBack 回调
	 */
	public void groupKickUser(long groupId, long[] bKickedIds, OnSendMsgResultListener callBack);
	
	/**
	 * 群改名
	 * @param senderId 发送者id
	 * @param groupName 群的名称
	 * @param callBack 回调
	 */
	public void groupRename(long senderId, String groupName, OnSendMsgResultListener callBack);
	
	/**
	 * 修改群头像的方法
	 * @param senderId 发送者id
	 * @param headPicture 头像字节数组
	 * @param callBack 回调
	 */
	public void groupUpdateHead(long senderId, byte[] headPicture, OnSendMsgResultListener callBack);
	
	/**
	 * 群邀请好友加群
	 * @param senderId 发送者id
	 * @param targetIds 被邀请的群成员的id列表
	 * @param callBack 回调
	 */
	public void groupInvite(long senderId, long[] targetIds, OnSendMsgResultListener callBack);
	
	/**
	 * 获取群组信息.
	 * @param senderId 发送者id
	 * @param groupIdString 群组id
	 * @param callBack 回调
	 */
	public void sendGetGroupInfo(long senderId, String groupIdString, OnSendMsgResultListener callBack);
	
	/**
	 * 根据群组Id请求群组的详情.
	 * @param groupId 群组Id
	 * @param callBack 回调
	 */
	public void sendGetGroupInfos(String groupId, OnSendMsgResultListener callBack);
	
	/**
	 * 退出群组的方法.
	 * @param groupId 群组id
	 * @param callback 回调
	 */
	public void exitGroup(long groupId, OnSendMsgResultListener callback);
	
	/**
	 * 批量查询用户信息.
	 * @param userIds 用户ID
	 * @param callBack 回调
	 */
	public void selectUserInfo(long[] userIds, OnSendMsgResultListener callBack);
	
	/**
	 * 搜索用户信息
	 * @param userName 用户名
	 * @param page 页数
	 * @param size 每页数量
	 * @param callBack 回调
	 */
	public void searchUserByNickName(String userName, int page, int size, OnSendMsgResultListener callBack);
	
	/**
	 * 登录底层的方法
	 * @param terminalInfo 终端信息
	 * @param loginedUserId 登录的ID
	 * @param passport 口令
	 * @param password 密码
	 * @param versionName 版本号
	 * @param phoneType 设备号
	 * @param callBack 回调
	 */
	public void login(TerminalInfo terminalInfo, long loginedUserId, String passport, String password, String versionName, byte[] phoneType, OnSendMsgResultListener callBack);
	
	/**
	 * 接入到Ctalk
	 * @param callBack 回调
	 */
	public void accessCTalk(OnSendMsgResultListener callBack);
	
	/**
	 * 查询该用户的所有好友
	 * @param senderId 发送者id
	 * @param isApp 是否应用内操作
	 * @param callBack 回调
	 */
	public void getAllFriendList(long senderId, String isApp, OnSendMsgResultListener callBack);
	
	/**
	 * 查询该用户在某个游戏内的好友
	 * @param senderId 发送者id
	 * @param gameCode GameCode
	 * @param callBack 回调
	 */
	public void getOneGameFriendList(long senderId, String gameCode, OnSendMsgResultListener callBack);
	
	/**
	 * 查询游戏排行榜
	 * @param senderId 发送者id
	 * @param gameCode GameCode
	 * @param field
	 * @param callBack 回调
	 */
	public void getGameRankList(long senderId, String gameCode, String field, OnSendMsgResultListener callBack);
	
	/**
	 * 查询好友排行榜
	 * @param senderId 发送者id
	 * @param gameCode GameCode
	 * @param field
	 * @param callBack 回调
	 */
	public void getFriendRankList(long senderId, String gameCode, String field, OnSendMsgResultListener callBack);
	
	/**
	 * 获取推荐好友
	 * @param idInfo 用户标识
	 * @param count 数量
	 * @param callBack 回调
	 */
	public void getRecommendFriends(final IdInfo idInfo, int count, OnSendMsgResultListener callBack);
	
	/**
	 * 删除好友
	 * @param senderId 发送者id
	 * @param opUserId 被操作用户的Id
	 * @param isApp 是否应用内操作
	 * @param callBack 回调
	 */
	public void deleteFriend(long senderId, long opUserId, int isApp, OnSendMsgResultListener callBack);
	
	/**
	 * 加好友
	 * @param senderId 发送者id
	 * @param opUserId 被操作用户的Id
	 * @param isApp 是否应用内操作
	 * @param callBack 回调
	 */
	public void addFriend(long senderId, long opUserId, int isApp, OnSendMsgResultListener callBack);
	
	/**
	 * 邀请加好友
	 * @param senderId 发送者id
	 * @param opUserId 被操作用户的Id
	 * @param msg 邀请消息
	 * @param isApp 是否应用内操作
	 * @param callBack 回调
	 */
	public void inviteFriend(long senderId, long opUserId, String msg, int isApp, OnSendMsgResultListener callBack);
	
	/**
	 * 拒绝加为好友
	 * @param senderId 发送者id
	 * @param opUserId 被操作用户的Id
	 * @param isApp 是否应用内操作
	 * @param callBack 回调
	 */
	public void reFuseFriend(long senderId, long opUserId, int isApp, OnSendMsgResultListener callBack);
	
	/**
	 * 将用户加入黑名单
	 * @param senderId 发送者id
	 * @param opUserId 被操作用户的Id
	 * @param isApp 是否应用内操作
	 * @param callBack 回调
	 */
	public void addFriendToBlackList(long senderId, long opUserId, int isApp, OnSendMsgResultListener callBack);
	
	/**
	 * 将用户从黑名单移除
	 * @param senderId 发送者id
	 * @param opUserId 被操作用户的Id
	 * @param isApp 是否应用内操作
	 * @param callBack 回调
	 */
	public void deleteFriendFromBlackList(long senderId, long opUserId, int isApp, OnSendMsgResultListener callBack);
	
	/**
	 * 查询该用户的所有好友
	 * @param senderId 发送者id
	 * @param money
	 * @param callBack 回调
	 */
	public void selectUserAllFriends(long senderId, int money, OnSendMsgResultListener callBack);
	
	/**
	 * 修改用户的信息
	 * @param senderId 发送者id
	 * @param headPicture 头像字节数组
	 * @param params 需要修改内容的Map集合
	 * @param callBack 回调
	 */
	public void updateUserInfo(long senderId, byte[] headPicture, Map params, OnSendMsgResultListener callBack);
	
	/**
	 * 更新用户游戏数据
	 * @param gameDetailData
	 * @param callBack 回调
	 */
	public void updateUserGameData(UserGameDetailData gameDetailData, OnSendMsgResultListener callBack);
}
