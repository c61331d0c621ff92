/*
 * Tests Act_TabHome's title bar and tab badge against the StubServer. The first test waits for the
 * hot-word grid's adapter, touches the search field to show the grid, compares its words in order
 * with the server's hotword list, and taps one to check the search intent. The second subscribes a
 * guest of its own to two albums in the server's Store, waits for the app to store the update
 * count, then pauses and resumes the screen so the badge is read after onResume. The badge shows
 * that count plus the downloads still pending.
 */
package com.beltevel.radio.tabhome;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.beltevel.radio.R;
import com.beltevel.radio.appconfiger.AppConfiger;
import com.beltevel.radio.download.Doc_Download;
import com.beltevel.radio.download.DownTestSupport;
import com.beltevel.radio.search.Act_Search;
import com.beltevel.radio.useraccount.UserAccount;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.Store;
import stubserver.StubServer;

/** The tab home: its search bar's hot words come from the server and open the search; its badge counts subscription updates. */
@RunWith(RobolectricTestRunner.class)
public class Act_TabHomeTest {

	private static StubServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		DownTestSupport.startHost();
		server = StubServer.start();
	}

	@Before
	public void forget() throws Exception {
		DownTestSupport.forget();
	}

	@Test
	public void touchingTheSearchFieldShowsTheServersHotWordsAndOneOpensTheSearch() throws Exception {
		final Act_TabHome home = Robolectric.buildActivity(Act_TabHome.class).setup().get();
		final GridView grid = (GridView) home.findViewById(R.id.titlebar_hotgrid);
		DownTestSupport.waitStill("the hot words", () -> grid.getAdapter() != null);
		// The home opens on the boutique tab, with the hot-word grid hidden until the field is
		// touched.
		assertEquals("boutique", home.getTabHost().getCurrentTabTag());
		View hotwords = home.findViewById(R.id.titlebar_gridlayout);
		assertEquals(View.GONE, hotwords.getVisibility());

		long now = SystemClock.uptimeMillis();
		// An ACTION_DOWN alone shows the grid and the cancel button.
		home.findViewById(R.id.titlebar_edit).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		assertEquals(View.VISIBLE, hotwords.getVisibility());
		assertEquals(View.VISIBLE, home.findViewById(R.id.titlebar_cancelbtn).getVisibility());

		List<String> expected = new ArrayList<String>();
		// Compared as lists, so both the words and their order must match the server's.
		for (Map<String, String> word : server.data.list("hotword")) {
			expected.add(word.get("title"));
		}
		List<String> shown = new ArrayList<String>();
		ListAdapter adapter = grid.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			shown.add(((TextView) adapter.getView(i, null, grid).findViewById(R.id.tabhotword_search_name)).getText().toString());
		}
		assertEquals(expected, shown);

		// Tapping "Journey" starts Act_Search with it as the searchKeyword extra and hides the
		// grid again.
		int position = shown.indexOf("Journey");
		grid.performItemClick(adapter.getView(position, null, grid), position, position);
		Intent search = shadowOf(home).getNextStartedActivity();
		assertEquals(Act_Search.class.getName(), search.getComponent().getClassName());
		assertEquals("Journey", search.getStringExtra("searchKeyword"));
		assertEquals(View.GONE, hotwords.getVisibility());
	}

	@Test
	public void badgeShowsTheUpdatesOfTheSubscribedAlbumsOnResume() throws Exception {
		final UserAccount account = UserAccount.getInstance(RuntimeEnvironment.getApplication());
		// a guest of its own, so no other test's subscriptions count
		account.setIdentifyType("0");
		account.setGuestId("770001");
		// album 201 has 3 updates, 216 has 1
		Store.set(Store.subscribedAlbums, account.getIdentify()).add("201");
		Store.set(Store.subscribedAlbums, account.getIdentify()).add("216");
		// Zeroed so the wait below sees only the count fetched by this screen: 3 updates for 201
		// plus 1 for 216 makes 4.
		AppConfiger.getInstance(RuntimeEnvironment.getApplication()).setSubscribeUpdateCount(0);
		ActivityController<Act_TabHome> controller = Robolectric.buildActivity(Act_TabHome.class).setup();
		final Act_TabHome home = controller.get();
		TextView badge = (TextView) home.findViewById(R.id.tab_updatetxt);

		DownTestSupport.waitStill("the updates", () -> AppConfiger.getInstance(home).getSubscribeUpdateCount() == 4);
		// Pausing and resuming runs onResume after the count is stored, and the badge is checked
		// after that.
		controller.pause().resume();
		assertEquals(View.VISIBLE, badge.getVisibility());
		// the badge adds the downloads still to do
		int downloads = Doc_Download.getInstance(home).getUnDownloadedCount();
		assertEquals(String.valueOf(4 + downloads), badge.getText().toString());
	}
}
