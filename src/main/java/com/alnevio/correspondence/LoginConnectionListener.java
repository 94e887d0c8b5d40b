/*
 * Starts a login once a connection attempt finishes. A failure goes straight to the caller's login
 * listener. On success it builds a 16-byte login header, fetches the send and callback interfaces
 * from the chat manager's service, and hands one ordered batch of method calls to
 * ChatManager.invokeMethodCalls. The fields capture everything the login needs at construction,
 * because the connection result arrives later.
 */
package com.alnevio.correspondence;

import ZXIN.TerminalInfo;

import com.alnevio.correspondence.config.CorrespondenceConfig;
import com.alnevio.correspondence.invoke.MethodCall;
import com.alnevio.correspondence.interfaces.OnConnectionListener;
import com.alnevio.correspondence.interfaces.OnLoginListener;
import com.alnevio.correspondence.utils.Utils;

import java.nio.ByteBuffer;

class LoginConnectionListener implements OnConnectionListener {
	final ChatManager chatManager;
	final long userId;
	final String account;
	final String password;
	final String clientVersion;
	final OnLoginListener loginListener;
	final TerminalInfo terminalInfo;
	final byte[] sessionKey;

	LoginConnectionListener(ChatManager chatManager, long userId,
			String account, String password, String clientVersion,
			TerminalInfo terminalInfo, byte[] sessionKey,
			OnLoginListener loginListener) {
		this.chatManager = chatManager;
		this.userId = userId;
		this.account = account;
		this.password = password;
		this.clientVersion = clientVersion;
		this.terminalInfo = terminalInfo;
		this.sessionKey = sessionKey;
		this.loginListener = loginListener;
	}

	@Override
	public void onConnectFailed(String errorMessage) {
		// A null listener means nobody wants the result, so the failure is dropped; false is
		// always passed as the second argument.
		if (this.loginListener != null) {
			this.loginListener.onLoginFailed(errorMessage, false);
		}
	}

	@Override
	public void onConnectSuccessed() {
		// Capacity is the literal's 8 bytes plus 8 for the long userId, 16 in all; array() returns
		// the whole backing array, so the flip does not change what is stored.
		ByteBuffer loginBuffer = ByteBuffer.allocate(
				"ZzXxKkJj".length() + 8);
		loginBuffer.put("ZzXxKkJj".getBytes()); //8个字节
		loginBuffer.put(Utils.longToByte(this.userId)); //8个字节
		loginBuffer.flip();
		CorrespondenceConfig.loginHeader = loginBuffer.array();
		// Both interfaces must be fetched here, before any MethodCall is built, because they are
		// the targets of the register, unregister and login calls below.
		chatManager.sendInterface = chatManager.correspondenceService.getSendInterface();
		chatManager.callbackInterface = chatManager.correspondenceService.getCallbackInterface();
		final LoginListenerProxy loginListenerProxy = new LoginListenerProxy(this);
		
		// Without a loginListener, this call and the next two stay null, and invokeMethodCalls
		// receives null in those positions.
		final MethodCall registerOnLoginListenerMethod = this.loginListener != null ? chatManager.createMethodCall(
				this.chatManager.callbackInterface, "registerOnLoginListener",
				new Object[] { loginListenerProxy }) : null;

		final MethodCall onLoginFailedMethod = this.loginListener != null ? chatManager.createMethodCall(
				loginListenerProxy, "onLoginFailed", new Object[] { "", false })
				: null;

		final MethodCall unRegisterOnLoginListenerMethod = this.loginListener != null ? chatManager.createMethodCall(
				this.chatManager.callbackInterface, "unRegisterOnLoginListener",
				new Object[] { loginListenerProxy }) : null;
		
		// The first six arguments follow the parameter order of SendInterface.login: terminal
		// info, user id, passport, password, version and the byte array.
		final MethodCall loginMethod = chatManager.createMethodCall(this.chatManager.sendInterface, "login",
				new Object[] { this.terminalInfo,
								this.userId,
								this.account,
								this.password,
								this.clientVersion,
								this.sessionKey,
								-1 });
		
        // The calls are listed as register, login, failure notice, unregister, so the proxy is
        // registered before login is sent.
        chatManager.invokeMethodCalls(false, registerOnLoginListenerMethod,
                loginMethod,
                onLoginFailedMethod,
                unRegisterOnLoginListenerMethod, true, 12000);
	}
}
