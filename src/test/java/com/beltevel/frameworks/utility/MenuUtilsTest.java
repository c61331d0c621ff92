/*
 * Opens the menu popup on real screens and taps its items. The first test checks that the items
 * start the settings and about screens, that feedback only closes the popup on the feedback
 * screen, and that "check update" leads to the upgrade dialog. The second test checks that exit
 * shows the thanks dialog, reports the run time and the exit click, and clears the stored start
 * time. Each test starts from a fresh application.
 */
package com.beltevel.frameworks.utility;

import static com.beltevel.radio.download.DownTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.beltevel.frameworks.core.Act_BelteVel;
import com.beltevel.radio.R;
import com.beltevel.radio.about.Act_About;
import com.beltevel.radio.appconfiger.AppConfiger;
import com.beltevel.radio.download.DownTestSupport;
import com.beltevel.radio.feedback.Act_FeedBack;
import com.beltevel.radio.sysmgr.Act_SysMgr;

import java.util.Map;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import stubserver.AppActions;

/** The menu key's popup on a screen, and where each of its items goes. */
@RunWith(RobolectricTestRunner.class)
public class MenuUtilsTest {

	private Application app;

	@BeforeClass
	public static void host() throws Exception {
		DownTestSupport.startHost();
	}

	@Before
	public void fresh() throws Exception {
		app = DownTestSupport.freshApp("guest-menu");
	}

	/** Presses the menu key on the screen; answers the popup it shows. */
	private PopupWindow pressMenu(Activity screen) {
		// what the menu key does: the window opens the options panel (the host's window has no key focus to route it)
		screen.openOptionsMenu();
		// Runs the main looper so that the popup is actually shown before it is looked up.
		shadowOf(Looper.getMainLooper()).idle();
		// The latest popup recorded by the application is taken as the menu, so a popup shown
		// earlier cannot be picked up by mistake.
		PopupWindow menu = shadowOf(app).getLatestPopupWindow();
		assertNotNull("no menu", menu);
		assertTrue(menu.isShowing());
		return menu;
	}

	private void tap(Activity screen, int item) {
		pressMenu(screen).getContentView().findViewById(item).performClick();
		// Runs the main looper again so that the click's effects, such as a started activity or a
		// closed popup, are visible at once.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void menuItemsOpenSettingsFeedbackAboutAndCheckTheVersion() throws Exception {
		Activity screen = Robolectric.buildActivity(Act_FeedBack.class).setup().get();
		tap(screen, R.id.menu_manager);
		assertEquals(Act_SysMgr.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		tap(screen, R.id.menu_about);
		assertEquals(Act_About.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		// on the feedback screen itself its item only closes the menu
		tap(screen, R.id.menu_feedback);
		// A null means the feedback item started no activity.
		assertEquals(null, shadowOf(screen).getNextStartedActivity());
		assertTrue(!shadowOf(app).getLatestPopupWindow().isShowing());

		tap(screen, R.id.menu_checkupdate);
		// The version check answers asynchronously, so the test polls for the dialog.
		waitFor("the version check", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		TextView title = ShadowDialog.getLatestDialog().findViewById(R.id.customprogress_title_tv);
		assertEquals("确认升级", title.getText().toString());
	}

	@Test
	public void exitReportsTheRunTimeAndThanks() throws Exception {
		Activity screen = Robolectric.buildActivity(Act_SysMgr.class).setup().get();
		// Stores a start time so that exit has a run time to report.
		StatUtil.saveStartTime(app);
		AppActions.stats.clear();
		tap(screen, R.id.menu_exit);
		// The thanks dialog is shown at once on tap, before the server replies.
		TextView thanks = ShadowDialog.getLatestDialog().findViewById(R.id.customprogress_content_tv);
		assertEquals("感谢您的使用", thanks.getText().toString());
		// the clock stays still here, so the exit itself (500 ms after the reply) never comes
		DownTestSupport.waitStill("the run time reported", () -> AppConfiger.getInstance(app).getmStartTime() == 0);
		// Reaches the menu helper's handler through reflection and removes pending messages with
		// what 0, so that the delayed exit cannot run during a later test.
		Handler exit = ReflectionHelpers.getField(ReflectionHelpers.getField(screen, "menuUtils"), "handler");
		exit.removeMessages(0);
		// After the report, the stored start time is reset to 0.
		assertEquals(0, AppConfiger.getInstance(app).getmStartTime());
		Map<String, String> time = null;
		boolean clicked = false;
		synchronized (AppActions.stats) {
			for (Map<String, String> post : AppActions.stats) {
				// Keeps the last "time" post that was seen.
				time = "time".equals(post.get("kind")) ? post : time;
				// Records whether any "settings" post carries event "11".
				clicked |= "settings".equals(post.get("kind")) && "11".equals(post.get("event"));
			}
		}
		assertNotNull("no run time posted", time);
		assertEquals(app.getPackageName(), time.get("package"));
		// The reported end time must not be earlier than the start time.
		assertTrue(Long.parseLong(time.get("endtime")) >= Long.parseLong(time.get("starttime")));
		assertTrue("no click of exit posted", clicked);
	}
}
