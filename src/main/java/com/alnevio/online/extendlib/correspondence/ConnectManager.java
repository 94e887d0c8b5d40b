/*
 * Client-side hub between the app and the chat server. connect lazily creates the ChatManager and
 * registers this object for messages, notices and connection state; login runs one attempt at a
 * time under a lock; outgoing and incoming messages are saved through MessageSqLiteHelper on one
 * background executor and then handed to the main thread through a Handler. On the main thread it
 * keeps recent-contact rows, per-peer unread counts and the latest notice, passes each message to
 * the ConnectionListener lists registered for its user or hotel, and raises EVENT_ codes through
 * notifyListeners, which does nothing in this class.
 */
package com.alnevio.online.extendlib.correspondence;

import ZXIN.Package;
import ZXIN.TerminalInfo;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.alnevio.correspondence.ChatManager;
import com.alnevio.correspondence.client.type.MsgInfoFlag;
import com.alnevio.correspondence.config.CorrespondenceConfig;
import com.alnevio.correspondence.interfaces.CallBack;
import com.alnevio.correspondence.interfaces.OnConnectionListener;
import com.alnevio.correspondence.interfaces.OnLoginListener;
import com.alnevio.correspondence.interfaces.OnMessageListener;
import com.alnevio.correspondence.interfaces.OnNoticeListener;
import com.alnevio.correspondence.interfaces.OnSelectUserInfoCallBackListener;
import com.alnevio.correspondence.interfaces.OnSendMsgResultListener;
import com.alnevio.online.database.MessageSqLiteHelper;
import com.alnevio.online.domain.ChatMessage;
import com.alnevio.online.domain.SdkUser;
import com.alnevio.online.listener.ConnectionListener;
import com.alnevio.online.manager.OnlineManager;
import com.alnevio.online.type.ContactKind;
import com.alnevio.online.util.ExternalGameOpener;
import com.alnevio.online.util.Logger;
import com.alnevio.online.util.VoiceChatHelper;

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * 社交服务与聊天服务器的连接：登录，收发消息，记下最近联系人和未读数，把消息交给打开着的会话界面。
 * 程序里只有一个，由SocialService创建（BuiltConnectManager）；最近联系人、未读数和会话回调都只在主线程改动。
 */
