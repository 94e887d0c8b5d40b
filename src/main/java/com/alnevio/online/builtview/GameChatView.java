/*
 * Shows a chat with one user or with a hotel. Messages live in the messages list, which
 * ChatMessageAdapter renders in the ChatListView, and the BuiltConnectManager singleton sends
 * outgoing messages; messages delivered to this registered callback are appended in onCallBack.
 * BaseView drives the order of steps: onCreate reads the required arguments, buildView creates the
 * widgets, and onViewCreated then attaches the adapter, listeners and connection callbacks, which
 * onDestroy removes again. Content for the visible rows is loaded through MessageProcessor when
 * scrolling stops, when new messages arrive, or when the view becomes visible again.
 */
package com.alnevio.online.builtview;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alnevio.activity.BaseActivity;
import com.alnevio.correspondence.client.type.MsgInfoFlag;
import com.alnevio.interfaces.CallBack;
import com.alnevio.online.database.MessageSqLiteHelper;
import com.alnevio.online.domain.ChatMessage;
import com.alnevio.online.extendlib.correspondence.BuiltConnectManager;
import com.alnevio.online.listener.ConnectionListener;
import com.alnevio.online.type.ChatType;
import com.alnevio.online.type.ContactKind;
import com.alnevio.online.type.MessageType;
import com.alnevio.online.util.AudioPlayer;
import com.alnevio.online.util.ChatListener;
import com.alnevio.online.util.DensityUtil;
import com.alnevio.online.util.KeyboardUtil;
import com.alnevio.online.util.MessageProcessor;
import com.alnevio.online.util.LanguageUtil;
import com.alnevio.online.util.StringUtils;
import com.alnevio.online.widget.ChatInputBar;
import com.alnevio.online.widget.ChatListView;
import com.alnevio.online.widget.InputListener;
import com.alnevio.online.widget.adapter.ChatMessageAdapter;

import java.io.File;
import java.util.LinkedList;

/**
 * 聊天界面，可用于酒店聊天和普通聊天。
 */
