/*
 * Extends the connection manager with a single process-wide instance for built-in chat, carrying
 * the logged-in user name, the current group name and a session token. After login it either joins
 * the already known group or looks one up by a composed name, asking the game server for group
 * info when no id is found. Outgoing messages are stamped with the session token before the parent
 * class sends them, and connection events are passed to registered listeners according to the
 * interfaces they implement. createInstance must run before getInstance returns anything, and
 * release clears the instance so that a later createInstance builds a fresh one.
 */
package com.alnevio.online.extendlib.correspondence;

import ZXIN.GetInnerIDsInfo;

import android.content.Context;

import com.alnevio.correspondence.interfaces.CallBack;
import com.alnevio.correspondence.interfaces.OnGetBatchCTalkInnerIDListener;
import com.alnevio.online.core.ServiceProvider;
import com.alnevio.online.domain.ChatMessage;
import com.alnevio.online.listener.ContactRefreshListener;
import com.alnevio.online.listener.PauseResumeListener;
import com.alnevio.online.listener.ReloginListener;
import com.alnevio.online.listener.UnreadMessageListener;
import com.alnevio.online.util.Logger;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

public class BuiltConnectManager extends ConnectManager {

	String userName = "";// 当前登录用户
	String groupName = "";// 当前进入房间的名字
	
	int groupStatus;// 当前房间状态
	
	/**
	 * Empty until setSessionToken is called; send copies the current value onto each outgoing
	 * message.
	 */
	private String sessionToken = "";
	private static BuiltConnectManager instance = null;
	
	/**
	 * Holds listeners of mixed types; addListener skips duplicates, so each listener receives an
	 * event once.
	 */
	ArrayList listeners = new ArrayList();

	private BuiltConnectManager(long roomId, Context context) {
		super(roomId, context);
		// Marks this manager as the built-in variant, which queueEntry requires before it creates
		// message cells.
		builtIn = true;
	}
	
	public static BuiltConnectManager getInstance(){
		return instance;
	}

	/**
	 * When an instance already exists it is returned as is, and the new roomId and context are
	 * ignored.
	 */
	public static BuiltConnectManager createInstance(long roomId, Context context) {
		if (instance == null) {
			synchronized (BuiltConnectManager.class) {
				instance = new BuiltConnectManager(roomId, context);
			}
		}
		return instance;
	}
	
	public String getSessionToken() {
		return sessionToken;
	}

	@Override
	public void release() {
		// The group exit, leave task, store close and executor shutdown all run under the instance
		// lock, the same lock that the synchronized send holds.
		synchronized (this) {
			cleanUp();
			if (currentGroupId > 0) {
				exitGroup(currentGroupId, (CallBack) null);
			}

			if (client != null) {
				new GroupLeaveTask(this).start();
			}

			if (messageStore != null) {
				messageStore.close();
				messageStore = null;
			}

			if (executor != null && !executor.isShutdown()
					&& !executor.isTerminated()) {
				executor.shutdownNow();
			}

			// Clearing the static reference lets createInstance build a new manager; until then
			// getInstance returns null.
			instance = null;
			System.gc();
		}
	}

	/**
	 * Records the group before joining, so that a later login success rejoins this same group.
	 */
	public void enterGroup(long groupId) {
		this.currentGroupId = groupId;
		client.joinGroup(this.currentGroupId, null);
		handler.post(new JoinGroupTask(this, groupId));
	}

	/**
	 * A message cell is created only for a room not yet in messageCells, when not in commentator
	 * mode and only in built-in mode. The group is opened in every case.
	 */
	public void queueEntry(long roomId, boolean gamerCommentator, String name) {
		if (messageCells.get(roomId) == null
				&& !gamerCommentator && builtIn) {
			
			long maxMsgId = this.lastMessageId;
			try {
				Set<Map.Entry> entrySet = (Set<Map.Entry>) messageCells
						.entrySet();
				// The new id is one past the largest id found at or above lastMessageId. Example:
				// lastMessageId 10 and a cell with id 12 give 13. An exception during the scan is
				// logged and the id reached so far is used.
				for (Map.Entry entry : entrySet) {
					ChatMessage msgCell = (ChatMessage) entry.getValue();
					if (msgCell != null
							&& msgCell.getMessageId() >= maxMsgId) {
						maxMsgId = msgCell.getMessageId();
						maxMsgId = maxMsgId + 1;
					}
				}
			} catch (Exception e) {
				Logger.log(e);
			}
			
			ChatMessage cellInfo = messageStore.createEntry(userId,
					builtIn, roomId, name, maxMsgId);
			
			messageCells.put(roomId, cellInfo);
		}
		openGroup(roomId, gamerCommentator);
		
	}
	
