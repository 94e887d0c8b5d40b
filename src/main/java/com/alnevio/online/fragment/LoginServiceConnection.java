/*
 * Once the bound service connects, takes its connect manager from the binder and starts a
 * LoginThread to connect and log in.
 */
package com.alnevio.online.fragment;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.alnevio.service.ServiceBinder;

class LoginServiceConnection implements ServiceConnection {

	LoginServiceConnection(InitLoadUserInfoThread arg) {
		owner = arg;
	}

	public void onServiceConnected(ComponentName comname, IBinder binder) {
		// The service is unbound at once; only the manager taken from the binder is kept.
		owner.context.unbindService(this);
		owner.connectManager = ((ServiceBinder) binder).getService();
		owner.loadThread = new LoginThread(this);
		owner.loadThread.start();
	}

	public void onServiceDisconnected(ComponentName comname) {
	}

	final InitLoadUserInfoThread owner;
}
