/*
 * Robolectric tests of SocialManager's service-side calls, run against the servers from
 * SocialTestSupport. Starting the social service logs a user in, and a second start switches to
 * another user; an id of 0 only shows an error toast. ConnectManager.login reports a refused login
 * and an unreachable server through OnLoginListener. CrashHandler writes crash.log and passes the
 * throwable on to the handler that was set before it. Voice chat fails unless SocialConfig allows
 * it and the group exists. The facade setters reach OnlineManager. Login finishes on other
 * threads, so results are polled with waitFor.
 */
package com.alnevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.alnevio.activity.CrashHandler;
import com.alnevio.correspondence.interfaces.CallBack;
import com.alnevio.correspondence.interfaces.OnLoginListener;
import com.alnevio.online.constants.OnlineConstants;
import com.alnevio.online.domain.SdkUser;
import com.alnevio.online.extendlib.correspondence.ConnectManager;
import com.alnevio.online.manager.OnlineManager;
import com.alnevio.online.util.VoiceChatHelper;
import com.alnevio.service.SocialService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SocialServiceTest extends SocialTestSupport {

	private static void loggedIn(long userId) throws Exception {
		// Both checks are needed: the user info stays null until the login completes, and it names
		// the previous user while a switch is under way.
		waitFor(() -> OnlineManager.getInstance().getUserInfo() != null
				&& OnlineManager.getInstance().getUserInfo().getUserId() == userId);
	}

	@Test
	public void startSocialServiceLogsTheUserInAndASecondUserSwitches() throws Exception {
		// The first start passes the id as a number and the second passes it as a String; both
		// reach the same login.
		SocialManager.startSocialService(app, 42);
		loggedIn(42);
		assertEquals("玩家42", OnlineManager.getInstance().getUserInfo().getName());
		assertTrue(chatServer.isOnline(42));
		assertEquals(42, ConnectManager.getInstance().getUserId());
		// Robolectric records the started service, showing that startSocialService starts
		// SocialService.
		assertEquals(SocialService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		// Starting the service also installs CrashHandler as the default handler for uncaught
		// exceptions.
		assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);

		SocialManager.startSocialService(app, "43");
		loggedIn(43);
		assertTrue(chatServer.isOnline(43));
		// The previous user goes offline only some time after the switch, so this is polled too.
		waitFor(() -> !chatServer.isOnline(42));
		assertEquals(43, SocialManager.getLoginUserId());
	}

	@Test
	public void noUserShowsTheInitError() {
		// An id of 0 counts as no user, so an error toast is shown and no service is started.
		SocialManager.startSocialService(app, 0);
		assertEquals("社区数据初始化失败，请先登录游戏", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(app).getNextStartedService());
	}

	private static String login(long userId) {
		SdkUser user = new SdkUser();
		user.setUserId(userId);
		OnlineManager.getInstance().setSdkUser(user);
		// The list is read as soon as login returns, so it only holds callbacks that ran inside
		// that call; the result is "[ok]" or "[reason flag]".
		final List<String> result = new ArrayList<String>();
		ConnectManager.getInstance().login(new OnLoginListener() {
			public void onLoginSuccessed() {
				result.add("ok");
			}

			public void onLoginFailed(String reason, boolean showReConnectBtn) {
				result.add(reason + " " + showReConnectBtn);
			}
		});
		return result.toString();
	}

	@Test
	public void aRefusedLoginAndAnUnreachableServerFail() throws Exception {
		OnlineManager.getInstance().init(app);
		chatServer.refuse(44);
		// A refused login passes true for the reconnect button and leaves the user offline.
		assertEquals("[login refused true]", login(44));
		assertFalse(chatServer.isOnline(44));

		chatServer.stop();
		// Stopping the server and releasing the manager makes the next login open a new
		// connection; it is refused and passes false for the reconnect button.
		ConnectManager.getInstance().release();
		assertTrue(login(45).matches("\\[.*Connection refused.* false\\]"));
	}

	@Test
	public void crashHandlerRecordsTheCrashAndHandsItOn() throws Exception {
		final List<Throwable> handedOn = new ArrayList<Throwable>();
		// This handler is set before the CrashHandlers are built. Two are built, yet the crash
		// must reach it exactly once, as the same object.
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> handedOn.add(e));
		new CrashHandler(app);
		CrashHandler handler = new CrashHandler(app);
		RuntimeException crash = new RuntimeException("boom");
		handler.uncaughtException(Thread.currentThread(), crash);
		assertEquals(1, handedOn.size());
		assertSame(crash, handedOn.get(0));
		assertTrue(new String(Files.readAllBytes(new File(app.getFilesDir(), "crash.log").toPath())).contains("boom"));
	}

	@Test
	public void voiceChatJoinsTheGroupOnlyWhenSupported() throws Exception {
		try {
			// While SUPPORT_VOICECHAT is false, the call throws at once, before any login or group
			// check.
			SocialManager.startVoiceChat(1, null);
			fail();
		} catch (IllegalStateException e) {
			assertEquals("SocialConfig.SUPPORT_VOICECHAT is false!!!", e.getMessage());
		}
		SocialManager.startSocialService(app, 42);
		loggedIn(42);
		waitFor(() -> ConnectManager.getInstance().getHotelId() > 0);
		long groupId = ConnectManager.getInstance().getHotelId();

		SocialConfig.SUPPORT_VOICECHAT = true;
		final List<String> results = new ArrayList<String>();
		CallBack callBack = new CallBack() {
			public void onFailed(String reason) {
				results.add(reason);
			}

			public void onSuccessed() {
				results.add("joined");
			}
		};
		// A group id that does not exist fails through onFailed with the server's reason and
		// leaves the voice group id at 0.
		SocialManager.startVoiceChat(groupId + 100, callBack);
		waitFor(() -> results.size() == 1);
		assertEquals("no such group", results.get(0));
		assertEquals(0, VoiceChatHelper.getInstance().getGroupId());

		SocialManager.startVoiceChat(groupId, callBack);
		waitFor(() -> results.size() == 2);
		assertEquals("joined", results.get(1));
		assertEquals(groupId, VoiceChatHelper.getInstance().getGroupId());
		// Stopping voice chat resets the group id to 0.
		SocialManager.stopVoiceChat();
		assertEquals(0, VoiceChatHelper.getInstance().getGroupId());
	}

	@Test
	public void facadeCallsSetTheOnlineManager() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).get();
		OnlineManager manager = OnlineManager.getInstance();
		// onCreate and onResume store the activity in OnlineManager, and onPause clears it.
		SocialManager.onCreate(activity);
		assertSame(activity, manager.getActivity());
		SocialManager.onPause(activity);
		assertNull(manager.getActivity());
		SocialManager.onResume(activity);
		assertSame(activity, manager.getActivity());

		SocialManager.setDebugLog(true);
		assertTrue(OnlineConstants.debugMode);
		SocialManager.setDebugLog(false);
		// This CallBack comes from another package than the voice chat one; it is a no-op used
		// only to check that it is stored.
		com.alnevio.interfaces.CallBack pay = () -> {
		};
		SocialManager.setOnPayCallBack(pay);
		assertSame(pay, manager.getCallBack());
		SocialManager.setShowFloat(false);
		assertFalse(manager.isMessageNotifyEnabled());
		SocialManager.setGameNickName("hero");
		// The nickname and exchange callback setters are called without being checked.
		SocialManager.setOnExChangeCallBackCallBack(pay);

		assertTrue(SocialManager.isEnabled());
		// isEnabled follows the server's switch as it stands when it is called.
		socialServer.setSocialEnabled(false);
		assertFalse(SocialManager.isEnabled());

		assertEquals(0, SocialManager.getLoginUserId());
		SocialManager.startSocialService(app, 42);
		// The login user id is set within startSocialService itself, so no polling is needed here.
		assertEquals(42, SocialManager.getLoginUserId());
		SocialManager.destroy(app);
		// destroy stops SocialService and clears the stored SDK user and pay callback.
		assertEquals(SocialService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		assertNull(manager.getSdkUser());
		assertNull(manager.getCallBack());
	}
}
