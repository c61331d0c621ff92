/*
 * Robolectric tests for the podcast player screen, each started as a listener would. Album 201's
 * episode page is opened, an episode row is tapped, and Act_PodPlayer is built from the intent
 * that tap started. The seek bar's progress, in milliseconds of the episode, is the tests' view of
 * where playback is, and helpers wait for it to reach a range or to change. The tests cover
 * resuming a saved place, pause and play, seeking, the skip buttons, the server's play count,
 * next, previous, the queue screen, and pausing on a headset unplug.
 */
package com.beltevel.radio.podcastplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.beltevel.radio.R;
import com.beltevel.radio.download.DownTestSupport;
import com.beltevel.radio.player.Doc_Player;
import com.beltevel.radio.podcastcontent.Act_PodcastContent;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicInteger;

import stubserver.PodcastActions;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PodPlayerTest {

	/**
	 * Set by each test before playFromAlbum, which sets player and seekBar.
	 */
	private Application app;
	private Act_PodPlayer player;
	private SeekBar seekBar;

	@BeforeClass
	public static void host() throws Exception {
		DownTestSupport.startHost();
	}

	/** Opens album 201 and taps its episode at the position, as the listener does, then opens the player screen. */
	private void playFromAlbum(int position) throws Exception {
		Intent intent = new Intent(app, Act_PodcastContent.class).putExtra("AlbumID", "201")
				.putExtra("AlbumName", "Morning Tea Talk").putExtra("sourceName", "Zhou Min").putExtra("categoryName", "Talk Shows");
		Act_PodcastContent content = Robolectric.buildActivity(Act_PodcastContent.class, intent).setup().get();
		final ListView list = content.findViewById(R.id.podcastcontent_listview);
		// 11 rows are the first page of 10 episodes plus the "more" row, so positions 0 to 9 are
		// episodes.
		DownTestSupport.waitFor("episodes", () -> list.getAdapter() != null && list.getAdapter().getCount() == 11);
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		player = Robolectric.buildActivity(Act_PodPlayer.class, shadowOf(content).getNextStartedActivity()).setup().get();
		seekBar = player.findViewById(R.id.podplayer_seekBar);
		waitPlaying();
	}

	private void waitPlaying() throws InterruptedException {
		DownTestSupport.waitFor("playing", () -> Doc_Player.getInstance(app).getPlayerState() == Doc_Player.STATE_PLAYING);
	}

	/** Waits for the seek bar (moved on by the player about once a second) to show a position in the range. */
	private void waitAt(final int from, final int to) throws InterruptedException {
		// A range rather than an exact value allows for the roughly once-a-second updates and the
		// time spent waiting.
		DownTestSupport.waitFor("position in " + from + ".." + to, () -> seekBar.getProgress() >= from && seekBar.getProgress() <= to);
	}

	/** Waits for the seek bar to show another position than now, and returns it. */
	private int nextShown() throws InterruptedException {
		// Captured before waiting, so the returned value is a position shown after the wait began,
		// not the one left on screen.
		final int was = seekBar.getProgress();
		DownTestSupport.waitFor("the next position", () -> seekBar.getProgress() != was);
		return seekBar.getProgress();
	}

	private void tap(int id) {
		// A tap is only sent to a control the screen has enabled.
		assertTrue(player.findViewById(id).isEnabled());
		player.findViewById(id).performClick();
	}

	@Test
	public void aSavedPlaceIsResumedAndPausePlaySeekAndTheSecondsButtonsActOnTheEpisode() throws Exception {
		// A second StubServer.start only reads episode 3002's stream path, to build the URL saved
		// with the place.
		String url = StubServer.url(StubServer.start().data.find("episode", "id", "3002").get("playURL"));
		app = PodcastTestSupport.appWithPlayer("player-guest");
		// Saves 120000 ms (2:00) into the 600000 ms (10:00) episode 3002 of album 201, which
		// waitAt then expects within 15 s of slack.
		Doc_PlaySeeker.getInstance(app).addPlaySeekerItem("3002", "201", url, 120000, 600000);
		// Row 1 is episode 3002.
		playFromAlbum(1);
		assertEquals("3002", PodcastTestSupport.playing(app));
		waitAt(120000, 135000);

		tap(R.id.podplayer_stop);
		DownTestSupport.waitFor("paused", () -> player.findViewById(R.id.podplayer_play).getVisibility() == View.VISIBLE);
		int at = seekBar.getProgress();
		tap(R.id.podplayer_play);
		waitPlaying();
		int now = nextShown();
		// Playing on must resume from the paused point, within 15 s, not from zero.
		assertTrue(now + " plays on from " + at, now >= at && now < at + 15000);

		// Calls the seek bar's listener as a user drag to 300000 ms (5:00) would, with fromUser
		// true.
		shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 300000, true);
		waitAt(300000, 315000);
		at = seekBar.getProgress();
		tap(R.id.podplayer_forwardseconds);
		// Forward skips 30 s, so from about 300000 the bar must show between at + 30000 and at +
		// 45000.
		waitAt(at + 30000, at + 45000);
		// The back button is waited on until enabled, since tap asserts it is.
		DownTestSupport.waitFor("seek done", () -> player.findViewById(R.id.podplayer_backtenseconds).isEnabled());
		at = seekBar.getProgress();
		tap(R.id.podplayer_backtenseconds);
		// Back ten seconds lands from 10 s back up to just before the old position.
		waitAt(at - 10000, at - 1);
	}

	@Test
	public void aStartedEpisodeCountsAPlayOnTheServer() throws Exception {
		app = PodcastTestSupport.appWithPlayer("count-guest");
		// The stub server's counter for 3001 is created if absent and read before playing, so only
		// the increment is checked.
		final AtomicInteger plays = PodcastActions.episodePlays.computeIfAbsent("3001", k -> new AtomicInteger());
		final int before = plays.get();
		playFromAlbum(0);
		DownTestSupport.waitFor("the play counted", () -> plays.get() == before + 1);
	}

	@Test
	public void nextAndPreviousMoveThroughTheAlbumAndTheQueueSwitchesEpisodes() throws Exception {
		app = PodcastTestSupport.appWithPlayer("queue-guest");
		playFromAlbum(0);
		final TextView name = player.findViewById(R.id.podplayer_name);
		tap(R.id.podplayer_next);
		// Next moves from 3001 to 3002, the following row in the album.
		DownTestSupport.waitFor("next", () -> "3002".equals(PodcastTestSupport.playing(app)));
		waitPlaying();
		DownTestSupport.waitFor("name", () -> name.getText().toString().equals("正在播放：Morning Tea Talk 11"));
		tap(R.id.podplayer_prev);
		DownTestSupport.waitFor("previous", () -> "3001".equals(PodcastTestSupport.playing(app)));
		waitPlaying();

		Act_PodPlayingList queue = Robolectric.buildActivity(Act_PodPlayingList.class).setup().get();
		final ListView list = queue.findViewById(R.id.podplayer_playlist_lvradios);
		// The queue screen lists 10 episodes, the one page loaded on the album screen.
		DownTestSupport.waitFor("queue", () -> list.getAdapter().getCount() == 10);
		assertEquals("Morning Tea Talk", ((TextView) queue.findViewById(R.id.popplayer_subject_subjectname)).getText().toString());
		// Row 4 is episode 3005; picking it switches the episode and closes the queue screen.
		list.performItemClick(list.getAdapter().getView(4, null, list), 4, 4);
		DownTestSupport.waitFor("switched", () -> "3005".equals(PodcastTestSupport.playing(app)) && queue.isFinishing());
		waitPlaying();
	}

	@Test
	public void unpluggingTheHeadsetPausesTheEpisodeWhichThenPlaysOnFromThere() throws Exception {
		app = PodcastTestSupport.appWithPlayer("headset-guest");
		// The boutique tab, always there under the tab home, listens for the headset.
		Robolectric.buildActivity(com.beltevel.radio.boutique.Act_Boutique.class).setup();
		playFromAlbum(0);
		shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 200000, true);
		waitAt(200000, 215000);
		// State 0 is an unplug, which must pause the episode.
		app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
		DownTestSupport.waitFor("paused", () -> !Doc_Player.getInstance(app).isPlaying());
		int at = seekBar.getProgress();
		tap(R.id.podplayer_play);
		waitPlaying();
		int now = nextShown();
		// Play resumes from the paused point, within 15 s.
		assertTrue(now + " plays on from " + at, now >= at && now < at + 15000);
	}
}
