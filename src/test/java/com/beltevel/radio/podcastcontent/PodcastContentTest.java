/*
 * Robolectric tests for an album's episode page against the stub server. Episodes load in pages of
 * ten plus a "more" row. The subscribe button and subscribed mark swap as the subscription changes
 * on the server. Tapping an episode fills Doc_Player's queue and opens the podcast player on it. A
 * second test seeds a subscription in the server's Store before opening and checks the page starts
 * with the subscribed mark.
 */
package com.beltevel.radio.podcastcontent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.beltevel.frameworks.core.AbsAdapter;
import com.beltevel.radio.R;
import com.beltevel.radio.data.PodcastContentItem;
import com.beltevel.radio.download.DownTestSupport;
import com.beltevel.radio.player.Doc_Player;
import com.beltevel.radio.podcastplayer.Act_PodPlayer;
import com.beltevel.radio.podcastplayer.PodcastTestSupport;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.Store;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PodcastContentTest {

	@BeforeClass
	public static void host() throws Exception {
		DownTestSupport.startHost();
	}

	static Intent album(Application app, String id, String name, String source) {
		// AlbumType is false, and the icon URL is derived from the id, so album 201 gets
		// /files/album/a201.png on the stub server.
		return new Intent(app, Act_PodcastContent.class).putExtra("AlbumType", false).putExtra("AlbumID", id)
				.putExtra("AlbumName", name).putExtra("iconUrl", StubServer.url("/files/album/a" + id + ".png"))
				.putExtra("sourceName", source).putExtra("categoryName", "Talk Shows");
	}

	@Test
	public void episodesPageSubscribingTogglesOnServerAndScreenAndATapPlaysInThePlayer() throws Exception {
		Application app = PodcastTestSupport.appWithPlayer("content-guest");
		Act_PodcastContent act = Robolectric.buildActivity(Act_PodcastContent.class,
				album(app, "201", "Morning Tea Talk", "Zhou Min")).setup().get();
		final ListView list = act.findViewById(R.id.podcastcontent_listview);
		final View subscribe = act.findViewById(R.id.podcastcontent_subscribe_btn);
		final View subscribed = act.findViewById(R.id.podcastcontent_havesubscribe_tv);

		// Morning Tea Talk has 12 episodes: a page of 10 and the "more" row, then the last 2.
		DownTestSupport.waitFor("page 1", () -> list.getAdapter() != null && list.getAdapter().getCount() == 11);
		// getItemCount counts episodes only, while getCount also counts the "more" row, hence 11
		// above and 12 episodes after page 2.
		final AbsAdapter episodes = (AbsAdapter) list.getAdapter();
		assertEquals(View.VISIBLE, subscribe.getVisibility());
		assertEquals(View.GONE, subscribed.getVisibility());
		PodcastTestSupport.tapMore(list);
		DownTestSupport.waitFor("page 2", () -> episodes.getItemCount() == 12);
		assertFalse(episodes.isHasMoreItem());
		// Episodes are listed newest first, so the twelfth row is episode 01.
		assertEquals("Morning Tea Talk 01", ((PodcastContentItem) episodes.getItem(11)).getName());

		subscribe.performClick();
		DownTestSupport.waitFor("subscribed", () -> subscribed.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, subscribe.getVisibility());
		// The server's Store records the subscription under the guest name.
		assertTrue(Store.subscribedAlbums.get("content-guest").contains("201"));
		subscribed.performClick();
		DownTestSupport.waitFor("unsubscribed", () -> subscribe.getVisibility() == View.VISIBLE);
		assertFalse(Store.subscribedAlbums.get("content-guest").contains("201"));

		// Row 0 is the newest episode, 3001, named Morning Tea Talk 12.
		list.performItemClick(episodes.getView(0, null, list), 0, 0);
		Intent next = shadowOf(act).getNextStartedActivity();
		assertEquals(Act_PodPlayer.class.getName(), next.getComponent().getClassName());
		// The queue carries the album as it now is: unsubscribed.
		assertEquals("0", Doc_Player.getInstance(app).albumItem.getSubscibe());
		// The queue holds all 12 episodes, both pages.
		assertEquals(12, Doc_Player.getInstance(app).podcastPlaylist.size());

		Act_PodPlayer player = Robolectric.buildActivity(Act_PodPlayer.class, next).setup().get();
		DownTestSupport.waitFor("playing", () -> Doc_Player.getInstance(app).getPlayerState() == Doc_Player.STATE_PLAYING);
		assertEquals("3001", PodcastTestSupport.playing(app));
		final TextView total = player.findViewById(R.id.podplayer_totaltime);
		// The total time label is waited for since it may be filled some time after playback
		// starts.
		DownTestSupport.waitFor("times", () -> total.getText().toString().contains("10:00"));
		assertEquals("正在播放：Morning Tea Talk 12", ((TextView) player.findViewById(R.id.podplayer_name)).getText().toString());
		// The labels carry the app's Chinese prefixes for now playing and for the source.
		assertEquals("来源：Zhou Min", ((TextView) player.findViewById(R.id.podplayer_album)).getText().toString());
		assertEquals(View.VISIBLE, player.findViewById(R.id.podplayer_stop).getVisibility());
	}

	@Test
	public void anAlbumTheListenerSubscribedOpensWithTheSubscribedMark() throws Exception {
		Application app = DownTestSupport.freshApp("content-guest2");
		// Seeding the subscription before opening means the page must take it from the server.
		Store.set(Store.subscribedAlbums, "content-guest2").add("212");
		Act_PodcastContent act = Robolectric.buildActivity(Act_PodcastContent.class,
				album(app, "212", "Journey to the West", "Story House")).setup().get();
		final ListView list = act.findViewById(R.id.podcastcontent_listview);
		// Album 212 has 2 episodes and no "more" row.
		DownTestSupport.waitFor("episodes", () -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		assertEquals(View.VISIBLE, act.findViewById(R.id.podcastcontent_havesubscribe_tv).getVisibility());
		assertEquals(View.GONE, act.findViewById(R.id.podcastcontent_subscribe_btn).getVisibility());
	}
}
