/*
 * Tests the settings screen Act_SysMgr: the sleep timer, the more-apps row and the account row.
 * The sleep-timer test first makes Doc_Player play station 102 under ShadowMediaPlayer. It
 * registers the stream's media info, records every MediaPlayer created and drives preparation by
 * hand, then sets a stop time three minutes ahead and moves the main looper's clock past it. The
 * other two tests build the screen and check which activity its rows start and how the account
 * row's label changes on logging out.
 */
package com.beltevel.radio.sysmgr;

import static com.beltevel.radio.download.DownTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.TimePicker;

import com.beltevel.radio.R;
import com.beltevel.radio.appconfiger.AppConfiger;
import com.beltevel.radio.bean.Radio;
import com.beltevel.radio.download.DownTestSupport;
import com.beltevel.radio.login.Act_Login;
import com.beltevel.radio.moreapps.Act_MoreApps;
import com.beltevel.radio.player.Doc_Player;
import com.beltevel.radio.useraccount.UserAccount;

import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import stubserver.StubServer;

/** The settings screen: the sleep timer, the more-apps row and the account row. */
@RunWith(RobolectricTestRunner.class)
public class Act_SysMgrTest {

	/**
	 * Started once for the class; its data gives the station's name and stream path.
	 */
	private static StubServer server;
	private Application app;

	@BeforeClass
	public static void host() throws Exception {
		DownTestSupport.startHost();
		server = StubServer.start();
	}

	@Before
	public void fresh() throws Exception {
		app = DownTestSupport.freshApp("guest-settings");
	}

	@Test
	public void sleepTimerStopsThePlayingStationAtTheChosenTime() throws Exception {
		Map<String, String> station = server.data.find("station", "radioId", "102");
		String url = StubServer.url(station.get("radioUrl"));
		// Registers the stream as one hour (3600000 ms) long, so playback can outlast the timer.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(3600000, -1));
		List<MediaPlayer> players = new ArrayList<MediaPlayer>();
		// Collects each MediaPlayer the shadow creates, so the test can reach the one opened for
		// the stream.
		ShadowMediaPlayer.setCreateListener((mp, shadow) -> players.add(mp));
		Radio radio = new Radio();
		radio.setId("102");
		radio.setTitle(station.get("radioName"));
		radio.setOriUrl(url);
		Doc_Player player = Doc_Player.getInstance(app);
		// Runs the main-thread work pending after Doc_Player.getInstance before playRadio is
		// called.
		ShadowLooper.idleMainLooper();
		player.playRadio(radio);
		// The shadow stays in PREPARING until told; invokePreparedListener then completes
		// preparation so the player can reach STATE_PLAYING.
		waitFor("the stream", () -> !players.isEmpty() && shadowOf(players.get(0)).getState() == ShadowMediaPlayer.State.PREPARING);
		shadowOf(players.get(0)).invokePreparedListener();
		waitFor("playing", () -> player.getPlayerState() == Doc_Player.STATE_PLAYING);

		Act_SysMgr screen = Robolectric.buildActivity(Act_SysMgr.class).setup().get();
		TimePicker picker = screen.findViewById(R.id.attime_timepicker);
		screen.findViewById(R.id.attimechk).performClick();
		assertEquals(View.VISIBLE, picker.getVisibility());
		// Three minutes ahead on the wall clock, e.g. 10:58 gives 11:01 and 23:58 gives 00:01,
		// since Calendar carries into the hour and day.
		Calendar at = Calendar.getInstance();
		at.add(Calendar.MINUTE, 3);
		picker.setCurrentHour(at.get(Calendar.HOUR_OF_DAY));
		picker.setCurrentMinute(at.get(Calendar.MINUTE));
		screen.findViewById(R.id.stoptime_ok).performClick();
		// Zero-padded HH:mm, e.g. 09:05, the text both the screen and AppConfiger are expected to
		// hold.
		String shown = String.format("%02d:%02d", at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE));
		assertEquals(shown, ((TextView) screen.findViewById(R.id.attimeview_tv)).getText().toString());
		assertEquals(shown, AppConfiger.getInstance(app).getStopTime());

		// a minute on it still plays; past the chosen time it has stopped
		ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
		assertEquals(Doc_Player.STATE_PLAYING, player.getPlayerState());
		// The stop falls at a whole minute 2 to 3 minutes away, so after 60 s it is still ahead,
		// and after 60 plus 125 = 185 s it has surely passed.
		ShadowLooper.idleMainLooper(125, TimeUnit.SECONDS);
		waitFor("stopped", () -> player.getPlayerState() != Doc_Player.STATE_PLAYING);
		assertFalse(players.get(0).isPlaying());
	}

	@Test
	public void moreAppsRowOpensMoreApps() throws Exception {
		Act_SysMgr screen = Robolectric.buildActivity(Act_SysMgr.class).setup().get();
		ViewGroup row = screen.findViewById(R.id.moreapps_relative);
		// The row's first child holds its label.
		assertEquals(screen.getString(R.string.moreapps), ((TextView) row.getChildAt(0)).getText().toString());
		row.performClick();
		assertEquals(Act_MoreApps.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void accountRowOpensLoginOrLogsOut() throws Exception {
		Act_SysMgr screen = Robolectric.buildActivity(Act_SysMgr.class).setup().get();
		// With no member signed in, the row opens the login screen.
		screen.findViewById(R.id.loginorlogout_relative).performClick();
		assertEquals(Act_Login.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

		UserAccount account = UserAccount.getInstance(app);
		// Signs in a member by setting the account fields directly; the rebuilt screen then labels
		// the row with the logout text followed by the name.
		account.setMemberId("m-settings");
		account.setMemberName("alice");
		account.setIdentifyType("1");
		screen = Robolectric.buildActivity(Act_SysMgr.class).setup().get();
		TextView label = screen.findViewById(R.id.loginorlogout_tv);
		assertEquals(screen.getString(R.string.logout) + "alice", label.getText().toString());
		screen.findViewById(R.id.loginorlogout_relative).performClick();
		// Logging out asks for confirmation; its OK button signs out, and the label returns to the
		// login text without another activity being started.
		ShadowDialog.getLatestDialog().findViewById(R.id.customprogress_ok_btn).performClick();
		assertFalse(account.isMemberLogined());
		assertEquals(screen.getString(R.string.itingaccountlogin), label.getText().toString());
		assertTrue(shadowOf(screen).getNextStartedActivity() == null);
	}
}
