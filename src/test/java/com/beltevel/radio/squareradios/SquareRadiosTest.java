/*
 * Tests the station square screen Act_SquareRadios against the StubServer, with a fresh guest app
 * per test and the network location provider switched on. The screen opens on the featured list;
 * its buttons switch to the local, subject and area lists, each loaded asynchronously, so
 * listShows and waitFor poll the row count before asserting. The local tests feed the screen's
 * bLocation lookup a Geocoder answer and a simulated location, then check the stored city and that
 * the lookup field was cleared. Paging tests tap the last row through PodcastTestSupport.tapMore.
 */
package com.beltevel.radio.squareradios;

import static com.beltevel.radio.download.DownTestSupport.row;
import static com.beltevel.radio.download.DownTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.widget.Gallery;
import android.widget.ListView;

import com.beltevel.frameworks.core.AbsAdapter;
import com.beltevel.radio.R;
import com.beltevel.radio.appconfiger.AppConfiger;
import com.beltevel.radio.bean.Radio;
import com.beltevel.radio.download.DownTestSupport;
import com.beltevel.radio.player.Act_Player;
import com.beltevel.radio.player.Doc_Player;
import com.beltevel.radio.podcastplayer.PodcastTestSupport;
import com.beltevel.radio.useraccount.UserAccount;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowGeocoder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.Locale;

import stubserver.StubServer;

/** The station square: featured, local, subject and area lists from the server; tapping a station plays it. */
@RunWith(RobolectricTestRunner.class)
public class SquareRadiosTest {

	private Application app;
	private Act_SquareRadios screen;
	private ListView list;

	@BeforeClass
	public static void host() throws Exception {
		DownTestSupport.startHost();
		// the galleries select as on a device: the listener hears of a selection after layout
		System.setProperty("robolectric.useRealSpinnerSelection", "true");
	}

	/**
	 * Clears the flag so later test classes in the same JVM get the default selection behaviour.
	 */
	@AfterClass
	public static void done() {
		System.clearProperty("robolectric.useRealSpinnerSelection");
	}

	@Before
	public void open() throws Exception {
		app = DownTestSupport.freshApp("guest-square");
		// Enabled before the screen is built; simulateLocation in the local tests later feeds this
		// same provider.
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
				.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		screen = Robolectric.buildActivity(Act_SquareRadios.class).setup().visible().get();
		list = (ListView) screen.findViewById(R.id.square_lvradios);
	}

	private int stations() {
		return DownTestSupport.count(list);
	}

	private void listShows(final int count) throws Exception {
		// Waits until the list holds exactly count rows; the count goes into the wait's message.
		waitFor(count + " stations", () -> stations() == count);
	}

	@Test
	public void featuredStationsShowAndATappedOnePlays() throws Exception {
		listShows(8);
		assertNotNull(row(list, "Capital Music RadioFM97.4"));
		// Position 1 is the second row; the tap plays the station at once and opens Act_Player.
		list.performItemClick(row(list, "Capital News RadioFM100.6"), 1, 1);
		Radio playing = Doc_Player.getInstance(app).getCurRadio();
		assertEquals("101", playing.getId());
		// The stream address comes from the server's data, made absolute by StubServer.url.
		assertEquals(StubServer.url("/media/live-bab-64.mp3"), playing.getOriUrl());
		Intent opened = shadowOf(screen).getNextStartedActivity();
		assertEquals(Act_Player.class.getName(), opened.getComponent().getClassName());
	}

	@Test
	public void withNoGuestIdYetTheFeaturedListLoadsOnceOneCame() throws Exception {
		// A fresh app with no guest id yet, so the first featured load fails and shows the
		// network-error toast.
		DownTestSupport.freshApp(null);
		screen = Robolectric.buildActivity(Act_SquareRadios.class).setup().visible().get();
		list = (ListView) screen.findViewById(R.id.square_lvradios);
		assertEquals("网络异常！", ShadowToast.getTextOfLatestToast());
		waitFor("a guest id", () -> UserAccount.getInstance(app).isGuestLogined());
		// Switching to local and back to featured reloads the featured list, which now that the
		// guest id is in shows 8 stations.
		screen.findViewById(R.id.square_localbtn).performClick();
		screen.findViewById(R.id.square_featurebtn).performClick();
		listShows(8);
	}

