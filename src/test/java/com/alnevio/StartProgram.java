/*
 * Runs the game's launcher activity under Robolectric and prints text snapshots of what each step
 * shows: the splash, the game, the login dialog and the social home, with the engine calls
 * recorded in between. The printer walks visible views and writes one line for each view that
 * shows text, input, the game view or an image, indenting children only under lines it printed.
 * After logging in through HpBaseNative and the login dialog, it starts the social service for
 * user 42, joins user 43 to the group, and waits until user 43's message appears before the last
 * print.
 */
package com.alnevio;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnevio.online.extendlib.correspondence.ConnectManager;
import com.alnevio.online.manager.OnlineManager;
import com.valsafen.tthero.base.GL2JNIView;
import com.valsafen.tthero.base.HpBaseActivity;
import com.valsafen.tthero.base.HpBaseNative;
import com.valsafen.tthero.cmge.GameTestSupport;
import com.valsafen.tthero.cmge.HPActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.EngineRecord;

/**
 * The program's start (README): Android, here Robolectric, starts the launcher activity HPActivity
 * with the stand-ins running; it prints what the screen shows and what the stand-in engine got.
 * The engine then logs in, and the game opens the social home, where a second user speaks.
 */
@RunWith(RobolectricTestRunner.class)
public class StartProgram extends SocialTestSupport {

	private static void print(String title, View screen) {
		System.out.println("==== " + title);
		print(screen, "");
	}

	private static void print(View view, String indent) {
		// Views that are GONE or INVISIBLE are skipped along with their whole subtree.
		if (view.getVisibility() != View.VISIBLE)
			return;
		String line = null;
		// EditText is tested before TextView because it is one; a TextView with empty text prints
		// nothing.
		if (view instanceof EditText)
			line = "[input: " + ((EditText) view).getText() + "]";
		else if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			line = ((TextView) view).getText().toString();
		else if (view instanceof GL2JNIView)
			line = "[game view]";
		else if (view instanceof ImageView && ((ImageView) view).getDrawable() != null)
			line = "[image]";
		if (line != null)
			System.out.println(indent + line);
		// Children are indented one step only when this view printed a line, so containers without
		// a line add no depth.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
			print(((ViewGroup) view).getChildAt(i), line == null ? indent : indent + "  ");
	}

	private static void printDialog(Dialog dialog) {
		System.out.println("==== dialog: " + shadowOf(dialog).getTitle());
		print(dialog.getWindow().getDecorView(), "  ");
	}

	private static void printEngine() {
		System.out.println("==== the engine got:");
		// The multiline ^ puts two spaces before each recorded line, and clearing the record makes
		// the next print show only newer calls.
		System.out.print(EngineRecord.calls().replaceAll("(?m)^", "  "));
		EngineRecord.clear();
	}

	@Test
	public void start() throws Exception {
		// Resets both static flags so that this run starts with them false, whatever earlier runs
		// left behind.
		HpBaseActivity._isSdkInited = false;
		HpBaseActivity._isCopyFileFinished = false;
		EngineRecord.clear();
		HPActivity game = Robolectric.buildActivity(HPActivity.class).setup().get();
		print("splash", game.getWindow().getDecorView());
		// Waits until the content view's first child is a ViewGroup, and prints the game screen
		// only then.
		waitFor(() -> game.findViewById(android.R.id.content) instanceof ViewGroup
				&& ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0) instanceof ViewGroup);
		print("game", game.getWindow().getDecorView());
		printEngine();

		HpBaseNative.login();
		GameTestSupport.idle();
		AlertDialog login = ShadowAlertDialog.getLatestAlertDialog();
		printDialog(login);
		((EditText) shadowOf(login).getView()).setText("hero");
		login.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		GameTestSupport.idle();
		printEngine();

		// The same steps as loginWithGroup, but with the game activity as the context.
		SocialManager.startSocialService(game, 42);
		waitFor(() -> OnlineManager.getInstance().getUserInfo() != null && ConnectManager.getInstance().getHotelId() > 0);
		long groupId = ConnectManager.getInstance().getHotelId();
		chatServer.speakAs(43, "小明");
		chatServer.join(43, groupId);
		View home = openHome(null).get().getWindow().getDecorView();
		waitFor(() -> findText(home, "小明") != null);
		chatServer.sayInGroup(43, groupId, "欢迎来到世界聊天");
		waitFor(() -> findText(home, "欢迎来到世界聊天") != null);
		print("social home", home);
	}
}
