package com.tendcloud.tenddata;

import android.app.Activity;
import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Stand-in for TalkingData's game analytics: it sends nothing and records each event in EVENTS. */
public class TalkingDataGA {
	public static final List<String> EVENTS = new CopyOnWriteArrayList<String>();

	public static void init(Context context, String appId, String channel) {
		EVENTS.add("init " + appId + " " + channel);
	}

	public static void onPause(Activity activity) {
		EVENTS.add("onPause " + activity.getClass().getSimpleName());
	}

	public static void onResume(Activity activity) {
		EVENTS.add("onResume " + activity.getClass().getSimpleName());
	}
}
