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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartAndNetReceiverTest {

	@Test
	public void aConnectivityChangeReachesEveryScreen() {
		Robolectric.buildActivity(Act_BelteVel.class).setup();
		Act_BelteVel.currentNetWorkState = -1;
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		assertNotEquals(-1, Act_BelteVel.currentNetWorkState);
	}

	@Test
	public void startsAndStopsTheMessageServiceOfTheManifest() {
		Application app = RuntimeEnvironment.getApplication();
		StartAndNetReceiver.startMessageService(app);
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(AppMessagerService.class.getName(), app.getPackageManager().resolveService(started, 0).serviceInfo.name);
		StartAndNetReceiver.stopMessageService(app);
		Intent stopped = shadowOf(app).getNextStoppedService();
		assertEquals(AppMessagerService.class.getName(), app.getPackageManager().resolveService(stopped, 0).serviceInfo.name);
	}
}
