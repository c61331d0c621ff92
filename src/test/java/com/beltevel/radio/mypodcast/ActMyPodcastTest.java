/*
 * Tests the my-podcasts screen for one guest: its download list, the subscriptions grid shown
 * after tapping the subscriptions tab, album update counts, and unsubscribing. fresh rebuilds the
 * app and clears the guest's subscriptions in the store. Each test adds the albums it needs before
 * the screen is built, so the grid loads them from the server.
 */
package com.beltevel.radio.mypodcast;

import static com.beltevel.radio.download.DownTestSupport.row;
import static com.beltevel.radio.download.DownTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.beltevel.radio.R;
import com.beltevel.radio.appconfiger.AppConfiger;
import com.beltevel.radio.download.DownTestSupport;
import com.beltevel.radio.podcastcontent.Act_PodcastContent;
import com.beltevel.radio.useraccount.UserAccount;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class ActMyPodcastTest {

	/**
	 * One guest id for this class; fresh clears its subscriptions so albums one test adds do not
	 * appear in the next.
	 */
	private static final String GUEST = "guest-mypodcast";
	private Application app;

	@BeforeClass
	public static void host() throws Exception {
		DownTestSupport.startHost();
	}

	@Before
	public void fresh() throws Exception {
		app = DownTestSupport.freshApp(GUEST);
		Store.subscribedAlbums.remove(GUEST);
	}

	@Test
	public void subscriptionsShowTheirUpdatesOpenTheirEpisodesAndUnsubscribeOnLongPress() throws Exception {
		// The stored download must appear in the list right after setup, with no wait.
		DownTestSupport.stored(app, "3014", "City Voices 01", 2);
		Store.set(Store.subscribedAlbums, GUEST).add("212");
		Store.set(Store.subscribedAlbums, GUEST).add("202");
		Act_MyPodcast page = Robolectric.buildActivity(Act_MyPodcast.class).setup().get();
		assertNotNull(row((ListView) page.findViewById(R.id.mypodcast_listview), "City Voices 01"));

		page.findViewById(R.id.mypodcast_rss_layout).performClick();
		final GridView grid = (GridView) page.findViewById(R.id.mypodcast_gridview);
		waitFor("the subscriptions", () -> row(grid, "Journey to the West") != null && row(grid, "City Voices") != null);
		View album = row(grid, "Journey to the West");
		// Album 212 shows three updates, the same figure the tab home badge shows for it in the my
		// screen's test.
		assertEquals("3", ((TextView) album.findViewById(R.id.gvitem_normal_updatetxt)).getText().toString().trim());

		grid.performItemClick(album, grid.getPositionForView(album), 0);
		Intent opened = shadowOf(page).getNextStartedActivity();
		assertEquals(Act_PodcastContent.class.getName(), opened.getComponent().getClassName());
		assertEquals("212", opened.getStringExtra("AlbumID"));

		// A long press followed by the delete choice removes the album both from the grid and from
		// the server's set for this guest.
		DownTestSupport.longPressDelete(grid, album);
		waitFor("the album gone", () -> row(grid, "Journey to the West") == null);
		assertFalse(Store.set(Store.subscribedAlbums, GUEST).contains("212"));
	}

	@Test
	public void openingAnAlbumTwiceTakesItsUpdatesOffOnce() throws Exception {
		Store.set(Store.subscribedAlbums, GUEST).add("212");
		Store.set(Store.subscribedAlbums, GUEST).add("202");
		Act_MyPodcast page = Robolectric.buildActivity(Act_MyPodcast.class).setup().get();
		page.findViewById(R.id.mypodcast_rss_layout).performClick();
		final GridView grid = (GridView) page.findViewById(R.id.mypodcast_gridview);
		// 3 updates of Journey to the West and 1 of City Voices
		waitFor("the subscriptions and their updates", () -> row(grid, "City Voices") != null
				&& AppConfiger.getInstance(app).getSubscribeUpdateCount() == 4);
		View album = row(grid, "City Voices");
		// Two clicks on City Voices, which has one update: the first takes the total from 4 to 3,
		// and the second finds nothing left to take and leaves 3.
		grid.performItemClick(album, grid.getPositionForView(album), 0);
		grid.performItemClick(album, grid.getPositionForView(album), 0);
		assertEquals(3, AppConfiger.getInstance(app).getSubscribeUpdateCount());
	}

	@Test
	public void unsubscribingWithoutAnIdentifyWarnsOnTheScreenAndKeepsTheAlbum() throws Exception {
		Store.set(Store.subscribedAlbums, GUEST).add("212");
		Act_MyPodcast page = Robolectric.buildActivity(Act_MyPodcast.class).setup().get();
		page.findViewById(R.id.mypodcast_rss_layout).performClick();
		final GridView grid = (GridView) page.findViewById(R.id.mypodcast_gridview);
		waitFor("the subscriptions", () -> row(grid, "Journey to the West") != null);
		// Emptying the guest id after the grid has loaded leaves the request with no identify, so
		// the unsubscribe must fail and change nothing.
		UserAccount.getInstance(app).setGuestId("");

		View album = row(grid, "Journey to the West");
		DownTestSupport.longPressDelete(grid, album);
		waitFor("the warning", () -> "网络异常！".equals(ShadowToast.getTextOfLatestToast()));
		assertNotNull(row(grid, "Journey to the West"));
		assertTrue(Store.set(Store.subscribedAlbums, GUEST).contains("212"));
	}
}
