/*
 * Exercises the icon home screen under Robolectric with the stub host, giving each test a fresh
 * app for one guest. openFromMenu reaches the screen the way the menu does and checks the intent
 * it started before building the activity from that intent. icons flattens the table rows into the
 * visible icon views that the tests click. The tests cover the icons' targets and the menu key,
 * the my-podcasts badge after a sign-in, and the now-playing bar once the player holds a station.
 */
package com.beltevel.radio.home;

import static com.beltevel.radio.download.DownTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TableLayout;
import android.widget.TextView;

import com.beltevel.frameworks.utility.MenuUtils;
import com.beltevel.radio.R;
import com.beltevel.radio.bean.Radio;
import com.beltevel.radio.download.DownTestSupport;
import com.beltevel.radio.mypodcast.Act_MyPodcast;
import com.beltevel.radio.myradios.Act_MyRadios;
import com.beltevel.radio.player.Act_Player;
import com.beltevel.radio.player.Doc_Player;
import com.beltevel.radio.podcasthome.Act_PodcastHome;
import com.beltevel.radio.squareradios.Act_SquareRadios;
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
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import stubserver.Store;
import stubserver.StubServer;

/** The icon home: opened by the menu's back-to-home, its icons open their screens. */
@RunWith(RobolectricTestRunner.class)
public class Act_HomeTest {

	/**
	 * Replaced before each test by fresh; the menu check reads the latest popup window from it.
	 */
	private Application app;

	@BeforeClass
	public static void host() throws Exception {
		DownTestSupport.startHost();
	}

	@Before
	public void fresh() throws Exception {
		app = DownTestSupport.freshApp("guest-home");
	}

	/**
	 * Starts from a plain activity so the only intent started is the one backToHome builds; the
	 * test fails here if that intent targets another screen or lacks FLAG_ACTIVITY_CLEAR_TOP.
	 */
	private Act_Home openFromMenu() {
		Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
		new MenuUtils(screen).backToHome();
		Intent home = shadowOf(screen).getNextStartedActivity();
		assertEquals(Act_Home.class.getName(), home.getComponent().getClassName());
		assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		return Robolectric.buildActivity(Act_Home.class, home).setup().get();
	}

	/** The visible icons of the table, in order. */
	private static List<View> icons(TableLayout table) {
		List<View> icons = new ArrayList<View>();
		for (int i = 0; i < table.getChildCount(); i++) {
			// Only children that contain an icon title count as icon rows, and hidden cells are
			// dropped below, so each list index matches the order the user sees.
			if (table.getChildAt(i) instanceof ViewGroup && table.getChildAt(i).findViewById(R.id.iconitem_title) != null) {
				ViewGroup row = (ViewGroup) table.getChildAt(i);
				for (int j = 0; j < row.getChildCount(); j++) {
					if (row.getChildAt(j).getVisibility() == View.VISIBLE) {
						icons.add(row.getChildAt(j));
					}
				}
			}
		}
		return icons;
	}

	@Test
	public void opensFromBackToHomeAndItsIconsOpenTheirScreens() throws Exception {
		Act_Home home = openFromMenu();
		List<View> icons = icons((TableLayout) home.findViewById(R.id.home_icontable));
		Class<?>[] opens = {Act_PodcastHome.class, Act_SquareRadios.class, Act_MyPodcast.class, Act_MyRadios.class};
		String[] titles = {"播客", "全部电台", "我的播客", "我的电台"};
		assertEquals(opens.length, icons.size());
		for (int i = 0; i < opens.length; i++) {
			assertEquals(titles[i], ((TextView) icons.get(i).findViewById(R.id.iconitem_title)).getText().toString());
			// Each click is checked at once against the next started intent; reading it also takes
			// it off the shadow's queue before the next icon is clicked.
			icons.get(i).performClick();
			assertEquals(opens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		}
		// its own key handling passes the menu key on to the menu: a press opens it, the next closes it
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
		PopupWindow menu = shadowOf(app).getLatestPopupWindow();
		assertTrue(menu.isShowing());
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
		assertFalse(menu.isShowing());
		// nothing plays: the now-playing bar stays hidden
		assertEquals(View.GONE, ((View) home.findViewById(R.id.home_player_name).getParent()).getVisibility());
	}

	@Test
	public void afterASignInTheBadgeCountsUnfinishedDownloadsAndTheServersSubscriptionUpdates() throws Exception {
		// Subscribes this guest to album 201 in the server's store, so the server reports that
		// album's updateCount to this guest.
		Store.set(Store.subscribedAlbums, "guest-home").add("201");
		int updates = Integer.parseInt(StubServer.start().data.find("album", "id", "201").get("updateCount"));
		// Two stored downloads with different last arguments; the badge must read updates plus
		// one, so just one of them counts as unfinished. For example, an updateCount of 5 means
		// the badge must read 6.
		DownTestSupport.stored(app, "9101", "Paused episode", 3);
		DownTestSupport.stored(app, "9102", "Done episode", 2);
		// Marks the sign-in as just changed; the screen must consume this flag, which the
		// assertion after the wait checks.
		UserAccount.getInstance(app).setLogonStateChanged(true);
		Act_Home home = openFromMenu();
		// on the my-podcasts icon
		TextView badge = icons((TableLayout) home.findViewById(R.id.home_icontable)).get(2).findViewById(R.id.homeitem_count);
		waitFor("the count", () -> badge.getVisibility() == View.VISIBLE && badge.getText().toString().equals("" + (updates + 1)));
		assertFalse(UserAccount.getInstance(app).isLogonStateChanged());
		// Takes the guest's subscriptions out of the store again, so the other tests here start
		// without album 201.
		Store.subscribedAlbums.remove("guest-home");
	}

	@Test
	public void theNowPlayingBarShowsThePlayingStationAndOpensThePlayer() throws Exception {
		Map<String, String> station = StubServer.start().data.find("station", "radioId", "103");
		String url = StubServer.url(station.get("radioUrl"));
		// Registers the stream URL with the shadow media player with a one-hour duration (3600000
		// ms), so playRadio can prepare it with no real stream behind it.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(3600000, -1));
		Radio radio = new Radio();
		radio.setId("103");
		radio.setTitle(station.get("radioName"));
		radio.setOriUrl(url);
		radio.setCallSign(station.get("callSign"));
		Doc_Player player = Doc_Player.getInstance(app);
		ShadowLooper.idleMainLooper();
		player.playRadio(radio);
		waitFor("the station", () -> player.isPlayingOrPause());

		Act_Home home = openFromMenu();
		TextView name = home.findViewById(R.id.home_player_name);
		View bar = (View) name.getParent();
		assertEquals(View.VISIBLE, bar.getVisibility());
		assertEquals(station.get("radioName"), name.getText().toString());
		assertEquals(station.get("callSign"), ((TextView) home.findViewById(R.id.home_player_call)).getText().toString());
		// The click goes to the bar, the name view's parent, which is what opens the player.
		bar.performClick();
		Intent opened = shadowOf(home).getNextStartedActivity();
		assertEquals(Act_Player.class.getName(), opened.getComponent().getClassName());
	}
}