	@Test
	public void featuredStationsPageOnTheMoreRow() throws Exception {
		// 8 rows with more to come; after the more row the list holds 10 and the flag is cleared.
		waitFor("the first page", () -> stations() == 8 && ((AbsAdapter) list.getAdapter()).isHasMoreItem());
		PodcastTestSupport.tapMore(list);
		listShows(10);
		assertEquals(false, ((AbsAdapter) list.getAdapter()).isHasMoreItem());
	}

	@Test
	public void localStationsFollowTheCityTheLocationGives() throws Exception {
		listShows(8);
		screen.findViewById(R.id.square_localbtn).performClick();
		// no city known yet: the recommended (featured) list
		waitFor("recommended", () -> stations() == 10 && row(list, "Pearl River News") != null);

		// The screen's bLocation keeps a private geocoder; its shadow is given one address to
		// return, with Beijing as both admin area and locality.
		Geocoder geocoder = ReflectionHelpers.getField(screen.bLocation, "geocoder");
		Address address = new Address(Locale.CHINA);
		address.setAdminArea("北京市");
		address.setLocality("北京市");
		((ShadowGeocoder) Shadow.extract(geocoder)).setFromLocation(Collections.singletonList(address));
		Location here = new Location(LocationManager.NETWORK_PROVIDER);
		here.setLatitude(39.9);
		here.setLongitude(116.4);
		// Delivering the location makes the screen resolve the city and load 11 local stations,
		// replacing the 10 recommended ones.
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);

		waitFor("the city's stations", () -> stations() == 11 && row(list, "Capital Road Radio") != null);
		assertNull(row(list, "Pearl River News"));
		// The stored city is shorter than the address's locality: "北京" from "北京市".
		assertEquals("北京", AppConfiger.getInstance(app).getmLocalCity());
		// bLocation is set to null once the lookup is done.
		assertNull(screen.bLocation);
	}

	@Test
	public void aPlaceWithNoAddressLeavesTheLocalListAndEndsTheLookup() throws Exception {
		listShows(8);
		screen.findViewById(R.id.square_localbtn).performClick();
		waitFor("recommended", () -> stations() == 10);
		// the geocoder knows no address here
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(new Location(LocationManager.NETWORK_PROVIDER));
		// Even with no address the lookup ends: the list stays on the 10 recommended stations and
		// no city is stored.
		waitFor("the lookup ended", () -> screen.bLocation == null);
		assertEquals(10, stations());
		assertNull(AppConfiger.getInstance(app).getmLocalCity());
	}

	@Test
	public void subjectStationsFollowTheChosenTopic() throws Exception {
		listShows(8);
		screen.findViewById(R.id.square_subjectbtn).performClick();
		final Gallery topics = (Gallery) screen.findViewById(R.id.square_subject_category);
		// the gallery starts on the first topic (News), at a multiple of the topic count
		waitFor("News stations", () -> stations() == 5 && row(list, "Capital Sports Radio") != null);
		assertEquals(15000000, topics.getSelectedItemPosition());

		// Six positions on from the News topic selects the Music topic; with real spinner
		// selection the listener hears of it only after layout, which the wait gives time for.
		topics.setSelection(topics.getSelectedItemPosition() + 6);
		waitFor("Music stations", () -> stations() == 5 && row(list, "Harbour Music Radio") != null);
		assertNull(row(list, "Capital Sports Radio"));
	}

	@Test
	public void areaStationsPageOnTheMoreRow() throws Exception {
		listShows(8);
		screen.findViewById(R.id.square_areabtn).performClick();
		// The area list starts on Beijing: 8 rows with more, then 11 and no more after the more
		// row.
		waitFor("Beijing's first page", () -> stations() == 8 && ((AbsAdapter) list.getAdapter()).isHasMoreItem());
		PodcastTestSupport.tapMore(list);
		listShows(11);
		assertEquals(false, ((AbsAdapter) list.getAdapter()).isHasMoreItem());
		assertNotNull(row(list, "Capital Road Radio"));
	}
}
