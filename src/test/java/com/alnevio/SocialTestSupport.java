package com.alnevio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.alnevio.online.extendlib.correspondence.BuiltConnectManager;
import com.alnevio.online.manager.OnlineManager;
import com.alnevio.service.SocialService;
import com.valsafen.tthero.cmge.GameTestSupport;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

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
		app = RuntimeEnvironment.getApplication();
		chatServer = new ChatServer(0);
		socialServer = new SocialServer(0);
		System.setProperty("CHAT_SERVER", chatServer.address());
		System.setProperty("SOCIAL_SERVER_URL", socialServer.url());
		SocialService service = Robolectric.buildService(SocialService.class).create().get();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SocialService.class),
				service.onBind(new Intent(app, SocialService.class)));
	}

	@After
	public void stopServers() throws Exception {
		if (BuiltConnectManager.getInstance() != null)
			BuiltConnectManager.getInstance().release();
		OnlineManager.getInstance().release();
		SocialConfig.SUPPORT_VOICECHAT = false;
		SocialConfig.SUPPORT_FORUM = true;
		chatServer.stop();
		socialServer.stop();
	}

	public static void waitFor(Callable<Boolean> condition) throws Exception {
		GameTestSupport.waitFor(condition);
	}
}
