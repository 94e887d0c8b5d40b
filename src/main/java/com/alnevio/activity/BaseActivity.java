/*
 * Hosts a fragment chosen by class name from the launching intent. A static list of live instances
 * lets clearActivities finish every instance that is not showing a given fragment.
 */
package com.alnevio.activity;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示一个BaseFragment的Activity，由BaseFragment.startBaseFragment打开
 */
public class BaseActivity extends Activity {
	public static final String KEY_FRAGMENT = "key_fragment";
	public static final String KEY_THEME = "key_theme";
	public static final String KEY_DATA = "key_data";

	private static final List<BaseActivity> activities = new ArrayList<BaseActivity>();
	private String fragmentName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme must be applied before super.onCreate builds the window; a value of 0 keeps
		// the manifest theme.
		int theme = getIntent().getIntExtra(KEY_THEME, 0);
		if (theme != 0)
			setTheme(theme);
		super.onCreate(savedInstanceState);
		activities.add(this);
		fragmentName = getIntent().getStringExtra(KEY_FRAGMENT);
		// On recreation the FragmentManager restores the fragment itself, so adding it again would
		// stack two copies.
		if (savedInstanceState == null) {
			Fragment fragment = Fragment.instantiate(this, fragmentName, getIntent().getBundleExtra(KEY_DATA));
			getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		}
	}

	@Override
	protected void onDestroy() {
		activities.remove(this);
		super.onDestroy();
	}

	/**
	 * 关闭显示着其他界面的BaseActivity
	 * @param keep 保留显示这个类的
	 */
	public static void clearActivities(Class keep) {
		// Iterates over a copy because finishing leads to onDestroy, which removes entries from
		// the shared list.
		for (BaseActivity activity : new ArrayList<BaseActivity>(activities)) {
			if (!keep.getName().equals(activity.fragmentName))
				activity.finish();
		}
	}
}
