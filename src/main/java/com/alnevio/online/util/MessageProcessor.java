/*
 * Prepares chat content off the caller's thread and delivers each result through the caller's
 * Handler, with null meaning failure. Link detection runs on a single worker thread, so
 * submissions finish in order; user lookups go to the chat server and answer from its listener.
 */
package com.alnevio.online.util;

import android.os.Handler;
import android.text.SpannableString;
import android.text.util.Linkify;

import com.alnevio.correspondence.ChatManager;
import com.alnevio.correspondence.interfaces.OnSendMsgResultListener;
import com.alnevio.online.extendlib.correspondence.ConnectManager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 在后台准备聊天界面要显示的内容，结果在handler的线程交给回调
 */
public class MessageProcessor {
	private static final ExecutorService worker = Executors.newSingleThreadExecutor();

	public interface Callback {
		/**
		 * @param result 准备好的内容，失败时为null
		 */
		void onLoaded(Object result);
	}

	/**
	 * 消息文字中的网址变为可点的链接
	 */
	public static void loadMessage(final Handler handler, final String content, final Callback callback) {
		worker.execute(new Runnable() {
			public void run() {
				// Null content is treated as empty text, which yields no links.
				SpannableString text = new SpannableString(content == null ? "" : content);
				Linkify.addLinks(text, Linkify.WEB_URLS);
				post(handler, callback, text);
			}
		});
	}

	/**
	 * 按昵称向聊天服务器查用户，结果为ZXIN.UserInfo
	 */
	public static void loadUserInfo(final Handler handler, String name, final Callback callback) {
		ChatManager client = ConnectManager.getInstance().getChatManager();
		// Without a chat client the callback still gets null through the handler.
		if (client == null) {
			post(handler, callback, null);
			return;
		}
		client.searchUserByNickName(name, 0, 1, new OnSendMsgResultListener() {
			public void onSendMsgResult(ZXIN.Package answer) {
				// Accepted only when result is 0 and at least one user came back; the first user
				// is used.
				post(handler, callback, answer.result == 0 && answer.users.length > 0 ? answer.users[0] : null);
			}
		});
	}

	private static void post(Handler handler, final Callback callback, final Object result) {
		handler.post(new Runnable() {
			public void run() {
				callback.onLoaded(result);
			}
		});
	}
}
