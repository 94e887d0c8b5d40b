/*
 * Each call only appends its name and space-joined arguments to EVENTS, a list the real SDK does
 * not have.
 */
package com.tendcloud.appcpa;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Stand-in for TalkingData's AppCpa analytics: it sends nothing and records each event in EVENTS. */
public class TalkingDataAppCpa {
	public static final List<String> EVENTS = new CopyOnWriteArrayList<String>();

	public static void init(Context context, String appId, String channel) {
		EVENTS.add("init " + appId + " " + channel);
	}

	public static void onRegister(String account) {
		EVENTS.add("onRegister " + account);
	}

	public static void onLogin(String account) {
		EVENTS.add("onLogin " + account);
	}

	public static void onPay(String account, String orderId, int amount, String currency) {
		EVENTS.add("onPay " + account + " " + orderId + " " + amount + " " + currency);
	}
}
