/*
 * Tests the version check against the server's first "update" record, using a fresh application
 * and a plain activity for each test. A newer version is confirmed in the upgrade dialog, then
 * downloaded in full, with notification 88888 and an install intent for update-512.apk. Too little
 * free space ends with a toast and no file. A partial file is completed rather than restarted.
 * When the installed version equals the server's, the message service posts notification 12233 and
 * a manual check only shows a toast.
 */
package com.beltevel.frameworks.utility;

import static com.beltevel.radio.download.DownTestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import com.beltevel.frameworks.services.AppMessagerService;
import com.beltevel.radio.R;
import com.beltevel.radio.download.DownTestSupport;
import com.beltevel.radio.tabhome.Act_TabHome;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The version check: a newer version offers its download and install; the same one says so, and its message becomes a notification. */
@RunWith(RobolectricTestRunner.class)
public class CheckUpdateUtilsTest {

	private Application app;
	private Activity screen;
	private Map<String, String> update;
	private File apk;

	@BeforeClass
	public static void host() throws Exception {
		DownTestSupport.startHost();
	}

	@Before
	public void fresh() throws Exception {
		app = DownTestSupport.freshApp("guest-update");
		// This static flag is shared by every checker, so it is reset in case an earlier test left
		// it set.
		CheckUpdateUtils.isHomeCheck = false;
		screen = Robolectric.buildActivity(Activity.class).setup().get();
		// The server data's first "update" record supplies the updateVersion and updateUrl that
		// the assertions use.
		update = StubServer.start().data.list("update").get(0);
		// This is the path the download writes to. It is deleted so each test starts without a
		// partial file; only the resume test writes one on purpose.
		apk = new File(Environment.getExternalStorageDirectory(), "update-512.apk");
		apk.delete();
	}

	/** The menu's "check update". */
	private void checkByHand() {
		CheckUpdateUtils.getInstance(screen, screen, true).testVersion(screen, true);
	}

	private NotificationManager notifications() {
		return (NotificationManager) screen.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	private static byte[] served(String path) throws Exception {
		// Fetches the same bytes over HTTP so that the downloaded file can be compared byte for
		// byte.
		try (InputStream in = new URL(StubServer.url(path)).openStream()) {
			return in.readAllBytes();
		}
	}

	/** Answers the upgrade question with OK. */
	private void confirm() throws Exception {
		// Polled, because the dialog appears only after the server's reply comes back on another
		// thread.
		waitFor("the upgrade question", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		Dialog ask = ShadowDialog.getLatestDialog();
		// The title, together with the content containing "V" plus updateVersion, proves this is
		// the upgrade question for this record.
		assertEquals("确认升级", ((TextView) ask.findViewById(R.id.customprogress_title_tv)).getText().toString());
		assertTrue(((TextView) ask.findViewById(R.id.customprogress_content_tv)).getText().toString()
				.contains("V" + update.get("updateVersion")));
		ask.findViewById(R.id.customprogress_ok_btn).performClick();
	}

	/** Answers the upgrade question with OK, then waits for the download to end. */
	private void upgrade() throws Exception {
		confirm();
		// the download's thread notifies, then opens the installer
		waitFor("the download", () -> shadowOf(notifications()).getNotification(88888) != null
				&& shadowOf(screen).peekNextStartedActivity() != null);
	}

	@Test
	public void aNewerVersionIsDownloadedAndOfferedForInstall() throws Exception {
		checkByHand();
		upgrade();
		// 512 * 1024 = 524288 bytes, the whole update.
		assertEquals(512 * 1024, apk.length());
		Intent install = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(apk.getPath(), install.getData().getPath());
		// The notification's content intent points at the same file, so tapping it also opens the
		// installer.
		assertEquals(apk.getPath(), shadowOf(shadowOf(notifications()).getNotification(88888).contentIntent).getSavedIntent().getData().getPath());
	}

	@Test
	public void anUpdateLargerThanTheFreeSpaceStopsWithTheMessage() throws Exception {
		// 40 KB free (10 blocks) for a 512 KB update
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 10, 10, 10);
		checkByHand();
		confirm();
		waitFor("the message", () -> "您的空间不足，请及时清理！".equals(ShadowToast.getTextOfLatestToast()));
		// When space runs short, the download stops before creating the file.
		assertFalse(apk.exists());
	}

	@Test
	public void anInterruptedDownloadGoesOnWhereItStopped() throws Exception {
		byte[] whole = served(update.get("updateUrl"));
		// Writes the first 100 * 1024 = 102400 bytes. A download that restarted and appended would
		// give a longer file, so the equality check below proves that it resumes at byte 102400.
		Files.write(apk.toPath(), Arrays.copyOf(whole, 100 * 1024));
		checkByHand();
		upgrade();
		assertArrayEquals(whole, Files.readAllBytes(apk.toPath()));
	}

	@Test
	public void aMessageTheHomeCheckFindsIsPostedByTheMessageService() throws Exception {
		// Makes the installed version equal the server's, so no newer version is found.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = update.get("updateVersion");
		Act_TabHome home = Robolectric.buildActivity(Act_TabHome.class).setup().get();
		NotificationManager homeNotifications = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
		// the home check ends by restarting the message service, which checks again
		waitFor("the home check", () -> !CheckUpdateUtils.isHomeCheck);
		// The home check itself posts no message notification; only the service started next does.
		assertNull(shadowOf(homeNotifications).getNotification(12233));
		Robolectric.buildService(AppMessagerService.class).create().startCommand(0, 1);
		waitFor("the message", () -> shadowOf(homeNotifications).getNotification(12233) != null);
	}

	@Test
	public void theSameVersionNotifiesItsMessageAndSaysSoByHand() throws Exception {
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = update.get("updateVersion");
		// the message service's check
		AppMessagerService service = Robolectric.buildService(AppMessagerService.class).create().startCommand(0, 1).get();
		NotificationManager serviceNotifications = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
		waitFor("the message", () -> shadowOf(serviceNotifications).getNotification(12233) != null);
		Notification message = shadowOf(serviceNotifications).getNotification(12233);
		// The ticker text is the first "message" record's MessageContent.
		assertEquals(StubServer.start().data.list("message").get(0).get("MessageContent"), message.tickerText.toString());
		// The default of -1 tells a missing extra apart from the expected tab 3.
		assertEquals(3, shadowOf(message.contentIntent).getSavedIntent().getIntExtra("tabIndex", -1));

		checkByHand();
		waitFor("the answer", () -> "暂无最新版本！".equals(ShadowToast.getTextOfLatestToast()));
		// With the same version, no upgrade dialog is shown, only the toast.
		assertNull(ShadowDialog.getLatestDialog());
	}
}
