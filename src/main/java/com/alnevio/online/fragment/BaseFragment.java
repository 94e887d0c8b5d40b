/*
 * Base for screens hosted in BaseActivity: static helpers launch a new BaseActivity with the
 * fragment class name, theme and argument Bundle as Intent extras, and each instance keeps its
 * Activity, a Handler for posting back and an optional progress dialog. Once onDestroy runs, post
 * drops further runnables, and any showing progressDialog is dismissed, so subclasses that assign
 * it get that cleanup.
 */
package com.alnevio.online.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.alnevio.activity.BaseActivity;

import java.util.ArrayList;

/**
 * 在BaseActivity中显示的界面。子类在onActivityCreated中开始工作，工作线程用post回到主线程。
 */
public class BaseFragment extends Fragment {
	protected Activity activity;
	/**
	 * Bound to the looper of the thread that constructs the fragment.
	 */
	protected Handler handler = new Handler();
	protected ProgressDialog progressDialog;
	private boolean destroyed;
	private final ArrayList<Thread> threads = new ArrayList<Thread>();

	public static void startBaseFragment(Context context, Class fragmentClass, int theme) {
		startBaseFragment(context, fragmentClass, theme, null);
	}

	/**
	 * 在新的BaseActivity中打开fragmentClass，用theme主题，data作为它的arguments
	 */
	public static void startBaseFragment(Context context, Class fragmentClass, int theme, Bundle data) {
		Intent intent = new Intent(context, BaseActivity.class);
		intent.putExtra(BaseActivity.KEY_FRAGMENT, fragmentClass.getName());
		intent.putExtra(BaseActivity.KEY_THEME, theme);
		intent.putExtra(BaseActivity.KEY_DATA, data);
		// Starting an activity from a non-Activity context, such as an Application or Service,
		// requires FLAG_ACTIVITY_NEW_TASK.
		if (!(context instanceof Activity))
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * 从本界面打开另一个界面，用BaseActivity在manifest中的主题
	 */
	public void startBaseFragment(Class fragmentClass, Bundle data) {
		startBaseFragment(activity, fragmentClass, 0, data);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	/**
	 * 界面销毁后不再执行
	 */
	public void post(Runnable runnable) {
		// Runnables queued before onDestroy still run; only calls made after it are dropped.
		if (!destroyed)
			handler.post(runnable);
	}

	/**
	 * 属于本界面的线程，界面销毁时放下
	 */
	public void threadInQueue(Thread thread) {
		threads.add(thread);
	}

	@Override
	public void onDestroy() {
		destroyed = true;
		// Only the references are dropped; the threads themselves are not interrupted.
		threads.clear();
		if (progressDialog != null && progressDialog.isShowing())
			progressDialog.dismiss();
		super.onDestroy();
	}
}
