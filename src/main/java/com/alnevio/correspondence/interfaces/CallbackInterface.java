/*
 * Registration surface the ChatManager client exposes through getCallbackInterface;
 * ConnectManager.connect registers itself here once for messages, notices and connection state,
 * while login listeners can be added and removed.
 */
package com.alnevio.correspondence.interfaces;

/**
 * 底层提供的登记回调的接口：服务器的回答和推送交给这里登记的监听者
 */
public interface CallbackInterface {
	void registerOnLoginListener(OnLoginListener listener);

	void unRegisterOnLoginListener(OnLoginListener listener);

	void registerOnMessageListener(OnMessageListener listener);

	void registerOnNoticeListener(OnNoticeListener listener);

	/**
	 * 连接断开时通知onConnectFailed
	 */
	void registerOnConnectionListener(OnConnectionListener listener);
}
