/*
 * Tests the my-stations screen for one guest: the history list built from the plays the store
 * reports, and the liked-stations grid behind its own button. fresh clears the guest's plays and
 * favourites. Tests seed plays with played and likes with the favourite set, except one test,
 * which records plays by tapping stations on the square screen. Rows are matched by their title
 * text.
 */
package com.beltevel.radio.myradios;

import static com.beltevel.radio.download.DownTestSupport.count;
import static com.beltevel.radio.download.DownTestSupport.played;
import static com.beltevel.radio.download.DownTestSupport.row;
import static com.beltevel.radio.download.DownTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.beltevel.radio.R;
import com.beltevel.radio.download.DownTestSupport;
import com.beltevel.radio.player.Doc_Player;
import com.beltevel.radio.squareradios.Act_SquareRadios;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;


import stubserver.Store;
import stubserver.StubServer;

/** My stations: the listening history and the liked stations the server keeps for the identify. */
@RunWith(RobolectricTestRunner.class)
public class MyRadiosTest {

	/**
	 * Shared guest id; fresh removes its plays and favourites so each test starts with an empty
	 * history and no liked stations.
	 */
	private static final String GUEST = "guest-myradios";
	private Application app;

	@BeforeClass
	public static void host() throws Exception {
		DownTestSupport.startHost();
	}

	@Before
	public void fresh() throws Exception {
		app = DownTestSupport.freshApp(GUEST);
		Store.plays.remove(GUEST);
		Store.favouriteRadios.remove(GUEST);
	}

	@Test
	public void historyListsThePlayedStationsNewestFirstAndATappedOnePlays() throws Exception {
		// Four plays: 103, episode 3001, 101, then 103 again. The history must keep only the two
		// stations, each once, with 103 first because its last play is the newest.
		played(GUEST, "103", "0");
		played(GUEST, "3001", "1");
		played(GUEST, "101", "0");
		played(GUEST, "103", "0");
		// visible() attaches the window so the list lays out its rows and getChildAt can return
		// them.
		Act_MyRadios screen = Robolectric.buildActivity(Act_MyRadios.class).setup().visible().get();
		final ListView history = (ListView) screen.findViewById(R.id.myradios_listview);
		waitFor("the history", () -> count(history) == 2);
		assertNotNull(row(history, "Capital Traffic RadioFM103.9"));
		assertNotNull(row(history, "Capital News RadioFM100.6"));
		// row also matches part of a title: "Capital Traffic" finds the same first child as the
		// full name with its frequency.
		assertEquals(history.getChildAt(0), row(history, "Capital Traffic"));

		history.performItemClick(history.getChildAt(1), 1, 1);
		assertEquals("101", Doc_Player.getInstance(app).getCurRadio().getId());
		assertEquals("com.beltevel.radio.player.Act_Player",
				shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void stationsChosenBrieflyEnterTheHistory() throws Exception {
		for (String id : new String[] {"101", "102"}) {
			// the host's part: its streams (the app picks one by the network) are known to the shadow player
			for (String url : StubServer.start().data.find("station", "radioId", id).values()) {
				if (url.startsWith("/media/")) {
					ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(StubServer.url(url)), new ShadowMediaPlayer.MediaInfo(3600000, -1));
				}
			}
		}
		Act_SquareRadios square = Robolectric.buildActivity(Act_SquareRadios.class).setup().visible().get();
		final ListView featured = (ListView) square.findViewById(R.id.square_lvradios);
		// All eight featured stations must be shown before tapping, or row could miss one of the
		// two names.
		waitFor("the featured stations", () -> count(featured) == 8);
		for (String name : new String[] {"Capital News Radio", "Capital Music Radio"}) {
			View station = row(featured, name);
			featured.performItemClick(station, featured.getPositionForView(station), 0);
		}
		// Waits for exactly two plays for the guest in the store, so the history built next can
		// list both.
		waitFor("both reported", () -> Store.playsOf(GUEST).size() == 2);

		Act_MyRadios screen = Robolectric.buildActivity(Act_MyRadios.class).setup().visible().get();
		final ListView history = (ListView) screen.findViewById(R.id.myradios_listview);
		waitFor("the history", () -> count(history) == 2);
		// Capital Music Radio was tapped last, so it heads the history.
		assertEquals(history.getChildAt(0), row(history, "Capital Music Radio"));
		assertNotNull(row(history, "Capital News Radio"));
	}

	@Test
	public void likedStationsListAndALongPressRemovesOneOnTheServer() throws Exception {
		Store.set(Store.favouriteRadios, GUEST).add("102");
		Store.set(Store.favouriteRadios, GUEST).add("113");
		Act_MyRadios screen = Robolectric.buildActivity(Act_MyRadios.class).setup().visible().get();
		final ListView history = (ListView) screen.findViewById(R.id.myradios_listview);
		// The history loads first even when it is empty; its no-result layout and text are checked
		// before switching to the liked tab.
		waitFor("the (empty) history first", () -> history.getAdapter() != null);
		assertEquals(View.VISIBLE, screen.findViewById(R.id.noresult_layout).getVisibility());
		assertEquals(screen.getString(R.string.noresult_listenstory),
				((TextView) screen.findViewById(R.id.noresult_tv)).getText().toString());
		screen.findViewById(R.id.myradios_mylove_btn).performClick();
		final GridView liked = (GridView) screen.findViewById(R.id.myradios_gridview);
		waitFor("the liked stations", () -> count(liked) == 2);
		assertEquals(View.VISIBLE, liked.getVisibility());
		assertEquals(View.GONE, screen.findViewById(R.id.noresult_layout).getVisibility());
		assertNotNull(row(liked, "Harbour Music RadioFM101.7"));

		View first = row(liked, "Capital Music Radio");
		// the long press opens the choice and is consumed: no click (and no playing) follows it
		assertTrue(liked.getOnItemLongClickListener().onItemLongClick(liked, first, 0, 0));
		assertNull(shadowOf(screen).getNextStartedActivity());
		// The dialog's delete item sends the removal; the grid then shrinks from 2 to 1, and the
		// store loses 102 while 113 stays.
		ShadowDialog.getLatestDialog().findViewById(R.id.customprogress_delete_item_tv).performClick();

		waitFor("the station removed", () -> count(liked) == 1);
		assertFalse(Store.set(Store.favouriteRadios, GUEST).contains("102"));
		assertNull(row(liked, "Capital Music Radio"));
		assertNotNull(row(liked, "Harbour Music Radio"));
	}

	@Test
	public void theLikedTabChosenWhileTheHistoryStillLoadsFills() throws Exception {
		Store.set(Store.favouriteRadios, GUEST).add("113");
		Act_MyRadios screen = Robolectric.buildActivity(Act_MyRadios.class).setup().visible().get();
		// The button is pressed right after setup with no wait, so the history may still be
		// loading when the liked grid requests its data.
		screen.findViewById(R.id.myradios_mylove_btn).performClick();
		final GridView liked = (GridView) screen.findViewById(R.id.myradios_gridview);
		waitFor("the liked station", () -> count(liked) == 1);
		assertNotNull(row(liked, "Harbour Music Radio"));
	}
}
