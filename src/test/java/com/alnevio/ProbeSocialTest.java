package com.alnevio;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnevio.activity.BaseActivity;
import com.alnevio.activity.HomeActivity;
import com.alnevio.online.manager.OnlineManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ProbeSocialTest extends SocialTestSupport {
	static void dump(View v, String indent) {
		String t = v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : "";
		System.out.println(indent + v.getClass().getSimpleName() + (v.getVisibility() == View.VISIBLE ? "" : " (hidden)") + t);
		if (v instanceof ViewGroup && v.getVisibility() == View.VISIBLE)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				dump(((ViewGroup) v).getChildAt(i), indent + "  ");
	}

	static <T> T find(View v, Class<T> c) {
		if (c.isInstance(v)) return c.cast(v);
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) { T t = find(((ViewGroup) v).getChildAt(i), c); if (t != null) return t; }
		return null;
	}

	@Test
	public void home() throws Exception {
		SocialManager.setDebugLog(true);
		SocialManager.startSocialService(app, 42);
		waitFor(() -> OnlineManager.getInstance().getUserInfo() != null);
		SocialManager.startSocial(app, 42);
		Intent next = shadowOf(app).getNextStartedActivity();
		BaseActivity base = Robolectric.buildActivity(BaseActivity.class, next).setup().get();
		System.out.println("dialog " + ShadowDialog.getLatestDialog());
		final Intent[] home = new Intent[1];
		waitFor(() -> (home[0] = shadowOf(app).getNextStartedActivity()) != null);
		System.out.println("home " + home[0] + " finishing " + base.isFinishing());
		chatServer.speakAs(43, "小明");
		waitFor(() -> chatServer.groupOf("tthero", "") > 0);
		long g = chatServer.groupOf("tthero", "");
		chatServer.join(43, g);
		HomeActivity h = Robolectric.buildActivity(HomeActivity.class, home[0]).setup().get();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		chatServer.sayInGroup(43, g, "你好");
		for (int i = 0; i < 40; i++) { shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50)); Thread.sleep(10); }
		dump(h.getWindow().getDecorView(), "");
		android.widget.ListView lv = find(h.getWindow().getDecorView(), com.alnevio.online.widget.ChatListView.class);
		System.out.println("list count " + lv.getAdapter().getCount() + " " + lv.getChildCount());
	}
}
