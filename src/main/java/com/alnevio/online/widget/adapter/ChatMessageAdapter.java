/*
 * Binds a shared list of ChatMessage objects to reusable ChatMessageRow views: hint messages show
 * as one centred line, outgoing ones fill the right-hand layout and incoming ones the left. A
 * row's text comes from setDisplayText when one was stored, otherwise from the raw content. The
 * adapter also holds the reply state that a tap on a sender sets.
 */
package com.alnevio.online.widget.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alnevio.online.builtview.GameChatView;
import com.alnevio.online.domain.ChatMessage;
import com.alnevio.online.type.ChatType;
import com.alnevio.online.type.MessageType;
import com.alnevio.online.util.AudioPlayer;
import com.alnevio.online.util.DrawableLoader;
import com.alnevio.online.util.LanguageUtil;
import com.alnevio.online.widget.ChatMessageRow;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 聊天消息的列表：别人的消息在左，自己的在右。点别人的昵称或头像回复他。
 */
public class ChatMessageAdapter extends BaseAdapter {
	private final Context context;
	private final GameChatView chatView;
	/**
	 * Not copied, so after the list changes notifyDataSetChanged must be called before the
	 * ListView reads the new count and rows.
	 */
	private final LinkedList messages;
	private final ChatType chatType;
	/**
	 * Weak keys let a message that nothing else references drop out, so stored display texts don't
	 * keep removed messages alive.
	 */
	private final Map<ChatMessage, CharSequence> displayTexts = new WeakHashMap<ChatMessage, CharSequence>();
	/**
	 * 24-hour hours and minutes in the device time zone, e.g. 14:05 rather than 2:05 PM.
	 */
	private final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.CHINA);
	private long replyId;
	private CharSequence replyPrefix = "";

	public ChatMessageAdapter(Context context, GameChatView chatView, LinkedList messages, ChatType chatType) {
		this.context = context;
		this.chatView = chatView;
		this.messages = messages;
		this.chatType = chatType;
	}

	/**
	 * 回复的对象，没有时为0
	 */
	public long getReplyId() {
		return replyId;
	}

	public void setReplyId(long replyId) {
		this.replyId = replyId;
	}

	/**
	 * 回复时输入框开头的文字
	 */
	public CharSequence getReplyPrefix() {
		return replyPrefix;
	}

	public void setReplyPrefix(String replyPrefix) {
		this.replyPrefix = replyPrefix;
	}

	/**
	 * 消息准备好的显示内容（MessageProcessor.loadMessage的结果）
	 */
	public void setDisplayText(ChatMessage message, CharSequence text) {
		displayTexts.put(message, text);
	}

	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public Object getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are reused, so each visibility, text and listener below is set on every bind;
		// skipping one would leave the previous message's state in the row.
		ChatMessageRow row = convertView instanceof ChatMessageRow ? (ChatMessageRow) convertView : new ChatMessageRow(context);
		final ChatMessage message = (ChatMessage) messages.get(position);
		CharSequence text = displayTexts.get(message);
		// A voice message always shows the fixed label, even when a display text is stored; other
		// messages fall back to the raw content.
		if (message.getType() == MessageType.VOICE)
			text = LanguageUtil.getString("voice_message");
		else if (text == null)
			text = message.getContent();
		String time = timeFormat.format(new Date(message.getTime()));

		boolean hint = message.getType() == MessageType.HINT;
		row.getTimeText().setVisibility(hint ? View.VISIBLE : View.GONE);
		row.getTimeText().setText(hint ? text : "");
		// A hint hides both sides, so only one of the three areas is visible at a time.
		row.getLeftLayout().setVisibility(!hint && !message.isOutgoing() ? View.VISIBLE : View.GONE);
		row.getRightLayout().setVisibility(!hint && message.isOutgoing() ? View.VISIBLE : View.GONE);
		if (message.isOutgoing()) {
			row.getNameRight().setText(LanguageUtil.getString("me"));
			row.getTimeRight().setText(time);
			row.getTextRight().setText(text);
			row.getImageRight().setVisibility(View.GONE);
			row.getAvatarRight().setImageDrawable(DrawableLoader.getInstance(context).loadDrawable(context, "head_default.png"));
			// The unsend view needs status 2 and isFailed together, so a status-2 message that is
			// not failed shows neither indicator.
			row.getProgressBar().setVisibility(message.getStatus() == 0 ? View.VISIBLE : View.GONE);
			row.getUnsendView().setVisibility(message.getStatus() == 2 && message.isFailed() ? View.VISIBLE : View.GONE);
			setPlayListener(row.getTextRight(), message);
		} else {
			row.getNameLeft().setText(message.getUserName());
			row.getTimeLeft().setText(time);
			row.getTextLeft().setText(text);
			row.getImageLeft().setVisibility(View.GONE);
			row.getUnreadView().setVisibility(View.GONE);
			row.getAvatarLeft().setImageDrawable(DrawableLoader.getInstance(context).loadDrawable(context, "head_default.png"));
			// A new listener on each bind captures this row's message, so a reused row replies to
			// the message it shows now.
			View.OnClickListener reply = new View.OnClickListener() {
				public void onClick(View v) {
					reply(message);
				}
			};
			row.getNameLeft().setOnClickListener(reply);
			row.getAvatarLeft().setOnClickListener(reply);
			setPlayListener(row.getTextLeft(), message);
		}
		return row;
	}

	/**
	 * 回复别人的消息：只在酒店中，输入框以"回复昵称:"开头
	 */
	void reply(ChatMessage message) {
		// Outside hotel chat a tap does nothing, and replyId and the prefix stay as they were.
		if (chatType != ChatType.CHAT_HOTEL)
			return;
		replyId = message.getSenderId();
		// E.g. a sender named Tom gives the localized reply word followed by "Tom:".
		replyPrefix = LanguageUtil.getString("reply") + message.getUserName() + ":";
		chatView.showReply(replyPrefix);
	}

	/**
	 * 语音消息点击播放；其他消息的气泡不拦点击，行的点击（重发）照常
	 */
	private static void setPlayListener(View bubble, final ChatMessage message) {
		if (message.getType() == MessageType.VOICE) {
			bubble.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					AudioPlayer.getInstance().play(message.getContent());
				}
			});
		} else {
			// setOnClickListener(null) leaves the view clickable, so clickable is also turned off
			// and taps fall through to the row.
			bubble.setOnClickListener(null);
			bubble.setClickable(false);
		}
	}
}
