/*
 * Tests three tabs of the my screen (favourites, history and downloads) against the stub host for
 * one fixed guest. fresh gives each test a new app and clears that guest's favourite stations,
 * subscribed albums and plays in the store, so no test sees data another test left. open builds
 * the screen on the tab named by the currentTag extra and returns its list. Rows are found by
 * their visible title through the shared helpers, and the tab home's badge is read to check the
 * counts.
 */
package com.beltevel.radio.my;

import static com.beltevel.radio.download.DownTestSupport.longPressDelete;
import static com.beltevel.radio.download.DownTestSupport.played;
import static com.beltevel.radio.download.DownTestSupport.row;
import static com.beltevel.radio.download.DownTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.beltevel.radio.R;
import com.beltevel.radio.download.DownTestSupport;
import com.beltevel.radio.tabhome.Act_TabHome;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class ActMyTest {

	/**
	 * One guest id for the whole class, which is why fresh clears the store entries under it.
	 */
	private static final String GUEST = "guest-my";
	private Application app;

	@BeforeClass
	public static void host() throws Exception {
		DownTestSupport.startHost();
	}

	@Before
	public void fresh() throws Exception {
		app = DownTestSupport.freshApp(GUEST);
		Store.favouriteRadios.remove(GUEST);
		Store.subscribedAlbums.remove(GUEST);
		Store.plays.remove(GUEST);
	}

	private ListView open(int tag) {
		Act_My my = Robolectric.buildActivity(Act_My.class, new Intent().putExtra("currentTag", tag)).setup().get();
		return (ListView) my.findViewById(R.id.mypodcast_listview);
	}

	@Test
	public void favouritesListLikedStationsAndSubscribedAlbumsAndLongPressRemovesOnTheServer() throws Exception {
		Store.set(Store.favouriteRadios, GUEST).add("102");
		Store.set(Store.subscribedAlbums, GUEST).add("212");
		// The tab home is built here only to read its badge, which must show album 212's three
		// updates before the favourites open.
		final TextView homeBadge = (TextView) Robolectric.buildActivity(Act_TabHome.class).setup().get().findViewById(R.id.tab_updatetxt);
		waitFor("the album's updates on the home badge", () -> "3".equals(homeBadge.getText().toString()));
		final ListView list = open(Act_My.TAG_MYLOVE);
		waitFor("the favourites", () -> row(list, "Capital Music Radio") != null && row(list, "Journey to the West") != null);

		// Both kinds of favourite are removed in turn, and the store confirms that each removal
		// reached the server.
		longPressDelete(list, row(list, "Capital Music Radio"));
		waitFor("the station gone", () -> row(list, "Capital Music Radio") == null);
		assertFalse(Store.set(Store.favouriteRadios, GUEST).contains("102"));

		longPressDelete(list, row(list, "Journey to the West"));
		waitFor("the album gone", () -> row(list, "Journey to the West") == null);
		assertFalse(Store.set(Store.subscribedAlbums, GUEST).contains("212"));
		waitFor("the home badge hidden", () -> homeBadge.getVisibility() == View.GONE);
	}

	@Test
	public void historyListsWhatWasPlayedNewestFirst() throws Exception {
		// Play 3002 is reported first and play 101 second, so newest-first order puts station 101
		// above the episode.
		played(GUEST, "3002", "1");
		played(GUEST, "101", "0");
		final ListView list = open(Act_My.TAG_MYLISTENHISTORY);
		waitFor("the history", () -> row(list, "Capital News Radio") != null && row(list, "Morning Tea Talk 11") != null);
		assertTrue(list.getPositionForView(row(list, "Capital News Radio"))
				< list.getPositionForView(row(list, "Morning Tea Talk 11")));
	}

	@Test
	public void queuedDownloadsRunAtStartAndTheDownloadsTabAndBadgesCountTheUnfinished() throws Exception {
		// Three stored downloads, of which the badge counts two as unfinished at start; one of
		// those completes once the service runs, leaving one.
		DownTestSupport.stored(app, "3014", "City Voices 01", 2);
		DownTestSupport.stored(app, "3018", "Tech Corner 01", 4);
		DownTestSupport.stored(app, "3020", "Book Club Weekly 01", 3);
		Act_TabHome home = Robolectric.buildActivity(Act_TabHome.class).setup().get();
		final TextView homeBadge = (TextView) home.findViewById(R.id.tab_updatetxt);
		// Read right after setup, before any wait, so the value reflects the stored rows rather
		// than a finished download.
		assertEquals("2", homeBadge.getText().toString());
		// the queued one downloads as soon as the service is bound; the paused one waits
		waitFor("the queued download done", () -> "1".equals(homeBadge.getText().toString()));

		ListView list = open(Act_My.TAG_MYDOWN);
		assertNotNull(row(list, "City Voices 01"));
		assertNotNull(row(list, "Tech Corner 01"));
		assertNotNull(row(list, "Book Club Weekly 01"));
		// The downloading count sits outside the list, so it is looked up from the root view.
		TextView badge = (TextView) list.getRootView().findViewById(R.id.my_downloading_num);
		assertEquals("(1)", badge.getText().toString());
	}
}
