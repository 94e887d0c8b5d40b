/*
 * Creates the chat connection manager when the service is created, starts a login on every start
 * command, returns the manager through a ServiceBinder on bind, and releases it on destroy.
 */
package com.alnevio.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.alnevio.correspondence.interfaces.OnLoginListener;
import com.alnevio.online.extendlib.correspondence.BuiltConnectManager;
import com.alnevio.online.extendlib.correspondence.ConnectManager;
import com.alnevio.online.util.Logger;

/**
 * 社交服务：持有程序里的聊天连接，启动时连接聊天服务器并以OnlineManager中的用户登录
 */
public class SocialService extends Service {
	private ConnectManager connectManager;

	@Override
	public void onCreate() {
		super.onCreate();
		connectManager = BuiltConnectManager.createInstance(0, this);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// onStartCommand runs on the main thread, so login runs on its own thread, and each start
		// command starts another one.
		new Thread("SocialService login") {
			public void run() {
				connectManager.login(new OnLoginListener() {
					public void onLoginSuccessed() {
						Logger.log("社交服务登录成功");
					}

					public void onLoginFailed(String reason, boolean showReConnectBtn) {
						Logger.log("社交服务登录失败 " + reason);
					}
				});
			}
		}.start();
		// Sticky: if the system kills the service it may recreate it and call onStartCommand
		// again, which logs in again.
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return new ServiceBinder(connectManager);
	}

	@Override
	public void onDestroy() {
		connectManager.release();
		super.onDestroy();
	}
}
