package com.beltevel.frameworks.core;

import android.app.Activity;

import com.beltevel.frameworks.consts.BelteVelApplication;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The application the manifest names. Keeps weak references to the activities that register
 * themselves, so that exit() can finish them all.
 */
public class MyApplication extends BelteVelApplication {

	private static MyApplication instance;

	private final List<WeakReference<Activity>> activities = new ArrayList<WeakReference<Activity>>();

	public static MyApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		instance = this;
		super.onCreate();
	}

	public void addActivity(WeakReference<Activity> activity) {
		activities.add(activity);
	}

	/**
	 * Finishes every kept activity that is still alive and forgets them all.
	 */
	public void exit() {
		for (WeakReference<Activity> reference : activities) {
			Activity activity = reference.get();
			if (activity != null && !activity.isFinishing()) {
				activity.finish();
			}
		}
		activities.clear();
	}
}
