/*
 * Robolectric tests that drive the live-radio player end to end against a stub server. A station
 * row is built from the server's station 101 and handed to the shared Doc_Player, and Act_Player
 * is opened from the intent the player starts. Before each test the guest's app is made fresh, the
 * guest's stored likes and play reports are cleared, the stream is registered with the shadow
 * media player, and each MediaPlayer created is recorded. Helpers fake buffering, preparation and
 * errors on the newest MediaPlayer and wait for Doc_Player's state to follow. The screens, the
 * server's Store and the reported listening time are then checked.
 */
package com.beltevel.radio.player;

import static com.beltevel.radio.download.DownTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.beltevel.frameworks.services.player.HeadsetPlugReceiver;
import com.beltevel.radio.R;
import com.beltevel.radio.bean.Radio;
import com.beltevel.radio.download.DownTestSupport;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import stubserver.Store;
import stubserver.StubServer;

/** Live radio: a station tapped in a list plays in the service and shows in the player and its detail screen. */
@RunWith(RobolectricTestRunner.class)
public class RadioPlayerTest {

	/**
	 * Started once for the class and shared by all its tests; its data supplies the station,
	 * programme and stream paths the tests compare against.
	 */
	private static StubServer server;
	private Application app;
	private Doc_Player player;
	private Map<String, String> station;
	/**
	 * Filled by the create listener set in fresh, in creation order; a new play may create a new
	 * MediaPlayer, so the last entry is the one in use.
	 */
	private final List<MediaPlayer> mediaPlayers = new ArrayList<MediaPlayer>();

	@BeforeClass
	public static void host() throws Exception {
		DownTestSupport.startHost();
		server = StubServer.start();
	}

