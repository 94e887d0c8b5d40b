/*
 * Follows HPActivity's start under Robolectric. The splash ImageView shows first, then data files
 * are copied to a folder on external storage, the SDK and analytics are set up and a wake lock is
 * taken, ending with the game view. Pause and resume are reported to the engine after looper time
 * passes. Other tests check that data.rvp is copied again only when apk_data_ver.cfg changes, and
 * that an offline start keeps asking for a network until one is back.
 */
package com.valsafen.tthero.cmge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.provider.Settings;
import android.widget.ImageView;

import com.alnevio.online.manager.OnlineManager;
import com.tendcloud.tenddata.TalkingDataGA;
import com.valsafen.tthero.base.HpBaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPowerManager;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class GameStartTest extends GameTestSupport {

	@Test
	public void startShowsTheSplashThenTheStartedGameView() throws Exception {
		// Built here rather than through startGame, so the splash can be checked before waiting
		// for the game view.
		controller = Robolectric.buildActivity(HPActivity.class).setup();
		activity = controller.get();
		assertTrue(content() instanceof ImageView);

		waitForGameView();
		// The same folder that getDataDir_2 and get_param("data_dir") give in the other tests.
		String dataDir = Environment.getExternalStorageDirectory() + "/android/data/com.valsafen.tthero.cmge";
		for (String name : new String[] { "cover.png", "glsles_cover_vs.lua", "glsles_cover_ps.lua", "thinclient.xml",
				"data.rvp", "apk_data_ver.cfg", "data_ver.cfg" })
			assertTrue(name, new File(dataDir, name).exists());
		assertEquals("1\n", new String(Files.readAllBytes(new File(dataDir, "data_ver.cfg").toPath())));
		assertTrue(engine().contains("setUseOtherPlatformAcc true"));
		assertTrue(TalkingDataGA.EVENTS.contains("init YOUR_TALKINGDATA_GA_APP_ID acmge"));
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		OnlineManager social = OnlineManager.getInstance();
		assertSame(activity, social.getActivity());
		assertEquals(1001, social.getProductIdNumber());
		assertEquals("tthero", social.getProjectId());

		controller.pause();
		// onGameActive only shows up after about a second of looper time, so each lifecycle step
		// idles before the record is read.
		idleSecond();
		assertTrue(engine().endsWith("onGameActive false\n"));
		// Pausing must also release the wake lock taken at start.
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
		controller.resume();
		idleSecond();
		assertTrue(engine().endsWith("onGameActive true\n"));
	}

	@Test
	public void theDataFileIsCopiedAgainOnlyForANewVersion() throws Exception {
		startGame();
		File data = new File(HpBaseActivity.getDataDir_2(), "data.rvp");
		Files.write(data.toPath(), "copied".getBytes());
		// The version files are unchanged, so copyFiles must leave the marked data.rvp alone.
		activity.copyFiles();
		assertEquals("copied", new String(Files.readAllBytes(data.toPath())));

		// Writing 0 into apk_data_ver.cfg is enough for the next copyFiles to overwrite the marked
		// file.
		Files.write(new File(HpBaseActivity.getDataDir_2(), "apk_data_ver.cfg").toPath(), "0\n".getBytes());
		activity.copyFiles();
		assertFalse("copied".equals(new String(Files.readAllBytes(data.toPath()))));
	}

	@Test
	public void offlineStartAsksForTheNetworkUntilItIsBack() throws Exception {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Keeps the real network info so it can be restored later to end the offline state.
		android.net.NetworkInfo online = connectivity.getActiveNetworkInfo();
		// With no active network, the start must stop at the offline dialog instead of going on.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		controller = Robolectric.buildActivity(HPActivity.class).setup();
		activity = controller.get();

		AlertDialog offline = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("网络未连接,请设置网络", shadowOf(offline).getMessage());
		assertEquals("退出", offline.getButton(AlertDialog.BUTTON_NEGATIVE).getText());
		offline.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		// The positive button must open the system settings screen.
		assertEquals(Settings.ACTION_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

		// While still offline, the question comes back as a new dialog; waitFor runs the looper
		// until it appears.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != offline);
		AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(again.isShowing());
		// The splash stays in place while offline.
		assertTrue(content() instanceof ImageView);

		// Restoring the network lets the start reach the game view and close the pending question.
		shadowOf(connectivity).setActiveNetworkInfo(online);
		waitForGameView();
		assertFalse(again.isShowing());
	}
}
