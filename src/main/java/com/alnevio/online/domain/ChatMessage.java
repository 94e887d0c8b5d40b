/*
 * Serializable mutable record shared by chat messages, recent-contact rows and pushed notices;
 * which fields matter depends on the role. MessageSqLiteHelper persists and rebuilds part of it,
 * ConnectManager fills it from the server and updates status and sent when a send finishes, and
 * the views read it.
 */
package com.alnevio.online.domain;

import com.alnevio.online.type.ContactKind;
import com.alnevio.online.type.MessageType;

/**
 * 一条聊天消息；也用作最近联系人的一项（userId为对方，content为最后一条消息），
 * 以及系统通知（ContactKind.CHAT_NOTICE）。
 * status：0发送中，2已有结果（sent表示是否成功）。
 */
public class ChatMessage extends Domain {
	/**
	 * Local row id, 0 until MessageSqLiteHelper.save inserts the row; a positive value makes later
	 * saves update that row.
	 */
	private long id;
	private long messageId;
	private long senderId;
	/**
	 * For a stored or received message, the logged-in owner; for a recent-contact row, the other
	 * user.
	 */
	private long userId;
	private long targetUserId;
	/**
	 * A positive value marks a hotel message; 0 means private.
	 */
	private long hotelId;
	private long groupId;
	private String groupName;
	private String userName;
	private String content;
	private String title;
	private String imageUrl;
	/**
	 * A new message defaults to plain text in an ordinary chat.
	 */
	private MessageType type = MessageType.TEXT;
	private ContactKind contactKind = ContactKind.CHAT;
	private long time;
	private long loadTime;
	private int status;
	/**
	 * True for messages this user sent; ConnectManager leaves it false for received ones, and save
	 * uses it to choose the peer.
	 */
	private boolean outgoing;
	private boolean read;
	/**
	 * Server acceptance; received messages carry the server's sendSucc flag here.
	 */
	private boolean sent;
	private boolean local;
	/**
	 * Set from replyTime > 0 on receipt and stored in the reply column.
	 */
	private boolean reply;
	/** 语音消息的时长，毫秒 */
	private long duration;
	private String gameId;
	private String sessionToken;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getMessageId() {
		return messageId;
	}

	public void setMessageId(long messageId) {
		this.messageId = messageId;
	}

	public long getSenderId() {
		return senderId;
	}

	public void setSenderId(long senderId) {
		this.senderId = senderId;
	}

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public long getTargetUserId() {
		return targetUserId;
	}

	public void setTargetUserId(long targetUserId) {
		this.targetUserId = targetUserId;
	}

	public long getHotelId() {
		return hotelId;
	}

	public void setHotelId(long hotelId) {
		this.hotelId = hotelId;
	}

	public long getGroupId() {
		return groupId;
	}

	public boolean isGroup() {
		return groupId > 0;
	}

	public String getGroupName() {
		return groupName;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public MessageType getType() {
		return type;
	}

	public void setType(MessageType type) {
		this.type = type;
	}

	public ContactKind getContactKind() {
		return contactKind;
	}

	public void setContactKind(ContactKind contactKind) {
		this.contactKind = contactKind;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	/**
	 * 作为联系人时，其用户信息加载的时间，0为未加载
	 */
	public long getLoadTime() {
		return loadTime;
	}

	public void setLoadTime(long loadTime) {
		this.loadTime = loadTime;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public boolean isOutgoing() {
		return outgoing;
	}

	public void setOutgoing(boolean outgoing) {
		this.outgoing = outgoing;
	}

	public boolean isRead() {
		return read;
	}

	public void setRead(boolean read) {
		this.read = read;
	}

	public boolean isSent() {
		return sent;
	}

	public void setSent(boolean sent) {
		this.sent = sent;
	}

	/**
	 * 发送没有成功
	 */
	public boolean isFailed() {
		return !sent;
	}

	public void setLocal(boolean local) {
		this.local = local;
	}

	public boolean isReply() {
		return reply;
	}

	public void setReply(boolean reply) {
		this.reply = reply;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public void setGameId(String gameId) {
		this.gameId = gameId;
	}

	public void setSessionToken(String sessionToken) {
		this.sessionToken = sessionToken;
	}
}
