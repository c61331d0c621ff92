/*
 * Runs the app's launcher entry under Robolectric against the stub host, which is started once for
 * the class. The single test clears the account singleton so no guest id exists, then checks that
 * the launch intent resolves to the splash. It builds the splash and waits until both a started
 * activity and a guest id exist. It then checks that the next screen is the tab home, that the
 * splash is finishing, that the guest id is all digits, and that the home data response sits in
 * the content-provider cache.
 */
package com.beltevel.radio.flashscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.beltevel.frameworks.cache.CacheFiles;
import com.beltevel.radio.download.DownTestSupport;
import com.beltevel.radio.tabhome.Act_TabHome;
import com.beltevel.radio.useraccount.UserAccount;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's start from its launcher: the splash asks for a guest id, prefetches the home data and opens the tab home. */
@RunWith(RobolectricTestRunner.class)
public class Act_FlashTest {

	@BeforeClass
	public static void startServer() throws Exception {
		DownTestSupport.startHost();
	}

	@Test
	public void launcherSplashStoresGuestIdCachesHomeDataAndOpensTabHome() throws Exception {
		// a first start: forget the account an earlier test's application left
		Field account = UserAccount.class.getDeclaredField("sInstance");
		account.setAccessible(true);
		account.set(null, null);
		Context context = RuntimeEnvironment.getApplication();
		assertFalse(UserAccount.getInstance(context).hasGuestId());
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		assertEquals(Act_Flash.class.getName(), launch.getComponent().getClassName());
		Act_Flash splash = Robolectric.buildActivity(Act_Flash.class, launch).setup().get();

		// Waiting on both conditions together keeps the assertions below from running when only
		// one of the two has happened.
		DownTestSupport.waitStill("the next screen and a guest id", () -> shadowOf(splash).peekNextStartedActivity() != null
				&& UserAccount.getInstance(context).hasGuestId());
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertNotNull("the splash opened nothing", next);
		assertEquals(Act_TabHome.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
		assertTrue(UserAccount.getInstance(context).getGuestId().matches("\\d+"));

		// the home data the splash fetched is in the cache, as the server sent it
		Cursor cursor = context.getContentResolver().query(CacheFiles.CONTENT_URI, null, CacheFiles.URL + " like ?",
				new String[] {"%/homeData.action%"}, null);
		assertTrue("no cached home data", cursor.moveToFirst());
		String cached = new String(Files.readAllBytes(Paths.get(cursor.getString(cursor.getColumnIndexOrThrow(CacheFiles.FILE_PATH)))),
				StandardCharsets.UTF_8);
		cursor.close();
		assertTrue(cached, cached.contains("<slide><id>3001</id><name>Morning Tea Talk 12</name>"));
	}
}
