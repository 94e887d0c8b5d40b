/*
 * Manages one socket to the chat server and a daemon reader thread for each connection. send
 * numbers each request with a rising seq, parks its callback in pending and writes the serialized
 * bytes under the object lock. The reader parses incoming frames, and dispatch hands answers with
 * a nonzero seq to the matching pending callback (login answers also to the login listeners) and
 * pushes with seq 0 to the notice or message listeners. When a connection is closed or drops, each
 * pending callback receives an answer with result -1. The SendInterface methods only fill Package
 * fields and delegate to send.
 */
package com.alnevio.correspondence;

import Ice.Communicator;
import Ice.Util;
import ZXIN.CMD;
import ZXIN.IdInfo;
import ZXIN.Package;
import ZXIN.STMTYPE;
import ZXIN.TerminalInfo;
import ZXIN.UserGameDetailData;

import com.alnevio.correspondence.client.type.MsgInfoFlag;
import com.alnevio.correspondence.config.CorrespondenceConfig;
import com.alnevio.correspondence.interfaces.CallbackInterface;
import com.alnevio.correspondence.interfaces.OnConnectionListener;
import com.alnevio.correspondence.interfaces.OnLoginListener;
import com.alnevio.correspondence.interfaces.OnMessageListener;
import com.alnevio.correspondence.interfaces.OnNoticeListener;
import com.alnevio.correspondence.interfaces.OnSendMsgResultListener;
import com.alnevio.correspondence.interfaces.SendInterface;
import com.alnevio.correspondence.utils.CorrespondenceLog;
import com.alnevio.correspondence.utils.IceSerializer;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 与聊天服务器的一条TCP连接。发送请求（SendInterface），把服务器的回答交给该请求的回调，
 * 把服务器推送的消息和通知交给登记的监听者（CallbackInterface）。每个包都按IceSerializer的格式：
 * 两个int的包头，之后是Ice序列化的ZXIN.Package。登录时先发CorrespondenceConfig.loginHeader。
 */
public class CorrespondenceService implements SendInterface, CallbackInterface {
	/**
	 * Shared Ice communicator, used here to serialize and parse packages.
	 */
	static final Communicator communicator = Util.initialize();

	private String host;
	private int port;
	private Socket socket;
	private OutputStream out;
	/**
	 * True once a LOGIN package has been written on the current socket; connect resets it.
	 */
	private boolean headerSent;
	/**
	 * Request numbers start at 1, which keeps them apart from the seq 0 of server pushes.
	 */
	private final AtomicInteger sequence = new AtomicInteger();
	/**
	 * Callbacks waiting for an answer, keyed by seq; each is removed once, by whichever comes
	 * first: its answer, a write failure or failPending.
	 */
	private final Map<Integer, OnSendMsgResultListener> pending = new ConcurrentHashMap<Integer, OnSendMsgResultListener>();
	/**
	 * Copy-on-write lists let listeners be added from any thread while the reader thread iterates
	 * over them.
	 */
	private final List<OnLoginListener> loginListeners = new CopyOnWriteArrayList<OnLoginListener>();
	private final List<OnMessageListener> messageListeners = new CopyOnWriteArrayList<OnMessageListener>();
	private final List<OnNoticeListener> noticeListeners = new CopyOnWriteArrayList<OnNoticeListener>();
	private final List<OnConnectionListener> connectionListeners = new CopyOnWriteArrayList<OnConnectionListener>();

	public SendInterface getSendInterface() {
		return this;
	}

	public CallbackInterface getCallbackInterface() {
		return this;
	}

	/**
	 * 连接服务器，已有连接时先关闭它
	 */
	public void connect(String host, int port) throws IOException {
		// Closing first fails every callback still waiting on the old connection.
		close();
		this.host = host;
		this.port = port;
		final Socket connection = new Socket();
		// Connecting blocks for up to 10 seconds; on failure the fields stay cleared by close, so
		// isConnected returns false.
		connection.connect(new InetSocketAddress(host, port), 10000);
		// The fields are published under the same lock that send, close and read use.
		synchronized (this) {
			socket = connection;
			out = connection.getOutputStream();
			headerSent = false;
		}
		// Each reader is bound to its own socket object, which read compares with the current
		// socket to tell a drop from a replacement.
		Thread reader = new Thread(new Runnable() {
			public void run() {
				read(connection);
			}
		}, "Correspondence reader");
		// A daemon thread, so a blocked read does not keep the JVM alive.
		reader.setDaemon(true);
		reader.start();
	}

