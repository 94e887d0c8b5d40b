/*
 * Plays the engine's side against HPActivity under Robolectric. Each test starts the game, calls a
 * static HpBaseNative entry point, and runs the main looper so that posted work and Handler
 * answers happen. It then checks what reached the engine record, which dialog is showing, or what
 * the analytics lists logged. Sign-in and billing answers come from the SDKManager stub's dialogs,
 * so clicking their buttons plays the user's choice. TestPayment switches that stub to paid.
 */
package com.valsafen.tthero.cmge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

import com.tendcloud.appcpa.TalkingDataAppCpa;
import com.tendcloud.tenddata.TalkingDataGA;
import com.valsafen.tthero.base.HpBaseActivity;
import com.valsafen.tthero.base.HpBaseNative;
import com.zz.sdk.SDKManager;
import com.zz.sdk.TestPayment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.lang.reflect.Field;
import java.security.Permission;
import java.util.HashMap;

import stubs.EngineRecord;

@RunWith(RobolectricTestRunner.class)
public class EngineCallsTest extends GameTestSupport {

	/**
	 * The paid flag lives in a static field of SDKManager and so outlives the test; without this
	 * reset, a test that set it would make later recharges succeed.
	 */
	@After
	public void unpaid() {
		TestPayment.setPaid(false);
	}

	/**
	 * Idles first, so that dialogs opened by work queued on the main looper exist before the
	 * newest one is taken.
	 */
	private static AlertDialog dialog() {
		idle();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/**
	 * Idles after the click because the SDK stub answers through a Handler message, which only
	 * runs when the looper does.
	 */
	private static void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		idle();
	}

	/**
	 * Pairs up alternating key and value arguments. An odd count throws
	 * ArrayIndexOutOfBoundsException when the last key has no value.
	 */
	private static HashMap<String, String> map(String... pairs) {
		HashMap<String, String> map = new HashMap<String, String>();
		for (int i = 0; i < pairs.length; i += 2)
			map.put(pairs[i], pairs[i + 1]);
		return map;
	}

	@Test
	public void loginHandsTheAuthCodeToTheEngineAndUserDataToTheSdk() throws Exception {
		startGame();
		HpBaseNative.login();
		AlertDialog login = dialog();
		((EditText) shadowOf(login).getView()).setText("hero");
		click(login, AlertDialog.BUTTON_POSITIVE);
		// The map may print in either key order, so both are allowed. sid must be 36 hex digits
		// and dashes, the form of the UUID the stub returns as authCode, and userId must be empty.
		assertTrue(engine(), engine().matches("(?s).*onLoginSuccess \\{(sid=[-0-9a-f]{36}, userId=|userId=, sid=[-0-9a-f]{36})\\}\n"));

		HpBaseNative.setUserData(map("username", "hero", "userid", "7", "access_token", "t", "sdkuserid", "s7"));
		idle();
		// Pulls the sid out of the whole record, so the login info below can be compared with the
		// exact value the engine got.
		String sid = engine().replaceAll("(?s).*sid=([-0-9a-f]{36}).*", "$1");
		// The stub joins its five arguments with "|". The expected text therefore shows the
		// mapping: sid becomes authCode, username hero, sdkuserid s7, access_token t and userid 7.
		assertEquals(sid + "|hero|s7|t|7", SDKManager.getInstance(activity).getLoginInfo());
	}

	@Test
	public void loginCancelOrFailureTellsTheEngine() throws Exception {
		startGame();
		HpBaseNative.login();
		click(dialog(), AlertDialog.BUTTON_NEGATIVE);
		assertTrue(engine().endsWith("onLoginCancel\n"));

		// The SDK reports a failed login with a result code other than success (0) or cancel (2).
		Field sdkHandler = HPActivity.class.getDeclaredField("_Hander");
		// _Hander is private, so reflection is needed to reach it. The message then arrives the
		// way the stub's answers do, with arg1 0 as in its login answer.
		sdkHandler.setAccessible(true);
		((Handler) sdkHandler.get(activity)).obtainMessage(0x7DD + 1, 0, 1).sendToTarget();
		// sendToTarget only queues the message; idle runs it before the record is read.
		idle();
		assertTrue(engine().endsWith("onLoginError\n"));
	}

