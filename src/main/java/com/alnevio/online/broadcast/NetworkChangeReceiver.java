/*
 * Maps each connectivity broadcast to a NetworkType and passes it to OnlineManager.setNetworkType:
 * none when there is no active connected network, wifi for a Wi-Fi network, and mobile for every
 * other connected type, Ethernet included.
 */
package com.alnevio.online.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.alnevio.online.manager.OnlineManager;
import com.alnevio.online.network.NetworkType;

/**
 * 网络变化时把当前的网络类型告诉OnlineManager
 */
public class NetworkChangeReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		NetworkType type = NetworkType.NETWORK_TYPE_NONE;
		if (info != null && info.isConnected())
			type = info.getType() == ConnectivityManager.TYPE_WIFI ? NetworkType.NETWORK_TYPE_WIFI : NetworkType.NETWORK_TYPE_MOBILE;
		OnlineManager.getInstance().setNetworkType(type);
	}
}
