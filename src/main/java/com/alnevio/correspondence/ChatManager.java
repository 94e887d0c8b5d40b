/*
 * Acts as the chat client's entry point over one CorrespondenceService. Feature calls either go
 * through SendInterface or build a Package directly, and they translate the answer for a typed
 * listener. Login state lives in loginUserId: LoginListenerProxy sets it after a successful login,
 * and connect, close and each login attempt reset it to 0. invokeMethodCalls chains reflective
 * MethodCalls around one request and can block on its answer.
 */
package com.alnevio.correspondence;

import ZXIN.CMD;
import ZXIN.GetInnerIDsInfo;
import ZXIN.Package;
import ZXIN.TerminalInfo;

import com.alnevio.correspondence.interfaces.CallBack;
import com.alnevio.correspondence.interfaces.CallbackInterface;
import com.alnevio.correspondence.interfaces.OnGetBatchCTalkInnerIDListener;
import com.alnevio.correspondence.interfaces.OnGetGroupInfoFromGameListener;
import com.alnevio.correspondence.interfaces.OnLoginListener;
import com.alnevio.correspondence.interfaces.OnSelectUserInfoCallBackListener;
import com.alnevio.correspondence.interfaces.OnSendMsgResultListener;
import com.alnevio.correspondence.interfaces.SendInterface;
import com.alnevio.correspondence.invoke.MethodCall;
import com.alnevio.correspondence.utils.CorrespondenceLog;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * 聊天客户端：连接聊天服务器、登录，把各功能的请求经SendInterface发出，
 * 再把服务器的回答交给各功能自己的回调。
 */
public class ChatManager {
	final CorrespondenceService correspondenceService = new CorrespondenceService();
	SendInterface sendInterface = correspondenceService.getSendInterface();
	CallbackInterface callbackInterface = correspondenceService.getCallbackInterface();
	/**
	 * Written by LoginListenerProxy in this package; reset to 0 on every connect, close and login
	 * attempt.
	 */
	long loginUserId;

	public void connect(String host, int port) throws IOException {
		loginUserId = 0;
		correspondenceService.connect(host, port);
	}

	public void close() {
		loginUserId = 0;
		correspondenceService.close();
	}

	/**
	 * 已登录的用户，未登录为0
	 */
	public long getLoginUserId() {
		// A dropped connection clears the service's socket but not this field, so the connection
		// check stops a stale id from being returned.
		return correspondenceService.isConnected() ? loginUserId : 0;
	}

	public CallbackInterface getCallbackInterface() {
		return callbackInterface;
	}

	/**
	 * 登录。每次登录都用一条还没登录过的连接，连不上时listener收到onLoginFailed。
	 */
	public void login(long userId, String account, String password, String clientVersion, TerminalInfo terminalInfo,
			byte[] sessionKey, OnLoginListener loginListener) {
		LoginConnectionListener connectionListener = new LoginConnectionListener(this, userId, account, password,
				clientVersion, terminalInfo, sessionKey, loginListener);
		loginUserId = 0;
		try {
			// A new connection is needed when none exists or the login header has already gone out
			// on the current one; reconnect reuses the last host and port.
			if (!correspondenceService.isConnected() || correspondenceService.isHeaderSent())
				correspondenceService.reconnect();
		} catch (IOException e) {
			// A connect error goes to the connection listener instead of being thrown; the message
			// may be null, hence String.valueOf.
			connectionListener.onConnectFailed(String.valueOf(e.getMessage()));
			return;
		}
		connectionListener.onConnectSuccessed();
	}

	MethodCall createMethodCall(Object target, String methodName, Object[] args) {
		return new MethodCall(target, methodName, args);
	}

	/**
	 * 依次调用before、call、after。call中-1的回调位置换成等待服务器回答的回调；waitResult时最多等timeout毫秒，
	 * 回答失败或超时就调用onFailed。async时在新线程里做这些。
	 */
	void invokeMethodCalls(boolean async, final MethodCall before, final MethodCall call, final MethodCall onFailed,
			final MethodCall after, final boolean waitResult, final int timeout) {
		Runnable calls = new Runnable() {
			public void run() {
				try {
					if (before != null)
						before.invoke(null);
					// The one-slot array and the latch pass the answer from the reader thread back
					// to this thread.
					final Package[] answer = new Package[1];
					final CountDownLatch answered = new CountDownLatch(1);
					call.invoke(new OnSendMsgResultListener() {
						public void onSendMsgResult(Package result) {
							answer[0] = result;
							answered.countDown();
						}
					});
					// With waitResult set, onFailed runs if no answer arrives within timeout
					// milliseconds (for example 5000) or if the answer's result is nonzero; a zero
					// result skips it. Without waitResult nothing is awaited and after runs at
					// once.
					if (waitResult && (!answered.await(timeout, TimeUnit.MILLISECONDS) || answer[0].result != 0)
							&& onFailed != null)
						onFailed.invoke(null);
					if (after != null)
						after.invoke(null);
				} catch (Exception e) {
					// An exception from any step lands here, so the later steps, including after,
					// are skipped.
					CorrespondenceLog.print("invokeMethodCalls: " + e);
				}
			}
		};
		// async runs everything on a new thread so the caller is not blocked by the wait.
		if (async)
			new Thread(calls, "invokeMethodCalls").start();
		else
			calls.run();
	}

