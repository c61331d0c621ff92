package com.beltevel.frameworks.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.beltevel.radio.download.DownTestSupport;
import com.beltevel.radio.xmlhandler.LoginOrRegisterXmlHandler;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** One-shot requests whose answer is the text of one element of the reply. */
@RunWith(RobolectricTestRunner.class)
public class GetXmlUtilTest {

	private static final String BASE = "http://phone.example/radio_phone/radiophone/";

	@BeforeClass
	public static void startServer() throws Exception {
		DownTestSupport.startHost();
	}

	@Test
	public void registerThenLoginAnswersTheResultText() {
		String name = "http" + System.nanoTime();
		String id = GetXmlUtil.getXmlData(BASE + "phoneRegist.action?regAccountName=" + name + "&regPassword=abc&deviceType=0",
				new LoginOrRegisterXmlHandler("result"));
		assertTrue(id, id.matches("\\d+") && !id.equals("0"));
		assertEquals(id, GetXmlUtil.getXmlData(BASE + "phoneLogin.action?regAccountName=" + name + "&regPassword=abc",
				new LoginOrRegisterXmlHandler("result")));
		assertEquals("-1", GetXmlUtil.getXmlData(BASE + "phoneLogin.action?regAccountName=" + name + "&regPassword=x",
				new LoginOrRegisterXmlHandler("result")));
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