	/**
	 * 重新连接上次的服务器
	 */
	public void reconnect() throws IOException {
		// Uses the host and port stored by the last connect; before any connect the host is null.
		connect(host, port);
	}

	/**
	 * True from connect until close or a drop detected by the reader; it does not probe the
	 * socket.
	 */
	public synchronized boolean isConnected() {
		return socket != null;
	}

	/**
	 * 这条连接上是否已经登录过
	 */
	public synchronized boolean isHeaderSent() {
		return headerSent;
	}

	public void close() {
		Socket old;
		synchronized (this) {
			old = socket;
			socket = null;
			out = null;
		}
		// Closing the socket makes the old reader's blocked read throw, but because socket is
		// already cleared, that reader does not report a lost connection.
		if (old != null) {
			try {
				old.close();
			} catch (IOException e) {
				CorrespondenceLog.print("close: " + e);
			}
		}
		failPending("连接已关闭");
	}

	/**
	 * 等待回答的请求都收到失败
	 */
	private void failPending(String reason) {
		// ConcurrentHashMap allows removal while its keys are iterated; if an answer removed a key
		// first, remove returns null and answer ignores it.
		for (Integer seq : pending.keySet())
			answer(pending.remove(seq), -1, reason);
	}

	private void read(Socket connection) {
		String reason = "连接已断开";
		try {
			DataInputStream in = new DataInputStream(connection.getInputStream());
			// The loop ends only through an IOException, which includes the EOFException thrown
			// when the server closes the stream.
			while (true) {
				// The frame header is two ints: the first is skipped, and the second minus 4 is
				// the body length, so a second int of 100 gives a 96-byte body.
				in.readInt();
				byte[] body = new byte[in.readInt() - 4];
				in.readFully(body);
				// A null result from the parser is skipped and reading continues.
				Package pkg = IceSerializer.parsePackage(communicator, ByteBuffer.wrap(body));
				if (pkg != null)
					dispatch(pkg);
			}
		} catch (IOException e) {
			CorrespondenceLog.print("read: " + e);
		}
		boolean lost;
		synchronized (this) {
			// Only the reader of the current socket clears it and notifies listeners; a reader of
			// a replaced or closed socket exits quietly.
			lost = socket == connection;
			if (lost) {
				socket = null;
				out = null;
			}
		}
		if (lost) {
			failPending(reason);
			for (OnConnectionListener listener : connectionListeners)
				listener.onConnectFailed(reason);
		}
	}

	private void dispatch(Package pkg) {
		if (pkg.seq != 0) {
			// Login answers reach every registered login listener as well as the request's own
			// callback.
			if (pkg.cmd == CMD.LOGIN) {
				for (OnLoginListener listener : loginListeners) {
					if (pkg.result == 0)
						listener.onLoginSuccessed();
					else
						listener.onLoginFailed(pkg.text, true);
				}
			}
			OnSendMsgResultListener callBack = pending.remove(pkg.seq);
			if (callBack != null)
				callBack.onSendMsgResult(pkg);
		} else if (pkg.cmd == CMD.NOTICE) {
			// Missing texts become empty strings, so a notice that carries only text still
			// arrives.
			for (OnNoticeListener listener : noticeListeners)
				listener.processNotice(pkg.text, pkg.texts.length > 0 ? pkg.texts[0] : "", pkg.texts.length > 1 ? pkg.texts[1] : "", pkg.time);
		} else if (pkg.cmd == CMD.MESSAGE || pkg.cmd == CMD.GROUP_MESSAGE) {
			// Direct and group messages go to the same listeners. The group flag is passed along,
			// and so is the package time when the flag is MSG_REPLY; otherwise 0 is passed.
			for (OnMessageListener listener : messageListeners)
				listener.processMessage(pkg.text, pkg.time, pkg.senderId, pkg.receiverId, pkg.groupId, false,
						pkg.cmd == CMD.GROUP_MESSAGE, pkg.flag == MsgInfoFlag.MSG_REPLY.getValue() ? pkg.time : 0, true);
		}
	}

