package com.valsafen.tthero.cmge;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.alnevio.online.manager.OnlineManager;
import com.alnevio.online.util.DrawableLoader;
import com.alnevio.online.util.PreferenceStore;
import com.tendcloud.appcpa.TalkingDataAppCpa;
import com.tendcloud.tenddata.TalkingDataGA;
import com.valsafen.tthero.base.GL2JNIView;
import com.valsafen.tthero.base.HpBaseActivity;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.concurrent.Callable;

import stubs.EngineRecord;

/** Starts HPActivity as in a new process, with the records of the engine and analytics cleared. */
public abstract class GameTestSupport {
	protected ActivityController<HPActivity> controller;
	protected HPActivity activity;

	/**
	 * Each test has a new Application: the singletons that hold the old one start over, as in a new
	 * process.
	 */
	public static void resetSingletons() throws Exception {
		for (Class<?> type : new Class<?>[] { OnlineManager.class, DrawableLoader.class, PreferenceStore.class }) {
			for (Field field : type.getDeclaredFields()) {
				if (field.getType() == type && Modifier.isStatic(field.getModifiers())) {
					field.setAccessible(true);
					field.set(null, null);
				}
			}
		}
	}

	@Before
	public void newProcess() throws Exception {
		resetSingletons();
		HpBaseActivity._isSdkInited = false;
		HpBaseActivity._isCopyFileFinished = false;
		EngineRecord.clear();
		TalkingDataGA.EVENTS.clear();
		TalkingDataAppCpa.EVENTS.clear();
	}

	/** Builds HPActivity and waits until the game view shows. */
	protected HPActivity startGame() throws Exception {
		controller = Robolectric.buildActivity(HPActivity.class).setup();
		activity = controller.get();
		waitForGameView();
		return activity;
	}

	protected void waitForGameView() throws Exception {
		waitFor(() -> content() instanceof ViewGroup && ((ViewGroup) content()).getChildAt(0) instanceof GL2JNIView);
	}

	protected View content() {
		return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	/** Runs the main looper, 50 ms of its clock a step, until the condition holds (10 s at most). */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(5);
		}
	}

	/** Runs what is due on the main looper now, such as a dialog button's click. */
	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper a second of its clock on. */
	public static void idleSecond() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
	}

	protected static String engine() {
		return EngineRecord.calls();
	}
}
