package com.beltevel.radio.share;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.TextView;

import com.beltevel.frameworks.weibo.sina.SinaWeiboAuth;
import com.beltevel.radio.player.Doc_Player;
import com.beltevel.radio.useraccount.UserAccount;
import com.weibo.net.Weibo;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

import stubserver.StubServer;

/** Shared steps of the microblog tests: waiting for background work, signing in, reading list rows. */
public class WeiboTestSupport {

	/** Starts the stand-in server, and lets bindService bind the manifest's services (the player). */
	public static void startServer() throws Exception {
		StubServer.start();
		System.setProperty("robolectric.bindRealServices", "true");
	}

	public static void waitFor(String what, BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue("waited for " + what, done.getAsBoolean());
	}

	/**
	 * Signs in to service a as the settings screen does: a SinaWeiboAuth with no screen to open
	 * after. The player is up first, as the app's start makes it.
	 */
	public static void bindSina() throws InterruptedException {
		Activity host = Robolectric.setupActivity(Activity.class);
		Doc_Player.getInstance(host);
		new SinaWeiboAuth(host, null).getAccessToken();
		waitFor("the sign-in", () -> UserAccount.getInstance(host).hasSinaWeiBoAuthorize() && Weibo.getInstance().isSessionValid());
	}

	/** How often the stand-in server counted a share of the station. */
	public static int shares(String radioId) throws Exception {
		java.lang.reflect.Field field = Class.forName("stubserver.PlayerActions").getDeclaredField("shares");
		field.setAccessible(true);
		Object count = ((java.util.Map<?, ?>) field.get(null)).get(radioId);
		return count == null ? 0 : ((Number) count).intValue();
	}

	/** The row of the list whose TextView with the id shows text containing the words, or null. */
	public static View row(ListView list, int textId, String words) {
		Adapter adapter = list.getAdapter();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, list);
			if (((TextView) row.findViewById(textId)).getText().toString().contains(words)) {
				return row;
			}
		}
		return null;
	}
}
