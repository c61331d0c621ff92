package com.beltevel.frameworks.core;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.ref.WeakReference;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

	@Test
	public void exitFinishesEveryKeptActivityOnly() {
		MyApplication app = MyApplication.getInstance();
		assertSame(RuntimeEnvironment.getApplication(), app);
		Activity kept1 = Robolectric.buildActivity(Activity.class).create().get();
		Activity kept2 = Robolectric.buildActivity(Activity.class).create().get();
		Activity other = Robolectric.buildActivity(Activity.class).create().get();
		app.addActivity(new WeakReference<Activity>(kept1));
		app.addActivity(new WeakReference<Activity>(kept2));
		app.addActivity(new WeakReference<Activity>(null)); // one already collected

		app.exit();

		assertTrue(kept1.isFinishing());
		assertTrue(kept2.isFinishing());
		assertFalse(other.isFinishing());
	}
}
