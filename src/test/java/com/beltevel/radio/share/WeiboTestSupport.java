package com.beltevel.radio.share;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.Adapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.beltevel.radio.R;
import com.beltevel.radio.player.Doc_Player;
import com.beltevel.radio.sysmgr.Act_SysMgr;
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

	/** Binds a microblog from the settings screen (its sinachk or tencentchk box); the player is up first, as the app's start makes it. */
	public static void bind(int checkBoxId) throws InterruptedException {
		Act_SysMgr settings = Robolectric.setupActivity(Act_SysMgr.class);
		Doc_Player.getInstance(settings);
		((CheckBox) settings.findViewById(checkBoxId)).setChecked(true);
		UserAccount account = UserAccount.getInstance(settings);
		waitFor("the sign-in", () -> checkBoxId == R.id.sinachk ? account.hasSinaWeiBoAuthorize() && Weibo.getInstance().isSessionValid()
				: account.hasQQWeiBoAuthorize());
	}

	public static void bindSina() throws InterruptedException {
		bind(R.id.sinachk);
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
