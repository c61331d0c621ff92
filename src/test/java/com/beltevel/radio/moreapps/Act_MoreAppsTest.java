/*
 * Tests the recommended-apps screen against the app list the stub server serves, with packages
 * registered in Robolectric's package manager. install adds a package and, when asked, a launcher
 * activity so the package can be started; name reads an item's app name from the adapter. The
 * first test loads two pages, launches an installed app, then downloads two others one after the
 * other and checks each apk file and the notification that installs it. The second test limits
 * free storage and expects a toast and no file.
 */
package com.beltevel.radio.moreapps;

import static com.beltevel.radio.download.DownTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.view.MotionEvent;
import android.widget.ListView;

import com.beltevel.radio.R;
import com.beltevel.radio.data.MoreAppsItem;
import com.beltevel.radio.download.DownTestSupport;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** More apps: the server's recommended apps page by page; an installed one launches, another downloads and asks to install. */
@RunWith(RobolectricTestRunner.class)
public class Act_MoreAppsTest {

	@BeforeClass
	public static void host() throws Exception {
		DownTestSupport.startHost();
	}

	/**
	 * A launch intent for a package resolves only to an activity with a MAIN action and LAUNCHER
	 * category, so launchable packages get one.
	 */
	private static void install(Application app, String packageName, boolean launchable) {
		ShadowPackageManager pm = shadowOf(app.getPackageManager());
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.versionName = "1.0";
		pm.installPackage(info);
		if (launchable) {
			ComponentName main = new ComponentName(packageName, packageName + ".Main");
			pm.addActivityIfNotPresent(main);
			IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
			filter.addCategory(Intent.CATEGORY_LAUNCHER);
			pm.addIntentFilterForActivity(main, filter);
		}
	}

	private static String name(ListView list, int position) {
		return ((MoreAppsItem) list.getAdapter().getItem(position)).getAppName();
	}

	@Test
	public void listsTheAppsPageByPageLaunchesAnInstalledOneAndDownloadsAnother() throws Exception {
		Application app = DownTestSupport.freshApp("guest-apps");
		List<Map<String, String>> apps = StubServer.start().data.list("app");
		install(app, "com.example.citymaps", true);
		// a package whose name only begins the others' is not one of them
		install(app, "com.example", false);
		Act_MoreApps screen = Robolectric.buildActivity(Act_MoreApps.class).setup().get();
		ListView list = screen.findViewById(R.id.moreapps_listview);
		// Eleven rows means ten apps plus the row that loads more, which sits at position 10.
		waitFor("the first page", () -> list.getAdapter() != null && list.getAdapter().getCount() == 11);
		assertEquals(apps.get(0).get("appName"), name(list, 0));
		assertEquals(apps.get(9).get("appName"), name(list, 9));

		// a tap on the "more" row loads the next page, the last one
		list.getAdapter().getView(10, null, list).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		// The count must equal the server's full list exactly, so after the last page no extra
		// more row remains.
		waitFor("the second page", () -> list.getAdapter().getCount() == apps.size());
		assertEquals(apps.get(11).get("appName"), name(list, 11));

		// Position 1 is the installed citymaps package: it must show the toast and start that
		// package.
		list.performItemClick(null, 1, 1);
		assertEquals("程序已经安装了", ShadowToast.getTextOfLatestToast());
		Intent launched = shadowOf(screen).getNextStartedActivity();
		assertEquals("com.example.citymaps", launched.getComponent().getPackageName());

		// Position 0 is not installed: nothing starts, a dialog asks first, and only its positive
		// button begins the download.
		list.performItemClick(null, 0, 0);
		assertNull(shadowOf(screen).getNextStartedActivity());
		AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertTrue(ask.isShowing());
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		waitFor("the download", () -> shadowOf(notifications).getNotification(999999) != null);
		File apk = new File(Environment.getExternalStorageDirectory(), "app-fab-200.apk");
		// The file must be exactly 200 × 1024 = 204800 bytes.
		assertEquals(200 * 1024, apk.length());
		// The notification's content intent is a VIEW of the apk with the package-archive MIME
		// type, the standard way to hand a file to the installer.
		Intent install = shadowOf(shadowOf(notifications).getNotification(999999).contentIntent).getSavedIntent();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(apk.getPath(), install.getData().getPath());
		assertEquals("application/vnd.android.package-archive", install.getType());
		apk.delete();

		// a second app downloads after the first one ended
		notifications.cancelAll();
		list.performItemClick(null, 2, 2);
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor("the second download", () -> shadowOf(notifications).getNotification(999999) != null);
		File second = new File(Environment.getExternalStorageDirectory(), "app-fad-200.apk");
		assertEquals(200 * 1024, second.length());
		second.delete();
	}

	@Test
	public void anAppLargerThanTheFreeSpaceStopsWithTheMessage() throws Exception {
		DownTestSupport.freshApp("guest-apps");
		// 40 KB free (10 blocks) for City Maps' 200 KB
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 10, 10, 10);
		Act_MoreApps screen = Robolectric.buildActivity(Act_MoreApps.class).setup().get();
		ListView list = screen.findViewById(R.id.moreapps_listview);
		waitFor("the first page", () -> list.getAdapter() != null && list.getAdapter().getCount() == 11);
		list.performItemClick(null, 1, 1);
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor("the message", () -> "没有足够的磁盘空间".equals(ShadowToast.getTextOfLatestToast()));
		// No partial file may remain once the space check stops the download.
		assertFalse(new File(Environment.getExternalStorageDirectory(), "app-fac-200.apk").exists());
	}
}