public class ConnectManager implements OnMessageListener, OnNoticeListener, OnConnectionListener,
		Application.ActivityLifecycleCallbacks {
	/**
	 * Codes for notifyListeners: unread or notice changed, contacts changed, connection lost or
	 * relogin failed, login done, and any app activity paused or resumed.
	 */
	protected static final int EVENT_UNREAD = 1;
	protected static final int EVENT_CONTACTS = 2;
	protected static final int EVENT_CONNECTION_LOST = 3;
	protected static final int EVENT_LOGGED_IN = 4;
	protected static final int EVENT_PAUSE = 5;
	protected static final int EVENT_RESUME = 6;

	protected boolean builtIn;
	/**
	 * Room id given at construction and reported by getHotelId.
	 */
	protected long currentGroupId;
	/**
	 * 0 until a login succeeds; it is the owner stamped on every saved message and gates
	 * onConnectFailed.
	 */
	protected long userId;
	protected long lastMessageId;
	protected ChatManager client;
	protected MessageSqLiteHelper messageStore;
	/**
	 * One worker, so saves, sends, name lookups and relogins run in submission order; a waiting
	 * name lookup delays everything queued behind it.
	 */
	protected ExecutorService executor = Executors.newSingleThreadExecutor();
	/**
	 * Posts to the main looper, where contacts, unread counts, the notice and listener dispatch
	 * are changed.
	 */
	protected Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * 最近联系人：对方的id到会话的一项
	 */
	protected Map messageCells = Collections.synchronizedMap(new LinkedHashMap());

	private final Context context;
	/**
	 * Peer id to unread private messages; markRead removes the entry, so an absent key means none.
	 */
	private final Map<Long, Integer> unreadCounts = new LinkedHashMap<Long, Integer>();
	/**
	 * CopyOnWriteArrayList values let a listener remove itself during dispatch without disturbing
	 * the loop.
	 */
	private final Map<Long, List<ConnectionListener>> userCallBacks = new ConcurrentHashMap<Long, List<ConnectionListener>>();
	private final Map<Long, List<ConnectionListener>> hotelCallBacks = new ConcurrentHashMap<Long, List<ConnectionListener>>();
	private final Map<String, Long> groupIds = new ConcurrentHashMap<String, Long>();
	/**
	 * Nickname cache filled by getUserName; cleanUp leaves it.
	 */
	private final Map<Long, String> userNames = new ConcurrentHashMap<Long, String>();
	private ChatMessage currentSession;
	private final Object loginLock = new Object();

	protected ConnectManager(long roomId, Context context) {
		this.currentGroupId = roomId;
		// The application context is kept; the Application cast in the next step depends on it
		// being the Application object.
		this.context = context.getApplicationContext();
		messageStore = new MessageSqLiteHelper(this.context);
		((Application) this.context).registerActivityLifecycleCallbacks(this);
	}

	/**
	 * 程序里的那一个，还没有时创建
	 */
	public static ConnectManager getInstance() {
		return BuiltConnectManager.createInstance(0, OnlineManager.getInstance().getContext());
	}

	/**
	 * 连接设置CHAT_SERVER（"主机:端口"）所指的聊天服务器
	 */
	public void connect() throws IOException {
		// Created and registered once; later calls reconnect the same client, so listeners are not
		// registered twice.
		if (client == null) {
			client = new ChatManager();
			client.getCallbackInterface().registerOnMessageListener(this);
			client.getCallbackInterface().registerOnNoticeListener(this);
			client.getCallbackInterface().registerOnConnectionListener(this);
		}
		String server = ExternalGameOpener.getSetting(context, "CHAT_SERVER");
		// Split at the last colon: host:5000 connects to host on port 5000; without a colon
		// substring throws, and a non-numeric port throws NumberFormatException.
		int colon = server.lastIndexOf(':');
		client.connect(server.substring(0, colon), Integer.parseInt(server.substring(colon + 1)));
	}

	/**
	 * 以OnlineManager中的用户登录；已经以该用户登录时直接成功，换了用户时重新连接再登录。
	 * 同时只进行一次登录，后来的等前一次结束。
	 */
	public void login(final OnLoginListener listener) {
		// Held while connecting and issuing the request, so concurrent callers, relogin included,
		// run one after another.
		synchronized (loginLock) {
			SdkUser sdkUser = OnlineManager.getInstance().getSdkUser();
			// No SdkUser means user 0, which never takes the shortcut below.
			final long loginUserId = sdkUser == null ? 0 : sdkUser.getUserId();
			try {
				if (client == null)
					connect();
			} catch (IOException e) {
				// Only a connect failure lands here; showReConnectBtn is false, and a null
				// exception message becomes the text null.
				listener.onLoginFailed(String.valueOf(e.getMessage()), false);
				return;
			}
			// Same user already logged in: succeed at once without a server request.
			if (loginUserId > 0 && client.getLoginUserId() == loginUserId) {
				listener.onLoginSuccessed();
				return;
			}
			TerminalInfo terminal = new TerminalInfo("android", Build.VERSION.RELEASE, Build.MODEL);
			client.login(loginUserId, String.valueOf(loginUserId), "", "1.0", terminal,
					String.valueOf(Build.MODEL).getBytes(), new OnLoginListener() {
						public void onLoginSuccessed() {
							// userId is set and EVENT_LOGGED_IN posted before the caller hears
							// success, so the caller already sees the new getUserId.
							ConnectManager.this.onLoginSuccessed(loginUserId);
							listener.onLoginSuccessed();
						}

						public void onLoginFailed(String reason, boolean showReConnectBtn) {
							listener.onLoginFailed(reason, showReConnectBtn);
						}
					});
		}
	}

	/**
	 * 连接断开后重新登录，失败时再请用户确认
	 */
	public void relogin() {
		// Queued behind pending saves and sends; success is silent, while failure posts
		// EVENT_CONNECTION_LOST again so the UI can prompt once more.
		executor.execute(new Runnable() {
			public void run() {
				login(new OnLoginListener() {
					public void onLoginSuccessed() {
					}

					public void onLoginFailed(String reason, boolean showReConnectBtn) {
						post(EVENT_CONNECTION_LOST);
					}
				});
			}
		});
	}

	public void onLoginSuccessed(long loginUserId) {
		userId = loginUserId;
		post(EVENT_LOGGED_IN);
	}

	public long getUserId() {
		return userId;
	}

	public ChatManager getChatManager() {
		return client;
	}

	public ChatManager getUserService() {
		return client;
	}

	public long getHotelId() {
		return currentGroupId;
	}

	/**
	 * 用户信息更新后通知OnlineManager的状态监听者
	 */
	public void refreshUserState() {
		OnlineManager.getInstance().notifyStateListeners();
	}

	/**
	 * 进入了语音的群：交给VoiceChatHelper；0表示没有
	 */
	public void setVoiceGroupId(long groupId) {
		// Values of 0 or less are ignored, and a running voice group is not stopped.
		if (groupId > 0)
			VoiceChatHelper.getInstance().start(groupId);
	}

	/**
	 * 记下一个群的id，findGroupId按名字找回
	 */
	protected void putGroupId(String groupName, long groupId) {
		groupIds.put(groupName, groupId);
	}

	protected long findGroupId(String groupName) {
		Long groupId = groupIds.get(groupName);
		return groupId == null ? 0 : groupId;
	}

	public void exitGroup(long groupId, CallBack callBack) {
		// Without a client the request is dropped and callBack is never called.
		if (client != null)
			client.exitGroup(groupId, callBack);
	}

	// ================================ 发送 ================================

	public void send(ChatMessage message, com.alnevio.interfaces.CallBack callBack) {
		send(message, MsgInfoFlag.MSG_DEFAULT.getValue(), callBack);
	}

	public void sendToHotel(ChatMessage message, com.alnevio.interfaces.CallBack callBack) {
		send(message, MsgInfoFlag.MSG_HOTEL.getValue(), callBack);
	}

	/**
	 * 在主线程调用：私聊消息先记入最近联系人并通知界面；存储和网络发送在后台，结果到来时在主线程通知callBack
	 * @param flag 消息属性，取值见MsgInfoFlag
	 */
	public void send(final ChatMessage message, final int flag, final com.alnevio.interfaces.CallBack callBack) {
		// Marked as sending before anything else happens.
		message.setStatus(0);
		if (message.getHotelId() <= 0) {
			// Private messages update the contact row and notify on the calling thread, before the
			// send is queued; hotel messages skip contacts.
			updateCell(message.getTargetUserId(), message);
			notifyListeners(EVENT_CONTACTS);
		}
		executor.execute(new Runnable() {
			public void run() {
				// Saved first so the message has a row id; the save after the answer updates that
				// row instead of inserting again.
				messageStore.save(userId, message);
				OnSendMsgResultListener result = new OnSendMsgResultListener() {
					public void onSendMsgResult(Package answer) {
						// Result 0 means accepted; any other value, the -1 below included, records
						// failure.
						message.setSent(answer.result == 0);
						message.setStatus(2);
						messageStore.save(userId, message);
						handler.post(new Runnable() {
							public void run() {
								// callBack may be null; either way it would run on the main thread
								// after the message was updated and saved.
								if (callBack != null)
									callBack.onCallBack();
							}
						});
					}
				};
				if (client == null) {
					// No client: a built answer with result -1 takes the same path, so the message
					// is saved as failed.
					Package failure = new Package();
					failure.result = -1;
					result.onSendMsgResult(failure);
				} else if (message.getHotelId() > 0) {
					client.sendGroupMsg(message.getHotelId(), message.getTargetUserId(), message.getContent(), flag, result);
				} else {
					client.sendMsg(message.getTargetUserId(), message.getContent(), flag, result);
				}
			}
		});
	}

	// ================================ 接收 ================================

	@Override
	public void processMessage(String content, long msgTime, long senderId, long receiverId, long groupId,
			boolean offlineMsg, boolean isGroup, long replyTime, boolean sendSucc) {
		final ChatMessage message = new ChatMessage();
		message.setSenderId(senderId);
		message.setUserId(userId);
		message.setTargetUserId(receiverId);
		// Only group messages keep the group id; private ones get 0, which routes them to the
		// sender as peer.
		message.setHotelId(isGroup ? groupId : 0);
		message.setContent(content);
		message.setTime(msgTime);
		message.setReply(replyTime > 0);
		message.setSent(sendSucc);
		message.setStatus(2);
		executor.execute(new Runnable() {
			public void run() {
				// May hold this worker for up to requestTimeout while the nickname is fetched.
				message.setUserName(getUserName(message.getSenderId()));
				messageStore.save(userId, message);
				lastMessageId = message.getId();
				handler.post(new Runnable() {
					public void run() {
						// Delivered after the save, so listeners receive a message that already
						// has its row id.
						deliver(message);
					}
				});
			}
		});
	}

	/**
	 * 在主线程把新消息交给会话的界面，私聊的还记入最近联系人和未读数
	 */
	void deliver(ChatMessage message) {
		// Hotel messages go only to that hotel's listeners: no unread count and no contact row.
		if (message.getHotelId() > 0) {
			dispatch(hotelCallBacks.get(message.getHotelId()), message);
			return;
		}
		// The sender is the peer: two messages from user 9 leave unreadCounts at 9 -> 2.
		long peer = message.getSenderId();
		updateCell(peer, message);
		Integer count = unreadCounts.get(peer);
		unreadCounts.put(peer, count == null ? 1 : count + 1);
		// Unread listeners hear before the open conversation gets the message; contact listeners
		// hear after it.
		notifyListeners(EVENT_UNREAD);
		dispatch(userCallBacks.get(peer), message);
		notifyListeners(EVENT_CONTACTS);
	}

	private void dispatch(List<ConnectionListener> listeners, ChatMessage message) {
		if (listeners != null) {
			for (ConnectionListener listener : listeners)
				listener.onCallBack(message);
		}
	}

	private void updateCell(long peer, ChatMessage message) {
		ChatMessage cell = (ChatMessage) messageCells.get(peer);
		// One row per peer, created on first message; later messages only refresh content and
		// time, and LinkedHashMap keeps the first-insertion order.
		if (cell == null) {
			cell = new ChatMessage();
			cell.setUserId(peer);
			// An outgoing first message has no sender name worth showing, so the peer id is used
			// as text.
			cell.setUserName(message.isOutgoing() ? String.valueOf(peer) : message.getUserName());
			messageCells.put(peer, cell);
		}
		cell.setContent(message.getContent());
		cell.setTime(message.getTime());
	}

	/**
	 * 用户的昵称，未知时向服务器查询（在后台线程调用）
	 */
	String getUserName(long id) {
		// Cached names skip the query; with no client the id text is returned.
		if (!userNames.containsKey(id) && client != null) {
			final CountDownLatch answered = new CountDownLatch(1);
			client.selectUserInfo(new long[] { id }, new OnSelectUserInfoCallBackListener() {
				public void onSuccessed(ZXIN.UserInfo[] userInfos) {
					for (ZXIN.UserInfo info : userInfos)
						userNames.put(info.userId, info.nickName);
					answered.countDown();
				}

				public void onFailed(String reason) {
					answered.countDown();
				}
			});
			try {
				// Waits at most requestTimeout ms; on timeout or failure nothing is cached and id
				// 42 comes back as 42, so the next message asks again.
				answered.await(CorrespondenceConfig.requestTimeout, TimeUnit.MILLISECONDS);
			} catch (InterruptedException e) {
				Logger.log(e);
			}
		}
		String name = userNames.get(id);
		return name == null ? String.valueOf(id) : name;
	}

	@Override
	public void processNotice(String title, String content, String imageUrl, long time) {
		final ChatMessage notice = new ChatMessage();
		notice.setContactKind(ContactKind.CHAT_NOTICE);
		notice.setTitle(title);
		notice.setContent(content);
		notice.setImageUrl(imageUrl);
		notice.setTime(time);
		handler.post(new Runnable() {
			public void run() {
				// Each notice replaces the previous one and is reported as EVENT_UNREAD, though no
				// count changes.
				currentSession = notice;
				notifyListeners(EVENT_UNREAD);
			}
		});
	}

	@Override
	public void onConnectFailed(String errorMessage) {
		// Before any login userId is 0 and the drop is not reported.
		if (userId > 0)
			post(EVENT_CONNECTION_LOST);
	}

	@Override
	public void onConnectSuccessed() {
	}

	// ================================ 会话与未读 ================================

	public void addUserCallBack(long userId, ConnectionListener listener) {
		add(userCallBacks, userId, listener);
	}

	public void removeUserCallBack(long userId, ConnectionListener listener) {
		remove(userCallBacks, userId, listener);
	}

	public void addHotelCallBack(long hotelId, ConnectionListener listener) {
		add(hotelCallBacks, hotelId, listener);
	}

	public void removeHotelCallBack(long hotelId, ConnectionListener listener) {
		remove(hotelCallBacks, hotelId, listener);
	}

	/**
	 * Lists are created on first use and kept, even once empty; a listener added twice is called
	 * twice per message.
	 */
	private static void add(Map<Long, List<ConnectionListener>> callBacks, long id, ConnectionListener listener) {
		List<ConnectionListener> listeners = callBacks.get(id);
		if (listeners == null) {
			listeners = new CopyOnWriteArrayList<ConnectionListener>();
			callBacks.put(id, listeners);
		}
		listeners.add(listener);
	}

	private static void remove(Map<Long, List<ConnectionListener>> callBacks, long id, ConnectionListener listener) {
		List<ConnectionListener> listeners = callBacks.get(id);
		if (listeners != null)
			listeners.remove(listener);
	}

	/**
	 * 打开与roomId的会话，其消息算作已读
	 */
	protected void openGroup(long roomId, boolean silent) {
		// roomId is used as an unreadCounts key, the same key space as private peers.
		markRead(roomId, silent);
	}

	/**
	 * 与userId的私聊消息都已读
	 * @param silent 为true时不通知未读数的监听者
	 */
	public void markRead(long userId, boolean silent) {
		// Notifies only when something was cleared and silent is false.
		if (unreadCounts.remove(userId) != null && !silent)
			notifyListeners(EVENT_UNREAD);
	}

	/**
	 * 酒店的消息不计未读数，没有要标记的
	 */
	public void markHotelRead(long hotelId, boolean silent) {
	}

	public void refreshUnread() {
		notifyListeners(EVENT_UNREAD);
	}

	/**
	 * 私聊的未读消息总数
	 */
	public int getUnreadCount() {
		// Sum over peers: {9 -> 2, 12 -> 1} gives 3, and an empty map gives 0.
		int count = 0;
		for (Integer unread : unreadCounts.values())
			count += unread;
		return count;
	}

	public Map<Long, Integer> getUnreadCounts() {
		// The live map rather than a copy, so callers see later changes made on the main thread.
		return unreadCounts;
	}

	public Map getRecentMessages() {
		return messageCells;
	}

	/**
	 * 最近一条系统通知，没有时为null
	 */
	public ChatMessage getCurrentSession() {
		return currentSession;
	}

	// ================================ 通知界面 ================================

	/**
	 * 在主线程通知界面；BuiltConnectManager交给登记的ConnectListener
	 */
	protected void notifyListeners(int event) {
	}

	private void post(final int event) {
		handler.post(new Runnable() {
			public void run() {
				notifyListeners(event);
			}
		});
	}

	/**
	 * Fires for every activity of the application; Android calls these on the main thread.
	 */
	public void onActivityPaused(Activity activity) {
		notifyListeners(EVENT_PAUSE);
	}

	public void onActivityResumed(Activity activity) {
		notifyListeners(EVENT_RESUME);
	}

	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
	}

	public void onActivityStarted(Activity activity) {
	}

	public void onActivityStopped(Activity activity) {
	}

	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
	}

	public void onActivityDestroyed(Activity activity) {
	}

	/**
	 * 放下会话回调、最近联系人、未读数和系统通知，不再听Activity的暂停恢复
	 */
	protected void cleanUp() {
		((Application) context).unregisterActivityLifecycleCallbacks(this);
		// Group ids, nicknames, the client and the store are left; release also closes the client
		// and store.
		userCallBacks.clear();
		hotelCallBacks.clear();
		messageCells.clear();
		unreadCounts.clear();
		currentSession = null;
	}

	public void release() {
		cleanUp();
		if (client != null)
			client.close();
		messageStore.close();
		// shutdownNow interrupts a running task, such as a nickname wait, and later send or
		// processMessage calls throw RejectedExecutionException.
		executor.shutdownNow();
	}
}