	/**
	 * 发出一个请求；回答到来时交给callBack，发不出去时callBack立即收到失败
	 */
	void send(Package pkg, OnSendMsgResultListener callBack) {
		// incrementAndGet gives 1 for the first request.
		pkg.seq = sequence.incrementAndGet();
		// The callback is registered before the write so that an answer arriving right after the
		// write still finds it.
		if (callBack != null)
			pending.put(pkg.seq, callBack);
		// Serialization happens outside the lock; only the write is locked, so frames from
		// different threads never interleave.
		ByteBuffer bytes = IceSerializer.serializePackage(communicator, pkg);
		try {
			synchronized (this) {
				if (out == null)
					throw new IOException("未连接聊天服务器");
				// The login header goes directly in front of the login package and marks this
				// connection as already used for login.
				if (pkg.cmd == CMD.LOGIN) {
					out.write(CorrespondenceConfig.loginHeader);
					headerSent = true;
				}
				out.write(bytes.array(), 0, bytes.limit());
				out.flush();
			}
		} catch (IOException e) {
			// A write failure removes and fails the callback at once; if the reader has already
			// answered it, remove returns null and nothing more happens.
			answer(pending.remove(pkg.seq), -1, String.valueOf(e.getMessage()));
		}
	}

	/**
	 * Builds a bare Package that carries only result and text, so a local failure looks like a
	 * server failure to callers.
	 */
	private static void answer(OnSendMsgResultListener callBack, int result, String reason) {
		if (callBack != null) {
			Package failure = new Package();
			failure.result = result;
			failure.text = reason;
			callBack.onSendMsgResult(failure);
		}
	}

	private void send(int cmd, long senderId, long receiverId, long groupId, String text, int flag,
			OnSendMsgResultListener callBack) {
		Package pkg = new Package(cmd);
		pkg.senderId = senderId;
		pkg.receiverId = receiverId;
		pkg.groupId = groupId;
		pkg.text = text == null ? "" : text;
		pkg.flag = flag;
		// Message requests are stamped with the client clock in milliseconds.
		pkg.time = System.currentTimeMillis();
		send(pkg, callBack);
	}

	private void sendIds(int cmd, long senderId, long groupId, long[] ids, OnSendMsgResultListener callBack) {
		Package pkg = new Package(cmd);
		pkg.senderId = senderId;
		pkg.groupId = groupId;
		pkg.ids = ids;
		send(pkg, callBack);
	}

	private void sendFile(int cmd, long senderId, long receiverId, long groupId, String filePath, STMTYPE type,
			int flag, OnSendMsgResultListener callBack) {
		File file = new File(filePath);
		Package pkg = new Package(cmd);
		pkg.senderId = senderId;
		pkg.receiverId = receiverId;
		pkg.groupId = groupId;
		// Only the file name, not the path, goes in text.
		pkg.text = file.getName();
		pkg.stype = type;
		pkg.flag = flag;
		pkg.time = System.currentTimeMillis();
		try {
			// The whole file is read into memory, with its length cast to int; a read error fails
			// the callback before any seq is assigned or anything is sent.
			pkg.data = new byte[(int) file.length()];
			FileInputStream in = new FileInputStream(file);
			new DataInputStream(in).readFully(pkg.data);
			in.close();
		} catch (IOException e) {
			answer(callBack, -1, String.valueOf(e.getMessage()));
			return;
		}
		send(pkg, callBack);
	}

	// ================================ SendInterface ================================

	public void sendMsg(long senderId, long receiverId, String content, int mesType, OnSendMsgResultListener callBack) {
		send(CMD.MESSAGE, senderId, receiverId, 0, content, mesType, callBack);
	}

	public void sendFileMsg(long senderId, long receiverId, String filePath, STMTYPE sType, int mesType,
			OnSendMsgResultListener callBack) {
		sendFile(CMD.MESSAGE, senderId, receiverId, 0, filePath, sType, mesType, callBack);
	}

	public void sendGroupFileMsg(long senderId, long groupId, long receiverId, String filePath, STMTYPE sType,
			int mesType, OnSendMsgResultListener callBack) {
		sendFile(CMD.GROUP_MESSAGE, senderId, receiverId, groupId, filePath, sType, mesType, callBack);
	}

	public void sendGroupMsg(long senderId, long groupId, long receiverId, String content, int mesType,
			OnSendMsgResultListener callBack) {
		send(CMD.GROUP_MESSAGE, senderId, receiverId, groupId, content, mesType, callBack);
	}

