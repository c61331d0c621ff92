package com.beltevel.radio.download;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Environment;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.beltevel.frameworks.bean.Audio;
import com.beltevel.frameworks.cache.CacheManager;
import com.beltevel.frameworks.cache.CacheProvider;
import com.beltevel.frameworks.core.AbsAdapter;
import com.beltevel.frameworks.services.downmgr.DownManager_Utils;
import com.beltevel.frameworks.services.downmgr.DownloadDbHelper;
import com.beltevel.frameworks.utility.CheckUpdateUtils;
import com.beltevel.frameworks.utility.FlashScreenUtil;
import com.beltevel.frameworks.utility.StopPlayingAtTimeUtils;
import com.beltevel.frameworks.utility.SubscribeUpdateUtils;
import com.beltevel.radio.R;
import com.beltevel.radio.appconfiger.AppConfiger;
import com.beltevel.radio.player.Doc_Player;
import com.beltevel.radio.podcastplayer.Doc_PlaySeeker;
import com.beltevel.radio.useraccount.UserAccount;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stubserver.Store;
import stubserver.StubServer;

/** The host's part shared by the tests: server, real bound services, a fresh app on Wi-Fi with a guest, waiting, rows. */
public class DownTestSupport {

	public static void startHost() throws Exception {
		StubServer.start();
		// Lets bindService create and bind the manifest's services (DownloadService, IPlayerService).
		System.setProperty("robolectric.bindRealServices", "true");
	}

	/** Forgets the singletons a previous test's application left (they keep its context), once its
	 * AsyncTasks have delivered. */
	public static void forget() throws Exception {
		drain();
		// the host makes the cache's provider on its first query, for the application of that
		// moment: a query left over from the previous test can make it for none
		Robolectric.buildContentProvider(CacheProvider.class).create("com.beltevel.radio.cache");
		// the cache keeps its first context, and its worker dies on a query that found no provider
		CacheManager cache = ReflectionHelpers.getStaticField(CacheManager.class, "INSTANCE");
		if (cache != null) {
			ReflectionHelpers.setField(cache, "mContext", RuntimeEnvironment.getApplication());
			Thread worker = ReflectionHelpers.getField(cache, "mMainThread");
			if (worker != null && !worker.isAlive()) {
				ReflectionHelpers.setField(cache, "mMainThread", null);
			}
		}
		clear(Doc_Download.class, "doc_Download");
		clear(DownloadDbHelper.class, "mDbInstance");
		clear(UserAccount.class, "sInstance");
		clear(AppConfiger.class, "sInstance");
		clear(Doc_Player.class, "mPlayer");
		clear(Doc_PlaySeeker.class, "mInstance");
		clear(SubscribeUpdateUtils.class, "sInstance");
		clear(CheckUpdateUtils.class, "sInstance");
		clear(StopPlayingAtTimeUtils.class, "sInstance");
		clear(FlashScreenUtil.class, "mInstance");
	}

	/** Waits for the AsyncTasks queued so far, then delivers what they posted to the main looper. */
	public static void drain() throws Exception {
		FutureTask<Void> drained = new FutureTask<Void>(() -> null);
		AsyncTask.SERIAL_EXECUTOR.execute(drained);
		drained.get(15, TimeUnit.SECONDS);
		ShadowLooper.idleMainLooper();
	}

	/** Forgets what a previous test left, then signs in the guest on Wi-Fi with the SD card in and space on it. */
	public static Application freshApp(String guestId) throws Exception {
		forget();
		Application app = RuntimeEnvironment.getApplication();
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// the host reports no free space unless told: 1 GiB free
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 262144, 262144, 262144);
		UserAccount.getInstance(app).setIdentifyType("0");
		UserAccount.getInstance(app).setGuestId(guestId);
		return app;
	}

	private static void clear(Class<?> cls, String name) throws Exception {
		Field field = cls.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, null);
	}

	/** Runs the main looper (its clock too) until the condition holds, for at most 15 s. */
	public static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + what);
			}
			Thread.sleep(10);
		}
	}

	/** Runs the main looper, its clock standing still, until the condition holds, for at most 10 s. */
	public static void waitStill(String what, BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(50);
		}
		assertTrue("timed out waiting for " + what, condition.getAsBoolean());
	}

	/** A play report of the identify as the player sends it (type 0: a station, 1: an episode), stored on the server. */
	public static void played(String identify, String id, String type) {
		Map<String, String> play = new HashMap<String, String>();
		play.put("id", id);
		play.put("type", type);
		play.put("timeLength", "60");
		Store.list(Store.plays, identify).add(play);
	}

	/** Stores a download in the app's database as a previous run left it; a downloaded one with its file.
	 * Its medium (512 KB) takes the server about 2 s, longer than an activity's start. */
	public static void stored(Context context, String id, String name, int state) throws Exception {
		Audio audio = new Audio();
		audio.setRadioId(id);
		audio.setAudioName(name);
		audio.setAudioPath(StubServer.url("/media/stored-episode-512.mp3"));
		DownManager_Utils utils = new DownManager_Utils(context);
		utils.addSong(audio);
		audio.setStates(state);
		if (state == 2) {
			File file = new File(utils.mFileUtilForDownload.getMp3Path(id));
			new FileOutputStream(file).close();
			audio.setAudioLocalPath(file.getPath());
		}
		utils.updateOfflineSong(audio);
	}

	/** The download list's entry for the id, or null. */
	public static Audio song(Context context, String id) {
		for (Audio audio : Doc_Download.getInstance(context).getSongs()) {
			if (id.equals(audio.getRadioId())) {
				return audio;
			}
		}
		return null;
	}

	/** The items a list shows (its AbsAdapter's, without the "more" row); 0 before it has an adapter. */
	public static int count(AbsListView list) {
		return list.getAdapter() == null ? 0 : ((AbsAdapter) list.getAdapter()).getItemCount();
	}

	/** Long-presses the row and picks Delete in the dialog that opens. */
	public static void longPressDelete(AbsListView list, View row) {
		list.getOnItemLongClickListener().onItemLongClick(list, row, list.getPositionForView(row), 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.customprogress_delete_item_tv).performClick();
	}

	/** The list's row (laid out) that shows the text in one of its TextViews, or null. */
	public static View row(AbsListView list, String text) {
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 4000);
		for (int i = 0; i < list.getChildCount(); i++) {
			if (holds(list.getChildAt(i), text)) {
				return list.getChildAt(i);
			}
		}
		return null;
	}

	private static boolean holds(View view, String text) {
		if (view instanceof TextView) {
			return ((TextView) view).getText().toString().contains(text);
		}
		if (view instanceof android.view.ViewGroup) {
			android.view.ViewGroup group = (android.view.ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				if (holds(group.getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}
}
