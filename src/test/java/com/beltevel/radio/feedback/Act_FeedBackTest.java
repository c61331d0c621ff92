/*
 * Drives the feedback screen against the stub server, which records each sent feedback per guest
 * id in AppActions.feedbacks. The first test checks that blank text is refused with a toast and
 * typed text is sent trimmed and then cleared. The second test sends with no network, keeps the
 * text on failure, and sends the same text once Wi-Fi returns.
 */
package com.beltevel.radio.feedback;

import static com.beltevel.radio.download.DownTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.EditText;

import com.beltevel.radio.R;
import com.beltevel.radio.download.DownTestSupport;

import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import stubserver.AppActions;

@RunWith(RobolectricTestRunner.class)
public class Act_FeedBackTest {

	@BeforeClass
	public static void host() throws Exception {
		DownTestSupport.startHost();
	}

	@Test
	public void sendsTheTypedTextClearsTheFieldAndRefusesAnEmptyOne() throws Exception {
		DownTestSupport.freshApp("guest-feedback");
		// The stub server keeps feedbacks per guest across tests; removing this guest's list lets
		// the count below see only this test's send.
		AppActions.feedbacks.remove("guest-feedback");
		Act_FeedBack screen = Robolectric.buildActivity(Act_FeedBack.class).setup().get();
		EditText field = screen.findViewById(R.id.feedback_edt);

		// Text of spaces alone is refused like empty text, as the toast shows.
		field.setText("   ");
		screen.findViewById(R.id.feedback_send_btn).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("意见不能为空", ShadowToast.getTextOfLatestToast());

		// Leading and trailing spaces are trimmed before sending, and the ampersand must reach the
		// server unchanged.
		field.setText("  More jazz stations, please & thanks  ");
		screen.findViewById(R.id.feedback_send_btn).performClick();
		// Success clears the field, so an empty field marks the server's reply.
		waitFor("the reply", () -> field.getText().length() == 0);
		assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
		List<Map<String, String>> sent = AppActions.feedbacks.get("guest-feedback");
		assertEquals(1, sent.size());
		assertEquals("More jazz stations, please & thanks", sent.get(0).get("content"));
		// "0" is the identify type freshApp sets for the guest.
		assertEquals("0", sent.get(0).get("identifyType"));
	}

	@Test
	public void aFailedSendKeepsTheTextForAnotherTry() throws Exception {
		Application app = DownTestSupport.freshApp("guest-feedback");
		AppActions.feedbacks.remove("guest-feedback");
		Act_FeedBack screen = Robolectric.buildActivity(Act_FeedBack.class).setup().get();
		EditText field = screen.findViewById(R.id.feedback_edt);
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the send fails with a toast and the typed text stays in the
		// field.
		shadowOf(cm).setActiveNetworkInfo(null);
		field.setText("Offline note");
		screen.findViewById(R.id.feedback_send_btn).performClick();
		waitFor("the failure", () -> "发送失败".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("Offline note", field.getText().toString());

		// Wi-Fi comes back exactly as freshApp set it.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		// A second tap on the same screen resends the kept text, which becomes the guest's first
		// stored feedback.
		screen.findViewById(R.id.feedback_send_btn).performClick();
		waitFor("the second try", () -> field.getText().length() == 0);
		assertEquals("Offline note", AppActions.feedbacks.get("guest-feedback").get(0).get("content"));
	}
}
