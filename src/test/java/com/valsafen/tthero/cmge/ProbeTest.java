package com.valsafen.tthero.cmge;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProbeTest {
	@Test
	public void start() throws Exception {
		HPActivity a = Robolectric.buildActivity(HPActivity.class).setup().get();
		View v = ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
		System.out.println("first view " + v);
		for (int i = 0; i < 300; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
			Thread.sleep(10);
		}
		v = ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
		System.out.println("later view " + v);
		System.out.println("engine: " + stubs.EngineRecord.calls());
	}
}
