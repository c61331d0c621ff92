/*
 * Checks the whole crash path in one test. UEHandler.uncaughtException is called directly on a
 * fresh application, and the test checks that the two services are stopped in order and that the
 * trace is stored. Then the splash screen is started, and the test waits until the stored trace is
 * cleared and a "bug" post carrying it reaches the server's stats.
 */
package com.beltevel.frameworks.consts;

import static com.beltevel.radio.download.DownTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.beltevel.frameworks.services.downmgr.DownloadService;
import com.beltevel.frameworks.services.player.IPlayerService;
import com.beltevel.radio.download.DownTestSupport;
import com.beltevel.radio.flashscreen.Act_Flash;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.AppActions;

/** A crash stops the services and keeps its trace; the next start reports it and the server's 1 removes it. */
@RunWith(RobolectricTestRunner.class)
public class UEHandlerTest {

	@BeforeClass
	public static void host() throws Exception {
		DownTestSupport.startHost();
	}

	/**
	 * Compares the manifest service that the intent resolves to, not the intent itself.
	 */
	private static String service(Application app, Intent intent) {
		return app.getPackageManager().resolveService(intent, 0).serviceInfo.name;
	}

	@Test
	public void aCrashStopsTheServicesKeepsItsTraceAndTheNextStartReportsIt() throws Exception {
		Application app = DownTestSupport.freshApp("guest-crash");
		// The method is called directly on the test thread, so no real crash ends the test.
		new UEHandler(app).uncaughtException(Thread.currentThread(), new IllegalStateException("station list broke"));
		// The stopped-service queue is read in order: the player service first, then the download
		// service.
		assertEquals(IPlayerService.class.getName(), service(app, shadowOf(app).getNextStoppedService()));
		assertEquals(DownloadService.class.getName(), service(app, shadowOf(app).getNextStoppedService()));
		String trace = UEHandler.getLastBugInfo(app);
		assertTrue(trace, trace.startsWith("java.lang.IllegalStateException: station list broke"));

		// Cleared so that only posts made by the next start are searched.
		AppActions.stats.clear();
		Robolectric.buildActivity(Act_Flash.class).setup();
		waitFor("the trace reported and removed", () -> UEHandler.getLastBugInfo(app) == null);
		// Read under the list's lock, because the server's side adds to it from another thread.
		synchronized (AppActions.stats) {
			assertTrue(AppActions.stats.stream().anyMatch(p -> "bug".equals(p.get("kind")) && trace.equals(p.get("bug"))));
		}
	}
}
