/*
 * Exercises StartAndNetReceiver and the message service. A connectivity broadcast must update the
 * static network state, the message service must store the newest version it fetches, and the
 * start and stop helpers must target the manifest's AppMessagerService. Shared state is cleared
 * before each test by DownTestSupport.forget().
 */
package com.beltevel.frameworks.services.receivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.beltevel.frameworks.core.Act_BelteVel;
import com.beltevel.frameworks.services.AppMessagerService;
import com.beltevel.frameworks.utility.CheckUpdateUtils;
import com.beltevel.frameworks.utility.SharedUtils;

import com.beltevel.radio.download.DownTestSupport;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class StartAndNetReceiverTest {

	@Before
	public void forget() throws Exception {
		DownTestSupport.forget();
	}

	@Test
	public void aConnectivityChangeReachesEveryScreen() {
		Robolectric.buildActivity(Act_BelteVel.class).setup();
		// Set to -1 so that any value written by the receiver shows up as a change.
		Act_BelteVel.currentNetWorkState = -1;
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		// Runs the main looper so the broadcast is actually delivered before the assertion.
		shadowOf(Looper.getMainLooper()).idle();
		assertNotEquals(-1, Act_BelteVel.currentNetWorkState);
	}

	@Test
	public void theMessageServiceChecksTheNewestVersionOnTheServer() throws Exception {
		DownTestSupport.startHost();
		Application app = RuntimeEnvironment.getApplication();
		// forget the checker an earlier test's application left
		Field checker = CheckUpdateUtils.class.getDeclaredField("sInstance");
		// The static singleton is cleared through reflection so that the next getInstance builds a
		// checker for this test's application.
		checker.setAccessible(true);
		checker.set(null, null);
		CheckUpdateUtils.isHomeCheck = false;
		// Creates the service and delivers one start command with flags 0 and start id 1, which
		// begins the version check on its own thread.
		ServiceController<AppMessagerService> service = Robolectric.buildService(AppMessagerService.class).create().startCommand(0, 1);
		// Polls until the "latestversion" key holds text written by the check.
		DownTestSupport.waitStill("the newest version", () -> !SharedUtils.getString(app, "latestversion").isEmpty());
		assertEquals("程序最新版本V9.9", SharedUtils.getString(app, "latestversion"));
		service.destroy();
	}

	@Test
	public void startsAndStopsTheMessageServiceOfTheManifest() {
		Application app = RuntimeEnvironment.getApplication();
		StartAndNetReceiver.startMessageService(app);
		Intent started = shadowOf(app).getNextStartedService();
		// Matches by resolving through the package manager, so the test checks the manifest entry
		// and not how the intent is built.
		assertEquals(AppMessagerService.class.getName(), app.getPackageManager().resolveService(started, 0).serviceInfo.name);
		StartAndNetReceiver.stopMessageService(app);
		Intent stopped = shadowOf(app).getNextStoppedService();
		assertEquals(AppMessagerService.class.getName(), app.getPackageManager().resolveService(stopped, 0).serviceInfo.name);
	}
}
