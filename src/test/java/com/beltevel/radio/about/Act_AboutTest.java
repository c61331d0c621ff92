/*
 * Opens the About screen for a fresh guest and checks that its text view ends up holding exactly
 * the first "about" entry the stub server keeps.
 */
package com.beltevel.radio.about;

import static com.beltevel.radio.download.DownTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.beltevel.radio.R;
import com.beltevel.radio.download.DownTestSupport;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class Act_AboutTest {

	@BeforeClass
	public static void host() throws Exception {
		DownTestSupport.startHost();
	}

	@Test
	public void showsTheServersAboutText() throws Exception {
		// Clears singletons left by earlier tests and signs this guest in on Wi-Fi before the
		// screen is built.
		DownTestSupport.freshApp("guest-about");
		Act_About screen = Robolectric.buildActivity(Act_About.class).setup().get();
		TextView text = screen.findViewById(R.id.about_content_tv);
		// The text arrives asynchronously, so the main looper runs until the view is non-empty
		// before the comparison.
		waitFor("the about text", () -> text.getText().length() > 0);
		assertEquals(StubServer.start().data.list("about").get(0).get("text"), text.getText().toString());
	}
}