	@Test
	public void rechargeAsksForThePriceInFenAndAnswersUnpaidOrCancelled() throws Exception {
		startGame();
		// The pay dialog prints the amount the stub was handed, so a price of "6" must arrive as
		// 600, that is, multiplied by 100.
		HpBaseNative.recharge(map("transId", "order-1", "price", "6"));
		AlertDialog pay = dialog();
		assertEquals("支付 600 分", shadowOf(pay).getMessage());
		click(pay, AlertDialog.BUTTON_POSITIVE);
		// While paid is false, the stub answers a confirm with arg2 1, and that must turn into
		// onPayError.
		assertTrue(engine().endsWith("onPayError\n"));

		HpBaseNative.recharge(map("transId", "order-2", "price", "6"));
		click(dialog(), AlertDialog.BUTTON_NEGATIVE);
		assertTrue(engine().endsWith("onPayCancel\n"));

		// From here on, a confirm answers arg2 0. The @After method clears the flag again.
		TestPayment.setPaid(true);
		HpBaseNative.recharge(map("transId", "order-3", "price", "1"));
		click(dialog(), AlertDialog.BUTTON_POSITIVE);
		// Even with price 1, the success record carries an empty orderId and an orderAmount of 0,
		// in either key order.
		assertTrue(engine(), engine().matches("(?s).*onPaySuccess \\{(orderId=, orderAmount=0|orderAmount=0, orderId=)\\}\n"));
	}

	@Test
	public void exitAsksFirstBackToo() throws Exception {
		startGame();
		HpBaseNative.exit(false);
		AlertDialog exit = dialog();
		assertEquals("是否确定退出？", shadowOf(exit).getMessage());
		assertEquals("是", exit.getButton(AlertDialog.BUTTON_POSITIVE).getText());
		// exit(false) only asks. The negative button must close the dialog without ending
		// anything.
		click(exit, AlertDialog.BUTTON_NEGATIVE);
		assertFalse(exit.isShowing());

		// Back must open the same question rather than finish the activity.
		activity.onBackPressed();
		assertTrue(dialog().isShowing());
		assertFalse(activity.isFinishing());

		// onClickLeave shows a different question, with 确定 rather than 是 on its positive button.
		HpBaseActivity.onClickLeave();
		AlertDialog leave = dialog();
		assertEquals("是否退出游戏？", shadowOf(leave).getMessage());
		assertEquals("确定", leave.getButton(AlertDialog.BUTTON_POSITIVE).getText());
	}

