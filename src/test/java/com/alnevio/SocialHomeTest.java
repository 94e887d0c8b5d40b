/*
 * Robolectric tests that drive the social home screen against the chat server set up by
 * SocialTestSupport. Each test first calls loginWithGroup so that user 42 is logged in and has a
 * group id, then opens HomeActivity and clicks views it finds by their exact text. The helpers
 * type and send through the ChatInputBar, poll until a text is shown, and climb the view tree to
 * the BaseView held in a view's tag. The tests cover the player list and the private chat popup,
 * world chat with replies and paged history, what a destroyed home lets go of, and resending a
 * message that failed while the user was kicked.
 */
package com.alnevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alnevio.activity.HomeActivity;
import com.alnevio.online.builtview.BaseView;
import com.alnevio.online.builtview.GameChatView;
import com.alnevio.online.builtview.HomeView;
import com.alnevio.online.database.MessageSqLiteHelper;
import com.alnevio.online.domain.ChatMessage;
import com.alnevio.online.extendlib.correspondence.BuiltConnectManager;
import com.alnevio.online.extendlib.correspondence.ConnectManager;
import com.alnevio.online.widget.ChatInputBar;
import com.alnevio.online.widget.ChatListView;
import com.alnevio.online.widget.ChatMessageRow;
import com.valsafen.tthero.cmge.GameTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Collection;

@RunWith(RobolectricTestRunner.class)
public class SocialHomeTest extends SocialTestSupport {

	/**
	 * Uses the first shown ChatInputBar and does not wait for delivery, so callers poll the server
	 * inbox or the screen afterwards.
	 */
	private static void send(View home, String text) {
		ChatInputBar input = find(home, ChatInputBar.class);
		input.getEditText().setText(text);
		input.getSendButton().performClick();
	}

	/**
	 * Polls until a shown TextView has exactly this text, then looks it up again to return it.
	 */
	private static View shown(View root, String text) throws Exception {
		waitFor(() -> findText(root, text) != null);
		return findText(root, text);
	}

	/** The BaseView of this type that the view is part of. */
	private static <T extends BaseView> T owner(View view, Class<T> type) {
		// The climb has no stop: if no ancestor carries a tag of this type, it ends in an
		// exception once a parent is not a View.
		while (!type.isInstance(view.getTag()))
			view = (View) view.getParent();
		return type.cast(view.getTag());
	}

	@Test
	public void homeShowsWorldChatAndOnlinePlayersAndOpensAPrivateChat() throws Exception {
		long groupId = loginWithGroup();
		ActivityController<HomeActivity> controller = openHome(null);
		View home = controller.get().getWindow().getDecorView();
		// findText compares the whole text, so these checks use the exact labels, and the leading
		// space in " 论坛" is part of what must be absent.
		assertNotNull(findText(home, "在线玩家"));
		assertNotNull(findText(home, "世界聊天"));
		assertNull(findText(home, "系统消息"));
		assertNull(findText(home, " 论坛"));
		// "玩家42" is user 42's own name; user 43 joined the group in loginWithGroup, so both appear
		// once the list loads.
		shown(home, "玩家42");
		shown(home, "小明");

		// User 44 joins only after the list has loaded, so they appear only once "换一批" reloads it.
		chatServer.speakAs(44, "小红");
		chatServer.join(44, groupId);
		findText(home, "换一批").performClick();
		TextView player = (TextView) shown(home, "小红");

		ListView players = (ListView) player.getParent();
		// The row's parent is the player ListView; the click passes 44 as the item id, and the
		// popup it opens is read from Robolectric's record of the latest popup.
		players.performItemClick(player, players.indexOfChild(player), 44);
		PopupWindow popup = shadowOf(app).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		assertNotNull(findText(popup.getContentView(), "小红"));
		findText(popup.getContentView(), "私聊").performClick();
		// Runs pending main-thread work so that the popup is dismissed and the private chat with
		// user 44 is open before the checks.
		GameTestSupport.idle();
		assertFalse(popup.isShowing());
		assertNotNull(findText(home, "最近联系人"));
		send(home, "你好小红");
		// The server stores each delivered line as "sender name: text", so this proves the private
		// message reached user 44.
		waitFor(() -> chatServer.inbox(44).contains("玩家42: 你好小红"));

		Bundle world = new Bundle();
		world.putInt("key_index", 0);
		// A new intent with key_index 0 brings the home back to the tab that shows the online
		// players.
		controller.newIntent(new Intent().putExtras(world));
		assertNotNull(findText(home, "在线玩家"));
		controller.get().onBackPressed();
		assertTrue(controller.get().isFinishing());
	}