public class GameChatView extends BaseView implements View.OnClickListener,
		View.OnTouchListener, AbsListView.OnScrollListener,
		AdapterView.OnItemClickListener, CallBack,
		ConnectionListener, ChatListener, InputListener {

	ChatListView listView;

	private HistoryLoadThread historyThread;

	ChatType chatType;

	long userId;
	long hotelId;

	/**
	 * Shared backing list of ChatMessage objects. The adapter reads it, and sendMessage,
	 * resendMessage and onCallBack append to it; list positions are one ahead of its indices (see
	 * onItemClick).
	 */
	LinkedList messages = new LinkedList();
	ChatMessageAdapter messageAdapter;

	private ChatInputBar inputBar;
	BuiltConnectManager connectManager;

	private String gameId;

	@Override
	protected View buildView() {
		LinearLayout layout = new LinearLayout(context);
		layout.setBackgroundDrawable(resourceLoader.loadDrawable(context,
				"built_drawble/built_content_bg.9.png"));
		layout.setOrientation(LinearLayout.VERTICAL);

		FrameLayout listContainer = new FrameLayout(context);
		LinearLayout.LayoutParams containerParam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 0);
		// A zero height with weight 1 makes the list area take whatever height the input bar below
		// leaves over.
		containerParam.weight = 1;
		layout.addView(listContainer, containerParam);

		listView = new ChatListView(context);
		listView.setDivider(null);
		listView.setDividerHeight(DensityUtil.toPixels(context, 5));
		listView.setSelector(android.R.color.transparent);
		listView.setScrollMode(false, true);
		listView.setFooterDividersEnabled(true);
		listView.setAutoScroll(true);
		listView.setVerticalScrollBarEnabled(false);

		listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
		listContainer.addView(listView, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);

		newMessageTip = new TextView(context);
		newMessageTip.setClickable(true);
		newMessageTip.setText(LanguageUtil.getString("new_message_tip"));
		newMessageTip.setVisibility(View.GONE);
		newMessageTip.setTextColor(Color.WHITE);
		newMessageTip.setBackgroundDrawable(resourceLoader.loadDrawable(context,
				"chat_notice_normal.png"));
		newMessageTip.setGravity(Gravity.CENTER);
		newMessageTip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);

		int margin = DensityUtil.toPixels(context, 10);
		// The new-message tip floats over the bottom-right corner of the list, 10dp in from both
		// edges.
		FrameLayout.LayoutParams newMessageTipParam = new FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM | Gravity.RIGHT);
		newMessageTipParam.rightMargin = margin;
		newMessageTipParam.bottomMargin = margin;
		listContainer.addView(newMessageTip, newMessageTipParam);
		// scroll to bottom
		newMessageTip.setOnTouchListener(new ScrollButtonClickListener(this));
		inputBar = new ChatInputBar(context);
		layout.addView(inputBar, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		// reset the input bar status
		inputBar.initView();
		return layout;
	}

	/**
	 * A single instance of thread to load history chat messages
	 */
	@Override
	public void loadHistory() {
		// A new loader starts only when none exists or the previous one has finished, so calls
		// made while loading do nothing.
		if (null == historyThread || !historyThread.isAlive()) {
			historyThread = new HistoryLoadThread(this);
			historyThread.start();
		}
	}

	private int firstVisibleIndex;
	private int lastVisibleIndex;

	/**
	 * Loads content for indices first through last - 1. A negative first becomes 0, and a last
	 * that is past the end or equal to 0 becomes the list size, so the initial 0,0 range loads
	 * every message; first 2 and last 8 load indices 2 to 7.
	 */
	public void loadMessageRange(int first, int last) {
		if (first < 0)
			first = 0;
		int count = messages.size();
		if (last > count || last == 0)
			last = count;

		for (int i = first; i < last; i++) {
			ChatMessage message = (ChatMessage) messages.get(i);
			// Hint rows carry no content to load.
			if (message.getType() == MessageType.HINT)
				continue;
			String msgCont = message.getContent();
			// MessageProcessor gets this view's handler and a LoadMessageTask that carries the
			// list index i.
			MessageProcessor.loadMessage(handler, msgCont,
					new LoadMessageTask(this, i));
		}
	}

	final void scheduleScrollToBottom() {
		listView.postDelayed(new ScrollToBottomTask(this), 100);
	}

	public int getViewWidth() {
		return rootView.getWidth();
	}

	/**
	 * 创建消息，通过网络发送
	 */
	public void sendMessage(MessageType type, String msgCont) {
		long currentUserId = connectManager.getUserId();
		// Nothing is built or sent while the manager reports no user id above zero.
		if (currentUserId <= 0)
			return;

		boolean reply = false;
		ChatMessage newMessage = new ChatMessage();

		newMessage.setSenderId(currentUserId);
		newMessage.setContactKind(ContactKind.CHAT);
		newMessage.setType(type);
		newMessage.setHotelId(hotelId);
		newMessage.setUserId(currentUserId);
		newMessage.setOutgoing(true);

		newMessage.setContent(msgCont);
		newMessage.setRead(true);
		newMessage.setSent(false);
		newMessage.setTime(System.currentTimeMillis());
		// The message starts read, unsent and with status 0. onItemClick offers a resend only for
		// status 2 with isFailed.
		newMessage.setStatus(0);
		// mark message as local
		newMessage.setLocal(true);
		if (gameId != null)
			newMessage.setGameId(gameId);

		long targetUserId = userId;
		// For voice, msgCont is the path of the recorded file, and the duration is read from that
		// file.
		if (type == MessageType.VOICE) {
			newMessage.setDuration(MessageSqLiteHelper
					.getVoiceDuration(new File(msgCont)));
		} else if (type == MessageType.TEXT) {
			newMessage.setContent(StringUtils.normalize(msgCont));
			long replyId = messageAdapter.getReplyId();
			if (replyId > 0) {
				// A text is a reply only when the adapter holds a reply id above 0 and the raw
				// input starts with its reply prefix. With prefix "@x " and input "@x hi", reply
				// is true and the target becomes the reply id; if the prefix was edited away, the
				// message goes to userId.
				reply = msgCont.indexOf(messageAdapter.getReplyPrefix()
						.toString()) == 0;
				if (reply)
					targetUserId = replyId;
			}
		}
		newMessage.setTargetUserId(targetUserId);
		newMessage.setReply(reply);

		// The message is appended and shown before the network send, so it appears at once.
		messages.add(newMessage);
		messageAdapter.notifyDataSetChanged();

		// Replies carry the MSG_REPLY flag whatever the chat type; other messages go through
		// sendToHotel in hotel chats and through send otherwise.
		if (reply) {
			connectManager.send(newMessage, MsgInfoFlag.MSG_REPLY.getValue(),
					this);
		} else {
			switch (chatType) {
			case CHAT_HOTEL:
				connectManager.sendToHotel(newMessage, this);
				break;
			case CHAT_USER:
			default:
				connectManager.send(newMessage, this);
				break;
			}
		}

		// Voice messages never came from the edit text, so only text sends clear it.
		if (type != MessageType.VOICE)
			inputBar.getEditText().setText("");
		// Reply state is reset after each send, so the next message goes to userId unless a reply
		// id and prefix are set again.
		messageAdapter.setReplyPrefix("");
		messageAdapter.setReplyId(0L);
		newMessageTip.setVisibility(View.GONE);
		scheduleScrollToBottom();
		// Removing any pending scrollRunnable first keeps rapid sends from stacking delayed
		// scrolls; this one runs at 200 ms, after the 100 ms list scroll.
		handler.removeCallbacks(scrollRunnable);
		handler.postDelayed(scrollRunnable, 200);
	}

	/**
	 * 重新发送信息
	 */
	public void resendMessage(ChatMessage message) {
		if (connectManager != null) {
			// The message moves to the end of the list with a fresh time and status 0, just like a
			// new send.
			messages.remove(message);

			message.setTime(System.currentTimeMillis());
			message.setStatus(0);
			messages.add(message);

			refreshMessages();

			// Routing is the same as in sendMessage: the stored reply flag selects MSG_REPLY,
			// otherwise the chat type decides.
			if (message.isReply()) {
				connectManager.send(message,
						MsgInfoFlag.MSG_REPLY.getValue(), this);
			} else {
				switch (chatType) {
				case CHAT_HOTEL:
					connectManager.sendToHotel(message, this);
					break;
				case CHAT_USER:
				default:
					connectManager.send(message, this);
					break;
				}
			}

			handler.removeCallbacks(scrollRunnable);
			handler.postDelayed(scrollRunnable, 200);
		}
	}

	/**
	 * A single shared instance lets removeCallbacks cancel a pending scroll before another is
	 * posted.
	 */
	Runnable scrollRunnable = new ScrollToBottomTask(this);

	/**
	 * 回复：输入框以回复的前缀开头，光标在其后
	 */
	public void showReply(CharSequence replyPrefix) {
		inputBar.getEditText().setText(replyPrefix);
		// The cursor goes after the prefix, so typing continues from there.
		inputBar.getEditText().setSelection(replyPrefix.length());
	}

	@Override
	public void onVoiceRecorded(String path, int duration) {
		sendMessage(MessageType.VOICE, path);
	}

	@Override
	public void onTextInputCleared() {
		// not used
	}

	public void refreshMessages() {
		messageAdapter.notifyDataSetChanged();
		scheduleScrollToBottom();
	}

	@Override
	public void onCall() {
		messageAdapter.notifyDataSetChanged();
	}

	@Override
	public void onCallBack() {
		messageAdapter.notifyDataSetChanged();
	}

	@Override
	public void onCallBack(ChatMessage message) {
		if (null == message)
			return;

		// Notices that arrive in a hotel chat are dropped; every other message is appended.
		if (message.getContactKind() != ContactKind.CHAT_NOTICE
				|| chatType != ChatType.CHAT_HOTEL) {
			messages.add(message);
			// While the view is hidden only the list changes; onVisibilityChanged refreshes it and
			// loads the visible range when the view returns.
			if (isVisible()) {
				messageAdapter.notifyDataSetChanged();
				loadMessageRange(firstVisibleIndex, lastVisibleIndex);
			}
			if (touchMoved)
				scheduleScrollToBottom();
		}
	}

	@Override
	public void onClick(View v) {
		// Only the send button is handled, and only when a connection manager exists.
		if (v == inputBar.getSendButton() && connectManager != null) {
			String input = inputBar.getEditText().getText().toString();
			// Input that is blank after normalizing shows a toast instead of being sent.
			if (StringUtils.isBlank(StringUtils.normalize(input)))
				showToast(LanguageUtil.getString("edittext"));
			else
				sendMessage(MessageType.TEXT, input);
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();

		connectManager = BuiltConnectManager.getInstance();

		// check arguments, cannot be null
		Bundle args = getArguments();
		// Without arguments this throws; BaseView.createView catches the exception, drops the
		// child and returns null.
		if (null == args)
			throw new IllegalStateException("getArguments() is null!!!");

		// key_clear defaults to true.
		if (args.getBoolean("key_clear", true))
			BaseActivity.clearActivities(getClass());

		chatType = ChatType
				.fromValue(args.getInt("chat_type", 0));
		switch (chatType) {
		case CHAT_USER: // 对话普通用户
			// Only user chats read a partner id and a game id. Hotel chats take the hotel id from
			// the manager, so the unused id stays 0.
			userId = args.getLong("key_user", 0);
			gameId = args.getString("key_gameId");
			break;
		case CHAT_HOTEL: // 对话酒店
			hotelId = connectManager.getHotelId();
			break;
		}
		// The flag must be set here, before onCreateView, because onCreateView builds the progress
		// layer only if the flag is already on.
		setHasProgress(true);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		AudioPlayer.getInstance().stop();
		// Both removals run whatever the chat type; the id that was never set is 0.
		connectManager.removeHotelCallBack(hotelId, this);
		connectManager.removeUserCallBack(userId, this);
	}

	@Override
	public void onItemClick(AdapterView parent, View view, final int position,
			long id) {
		// Adapter positions are one ahead of the indices in messages, hence position - 1.
		ChatMessage message = (ChatMessage) messages.get(position - 1);
		// Status 2 together with isFailed marks a failed send that can be retried.
		if (null != message && message.getStatus() == 2 && message.isFailed()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle(LanguageUtil.getString("retry_send_message_title"));
			builder.setMessage(LanguageUtil
					.getString("retry_send_message_content"));
			builder.setPositiveButton(LanguageUtil.getString("cancel"), null);
			// The button labelled confirm resends through ResendConfirmListener; the one labelled
			// cancel only closes the dialog.
			builder.setNegativeButton(LanguageUtil.getString("confirm"),
					new ResendConfirmListener(this, message));
			builder.create().show();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		AudioPlayer.getInstance().stop();
	}

	@Override
	public void onScroll(AbsListView view, int firstIndex, int count, int total) {
		// These feed loadMessageRange. firstIndex 3 with 5 visible rows gives first 2 and last 8,
		// and the one-row shift matches onItemClick's position - 1.
		firstVisibleIndex = firstIndex - 1;
		lastVisibleIndex = firstIndex + count;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// The keyboard is hidden when a finger starts scrolling, and the rows now visible are
		// loaded once scrolling stops.
		if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
			KeyboardUtil.hideKeyboard((Activity) context);
		} else if (scrollState == SCROLL_STATE_IDLE) {
			loadMessageRange(firstVisibleIndex, lastVisibleIndex);
		}
	}

	boolean touchMoved;
	boolean touchDown;
	TextView newMessageTip;

	// auto scroll about 2 seconds after touch
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (v == listView) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				touchMoved = false;
				touchDown = true;
				break;
			case MotionEvent.ACTION_MOVE:
				touchMoved = false;
				touchDown = true;
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				touchDown = false;
				// After a touch ends, ResumeScrollTask runs 2 seconds later.
				listView.postDelayed(new ResumeScrollTask(this), 2000);
				break;
			}
		}
		// Returning false leaves the touch to the list's own scrolling and item clicks.
		return false;
	}

	/*
	 * @see com.alnevio.online.builtview.BaseView#onViewCreated()
	 */
	@Override
	public void onViewCreated() {
		// This runs in the finally block of onCreateView, after buildView, so listView and
		// inputBar exist here; the adapter is created only now.
		super.onViewCreated();

		listView.setOnScrollListener(this);
		listView.setInputListener(this);
		listView.setOnItemClickListener(this);

		messageAdapter = new ChatMessageAdapter(context, this, messages,
				chatType);
		listView.setAdapter(messageAdapter);
		listView.setOnTouchListener(this);

		// load history notice and content when view created
		loadHistory();

		// send message and deal the reply message
		inputBar.getSendButton().setOnClickListener(this);
		inputBar.sendListener.setChatListener(this);
		// Registers this view for incoming messages from its partner and marks the conversation
		// read; onDestroy removes these callbacks.
		switch (chatType) {
		case CHAT_HOTEL: // 酒店
			connectManager.addHotelCallBack(hotelId, this);
			connectManager.markHotelRead(hotelId, false);
			break;
		case CHAT_USER:
			connectManager.addUserCallBack(userId, this);
			connectManager.queueEntry(userId, false, gameId);
			break;
		}
	}

	@Override
	public void onVisibilityChanged(boolean visibility) {
		super.onVisibilityChanged(visibility);
		// Returning to view catches up on messages that onCallBack only appended while the view
		// was hidden.
		if (visibility) {
			// clear unread notice or messages when returning to view
			messageAdapter.notifyDataSetChanged();
			loadMessageRange(firstVisibleIndex, lastVisibleIndex);
			switch (chatType) {
			case CHAT_HOTEL:
				connectManager.markHotelRead(hotelId, false);
				break;
			case CHAT_USER:
				connectManager.markRead(userId, false);
				break;
			}
		} else {
			// stop playing on view pause or hide
			AudioPlayer.getInstance().stop();
			// inputBar is null only if buildView has not run.
			if (null != inputBar) {
				// hide inputBar when the view goes to hide
				inputBar.hideInput();
				// cancel speaking when the view goes invisible
				inputBar.reset();
			}
		}
	}

	/**
	 * BaseView.createView finds this class by its public Context-only constructor, so that
	 * signature must stay.
	 */
	public GameChatView(Context context) {
		super(context);
	}
}
