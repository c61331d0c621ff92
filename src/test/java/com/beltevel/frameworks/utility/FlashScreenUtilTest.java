/*
 * Follows the splash picture from fetch to display. getFlashItem() downloads the first "flash"
 * record's image to the fixed SD card path and stores its id, start date and end date in
 * AppConfiger. The next splash screen then shows the file as a bitmap background and posts an
 * "advert" stat with that picture's id.
 */
package com.beltevel.frameworks.utility;

import static com.beltevel.radio.download.DownTestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.beltevel.radio.R;
import com.beltevel.radio.appconfiger.AppConfiger;
import com.beltevel.radio.download.DownTestSupport;
import com.beltevel.radio.flashscreen.Act_Flash;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.AppActions;
import stubserver.StubServer;

/** The splash picture: fetched for its date window, it shows on the next start's splash. */
@RunWith(RobolectricTestRunner.class)
public class FlashScreenUtilTest {

	@BeforeClass
	public static void host() throws Exception {
		DownTestSupport.startHost();
	}

	@Test
	public void aPictureFetchedForItsWindowShowsOnTheNextSplash() throws Exception {
		Application app = DownTestSupport.freshApp("guest-flash");
		// the SD card path the splash code uses, on this host
		File flash = new File("/sdcard/beltevel/flash.png");
		// The directory is created so the download can write there, and any old file is deleted so
		// it cannot satisfy the byte comparison.
		flash.getParentFile().mkdirs();
		flash.delete();
		Map<String, String> picture = StubServer.start().data.list("flash").get(0);

		// Starts the fetch on its own thread; the waitFor below is what synchronises with it.
		FlashScreenUtil.getInstance(app).getFlashItem();
		// the download's thread records the id, then the start, then the end of the window
		waitFor("the picture", () -> picture.get("id").equals(AppConfiger.getInstance(app).getPrevPicID())
				&& AppConfiger.getInstance(app).getEndDate() != 0);
		try (InputStream in = new URL(StubServer.url(picture.get("imgURL"))).openStream()) {
			// The saved file must match the served image byte for byte.
			assertArrayEquals(in.readAllBytes(), Files.readAllBytes(flash.toPath()));
		}
		// Both dates are stored as longs parsed from the record's strings.
		assertEquals(Long.parseLong(picture.get("startDate")), AppConfiger.getInstance(app).getStartDate());
		assertEquals(Long.parseLong(picture.get("endDate")), AppConfiger.getInstance(app).getEndDate());

		// Cleared so that the "advert" post found below comes from this splash.
		AppActions.stats.clear();
		Act_Flash splash = Robolectric.buildActivity(Act_Flash.class).setup().get();
		View welcome = splash.findViewById(R.id.welcome_area);
		// The welcome area's background is the saved picture, decoded as a BitmapDrawable.
		assertTrue(welcome.getBackground() instanceof BitmapDrawable);
		waitFor("the shown picture reported", () -> {
			synchronized (AppActions.stats) {
				return AppActions.stats.stream().anyMatch(p -> "advert".equals(p.get("kind")) && picture.get("id").equals(p.get("picid")));
			}
		});
		// The file lives at a fixed path outside the test's temporary directories, so it is
		// removed at the end.
		flash.delete();
	}
}