	@Override
	public synchronized void send(ChatMessage cellInfo,
			int preQueue, com.alnevio.interfaces.CallBack callBack) {
		// Overwrites any token already on the message with this manager's current one.
		cellInfo.setSessionToken(sessionToken);
		super.send(cellInfo, preQueue, callBack);
	}
	
	public void addListener(ConnectListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}
	
	public void setUserName(String userName) {
		this.userName = userName;
	}
	
	/**
	 * 批量获取openId对应的内部id
	 * @param openIdList
	 */
	public void fetchInnerIds(String[] openIdList, OnGetBatchCTalkInnerIDListener batchGetListener) {
		// Builds one request entry per open id, each tagged with the app id and the current group
		// and user names. An empty array still calls the client, with an empty list.
		int size = openIdList.length;
		GetInnerIDsInfo[] list = new GetInnerIDsInfo[size];
		for (int i = 0; i < size; i++) {
			GetInnerIDsInfo getInnerIdInfo = new GetInnerIDsInfo(ServiceProvider.getInstance()
					.getAppId(), groupName, userName, openIdList[i]);
			list[i] = getInnerIdInfo;
		}
		client.getCTalkInnerIDList(list, batchGetListener);
	}
	
	public void removeListener(ConnectListener listener) {
		listeners.remove(listener);
	}

	@Override
	protected void notifyListeners(int event) {
		// A listener may remove itself while it is told, so a copy is walked.
		for (Object listener : listeners.toArray()) {
			if (event == EVENT_UNREAD && listener instanceof UnreadMessageListener)
				((UnreadMessageListener) listener).onUnReadMsgChage(getUnreadCount());
			else if (event == EVENT_CONTACTS && listener instanceof ContactRefreshListener)
				((ContactRefreshListener) listener).refresh();
			else if (event == EVENT_CONNECTION_LOST && listener instanceof ReloginListener)
				((ReloginListener) listener).showReloginView();
			else if (event == EVENT_LOGGED_IN && listener instanceof ReloginListener)
				((ReloginListener) listener).hideReloginView();
			else if (event == EVENT_PAUSE && listener instanceof PauseResumeListener)
				((PauseResumeListener) listener).pause();
			else if (event == EVENT_RESUME && listener instanceof PauseResumeListener)
				((PauseResumeListener) listener).resume();
		}
	}
	
	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}
	
	public void setSessionToken(String sessionToken) {
		this.sessionToken = sessionToken;
	}
	
	@Override
	public void onLoginSuccessed(long loginUserId) {
		super.onLoginSuccessed(loginUserId);
		// Requests profile info for the user held in userId.
		client.selectUserInfo(new long[] {userId}, null);
		
		// 如果直接进入房间前，就有房间id了，等登录成功的时候就进入房间
		if (currentGroupId > 0) {
			client.joinGroup(currentGroupId, null);
		} else {
			// Example: user name "u1" and group name "lobby" give the lookup name "grpIdu1|lobby".
			String ctalkGroupName = "grpId" + userName + "|" + groupName;
			long ctalkGroupId = findGroupId(ctalkGroupName);
			// A non-positive id means the group is not known locally. groupStatus is reset to 0
			// and the game server is asked, with the result handled by GroupInfoCallback.
			if (ctalkGroupId <= 0) {
				groupStatus = 0;
				client.getGroupInfoFromGame(ServiceProvider.getInstance().getGameId(), userName, groupName, "",
						new GroupInfoCallback(this));
			} else {
				enterGroup(ctalkGroupId);
			}
		}
	}
}
