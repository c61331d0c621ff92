package com.beltevel.radio.podcastplayer;

import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.view.MotionEvent;
import android.widget.ListView;

import com.beltevel.frameworks.core.AbsAdapter;
import com.beltevel.radio.download.DownTestSupport;
import com.beltevel.radio.player.Doc_Player;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.util.Map;

import stubserver.StubServer;

/** The host's part for the podcast tests: episodes the shadow MediaPlayer can play, a bound player. */
public class PodcastTestSupport {

	/** A fresh app (DownTestSupport) whose Doc_Player has bound the player service; every episode playable, 10 minutes long. */
	public static Application appWithPlayer(String guestId) throws Exception {
		Application app = DownTestSupport.freshApp(guestId);
		for (Map<String, String> episode : StubServer.start().data.list("episode")) {
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(StubServer.url(episode.get("playURL"))),
					new ShadowMediaPlayer.MediaInfo(600000, 0));
		}
		final Doc_Player player = Doc_Player.getInstance(app);
		final Field service = Doc_Player.class.getDeclaredField("mIPlayService");
		service.setAccessible(true);
		DownTestSupport.waitFor("player service", () -> get(service, player) != null);
		return app;
	}

	private static Object get(Field field, Object owner) {
		try {
			return field.get(owner);
		} catch (IllegalAccessException e) {
			throw new AssertionError(e);
		}
	}

	/** Taps the list's "more" row (its adapter's last row), as a finger lifting off it. */
	public static void tapMore(ListView list) {
		AbsAdapter adapter = (AbsAdapter) list.getAdapter();
		assertNotNull(adapter);
		adapter.getView(adapter.getCount() - 1, null, list)
				.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
	}

	/** The episode id the player plays. */
	public static String playing(Application app) {
		return Doc_Player.getInstance(app).getCurrentPlayingContentID();
	}
}