	@Test
	@SuppressWarnings("removal")
	public void exitTrueEndsTheProcessAtOnce() throws Exception {
		startGame();
		// The current manager is kept so the finally block can put it back. Otherwise later tests
		// would run with System.exit turned into an exception.
		SecurityManager none = System.getSecurityManager();
		// checkPermission allows everything, so only checkExit acts. It turns System.exit into a
		// SecurityException that carries the status, and the test can then read 0 from it.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			HpBaseNative.exit(true);
			idle();
			// Reached only if no exit happened, either during the call or during the looper pass
			// after it.
			fail("no exit");
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			System.setSecurityManager(none);
		}
	}

	@Test
	public void netTypeChoiceShowsTheSizeInKMOrG() throws Exception {
		startGame();
		// Each row is an argument and the text expected for it. The texts fit whole-number
		// division by 1024: 1024 stays 1024k, 1536 becomes 1M with the half dropped, and 3145728
		// becomes 3G.
		String[][] sizes = { { "1024", "1024k" }, { "1536", "1M" }, { "3145728", "3G" } };
		for (String[] size : sizes) {
			HpBaseNative.showNetTypeSelect(Integer.parseInt(size[0]));
			assertEquals("本次需要下载" + size[1] + "数据，建议在WIFI下进行，是否继续？", shadowOf(dialog()).getMessage());
		}
		// Answers the newest dialog, the one for 3145728, with yes, which must send
		// onSelectNetType 1.
		click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
		assertTrue(engine().endsWith("onSelectNetType 1\n"));

		HpBaseNative.showNetTypeSelect(10);
		// Declining must send onSelectNetType 0 and then open the leave-game question.
		click(dialog(), AlertDialog.BUTTON_NEGATIVE);
		assertTrue(engine().endsWith("onSelectNetType 0\n"));
		assertEquals("是否退出游戏？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	@Test
	public void sensorEventsReachTheEngineWithTheLandscapeAxes() throws Exception {
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		ShadowSensorManager shadow = shadowOf(sensors);
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		// The accelerometer is added before the game starts, so the SensorManager already offers
		// it when enableSensor runs.
		shadow.addSensor(accelerometer);
		startGame();
		HpBaseNative.enableSensor(true);
		idle();
		SensorEvent event = SensorEventBuilder.newBuilder(accelerometer, new float[] { 1, 2, 3 }).build();
		shadow.sendSensorEventToListeners(event);
		// Raw x 1, y 2, z 3 arrive as -2.00 1.00 3.00. The new x is minus the raw y, the new y is
		// the raw x, and z is unchanged, each printed to two decimals.
		assertTrue(engine().endsWith("onAndroidSensorChanged -2.00 1.00 3.00\n"));

		HpBaseNative.enableSensor(false);
		idle();
		// Clearing first means the empty check covers only the event sent after
		// enableSensor(false).
		EngineRecord.clear();
		shadow.sendSensorEventToListeners(event);
		assertEquals("", engine());
	}

	@Test
	public void typedTextReachesTheEngineAndDeletionsAsBackspaces() throws Exception {
		startGame();
		// waitForGameView made sure this child is the GL2JNIView. Its input connection is what a
		// keyboard would type into.
		InputConnection input = ((ViewGroup) content()).getChildAt(0).onCreateInputConnection(new EditorInfo());
		input.commitText("ab", 1);
		input.deleteSurroundingText(1, 0);
		input.deleteSurroundingText(5, 0);
		// Deleting 1 and then 5 characters must leave a single onInputText line after ab, holding
		// a backslash and b.
		assertTrue(engine().endsWith("onInputText ab\nonInputText \\b\n"));
	}

	@Test
	public void engineQueriesAnswerForCmge() throws Exception {
		startGame();
		// Fixed answers for this cmge build: platform 64, abbreviation acmge, name cmge.
		assertEquals(64, HpBaseNative.getPlatformID());
		assertEquals("acmge", HpBaseNative.get_param("platform_abbr"));
		assertEquals("cmge", HpBaseNative.get_param("platform_name"));
		assertEquals(Build.MODEL, HpBaseNative.get_param("device_type"));
		assertEquals(HpBaseActivity.getDataDir_2(), HpBaseNative.get_param("data_dir"));
		assertTrue(HpBaseNative.get_param("data_dir").endsWith("/android/data/com.valsafen.tthero.cmge"));
		// device_id follows ANDROID_ID in Settings.Secure, so writing it there must change the
		// answer.
		Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "5f3a9c0e12b4d687");
		assertEquals("5f3a9c0e12b4d687", HpBaseNative.get_param("device_id"));
		assertNull(HpBaseNative.get_param("unknown"));
		assertTrue(HpBaseNative.isCanPay());
		assertFalse(HpBaseNative.isShowCenterButton());
		assertFalse(HpBaseNative.isShowSwitchButton());

		// Clears the record so the empty check below covers only the six calls that follow.
		EngineRecord.clear();
		HpBaseNative.showUserCenter();
		HpBaseNative.switchAccount();
		HpBaseNative.showSdkFloatButton(true);
		HpBaseNative.showSdkFloatButton(false);
		HpBaseNative.setSdkExtraData(map("transId", "x"));
		HpBaseNative.logout();
		// A second of looper time lets delayed work from these calls run. None of it may reach the
		// engine or open a dialog.
		idleSecond();
		assertEquals("", engine());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void analyticsEventsGoToTalkingData() throws Exception {
		startGame();
		// The CPA list already holds the init line from game start. Each call adds one line of its
		// name and its space-joined arguments.
		HpBaseNative.onRegister("hero");
		HpBaseNative.onLogin("hero");
		HpBaseNative.onPay("hero", "order-1", 6, "CNY");
		idle();
		assertEquals("[init YOUR_TALKINGDATA_CPA_APP_ID acmge, onRegister hero, onLogin hero, onPay hero order-1 6 CNY]",
				TalkingDataAppCpa.EVENTS.toString());
		// Pausing and resuming the activity must be passed on to TalkingDataGA under the
		// activity's simple class name.
		controller.pause().resume();
		assertTrue(TalkingDataGA.EVENTS.toString().endsWith("onPause HPActivity, onResume HPActivity]"));
	}
}
