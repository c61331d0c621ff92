package com.beltevel.radio.share;

import android.view.View;
import android.widget.Adapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.beltevel.radio.R;
import com.beltevel.radio.download.DownTestSupport;
import com.beltevel.radio.player.Doc_Player;
import com.beltevel.radio.sysmgr.Act_SysMgr;
import com.beltevel.radio.useraccount.UserAccount;
import com.weibo.net.Weibo;

import java.util.concurrent.atomic.AtomicInteger;

import org.robolectric.Robolectric;

import stubserver.PlayerActions;

/** Shared steps of the microblog tests: signing in, counting shares, reading list rows. */
public class WeiboTestSupport {

	/** Binds a microblog from the settings screen (its sinachk or tencentchk box); the player is up first, as the app's start makes it. */
	public static void bind(int checkBoxId) throws InterruptedException {
		Act_SysMgr settings = Robolectric.setupActivity(Act_SysMgr.class);
		Doc_Player.getInstance(settings);
		((CheckBox) settings.findViewById(checkBoxId)).setChecked(true);
		UserAccount account = UserAccount.getInstance(settings);
		DownTestSupport.waitStill("the sign-in", () -> checkBoxId == R.id.sinachk ? account.hasSinaWeiBoAuthorize() && Weibo.getInstance().isSessionValid()
				: account.hasQQWeiBoAuthorize());
	}

	public static void bindSina() throws InterruptedException {
		bind(R.id.sinachk);
	}

	/** How often the stand-in server counted a share of the station. */
	public static int shares(String radioId) {
		AtomicInteger count = PlayerActions.shares.get(radioId);
		return count == null ? 0 : count.get();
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