	@Test
	public void worldChatSendsReceivesRepliesAndKeepsHistory() throws Exception {
		long groupId = loginWithGroup();
		View home = openHome(null).get().getWindow().getDecorView();
		// Text of only spaces is rejected with a toast, so blank input never reaches the server.
		send(home, "  ");
		GameTestSupport.idle();
		assertEquals("发送内容不能为空", ShadowToast.getTextOfLatestToast());

		send(home, "大家好");
		waitFor(() -> chatServer.inbox(43).contains("玩家42: 大家好"));
		// After a successful send, the input is cleared.
		assertEquals("", find(home, ChatInputBar.class).getEditText().getText().toString());
		View mine = shown(home, "大家好");
		while (!(mine instanceof ChatMessageRow))
			mine = (View) mine.getParent();
		View right = ((ChatMessageRow) mine).getRightLayout();
		// The sender's own message sits at the right: the right layout's right edge plus its right
		// margin equals the row width.
		assertEquals(mine.getWidth(), right.getRight() + ((ViewGroup.MarginLayoutParams) right.getLayoutParams()).rightMargin);

		chatServer.sayInGroup(43, groupId, "你好");
		shown(home, "你好");
		// Clicking the sender's name in a received message fills the input with a reply prefix;
		// the appended text is then sent with that prefix.
		findText(find(home, ChatListView.class), "小明").performClick();
		EditText input = find(home, ChatInputBar.class).getEditText();
		assertEquals("回复小明:", input.getText().toString());
		input.append("在");
		find(home, ChatInputBar.class).getSendButton().performClick();
		waitFor(() -> chatServer.inbox(43).contains("玩家42: 回复小明:在"));

		// A home opened afresh shows both earlier messages again, loaded from stored history.
		View again = openHome(null).get().getWindow().getDecorView();
		shown(again, "大家好");
		shown(again, "你好");

		// 25 earlier lines of one time: the history pages bring back each of them once, in order.
		MessageSqLiteHelper store = new MessageSqLiteHelper(app);
		for (int i = 1; i <= 25; i++) {
			ChatMessage earlier = new ChatMessage();
			earlier.setHotelId(groupId);
			earlier.setSenderId(43);
			earlier.setContent(String.format("R%02d", i));
			earlier.setTime(1000);
			store.save(42, earlier);
		}
		store.close();
		// The first load shows 21 items; clicking item 0 loads the earlier page, giving 29.
		ChatListView list = find(openHome(null).get().getWindow().getDecorView(), ChatListView.class);
		waitFor(() -> list.getAdapter().getCount() == 21);
		list.getAdapter().getView(0, null, list).performClick();
		waitFor(() -> list.getAdapter().getCount() == 29);
		// With 29 items, index 0 and the three items after R25 are not saved lines, and the 25
		// lines come back in saving order even though they share one time.
		for (int i = 1; i <= 25; i++)
			assertEquals(String.format("R%02d", i), ((ChatMessage) list.getAdapter().getItem(i)).getContent());

		// A recorded voice clip is added as the last list item, with user 42 as its sender.
		owner(list, GameChatView.class).onVoiceRecorded(app.getFilesDir() + "/voice.amr", 3);
		assertEquals(42, ((ChatMessage) list.getAdapter().getItem(list.getAdapter().getCount() - 1)).getSenderId());
	}

	@Test
	public void aClosedHomeLetsGoOfItsThreadsAndListeners() throws Exception {
		loginWithGroup();
		ActivityController<HomeActivity> controller = openHome(null);
		View home = controller.get().getWindow().getDecorView();
		// The HomeView is the tag of an ancestor of the chat list.
		HomeView homeView = owner(find(home, ChatListView.class), HomeView.class);
		// A child whose onCreate throws (GameChatView needs its arguments) is not kept.
		assertNull(homeView.createView(GameChatView.class, null));
		// Hides and then shows the home once, so that both visibility paths have run before it is
		// destroyed.
		homeView.onVisibilityChanged(false);
		homeView.onVisibilityChanged(true);

		// The thread sleeps for 10 s and ends quietly if interrupted; the empty catch makes an
		// interrupt its only way to end early.
		Thread load = new Thread(() -> {
			try {
				Thread.sleep(10000);
			} catch (InterruptedException e) {
			}
		});
		owner(find(home, ChatListView.class), GameChatView.class).threadInQueue(load);
		load.start();
		// Destroying the home must end the queued thread, so join returns well before the sleep is
		// over and the thread is no longer alive.
		controller.pause().stop().destroy();
		load.join(2000);
		assertFalse(load.isAlive());
		// Reads the manager's private listener collection and checks that no destroyed BaseView is
		// still registered.
		Field listeners = BuiltConnectManager.class.getDeclaredField("listeners");
		listeners.setAccessible(true);
		for (Object listener : (Collection<?>) listeners.get(BuiltConnectManager.getInstance()))
			assertFalse(listener instanceof BaseView && ((BaseView) listener).isDestroyed());
	}

	@Test
	public void aFailedMessageOffersToSendItAgain() throws Exception {
		loginWithGroup();
		View home = openHome(null).get().getWindow().getDecorView();
		chatServer.kick(42);
		// A kick logs the user out, and the login user id drops to 0.
		waitFor(() -> ConnectManager.getInstance().getChatManager().getLoginUserId() == 0);
		send(home, "丢了");
		// The message row is five parents up from its text, so this line depends on the depth of
		// the row layout.
		ChatMessageRow row = (ChatMessageRow) shown(home, "丢了").getParent().getParent().getParent().getParent().getParent();
		waitFor(() -> row.getUnsendView().isShown());

		findText(home, "换一批").performClick();
		// Reloading the player list fails while logged out and shows this retry hint.
		shown(home, "获取在线玩家失败，请点换一批重试");

		ConnectManager.getInstance().relogin();
		waitFor(() -> ConnectManager.getInstance().getChatManager().getLoginUserId() == 42);
		ChatListView list = find(home, ChatListView.class);
		// Clicking the failed row, after logging in again, opens the "发送失败" dialog; its negative
		// button resends, which the server inbox and the hidden failure marker confirm.
		list.performItemClick(row, list.indexOfChild(row), 0);
		AlertDialog resend = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("发送失败", shadowOf(resend).getTitle());
		resend.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		waitFor(() -> chatServer.inbox(43).contains("玩家42: 丢了"));
		waitFor(() -> !row.getUnsendView().isShown());
	}
}
