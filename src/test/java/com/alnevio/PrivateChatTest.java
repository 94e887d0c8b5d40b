/*
 * Robolectric tests of private chat, system notices and the chat dialog, driven through the
 * chatServer and helpers from SocialTestSupport. Each test logs in, opens the home view or the
 * dialog, makes the server act, and polls with waitFor until the UI reaches the expected state.
 */
package com.alnevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alnevio.online.builtview.RecentContactView;
import com.alnevio.online.domain.BuiltButton;
import com.alnevio.online.domain.ChatMessage;
import com.alnevio.online.extendlib.correspondence.ConnectManager;
import com.alnevio.online.widget.BuiltChatDialog;
import com.alnevio.online.widget.ChatInputBar;
import com.alnevio.online.widget.ChatListView;
import com.valsafen.tthero.cmge.GameTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PrivateChatTest extends SocialTestSupport {

	/** The tab that shows this title. */
	private static ViewGroup tab(View root, String title) {
		// Depth-first: a view tagged tag_tab that contains the title matches before its children
		// are searched, and the result is null when no tab matches.
		if ("tag_tab".equals(root.getTag()) && findText(root, title) != null)
			return (ViewGroup) root;
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			ViewGroup tab = tab(((ViewGroup) root).getChildAt(i), title);
			if (tab != null)
				return tab;
		}
		return null;
	}

	/** The unread mark of the tab. */
	private static View mark(View home, String title) {
		// Throws a NullPointerException when no tab has that title, which fails the test at that
		// point.
		return tab(home, title).findViewWithTag("icon");
	}

	private static HashMap<Integer, BuiltButton> systemButton() {
		HashMap<Integer, BuiltButton> buttons = new HashMap<Integer, BuiltButton>();
		// Passed as key_built_btn or to the dialog in the tests that check the 系统消息 tab.
		buttons.put(2, new BuiltButton(2, "系统", ""));
		return buttons;
	}

	@Test
	public void privateMessagesListTheirSenderWithUnreadMarksAndGoBothWays() throws Exception {
		loginWithGroup();
		// The private chat tab with no contacts yet takes the refresh that the first message brings.
		tab(openHome(null).get().getWindow().getDecorView(), "私聊").performClick();
		// Names user 44 小红, so that conversation's recent-contact row can be found by that text.
		chatServer.speakAs(44, "小红");
		chatServer.say(44, 42, "你好");
		// The pause gives the second message a later timestamp than the first, so the two don't
		// tie when conversations are ordered by time.
		Thread.sleep(20);
		chatServer.say(43, 42, "在吗");
		View home = openHome(null).get().getWindow().getDecorView();
		waitFor(() -> mark(home, "私聊").isShown());

		tab(home, "私聊").performClick();
		waitFor(() -> findText(home, "小红") != null && findText(find(home, ChatListView.class), "在吗") != null);
		// Child 2 of the contact row is its unread count, matching the three-line rows that
		// RecentContactAdapter builds.
		TextView unread = (TextView) ((ViewGroup) findText(home, "小红").getParent()).getChildAt(2);
		assertEquals("1", unread.getText().toString());
		assertTrue(unread.isShown());

		View contact = (View) findText(home, "小红").getParent();
		ListView contacts = (ListView) contact.getParent();
		// The id argument 44 is the peer's user id, the value RecentContactAdapter reports as the
		// item id.
		contacts.performItemClick(contact, contacts.indexOfChild(contact), 44);
		waitFor(() -> findText(find(home, ChatListView.class), "你好") != null);
		waitFor(() -> !mark(home, "私聊").isShown());
		// Opening the conversation must clear both the tab mark and the connection's total unread
		// count.
		assertEquals(0, ConnectManager.getInstance().getUnreadCount());

		ChatInputBar input = find(home, ChatInputBar.class);
		input.getEditText().setText("你好呀");
		input.getSendButton().performClick();
		// The peer receives the text prefixed with the sender label for user 42.
		waitFor(() -> chatServer.inbox(44).contains("玩家42: 你好呀"));
		waitFor(() -> "你好呀".equals(lastLine(home, "小红")));

		Bundle peer = new Bundle();
		peer.putLong("key_user", 45);
		peer.putString("key_gameId", "小刚");
		Bundle extras = new Bundle();
		extras.putInt("key_index", 1);
		// The same shape UserInfoPopup sends: key_index 1, with the peer's id and name under
		// key_bundle, opens a private chat straight away.
		extras.putBundle("key_bundle", peer);
		View newChat = openHome(extras).get().getWindow().getDecorView();
		ChatInputBar newInput = find(newChat, ChatInputBar.class);
		newInput.getEditText().setText("一起吗");
		newInput.getSendButton().performClick();
		waitFor(() -> "一起吗".equals(lastLine(newChat, "小刚")));

		// Each new conversation's entry gets its own id.
		peer.putLong("key_user", 46);
		// extras still holds this same peer Bundle, so the next open targets user 46 without any
		// message being sent.
		peer.putString("key_gameId", "小丽");
		openHome(extras);
		Map<?, ?> entries = ConnectManager.getInstance().getRecentMessages();
		// Keys are Long ids, hence 45L and 46L; opening the conversation alone must have created
		// the entry for 46.
		assertNotEquals(((ChatMessage) entries.get(45L)).getMessageId(), ((ChatMessage) entries.get(46L)).getMessageId());
	}

	/** The last line of the peer's row in the recent contacts, or null. */
	private static String lastLine(View root, String name) {
		// Only rows inside a view whose tag is a RecentContactView count, so a name shown
		// elsewhere, such as in the chat list, is not matched.
		if (root.getTag() instanceof RecentContactView) {
			TextView row = findText(root, name);
			return row == null ? null : ((TextView) ((ViewGroup) row.getParent()).getChildAt(1)).getText().toString();
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			String line = lastLine(((ViewGroup) root).getChildAt(i), name);
			if (line != null)
				return line;
		}
		return null;
	}

	@Test
	public void aPushedNoticeMarksTheSystemTabWhichShowsIt() throws Exception {
		loginWithGroup();
		Bundle extras = new Bundle();
		extras.putSerializable("key_built_btn", systemButton());
		View home = openHome(extras).get().getWindow().getDecorView();
		// No notice has arrived yet, so the new tab starts unmarked.
		assertFalse(mark(home, "系统消息").isShown());

		// The body's bold tags must be rendered rather than shown, so the body is looked up later
		// without them.
		chatServer.pushNotice("维护通知", "今晚<b>维护</b>", "");
		waitFor(() -> mark(home, "系统消息").isShown());
		tab(home, "系统消息").performClick();
		waitFor(() -> findText(home, "维护通知") != null);
		assertNotNull(findText(home, "今晚维护"));
		assertFalse(mark(home, "系统消息").isShown());
	}

	@Test
	public void chatDialogShowsTheHomeAsksForReloginAndDismisses() throws Exception {
		loginWithGroup();
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		BuiltChatDialog dialog = new BuiltChatDialog(game, systemButton(), android.R.style.Theme_Translucent_NoTitleBar);
		dialog.show();
		GameTestSupport.idle();
		View root = dialog.getWindow().getDecorView();
		assertNotNull(findText(root, "世界聊天"));
		assertNotNull(findText(root, "系统消息"));
		assertNull(findText(root, "与聊天服务器的连接已断开，请重新登录"));

		chatServer.kick(42);
		waitFor(() -> findText(root, "与聊天服务器的连接已断开，请重新登录") != null);
		// The prompt must be gone right after the click, before the relogin finishes; being online
		// again is checked afterwards.
		findText(root, "确定").performClick();
		assertNull(findText(root, "与聊天服务器的连接已断开，请重新登录"));
		waitFor(() -> chatServer.isOnline(42));

		// A relogin while the dialog is hidden takes the relogin view away too.
		chatServer.kick(42);
		waitFor(() -> findText(root, "与聊天服务器的连接已断开，请重新登录") != null);
		dialog.hide();
		// This relogin goes around the dialog's confirm button while the dialog is hidden.
		ConnectManager.getInstance().relogin();
		waitFor(() -> chatServer.isOnline(42));
		GameTestSupport.idle();
		dialog.show();
		assertNull(findText(root, "与聊天服务器的连接已断开，请重新登录"));

		// The first child of the content view's first child is the home root, and clicking the
		// home root's last child must close the dialog.
		ViewGroup homeRoot = (ViewGroup) ((ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
		homeRoot.getChildAt(homeRoot.getChildCount() - 1).performClick();
		assertFalse(dialog.isShowing());
	}
}
