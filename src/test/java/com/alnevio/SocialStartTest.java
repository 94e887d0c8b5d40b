/*
 * Robolectric tests of the screens that startSocial and startForum open. Both calls start
 * BaseActivity with the fragment class named in the intent, and the tests build that activity from
 * the recorded intent. A successful start loads the user, reports the device location and opens
 * HomeActivity. A refused login offers retry and cancel dialogs, a missing stored user shows a
 * toast, and the forum loads its page after a retried server error or closes on cancel. Dialogs
 * are read from Robolectric's shadows, and progress dialogs are skipped where a choice is
 * expected.
 */
package com.alnevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.webkit.WebView;

import com.alnevio.activity.BaseActivity;
import com.alnevio.activity.HomeActivity;
import com.alnevio.online.fragment.InitForumFragment;
import com.alnevio.online.fragment.InitFragment;
import com.alnevio.online.fragment.WebViewFragment;
import com.alnevio.online.manager.OnlineManager;
import com.valsafen.tthero.cmge.GameTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SocialStartTest extends SocialTestSupport {

	/** The next screen started, for the given fragment, built by Robolectric. */
	private BaseActivity open(Class fragment) throws Exception {
		// The array lets the lambda keep the intent it fetched; getNextStartedActivity removes
		// that intent from Robolectric's queue, so each call sees a later start.
		final Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
		assertEquals(BaseActivity.class.getName(), next[0].getComponent().getClassName());
		assertEquals(fragment.getName(), next[0].getStringExtra(BaseActivity.KEY_FRAGMENT));
		return Robolectric.buildActivity(BaseActivity.class, next[0]).setup().get();
	}

	/** The next dialog that is not a progress dialog. */
	private static AlertDialog nextChoice(final AlertDialog before) throws Exception {
		// ProgressDialog is an AlertDialog, so it is excluded here. Passing the previous choice
		// skips it, and null accepts any dialog.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private void waitForStart(Class activity) throws Exception {
		final Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
		assertEquals(activity.getName(), next[0].getComponent().getClassName());
	}

	@Test
	public void startSocialLoadsTheUserAndOpensTheHome() throws Exception {
		// Location permission and a last known GPS fix let the start report a location; the server
		// records it as user, longitude, latitude, place name.
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(39.9);
		fix.setLongitude(116.4);
		shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

		SocialManager.startSocial(app, 42);
		BaseActivity screen = open(InitFragment.class);
		Dialog loading = ShadowDialog.getLatestDialog();
		// While the user is loading, a progress dialog is shown on the init screen.
		assertTrue(loading instanceof ProgressDialog && loading.isShowing());

		waitForStart(HomeActivity.class);
		// Opening the home finishes the init screen and dismisses its progress dialog.
		assertTrue(screen.isFinishing());
		assertFalse(loading.isShowing());
		assertEquals(42, OnlineManager.getInstance().getUserInfo().getUserId());
		assertTrue(OnlineManager.getInstance().getGameInfo().getUrl().endsWith("/forum/tthero"));
		waitFor(() -> socialServer.locations().size() == 1);
		assertEquals("42 116.4 39.9 北京市", socialServer.locations().get(0));

		// Without an id, startSocial reuses the user stored by the first call and opens the init
		// screen again.
		SocialManager.startSocial(app);
		open(InitFragment.class);
	}

	@Test
	public void aRefusedLoginOffersRetryAndCancel() throws Exception {
		chatServer.refuse(42);
		SocialManager.startSocial(app, "42");
		BaseActivity screen = open(InitFragment.class);
		AlertDialog failed = nextChoice(null);
		assertEquals("获取数据失败", shadowOf(failed).getTitle());

		// The positive button retries: the progress dialog shows again, and the still-refused
		// login brings a new failure dialog.
		failed.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		GameTestSupport.idle();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		AlertDialog again = nextChoice(failed);
		// The negative button cancels: the init screen finishes and no user info is kept.
		again.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		GameTestSupport.idle();
		assertTrue(screen.isFinishing());
		assertNull(OnlineManager.getInstance().getUserInfo());
	}

	@Test
	public void startSocialWithoutAStoredUserShowsTheInitError() {
		SocialManager.startSocial(app);
		assertEquals("社区数据初始化失败，请先登录游戏", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void forumOpensTheGamesForumPageAndRetriesAServerError() throws Exception {
		// init alone, with no login, is enough for the forum, which fails first because the game
		// info request is broken.
		OnlineManager.getInstance().init(app);
		socialServer.setGameInfoBroken(true);
		SocialManager.startForum(app);
		BaseActivity screen = open(InitForumFragment.class);
		AlertDialog failed = nextChoice(null);
		assertEquals("网络不给力，请重试", shadowOf(failed).getMessage());

		socialServer.setGameInfoBroken(false);
		failed.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Once the server is fixed, a retry opens the forum in a WebViewFragment screen and
		// finishes the init screen.
		BaseActivity forum = open(WebViewFragment.class);
		assertTrue(screen.isFinishing());
		// The WebView is the first child of the forum screen's content view.
		WebView page = (WebView) ((android.view.ViewGroup) forum.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(socialServer.url() + "forum/tthero", shadowOf(page).getLastLoadedUrl());

		// With SUPPORT_FORUM false, startForum throws at once; stopServers resets the flag for the
		// next test.
		SocialConfig.SUPPORT_FORUM = false;
		try {
			SocialManager.startForum(app);
			fail();
		} catch (IllegalStateException e) {
			assertEquals("SocialConfig.SUPPORT_FORUM is false!!!", e.getMessage());
		}
	}

	@Test
	public void cancellingTheForumRetryClosesTheScreen() throws Exception {
		OnlineManager.getInstance().init(app);
		socialServer.setGameInfoBroken(true);
		SocialManager.startForum(app);
		BaseActivity screen = open(InitForumFragment.class);
		// Cancelling the first failure dialog closes the init screen without a retry.
		nextChoice(null).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		GameTestSupport.idle();
		assertTrue(screen.isFinishing());
	}
}