	public void sendMagicFace(long senderId, int msgType, long receiverId, long groupId, String faceId,
			String faceMessage, OnSendMsgResultListener callBack) {
		// A positive groupId makes this a group message, and 0 or a negative id makes it a direct
		// one; the face id goes in texts[0] and the message in text.
		Package pkg = new Package(groupId > 0 ? CMD.GROUP_MESSAGE : CMD.MESSAGE);
		pkg.senderId = senderId;
		pkg.receiverId = receiverId;
		pkg.groupId = groupId;
		pkg.flag = msgType;
		pkg.text = faceMessage;
		pkg.texts = new String[] { faceId };
		pkg.time = System.currentTimeMillis();
		send(pkg, callBack);
	}

	public void createGroup(long senderId, String members, OnSendMsgResultListener callBack) {
		send(CMD.CREATE_GROUP, senderId, 0, 0, members, 0, callBack);
	}

	public void joinGroup(long groupId, OnSendMsgResultListener callBack) {
		send(CMD.JOIN_GROUP, 0, 0, groupId, null, 0, callBack);
	}

	public void groupKickUser(long groupId, long[] bKickedIds, OnSendMsgResultListener callBack) {
		sendIds(CMD.GROUP_KICK, 0, groupId, bKickedIds, callBack);
	}

	public void groupRename(long senderId, String groupName, OnSendMsgResultListener callBack) {
		send(CMD.GROUP_RENAME, senderId, 0, 0, groupName, 0, callBack);
	}

	public void groupUpdateHead(long senderId, byte[] headPicture, OnSendMsgResultListener callBack) {
		Package pkg = new Package(CMD.GROUP_HEAD);
		pkg.senderId = senderId;
		pkg.data = headPicture;
		send(pkg, callBack);
	}

	public void groupInvite(long senderId, long[] targetIds, OnSendMsgResultListener callBack) {
		sendIds(CMD.GROUP_INVITE, senderId, 0, targetIds, callBack);
	}

	public void sendGetGroupInfo(long senderId, String groupIdString, OnSendMsgResultListener callBack) {
		// Long.parseLong throws NumberFormatException on a non-numeric id before anything is sent.
		send(CMD.GROUP_INFO, senderId, 0, Long.parseLong(groupIdString), null, 0, callBack);
	}

	public void sendGetGroupInfos(String groupId, OnSendMsgResultListener callBack) {
		send(CMD.GROUP_INFO, 0, 0, Long.parseLong(groupId), null, 0, callBack);
	}

	public void exitGroup(long groupId, OnSendMsgResultListener callback) {
		send(CMD.EXIT_GROUP, 0, 0, groupId, null, 0, callback);
	}

	public void selectUserInfo(long[] userIds, OnSendMsgResultListener callBack) {
		sendIds(CMD.SELECT_USER, 0, 0, userIds, callBack);
	}

	public void searchUserByNickName(String userName, int page, int size, OnSendMsgResultListener callBack) {
		Package pkg = new Package(CMD.SEARCH_USER);
		pkg.text = userName;
		// page and size travel in ids, page first.
		pkg.ids = new long[] { page, size };
		send(pkg, callBack);
	}

	public void login(TerminalInfo terminalInfo, long loginedUserId, String passport, String password,
			String versionName, byte[] phoneType, OnSendMsgResultListener callBack) {
		Package pkg = new Package(CMD.LOGIN);
		pkg.terminal = terminalInfo;
		pkg.senderId = loginedUserId;
		// The texts hold the passport, password and version name in that order; the phone type
		// bytes go in data.
		pkg.texts = new String[] { passport, password, versionName };
		pkg.data = phoneType;
		// Because cmd is LOGIN, send writes the login header first.
		send(pkg, callBack);
	}

	public void accessCTalk(OnSendMsgResultListener callBack) {
		send(CMD.ACCESS, 0, 0, 0, null, 0, callBack);
	}

	public void getAllFriendList(long senderId, String isApp, OnSendMsgResultListener callBack) {
		send(CMD.FRIEND_LIST, senderId, 0, 0, isApp, 0, callBack);
	}

	public void getOneGameFriendList(long senderId, String gameCode, OnSendMsgResultListener callBack) {
		// Uses the same command as getAllFriendList, but with flag 1 and the game code in text.
		send(CMD.FRIEND_LIST, senderId, 0, 0, gameCode, 1, callBack);
	}

	public void getGameRankList(long senderId, String gameCode, String field, OnSendMsgResultListener callBack) {
		rank(senderId, gameCode, field, 0, callBack);
	}

	public void getFriendRankList(long senderId, String gameCode, String field, OnSendMsgResultListener callBack) {
		rank(senderId, gameCode, field, 1, callBack);
	}

