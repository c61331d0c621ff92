/*
 * Runs the download flow end to end against the stub server. A download starts from an episode's
 * row on an album page (downloadFromRow), moves through the states the test waits on (4 after the
 * click, 5 while bytes arrive, 2 once the file is complete, 3 when paused, 1 when stopped for lack
 * of space), and shows up on the My page's downloads tab, where a tap plays the local file and a
 * long press deletes it. Every test begins from freshApp, so the download list and other
 * singletons start empty.
 */
package com.beltevel.radio.download;

import static com.beltevel.radio.download.DownTestSupport.row;
import static com.beltevel.radio.download.DownTestSupport.song;
import static com.beltevel.radio.download.DownTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.beltevel.frameworks.bean.Audio;
import com.beltevel.frameworks.services.downmgr.DownManager_Utils;
import com.beltevel.frameworks.utility.FileUtilForDownload;
import com.beltevel.radio.R;
import com.beltevel.radio.my.Act_My;
import com.beltevel.radio.player.Doc_Player;
import com.beltevel.radio.podcastcontent.Act_PodcastContent;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

	/**
	 * Set anew before each test by freshApp.
	 */
	private Application app;

	@BeforeClass
	public static void host() throws Exception {
		DownTestSupport.startHost();
	}

	@Before
	public void fresh() throws Exception {
		// Each test gets a fresh application and guest with 1 GiB free on a mounted card, so
		// downloads from earlier tests do not carry over.
		app = DownTestSupport.freshApp("guest-down");
	}

	/** Starts the download of an episode from its row on the album's page. */
	private Audio downloadFromRow(String albumId, String albumName, String episodeName, String episodeId) throws Exception {
		// The album page reads these extras; sourceName comes back on the downloads tab as
		// "来源：Zhou Min".
		Act_PodcastContent page = Robolectric.buildActivity(Act_PodcastContent.class, new Intent().putExtra("AlbumType", true)
				.putExtra("AlbumID", albumId).putExtra("AlbumName", albumName).putExtra("sourceName", "Zhou Min")).setup().get();
		final ListView list = (ListView) page.findViewById(R.id.podcastcontent_listview);
		waitFor("the episodes", () -> row(list, episodeName) != null);
		// The click adds the episode to the download list at once, so song() finds it on the next
		// line.
		row(list, episodeName).findViewById(R.id.downitem_bg).performClick();
		Audio audio = song(app, episodeId);
		assertNotNull(audio);
		return audio;
	}

	/** The My page on its downloads tab. */
	private Act_My downloadsTab() {
		return Robolectric.buildActivity(Act_My.class, new Intent().putExtra("currentTag", Act_My.TAG_MYDOWN)).setup().get();
	}

	@Test
	public void episodeFromItsRowIsQueuedDownloadedWithProgressAndPlaysFromTheLocalFile() throws Exception {
		final Audio audio = downloadFromRow("201", "Morning Tea Talk", "Morning Tea Talk 11", "3002");
		// State 4 right after the click is the queued state, shown with the download_0 toast.
		assertEquals(4, audio.getStates());
		assertEquals(app.getString(R.string.download_0), ShadowToast.getTextOfLatestToast());

		// Either 5 or 2 is accepted because a small file can finish before the looper ever sees 5.
		waitFor("downloading", () -> audio.getStates() == 5 || audio.getStates() == 2);
		// the service reports the state, then the file's path, each as a message of its own
		waitFor("downloaded", () -> audio.getStates() == 2 && audio.getAudioLocalPath() != null);
		assertTrue(audio.getAudioDownPosition() > 0);
		File file = new File(audio.getAudioLocalPath());
		// Episode 3002 is 110 KB on the stub server; the file on disk must hold all of it.
		assertEquals(110 * 1024, file.length());
		assertTrue(Doc_Download.getInstance(app).isItemDownloaded("3002"));

		ListView list = (ListView) downloadsTab().findViewById(R.id.mypodcast_listview);
		View row = row(list, "Morning Tea Talk 11");
		assertEquals("来源：Zhou Min", ((TextView) row.findViewById(R.id.lvitem_mydown_sourceName)).getText().toString());
		// Tapping the row must make the player play 3002 from the downloaded file's path, not the
		// server URL.
		list.performItemClick(row, list.getPositionForView(row), 0);
		waitFor("playing the episode", () -> Doc_Player.getInstance(app).getPlayingSong() != null
				&& "3002".equals(Doc_Player.getInstance(app).getPlayingSong().getRadioId()));
		assertEquals(file.getPath(), Doc_Player.getInstance(app).getPlayingSong().getAudioPath());
	}

	@Test
	public void episodeLargerThanTheFreeSpaceStopsWithTheMessage() throws Exception {
		// 40 KB free (10 blocks) for a 100 KB episode
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 10, 10, 10);
		final Audio audio = downloadFromRow("202", "City Voices", "City Voices 02", "3013");
		waitFor("the message and state 1", () -> "您的空间不足，请及时清理！".equals(ShadowToast.getTextOfLatestToast())
				&& audio.getStates() == 1);
		// A download refused for space never records a local file path.
		assertNull(audio.getAudioLocalPath());
	}

	@Test
	public void pausedDownloadResumesFromTheBytesAlreadyThere() throws Exception {
		// The downloads tab opens first so the pause and resume taps hit that tab's row of the
		// same episode.
		final ListView list = (ListView) downloadsTab().findViewById(R.id.mypodcast_listview);
		final Audio audio = downloadFromRow("201", "Morning Tea Talk", "Morning Tea Talk 03", "3010");
		final File file = new File(new FileUtilForDownload(app).getMp3Path("3010"));
		// Waiting for both state 5 and a non-empty file makes sure the pause lands after some
		// bytes are written.
		waitFor("some bytes", () -> audio.getStates() == 5 && file.length() > 0);
		row(list, "Morning Tea Talk 03").findViewById(R.id.downitem_bg).performClick();
		waitFor("paused", () -> audio.getStates() == 3);
		// The short sleep lets the download thread finish its last write before the kept length is
		// read.
		Thread.sleep(200);
		long kept = file.length();
		// A length above 0 and below the full 190 KB shows the pause came mid-file.
		assertTrue(kept > 0 && kept < 190 * 1024);
		RandomAccessFile marked = new RandomAccessFile(file, "rw");
		int mark = marked.read() ^ 0xFF; // a byte unlike the server's: a restart would overwrite it
		marked.seek(0);
		marked.write(mark);
		marked.close();

		// Resuming must append: the file grows to 190 KB while the flipped first byte survives,
		// which a download restarted from byte 0 would overwrite.
		row(list, "Morning Tea Talk 03").findViewById(R.id.downitem_bg).performClick();
		waitFor("downloaded", () -> audio.getStates() == 2 && audio.getAudioLocalPath() != null);
		assertEquals(190 * 1024, file.length());
		RandomAccessFile read = new RandomAccessFile(file, "r");
		assertEquals(mark, read.read());
		read.close();
	}

	@Test
	public void deleteRemovesTheRowTheDatabaseEntryAndTheFile() throws Exception {
		final Audio audio = downloadFromRow("202", "City Voices", "City Voices 02", "3013");
		waitFor("downloaded", () -> audio.getStates() == 2 && audio.getAudioLocalPath() != null);
		File file = new File(audio.getAudioLocalPath());
		assertTrue(file.exists());

		Act_My my = downloadsTab();
		ListView list = (ListView) my.findViewById(R.id.mypodcast_listview);
		// Long-pressing opens the dialog whose Delete entry is clicked at once.
		DownTestSupport.longPressDelete(list, row(list, "City Voices 02"));

		// The row, the in-memory entry, the file and, in the loop below, the database entry must
		// all be gone.
		assertNull(row(list, "City Voices 02"));
		assertNull(song(app, "3013"));
		assertFalse(file.exists());
		for (Audio stored : new DownManager_Utils(app).getOfflineSongs()) {
			assertFalse("3013".equals(stored.getRadioId()));
		}
	}

	/** The rules the list rests on: a second add is refused and shown once; equal states keep their order. */
	@Test
	public void secondAddOfAQueuedEpisodeShowsOnceAndEqualStatesKeepTheirOrder() throws Exception {
		final Audio first = downloadFromRow("203", "The Late Chat", "The Late Chat 02", "3015");
		Audio again = new Audio();
		again.setRadioId("3015");
		again.setAudioName("The Late Chat 02");
		again.setAudioPath(first.getAudioPath());
		// downloadItem returns true for the repeat, yet the list keeps one entry and shows the
		// download_2 toast.
		assertTrue(Doc_Download.getInstance(app).downloadItem(again));
		assertEquals(app.getString(R.string.download_2), ShadowToast.getTextOfLatestToast());
		assertEquals(1, Doc_Download.getInstance(app).getSongs().size());
		waitFor("downloaded", () -> first.getStates() == 2 && first.getAudioLocalPath() != null);
		final Audio second = downloadFromRow("203", "The Late Chat", "The Late Chat 01", "3016");
		waitFor("downloaded", () -> second.getStates() == 2 && second.getAudioLocalPath() != null);

		// songs is the live list; before copies its current order.
		List<Audio> songs = Doc_Download.getInstance(app).getSongs();
		List<Audio> before = new java.util.ArrayList<Audio>(songs);
		final Audio third = downloadFromRow("204", "Tech Corner", "Tech Corner 02", "3017");
		waitFor("downloaded", () -> third.getStates() == 2 && third.getAudioLocalPath() != null);
		// With three finished entries, the two earlier ones are the last two in their old order,
		// so the third went in ahead of them.
		assertEquals(before, songs.subList(songs.size() - 2, songs.size()));
	}
}
