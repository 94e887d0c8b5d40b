/*
 * Wraps HomeView in an Activity and forwards creation, new intents, back presses and lifecycle
 * events to it. HomeView ends the activity through the runnable it is given.
 */
package com.alnevio.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alnevio.online.builtview.HomeView;

/**
 * 社区首页：显示HomeView，intent的extras是它的arguments
 */
public class HomeActivity extends Activity {
	private HomeView homeView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		homeView = new HomeView(this);
		homeView.setArguments(getIntent().getExtras());
		homeView.setBackPressedRunnable(new Runnable() {
			public void run() {
				finish();
			}
		});
		homeView.onCreate();
		setContentView(homeView.onCreateView());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so that later getIntent calls see the newest extras.
		setIntent(intent);
		homeView.onNewBundle(intent.getExtras());
	}

	@Override
	public void onBackPressed() {
		// super is not called, so a back press only closes the activity when HomeView runs the
		// finish runnable.
		homeView.onBackPressed();
	}

	@Override
	protected void onResume() {
		super.onResume();
		homeView.onResume();
	}

	@Override
	protected void onPause() {
		homeView.onPause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		homeView.onDestroy();
		super.onDestroy();
	}
}
