/*
 * Base class for the social tests. Before each test it resets the singletons, starts new chat and
 * social servers and sets the CHAT_SERVER and SOCIAL_SERVER_URL properties to their addresses.
 * After each test it releases the managers, resets the two SocialConfig flags that tests change,
 * and stops both servers. Its helpers log in with a group, open the home from the intent that
 * startSocialHome records, and search the view tree for views that are shown.
 */
package com.alnevio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnevio.activity.HomeActivity;
import com.alnevio.online.extendlib.correspondence.BuiltConnectManager;
import com.alnevio.online.extendlib.correspondence.ConnectManager;
import com.alnevio.online.manager.OnlineManager;
import com.alnevio.service.SocialService;
import com.valsafen.tthero.cmge.GameTestSupport;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

import stubs.ChatServer;
import stubs.SocialServer;

/**
 * Starts both stand-in servers, points the settings at them, and registers the real
 * SocialService's binder with Robolectric; the social singletons are released after each test.
 */
public abstract class SocialTestSupport {
	protected Application app;
	protected ChatServer chatServer;
	protected SocialServer socialServer;

	@Before
	public void startServers() throws Exception {
		// The singletons are reset first, so that no manager from an earlier test still holds old
		// addresses or users.
		GameTestSupport.resetSingletons();
		app = RuntimeEnvironment.getApplication();
		chatServer = new ChatServer(0);
		socialServer = new SocialServer(0);
		// The properties are set before any manager is used in the test, so the managers reach
		// these servers.
		System.setProperty("CHAT_SERVER", chatServer.address());
		System.setProperty("SOCIAL_SERVER_URL", socialServer.url());
		SocialService service = Robolectric.buildService(SocialService.class).create().get();
		// bindService calls for SocialService are answered with the binder of this one service
		// instance.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SocialService.class),
				service.onBind(new Intent(app, SocialService.class)));
	}

	@After
	public void stopServers() throws Exception {
		// The manager instance can be null when a test never connected.
		if (BuiltConnectManager.getInstance() != null)
			BuiltConnectManager.getInstance().release();
		OnlineManager.getInstance().release();
		// Restores the defaults that tests flip: voice chat off and forum on.
		SocialConfig.SUPPORT_VOICECHAT = false;
		SocialConfig.SUPPORT_FORUM = true;
		chatServer.stop();
		socialServer.stop();
	}

	/** User 42 logged in through the social service, in the game's world-chat group with user 43, 小明. */
	protected long loginWithGroup() throws Exception {
		SocialManager.startSocialService(app, 42);
		// Waits for both the user info and the group id, since the group id arrives separately
		// from the login.
		waitFor(() -> OnlineManager.getInstance().getUserInfo() != null && ConnectManager.getInstance().getHotelId() > 0);
		long groupId = ConnectManager.getInstance().getHotelId();
		// User 43 gets a name and joins, so the group holds users 42 and 43.
		chatServer.speakAs(43, "小明");
		chatServer.join(43, groupId);
		return groupId;
	}

	/** The social home as startSocialHome opens it. */
	protected ActivityController<HomeActivity> openHome(Bundle extras) {
		// Clearing earlier starts makes the next started activity the one from startSocialHome.
		shadowOf(app).clearNextStartedActivities();
		SocialManager.startSocialHome(app, extras);
		return Robolectric.buildActivity(HomeActivity.class, shadowOf(app).getNextStartedActivity()).setup();
	}

	/** The first shown view of the type, depth first. */
	public static <T extends View> T find(View root, Class<T> type) {
		// isShown also checks the ancestors, so views inside a hidden parent are visited but never
		// matched; the first match in child order is returned.
		if (type.isInstance(root) && root.isShown())
			return type.cast(root);
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				T found = find(((ViewGroup) root).getChildAt(i), type);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	/** The shown view that shows exactly this text, or null. */
	public static TextView findText(View root, String text) {
		// The text must match exactly, with no trimming; hidden views are skipped as in find.
		if (root instanceof TextView && root.isShown() && text.equals(((TextView) root).getText().toString()))
			return (TextView) root;
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				TextView found = findText(((ViewGroup) root).getChildAt(i), text);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	public static void waitFor(Callable<Boolean> condition) throws Exception {
		// Polling, its timeout and its failure are left to GameTestSupport.waitFor.
		GameTestSupport.waitFor(condition);
	}
}