	public void joinGroup(long groupId, CallBack callBack) {
		sendInterface.joinGroup(groupId, toCallBack(callBack));
	}

	public void exitGroup(long groupId, CallBack callBack) {
		sendInterface.exitGroup(groupId, toCallBack(callBack));
	}

	public void sendMsg(long receiverId, String content, int flag, OnSendMsgResultListener callBack) {
		// Sends with the stored loginUserId, which is 0 before a successful login.
		sendInterface.sendMsg(loginUserId, receiverId, content, flag, callBack);
	}

	public void sendGroupMsg(long groupId, long receiverId, String content, int flag, OnSendMsgResultListener callBack) {
		sendInterface.sendGroupMsg(loginUserId, groupId, receiverId, content, flag, callBack);
	}

	public void selectUserInfo(long[] userIds, final OnSelectUserInfoCallBackListener listener) {
		sendInterface.selectUserInfo(userIds, new OnSendMsgResultListener() {
			public void onSendMsgResult(Package answer) {
				// A null listener still sends the request; its answer is dropped.
				if (listener == null)
					return;
				if (answer.result == 0)
					listener.onSuccessed(answer.users);
				else
					listener.onFailed(answer.text);
			}
		});
	}

	public void searchUserByNickName(String name, int page, int size, OnSendMsgResultListener callBack) {
		sendInterface.searchUserByNickName(name, page, size, callBack);
	}

	/**
	 * 群的详情：answer.users是群里在线的成员
	 */
	public void getGroupInfo(long groupId, OnSendMsgResultListener callBack) {
		sendInterface.sendGetGroupInfos(String.valueOf(groupId), callBack);
	}

	/**
	 * 查询游戏对应的群，服务器没有时按groupName建一个
	 */
	public void getGroupInfoFromGame(final String gameId, String userName, String groupName, String extra,
			final OnGetGroupInfoFromGameListener listener) {
		Package pkg = new Package(CMD.GAME_GROUPS);
		// The texts follow the request's layout: game id, user name, group name, extra.
		pkg.texts = new String[] { gameId, userName, groupName, extra };
		correspondenceService.send(pkg, new OnSendMsgResultListener() {
			public void onSendMsgResult(Package answer) {
				if (answer.result == 0)
					listener.onGetGrpFromGameSuccessed(answer.groups, gameId);
				else
					listener.onGetGrpFromGameFailed(gameId);
			}
		});
	}

	public void getCTalkInnerIDList(GetInnerIDsInfo[] list, final OnGetBatchCTalkInnerIDListener listener) {
		Package pkg = new Package(CMD.INNER_IDS);
		// Four strings per entry: with two entries, texts has 8 slots and the second entry fills
		// indices 4 to 7.
		pkg.texts = new String[list.length * 4];
		for (int i = 0; i < list.length; i++) {
			pkg.texts[i * 4] = list[i].appId;
			pkg.texts[i * 4 + 1] = list[i].groupName;
			pkg.texts[i * 4 + 2] = list[i].userName;
			pkg.texts[i * 4 + 3] = list[i].openId;
		}
		correspondenceService.send(pkg, new OnSendMsgResultListener() {
			public void onSendMsgResult(Package answer) {
				if (answer.result == 0)
					listener.onSuccessed(answer.ids);
				else
					listener.onFailed(answer.text);
			}
		});
	}

	private static OnSendMsgResultListener toCallBack(final CallBack callBack) {
		// A null CallBack becomes a null listener, so send registers no pending entry for the
		// request.
		return callBack == null ? null : new OnSendMsgResultListener() {
			public void onSendMsgResult(Package answer) {
				if (answer.result == 0)
					callBack.onSuccessed();
				else
					callBack.onFailed(answer.text);
			}
		};
	}
}