	@Before
	public void fresh() throws Exception {
		app = DownTestSupport.freshApp("guest-player");
		// Clearing this guest's likes and play reports keeps one test's stored favourites or
		// reports from showing up in the next.
		Store.favouriteRadios.remove("guest-player");
		Store.plays.remove("guest-player");
		station = server.data.find("station", "radioId", "101");
		// The host's part: the stream is known to the shadow player, which never prepares by itself.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(StubServer.url(station.get("radioUrl"))),
				new ShadowMediaPlayer.MediaInfo(3600000, -1));
		// Registered before any play is started, so that each MediaPlayer made from then on lands
		// in mediaPlayers.
		ShadowMediaPlayer.setCreateListener((mp, shadow) -> mediaPlayers.add(mp));
		player = Doc_Player.getInstance(app);
		// Drains the main looper's pending tasks so the test starts from a settled state.
		ShadowLooper.idleMainLooper();
	}

	/** The station as a list row gives it to the player (Act_BelteVel.NormalItemToRadio). */
	private Radio radio() {
		// Fields are copied from the stub server's station record, URLs are made absolute with
		// StubServer.url, and collect "0" starts the station as not liked.
		Radio radio = new Radio();
		radio.setId(station.get("radioId"));
		radio.setTitle(station.get("radioName"));
		radio.setOriUrl(StubServer.url(station.get("radioUrl")));
		radio.setIsHD(station.get("isHD"));
		radio.setIcon(StubServer.url(station.get("radioImageUrl")));
		radio.setCallSign(station.get("callSign"));
		radio.setCollect("0");
		radio.setModulation(station.get("modulation"));
		return radio;
	}

	private MediaPlayer stream() {
		// Throws IndexOutOfBoundsException while no MediaPlayer exists yet, so callers first wait
		// for a non-empty list, as streamLoads does.
		return mediaPlayers.get(mediaPlayers.size() - 1);
	}

	/** What a network stream does first: buffers for a while. */
	private void streamLoads() throws Exception {
		// A MediaPlayer in PREPARING has been asked to prepare asynchronously, so it is the stream
		// the player is waiting on.
		waitFor("the stream requested", () -> !mediaPlayers.isEmpty()
				&& shadowOf(stream()).getState() == ShadowMediaPlayer.State.PREPARING);
		// The buffering listener is read from the platform MediaPlayer's private field and called
		// by hand, since the shadow reports no buffering itself; a 40 percent update is sent, then
		// the test waits for STATE_LOADING.
		MediaPlayer.OnBufferingUpdateListener buffering = ReflectionHelpers.getField(stream(), "mOnBufferingUpdateListener");
		buffering.onBufferingUpdate(stream(), 40);
		waitFor("loading", () -> player.getPlayerState() == Doc_Player.STATE_LOADING);
	}

	/** The stream buffers, then is prepared. */
	private void streamArrives() throws Exception {
		streamLoads();
		// Completing the preparation by hand is the step the player waits on before the test
		// expects STATE_PLAYING.
		shadowOf(stream()).invokePreparedListener();
		waitFor("playing", () -> player.getPlayerState() == Doc_Player.STATE_PLAYING);
	}

	/** Taps the station as Act_SquareRadios does: play it, then open the player screen. */
	private Act_Player openStation() throws Exception {
		Radio radio = radio();
		// A bare Activity takes the list's place, giving gotoPlayerActivity a context whose
		// started intent can be read back.
		Activity list = Robolectric.buildActivity(Activity.class).setup().get();
		player.playRadio(radio);
		player.gotoPlayerActivity(list, radio);
		Intent opened = shadowOf(list).getNextStartedActivity();
		// Building Act_Player from the captured intent gives the screen exactly the extras the
		// player sent.
		return Robolectric.buildActivity(Act_Player.class, opened).setup().get();
	}

	/** Taps the station and lets its stream arrive. */
	private Act_Player tapStation() throws Exception {
		Act_Player screen = openStation();
		streamArrives();
		return screen;
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The station's programme airing now and the one after it, by the schedule's Beijing time. */
	private String[] nowAndNext() {
		// HH:mm in Asia/Shanghai compares as a string against the schedule's start and end; for
		// example "08:30" >= "08:00" and "08:30" < "09:00" picks a programme running from 08:00 to
		// 09:00.
		SimpleDateFormat hm = new SimpleDateFormat("HH:mm");
		hm.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
		String now = hm.format(new Date());
		List<Map<String, String>> programmes = server.data.filter("programme", "radioId", "101");
		// The first programme covering now wins; its successor is the next list entry, or an empty
		// string when it is the last.
		for (int i = 0; i < programmes.size(); i++) {
			Map<String, String> p = programmes.get(i);
			if (now.compareTo(p.get("start")) >= 0 && now.compareTo(p.get("end")) < 0) {
				return new String[] {p.get("name"), i + 1 < programmes.size() ? programmes.get(i + 1).get("name") : ""};
			}
		}
		// A gap in the schedule at the current time leaves nothing to compare the screen against,
		// so the test fails.
		throw new AssertionError("no programme at " + now);
	}

	@Test
	public void tappedStationPlaysItsStreamShowsItsProgrammesAndStopsAndPlaysAgain() throws Exception {
		final Act_Player screen = tapStation();
		// The newest MediaPlayer must carry exactly the station's stream URL.
		assertEquals(DataSource.toDataSource(StubServer.url(station.get("radioUrl"))), shadowOf(stream()).getDataSource());
		assertTrue(stream().isPlaying());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.radio_player_stop).getVisibility());
		assertEquals(station.get("radioName"), text(screen, R.id.title_center_tv));
		final String[] programmes = nowAndNext();
		// Waited for rather than asserted, since the label may be filled after playback starts;
		// the expected text is the app's Chinese prefix for now playing.
		waitFor("the programme now", () -> text(screen, R.id.radio_player_playing_name).equals("正在播放：" + programmes[0]));
		// With no programme after the current one, the next label is expected to be empty, not the
		// prefix alone.
		assertEquals(programmes[1].isEmpty() ? "" : "即将播放：" + programmes[1], text(screen, R.id.radio_player_next_name));

		screen.findViewById(R.id.radio_player_stop).performClick();
		waitFor("stopped", () -> player.getPlayerState() == Doc_Player.STATE_READY);
		assertFalse(stream().isPlaying());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.radio_player_play).getVisibility());

		screen.findViewById(R.id.radio_player_play).performClick();
		// Playing again goes through buffering and preparation as a fresh start, which
		// streamArrives drives on the newest MediaPlayer.
		streamArrives();
		assertTrue(stream().isPlaying());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.radio_player_stop).getVisibility());
	}

	@Test
	public void aTapOnTheBufferingBarStopsAStationStillLoading() throws Exception {
		Act_Player screen = openStation();
		streamLoads();
		// Tapping the buffering bar while loading must return the player to STATE_READY.
		screen.findViewById(R.id.player_bufferloadingbar).performClick();
		waitFor("stopped", () -> player.getPlayerState() == Doc_Player.STATE_READY);
		// reset: the pending preparation is dropped, so the stream never starts
		assertEquals(ShadowMediaPlayer.State.IDLE, shadowOf(stream()).getState());
	}

	@Test
	public void likeAndUnlikeThePlayingStationAreStoredAndChangeTheButton() throws Exception {
		final Act_Player screen = tapStation();
		final View like = screen.findViewById(R.id.radio_player_collect);
		// the host leaves the button enabled from the start, so its detail (and like state) is waited for
		waitFor("the detail", () -> player.isLoadedDetail() && like.isEnabled());

		like.performClick();
		// The wait needs both the stored collect flag and the button enabled again before the
		// stored set is checked.
		waitFor("liked", () -> like.isEnabled() && "1".equals(player.getCurRadio().getCollect()));
		assertTrue(Store.set(Store.favouriteRadios, "guest-player").contains("101"));
		// getCreatedFromResId tells which drawable resource the background came from, so the liked
		// look is checked without comparing images.
		assertEquals(R.drawable.xml_btn_radio_player_collected, shadowOf(like.getBackground()).getCreatedFromResId());

		like.performClick();
		waitFor("unliked", () -> like.isEnabled() && "0".equals(player.getCurRadio().getCollect()));
		assertFalse(Store.set(Store.favouriteRadios, "guest-player").contains("101"));
		assertEquals(R.drawable.xml_btn_radio_player_collect, shadowOf(like.getBackground()).getCreatedFromResId());
	}

	@Test
	public void stationDetailMarksTheCurrentProgrammeAndShowsTheIntro() throws Exception {
		Act_Player screen = tapStation();
		// The detail screen is opened only once the detail and the current programme are loaded.
		waitFor("the detail", () -> player.isLoadedDetail() && player.getCurrentPlayingProgram() != null);
		screen.findViewById(R.id.commmore).performClick();
		final Act_RadioDetail detail = Robolectric.buildActivity(Act_RadioDetail.class,
				shadowOf(screen).getNextStartedActivity()).setup().get();
		waitFor("the intro", () -> text(detail, R.id.player_detail_radiocontent).equals(station.get("intro")));

		GridView grid = (GridView) detail.findViewById(R.id.player_detail_programgrid);
		// Each programme of station 101 gets one grid cell.
		assertEquals(server.data.filter("programme", "radioId", "101").size(), grid.getAdapter().getCount());
		String now = nowAndNext()[0];
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			// Cells are built through the adapter directly, so offscreen rows are checked too.
			View row = grid.getAdapter().getView(i, null, grid);
			boolean current = ((TextView) row.findViewById(R.id.item_programtitle)).getText().toString().equals(now);
			// Only the cell titled with the programme airing now shows the play hint; all others
			// are gone.
			assertEquals(current ? View.VISIBLE : View.GONE, row.findViewById(R.id.item_program_playhint).getVisibility());
		}
	}

	@Test
	public void unpluggingTheHeadsetStopsAndTheMediaKeyToggles() throws Exception {
		tapStation();
		// As the home screens register it.
		app.registerReceiver(new HeadsetPlugReceiver(), new IntentFilter(Intent.ACTION_HEADSET_PLUG));
		// A plug-in broadcast, state 1, must leave playback running.
		app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
		ShadowLooper.idleMainLooper();
		assertTrue(stream().isPlaying());
		// State 0 is an unplug, which must stop the stream.
		app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
		waitFor("stopped", () -> player.getPlayerState() == Doc_Player.STATE_READY);
		assertFalse(stream().isPlaying());

		// A down then an up of the headset hook key is one press; the first press restarts the
		// stopped station, the second stops it.
		mediaKey(KeyEvent.ACTION_DOWN);
		mediaKey(KeyEvent.ACTION_UP);
		streamArrives();
		mediaKey(KeyEvent.ACTION_DOWN);
		mediaKey(KeyEvent.ACTION_UP);
		waitFor("stopped by the key", () -> player.getPlayerState() == Doc_Player.STATE_READY);
		assertFalse(stream().isPlaying());
	}

	private void mediaKey(int action) {
		// The media-button intent is limited to the app's package, and the looper is idled so the
		// broadcast is delivered before the next step.
		app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_BUTTON).setPackage(app.getPackageName())
				.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(action, KeyEvent.KEYCODE_HEADSETHOOK)));
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void listeningTimeIsReportedWhenPlaybackStops() throws Exception {
		final Act_Player screen = tapStation();
		Thread.sleep(3100); // the app times plays by the wall clock
		screen.findViewById(R.id.radio_player_stop).performClick();
		// the choice of the station (its history entry), then the time played
		final List<Map<String, String>> plays = Store.list(Store.plays, "guest-player");
		waitFor("the report", () -> plays.size() == 2);
		// The second entry carries station 101, type "0" and the length in whole seconds, so a
		// sleep just over 3 s reports "3".
		assertEquals("101", plays.get(1).get("id"));
		assertEquals("0", plays.get(1).get("type"));
		assertEquals("3", plays.get(1).get("timeLength"));
	}

	@Test
	public void switchingStationsReportsThePreviousOneWithItsOwnTimeAndDropsShortPlays() throws Exception {
		// PlayTimeManager is driven directly, with no player or stream, so only its timing and
		// reporting are tested.
		PlayTimeManager times = new PlayTimeManager(app);
		times.startPlay("101", "Capital News Radio");
		Thread.sleep(3100); // the app times plays by the wall clock
		// Starting station 102 ends 101's timing, which had run about 3 s.
		times.startPlay("102", "Capital Music Radio");
		// 102 ran almost no time before endPlay, so exactly one report, for 101, is expected.
		times.endPlay();
		final List<Map<String, String>> plays = Store.list(Store.plays, "guest-player");
		waitFor("the report", () -> !plays.isEmpty());
		assertEquals(1, plays.size());
		assertEquals("101", plays.get(0).get("id"));
		assertEquals("3", plays.get(0).get("timeLength"));
	}

	@Test
	public void aStreamThatFailsEndsTheLoadingWithAMessage() throws Exception {
		player.playRadio(radio());
		waitFor("the stream requested", () -> !mediaPlayers.isEmpty()
				&& shadowOf(stream()).getState() == ShadowMediaPlayer.State.PREPARING);
		// Fails the preparing stream with an I/O error; the test expects the loading-failed toast
		// and a return to STATE_READY.
		shadowOf(stream()).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
		waitFor("the message", () -> app.getString(R.string.radioloadingfailed).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(Doc_Player.STATE_READY, player.getPlayerState());
	}
}