	private void rank(long senderId, String gameCode, String field, int friendsOnly, OnSendMsgResultListener callBack) {
		Package pkg = new Package(CMD.RANK_LIST);
		pkg.senderId = senderId;
		pkg.texts = new String[] { gameCode, field };
		// Flag 0 comes from getGameRankList and 1 from getFriendRankList; texts hold the game
		// code, then the field.
		pkg.flag = friendsOnly;
		send(pkg, callBack);
	}

	public void getRecommendFriends(IdInfo idInfo, int count, OnSendMsgResultListener callBack) {
		// count is sent in flag and the game id in text.
		send(CMD.RECOMMEND_FRIENDS, idInfo.userId, 0, 0, idInfo.gameId, count, callBack);
	}

	public void deleteFriend(long senderId, long opUserId, int isApp, OnSendMsgResultListener callBack) {
		friend("delete", senderId, opUserId, null, isApp, callBack);
	}

	public void addFriend(long senderId, long opUserId, int isApp, OnSendMsgResultListener callBack) {
		friend("add", senderId, opUserId, null, isApp, callBack);
	}

	public void inviteFriend(long senderId, long opUserId, String msg, int isApp, OnSendMsgResultListener callBack) {
		friend("invite", senderId, opUserId, msg, isApp, callBack);
	}

	public void reFuseFriend(long senderId, long opUserId, int isApp, OnSendMsgResultListener callBack) {
		friend("refuse", senderId, opUserId, null, isApp, callBack);
	}

	public void addFriendToBlackList(long senderId, long opUserId, int isApp, OnSendMsgResultListener callBack) {
		friend("block", senderId, opUserId, null, isApp, callBack);
	}

	public void deleteFriendFromBlackList(long senderId, long opUserId, int isApp, OnSendMsgResultListener callBack) {
		friend("unblock", senderId, opUserId, null, isApp, callBack);
	}

	private void friend(String operation, long senderId, long opUserId, String msg, int isApp,
			OnSendMsgResultListener callBack) {
		Package pkg = new Package(CMD.FRIEND_OPERATION);
		pkg.senderId = senderId;
		pkg.receiverId = opUserId;
		pkg.text = msg == null ? "" : msg;
		// The operation name goes in texts[0], the target user in receiverId and isApp in flag;
		// only inviteFriend sets msg.
		pkg.texts = new String[] { operation };
		pkg.flag = isApp;
		send(pkg, callBack);
	}

	public void selectUserAllFriends(long senderId, int money, OnSendMsgResultListener callBack) {
		// Also FRIEND_LIST, with money in flag and an empty text.
		send(CMD.FRIEND_LIST, senderId, 0, 0, null, money, callBack);
	}

	public void updateUserInfo(long senderId, byte[] headPicture, Map params, OnSendMsgResultListener callBack) {
		Package pkg = new Package(CMD.UPDATE_USER);
		pkg.senderId = senderId;
		pkg.data = headPicture == null ? new byte[0] : headPicture;
		// One string per map entry, taken from the entry's toString, in the map's iteration order.
		pkg.texts = new String[params.size()];
		int i = 0;
		for (Object entry : params.entrySet())
			pkg.texts[i++] = String.valueOf(entry);
		send(pkg, callBack);
	}

	public void updateUserGameData(UserGameDetailData gameDetailData, OnSendMsgResultListener callBack) {
		Package pkg = new Package(CMD.UPDATE_GAME_DATA);
		pkg.senderId = gameDetailData.userId;
		// The sender is taken from the data's userId.
		pkg.texts = new String[] { gameDetailData.gameId, gameDetailData.data };
		send(pkg, callBack);
	}

	// ================================ CallbackInterface ================================

	public void registerOnLoginListener(OnLoginListener listener) {
		// Adding the same listener twice makes it receive each event twice.
		loginListeners.add(listener);
	}

	public void unRegisterOnLoginListener(OnLoginListener listener) {
		loginListeners.remove(listener);
	}

	public void registerOnMessageListener(OnMessageListener listener) {
		messageListeners.add(listener);
	}

	public void registerOnNoticeListener(OnNoticeListener listener) {
		noticeListeners.add(listener);
	}

	/**
	 * Connection listeners hear only drops detected by the reader, not calls to close.
	 */
	public void registerOnConnectionListener(OnConnectionListener listener) {
		connectionListeners.add(listener);
	}
}
