package com.beltevel.frameworks.utility;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.beltevel.radio.download.DownTestSupport;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A one-shot request in the background: its answer, the text of one element of the reply, comes on the UI thread. */
@RunWith(RobolectricTestRunner.class)
public class XmlHttpClientTest {

	private static final String BASE = "http://phone.example/radio_phone/radiophone/";

	@BeforeClass
	public static void startServer() throws Exception {
		DownTestSupport.startHost();
	}

	@Test
	public void asyncResultArrivesOnTheUiThread() throws Exception {
		final Object[] got = new Object[2];
		XmlHttpClient.asyncGetXmlData(BASE + "getGuestId.action?deviceType=0", "guestId",
				new XmlHttpClient.AsyncHttpGetListener() {
					public void onGetResult(String result) {
						got[0] = result;
						got[1] = Thread.currentThread();
					}
				});
		DownTestSupport.waitStill("the result", () -> got[1] != null);
		assertSame(Looper.getMainLooper().getThread(), got[1]);
		assertTrue(String.valueOf(got[0]), ((String) got[0]).matches("\\d+"));
		// Every guest id call is answered anew, not from a cache.
		assertNotEquals(got[0], XmlHttpClient.getXmlData(BASE + "getGuestId.action?deviceType=0",
				new SingleResultXmlHandler("guestId")));
	}
}
