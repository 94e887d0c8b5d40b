/*
 * Content page for system notices. It registers with BuiltConnectManager in onCreate and
 * unregisters in onDestroy; createMainView shows the manager's current notice through
 * SystemNoticeView, or a centred localized placeholder text when there is none, and each unread
 * event swaps in a newer notice. noticeArguments is the single place where notice fields become
 * Bundle keys.
 */
package com.alnevio.online.builtview;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.alnevio.online.domain.ChatMessage;
import com.alnevio.online.extendlib.correspondence.BuiltConnectManager;
import com.alnevio.online.listener.UnreadMessageListener;
import com.alnevio.online.style.AppColors;
import com.alnevio.online.util.LanguageUtil;

/**
 * 系统消息页：用SystemNoticeView显示最近一条系统通知
 */
public class SystemMessageOutView extends BaseContentView implements UnreadMessageListener {
	private BuiltConnectManager connectManager;
	private ChatMessage shownNotice;

	public SystemMessageOutView(Context context) {
		super(context);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		connectManager = BuiltConnectManager.getInstance();
		connectManager.addListener(this);
	}

	@Override
	protected View createMainView() {
		// Remembered so later unread events can tell whether the notice changed.
		shownNotice = connectManager.getCurrentSession();
		if (shownNotice == null) {
			TextView empty = new TextView(context);
			empty.setGravity(Gravity.CENTER);
			empty.setTextColor(AppColors.TEXT_COLOR);
			empty.setText(LanguageUtil.getString("no_system_message"));
			return empty;
		}
		return createView(SystemNoticeView.class, noticeArguments(shownNotice));
	}

	@Override
	protected View createSideView() {
		return null;
	}

	/**
	 * Title, content and image URL are copied as strings; null fields go in as null.
	 */
	private static Bundle noticeArguments(ChatMessage notice) {
		Bundle arguments = new Bundle();
		arguments.putString("system_title", notice.getTitle());
		arguments.putString("system_content", notice.getContent());
		arguments.putString("system_img", notice.getImageUrl());
		return arguments;
	}

	/**
	 * 有了新的系统通知就换上它
	 */
	@Override
	public void onUnReadMsgChage(int count) {
		ChatMessage notice = connectManager.getCurrentSession();
		// Compared by identity: every pushed notice is a new ChatMessage, so even an identical
		// text replaces the view, while unread events without a new notice do nothing; count is
		// not used.
		if (notice != null && notice != shownNotice) {
			shownNotice = notice;
			replaceContentWithView(SystemNoticeView.class, noticeArguments(notice));
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		connectManager.removeListener(this);
	}
}
