/*
 * Records a screen opening only as a debug log line "open <event>"; nothing else happens.
 */
package com.alnevio.online.util;

import android.content.Context;

/**
 * 记录用户在社区界面里打开的功能（世界聊天、私聊、系统消息、换一批、头像），供统计
 */
public class ChatRouter {

	public static void open(Context context, String event) {
		Logger.log("open " + event);
	}
}
