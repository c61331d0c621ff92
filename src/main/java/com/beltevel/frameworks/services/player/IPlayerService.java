/*
 * Plays a shared list of songs through one of two media back ends and reports its state to a
 * single remote callback. Bound clients call the AIDL stub; list playback goes through operation()
 * and MediaplayerHandler, while stream playback goes through mVlcEventHandler, and both drive the
 * one mulPlayer wrapper, which is rebuilt whenever the other back end is needed. currentTrack
 * indexes the static songs list, using -1 for no selection and -99 for past the end. Player
 * listener callbacks post message codes back to the handlers, which forward codes to the client
 * through notifyChange or sendMessageToUI. The notification manager and the call-state listener
 * are only set up once onStart has run.
 */
package com.beltevel.frameworks.services.player;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.beltevel.frameworks.consts.PlayerConstants;
import com.beltevel.frameworks.services.aidl.IZtingsService;
import com.beltevel.frameworks.services.aidl.IZtingsServiceCallBack;
import com.beltevel.frameworks.services.aidl.Song;
import com.beltevel.frameworks.utility.LogUtil;
import com.beltevel.frameworks.utility.StringUtil;
import com.beltevel.frameworks.utility.WifiLockOrReleaseUtil;
import com.beltevel.radio.R;
import com.beltevel.radio.bean.Radio;
import com.beltevel.radio.player.Act_Player;
import com.beltevel.vlc.player.AbsMediaPlayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class IPlayerService extends Service implements PlayerConstants {

	private static final String TAG = "IPlayerService";
	
	/**
	 * Static, so the list outlives any single service instance; it is emptied only by onDestroy
	 * and clearSongsList.
	 */
	private final static List<Song> songs = new ArrayList<Song>();
	
	private ComponentName mbCN = null;
	/**
	 * Built in the constructor by initializeEvents, so it exists before any binder call can post
	 * to it.
	 */
	private Handler mVlcEventHandler;
	
	/**是否需要暂停*/
	private boolean NeedPaused = false;
	/**
	 * Holds at most one client callback; a later registration replaces the earlier one.
	 */
	private IZtingsServiceCallBack mIPlayServiceCallBack = null;
	/**
	 * The stream item last passed to sendMessageToVlc; showNotify and getCurrentRadioWithVlc read
	 * it when the non-default back end is active.
	 */
	private Song curRadio = null;

	/**
	 * Sentinels for currentTrack: -1 means nothing selected, -99 means playback ran past the last
	 * song.
	 */
	private final static int TAG_NOPLAYLIST = -1;
	private final static int TAG_PLAYLISTEND = -99;
	
    private final IZtingsService.Stub playForServiceStub = new IZtingsService.Stub() {

		@Override
		public void registerCallback(IZtingsServiceCallBack cb)
				throws RemoteException {
			if (cb != null) {
				// Any non-null callback overwrites the stored one.
				mIPlayServiceCallBack = cb;
			}
		}

		@Override
		public void unregisterCallback(IZtingsServiceCallBack cb)
				throws RemoteException {
			if (cb != null) {
				// Clears the stored callback whenever a non-null argument arrives, without
				// comparing it to the stored one.
				mIPlayServiceCallBack = null;
			}
		}

		@Override
		public void sendMessage(
				int playstatus) throws RemoteException {
			// Only codes handled by operation() (1 to 6 and 11) have an effect; other values are
			// ignored.
			operation(playstatus);
		}

		@Override
		public void saveSongInfo(Song song) throws RemoteException {
			if (song != null) {
				// Adding a song forces the default back end: a missing player is created, and a
				// non-default one is released and replaced.
				if (mulPlayer == null) {
					mulPlayer = new MultimediaPlayer(true);
				} else {
					if (!mulPlayer.isDefault) {
						mulPlayer.release();
						mulPlayer = null;
						mulPlayer = new MultimediaPlayer(true);
					}
				}
				// No duplicate check, so saving the same id twice yields two list entries.
				songs.add(song);
			}
		}
		
		@Override
		public void setSongCollect(String songId, String collected) {
			// Updates every entry whose id matches, not just the first.
			for (int i=0; i<songs.size(); i++) {
				if (songs.get(i).getRadioId().equals(songId)) {
					songs.get(i).setCollect(collected);
				}
			}
		}

		@Override
		public List<Song> getAllSong() throws RemoteException {
			// Hands out the shared static list object itself.
			return songs;
		}

		@Override
		public int getSongPosition() throws RemoteException {
			return IPlayerService.this.getPosition();
		}

		@Override
		public int getDuration() throws RemoteException {

			// Returns 0 both when no player exists and, through duration(), before the current
			// source is prepared.
			return mulPlayer == null ? 0 : mulPlayer.duration();
		}

		@Override
		public boolean isPlay() throws RemoteException {

			// Reports only the default back end; vlcIsPlaying covers the other one.
			return mulPlayer != null && mulPlayer.isDefault ? mulPlayer
					.isPlaying() : false;
		}

		@Override
		public void setSeekBar(int progress) throws RemoteException {

			if (mulPlayer != null)
				mulPlayer.seek(progress);
		}

		@Override
		public Song getCurrentSongByType(int type) throws RemoteException {
			Song ret = null;
			// 1 selects the previous track, 2 the next track, and anything else the current one;
			// getSongByTrack turns -99 into the last song and out-of-range indexes into null.
			switch (type) {
			case 1:
				// prev
				ret = IPlayerService.this.getSongByTrack(IPlayerService.this
						.getPrevTrack());
				break;
			case 2:
				// next
				ret = IPlayerService.this.getSongByTrack(IPlayerService.this
						.getNextTrack());
				break;
			default:
				// cur
				ret = IPlayerService.this.getSongByTrack(IPlayerService.this
						.getCurrentTrack());
				break;

			}
			return ret;
		}

		@Override
		public void setSongById(String songid) throws RemoteException {

			// Posts what 11 so that the player swap and setSong run on the handler's thread
			// instead of the binder thread.
			Message mMessage = new Message();
			mMessage.obj = songid;
			mMessage.what = 11;
			IPlayerService.this.mMediaplayerHandler.sendMessage(mMessage);
		}

		@Override
		public int getBuffers() throws RemoteException {

			return mulPlayer == null ? 0 : mulPlayer.getBuffer();
		}

		@Override
		public void clearSongsList() throws RemoteException {

			songs.clear();
			// Resets the selection to -1 but leaves the player running.
			currentTrack = TAG_NOPLAYLIST;
		}

		@Override
		public void getNextAndPreInfo() throws RemoteException {

			IPlayerService.this.getNextAndPreInfo();
		}

		@Override
		public void sendMessageToVlc(int messageid, Song data)
				throws RemoteException {
			switch (messageid) {
			// 16391 switches to the non-default back end (stopping and releasing a default one
			// first), remembers the item, and posts its path for startVlc.
			case 16391:
				if (null != data) {
					if (mulPlayer == null) {
						mulPlayer = new MultimediaPlayer(false);
					} else {
						if (mulPlayer.isDefault) {
							mulPlayer.stop();
							mulPlayer.release();
							mulPlayer = null;
							mulPlayer = new MultimediaPlayer(false);
						}
					}
					curRadio = data;
					Message msg = new Message();
					msg.obj = curRadio.getAudioPath();
					msg.what = 16391;
					mVlcEventHandler.sendMessage(msg);
				}
				break;
			// 16392 asks mVlcEventHandler to stop the player and tell the UI.
			case 16392:
				Message msg = new Message();
				msg.what = 16392;
				mVlcEventHandler.sendMessage(msg);
				break;
			default:
				break;
			}

		}

		@Override
		public boolean vlcIsPlaying() throws RemoteException {

			return mulPlayer != null && !mulPlayer.isDefault ? mulPlayer
					.isPlaying() : false;
		}

		@Override
		public Song getCurrentRadioWithVlc() throws RemoteException {

			return curRadio;
		}

		@Override
		public void updateSongInfo(Song song) throws RemoteException {
			if (song != null) {
				for (int i = 0; i < songs.size(); i++) {
					// Only the first entry with a matching non-null id gets the new path and
					// collect state.
					if (songs.get(i).getRadioId() != null
							&& songs.get(i).getRadioId()
									.equals(song.getRadioId())) {
						LogUtil.Log(TAG, "更新：" + song.getAudioName() + " 播放路径 ："
								+ "从" + songs.get(i).getAudioPath() + "  ==> "
								+ song.getAudioPath());
						songs.get(i).setAudioPath(song.getAudioPath());
						songs.get(i).setCollect(song.getCollect());
						break;
					}
				}
			}
		}
	};
	
	/**
	 * Records whether playback was running when a call started, so the idle state resumes only
	 * what the call interrupted.
	 */
	private boolean oldflag = false;
	// 当前播放位置
	private int currentTrack = -1; 
	
	/**
	 * Wraps whichever back end is current; its isDefault flag decides which handler and which
	 * notifications apply.
	 */
	public MultimediaPlayer mulPlayer;
	private NotificationManager mNotifyManager = null;
	private TelephonyManager tm = null;
	/**
	 * The icon resource id also serves as the notification id passed to notify and cancel.
	 */
	private int resNotifyIconId = R.drawable.icon;
	private AudioManager mAudioManager;
	private HeadsetPlugReceiver headsetPlugReceiver;

	public PhoneStateListener mPhoneListener = new TelephoneListener();
	private Handler mMediaplayerHandler = new MediaplayerHandler();

	/**
	 * initializeEvents must run here so that mVlcEventHandler is ready before onBind can hand out
	 * the stub.
	 */
	public IPlayerService() {
		initializeEvents();
		LogUtil.Log("JRunState", "IPlayerService()");
	}

	public class TelephoneListener extends PhoneStateListener {
		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			super.onCallStateChanged(state, incomingNumber);
			switch (state) {
			case TelephonyManager.CALL_STATE_IDLE:// 闲置
				// When the call ends, the default back end resumes through operation(1) only if it
				// is still prepared; the stream back end replays its stored path.
				if (mulPlayer != null && oldflag) {
					if (mulPlayer.isDefault&&mulPlayer.isInitializedForDefaute()) {
						operation(1);
						notifyChange(8);
					}else if(!mulPlayer.isDefault){
						Message msg = new Message();
						msg.obj = mulPlayer.mPath;
						msg.what = 16391;
						mVlcEventHandler.sendMessage(msg);
					}
				}
				oldflag = false;
				break;
			case TelephonyManager.CALL_STATE_RINGING:// 振铃
			case TelephonyManager.CALL_STATE_OFFHOOK:// 接听
				// Ringing and off-hook are treated alike: whatever is playing is stopped or
				// paused, and oldflag records that it was playing.
				if (mulPlayer != null && mulPlayer.isPlaying()) {
					if (mulPlayer.isDefault) {
						oldflag = mulPlayer.isPlaying();
						operation(2);
						notifyChange(7);
					}else{
						oldflag = mulPlayer.isPlaying();
						Message msg = new Message();
						msg.obj = null;
						msg.what = 16392;
						mVlcEventHandler.sendMessage(msg);
					}
				}
				break;
			default:
				break;
			}
		}

	}

	@Override
	public void onCreate() {
		super.onCreate();
		LogUtil.Log(TAG, "onCreate_____");
		LogUtil.Log("JRunState", "onCreate_____");
	}

	@Override
	public void onDestroy() {
		
		super.onDestroy();
		// Stops and releases the player before the shared list and stream item are cleared.
		if (mulPlayer != null) {
			mulPlayer.stop();
			mulPlayer.release();
			mulPlayer = null;
		}
		if (mNotifyManager != null) {
			mNotifyManager.cancel(resNotifyIconId);
			mNotifyManager = null;
		}
		songs.clear();

		curRadio = null;

		if (tm != null) {
			// Unregisters the call listener that onStart registered.
			tm.listen(mPhoneListener, PhoneStateListener.LISTEN_NONE);
			tm = null;
		}

		LogUtil.Log(TAG, "onDestroy_____");
		LogUtil.Log("JRunState", "onDestroy_____");
	}

	@Override
	public IBinder onBind(Intent t) {

		LogUtil.Log(TAG, "onBind_____");

		// Only this action receives the binder; any other action gets null, so that bind yields no
		// interface.
		if (t.getAction()
				.equalsIgnoreCase("com.beltevel.radio.action.IPlayerService")) {
			LogUtil.Log(TAG, "onBind_____OK");
			return playForServiceStub;
		}

		return null;
	}

	@Override
	public boolean onUnbind(Intent intent) {

		LogUtil.Log(TAG, "onUnbind_____");

		return super.onUnbind(intent);
	}

	@Override
	protected void finalize() throws Throwable {
		
		LogUtil.Log(TAG, "finalize_____");
		LogUtil.Log("JRunState", "finalize_____");
		super.finalize();
	}

	@Override
	public void onRebind(Intent intent) {
		
		super.onRebind(intent);

		LogUtil.Log(TAG, "onRebind_____");
		LogUtil.Log("JRunState", "onRebind_____");
	}

	@Override
	public void onStart(Intent intent, int startId) {
		
		super.onStart(intent, startId);

		// Each manager is fetched once; the tm null check also keeps the call listener from being
		// registered twice.
		if (mNotifyManager == null)
			mNotifyManager = (NotificationManager) this
					.getSystemService(NOTIFICATION_SERVICE);

		if (tm == null) {
			tm = (TelephonyManager) getApplicationContext().getSystemService(
					TELEPHONY_SERVICE);
			tm.listen(mPhoneListener, PhoneStateListener.LISTEN_CALL_STATE);
		}

		LogUtil.Log(TAG, "onStart_____");
		LogUtil.Log("JRunState", "onStart_____");
	}

	/**
	 * Runs the list-playback message codes, posted by the stub, the player listeners and the
	 * play/next/prev helpers.
	 */
	private class MediaplayerHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			// 11 moves playback to the default back end, telling the UI with 16392 before
			// releasing a stream player, then plays the song with the given id.
			case 11:

				// 开启一个新的播放器
				if (mulPlayer == null) {
					mulPlayer = new MultimediaPlayer(true);
				} else {
					if (!mulPlayer.isDefault) {
						mulPlayer.stop();
						sendMessageToUI(16392, null);
						mulPlayer.release();
						mulPlayer = null;
						mulPlayer = new MultimediaPlayer(true);
					}
				}
				String songid = String.valueOf(msg.obj);
				setSong(songid);

				break;
			// 4 comes from onPrepared and starts the prepared source.
			case 4:
				if (mulPlayer != null)
					mulPlayer.start();
				break;
			// 7 is posted by MultimediaPlayer.start, so the client update and the notification
			// follow each start.
			case 7:
				
				LogUtil.Log(TAG, "Msg_Start_i");
				
				notifyChange(2);
				
				// 显示通知
				showNotify();

				break;
			// 9 comes from onBufferingUpdate on the default back end.
			case 9:
				notifyChange(4);
				break;
			// 1 comes from onCompletion and advances the list automatically.
			case 1: 
				notifyChange(60);
				autoPlayNext();
				LogUtil.Log(TAG, "Msg_OnCompleted_i");
				break;
			// 13 reports a failed or empty source and removes the ongoing notification.
			case 13:
				
				LogUtil.Log(TAG, "Msg_Play_Prepare_Error");
				
				if (mNotifyManager != null) {
					mNotifyManager.cancel(resNotifyIconId);
				}
				notifyChange(13);
				break;
			case 50:
				
				LogUtil.Log(TAG, "Msg_NoSongsToPlay");
				
				notifyChange(50);
				break;
			case 12:
				
				// If getNextTrack returns -99, playCurrent then wraps to the first song.
				currentTrack = getNextTrack();
				playStop();
				playCurrent();
				break;
			case 15:
				currentTrack = getPrevTrack();
				playStop();
				playCurrent();
				break;
			// 14 comes from DelayPlay; it replays currentTrack and ignores the message arguments.
			case 14:

				playCurrent();
				break;
			// 20 is posted by seek as soon as seekTo returns.
			case 20:
				notifyChange(62);
				
				LogUtil.Log(TAG, "Msg_SeekCompleted");
				
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Returns null for null input; the song's path fills both the original and HD urls.
	 */
	public static Radio songToRadio(Song info) {

		Radio radio = null;

		if (null != info) {

			radio = new Radio();

			radio.setId(info.getRadioId());
			radio.setOriUrl(info.getAudioPath());
			radio.setUrl_HD(info.getAudioPath());
			radio.setTitle(info.getAudioName());
			radio.setIsHD(info.getIsHD());
			radio.setIcon(info.getAudioIconUrl());
		}

		return radio;
	}

	/**
	 * Builds the ongoing notification from the current list song on the default back end, or from
	 * curRadio with a Radio extra otherwise; nothing is shown when no title is found, and a Toast
	 * replaces it while mNotifyManager is still null.
	 */
	private void showNotify() {

		String text = null;
		Intent mIntent = null;
		Radio radio = null;
		Song mSong = null;
		if (mulPlayer.isDefault) {

			mSong = getCurrentSong();
			if (mSong != null) {
				
				text = mSong.getAudioName();
				radio = songToRadio(mSong);
			}
			
			mIntent = new Intent("com.beltevel.radio.action.podplayeractivity");
		} else {
			
			if (curRadio != null) {
				text = curRadio.getAudioName();
				radio = songToRadio(curRadio);
			}
			mIntent = new Intent("com.beltevel.radio.action.playeractivity");
			mIntent.putExtra(Act_Player.IN_RADIO, radio);
		}

		if (text != null) {

			CharSequence tickerText = text;
			long when = System.currentTimeMillis();
			Notification notification = new Notification(resNotifyIconId,
					tickerText, when);
			// Ongoing and no-clear, so the user cannot swipe the entry away while playback
			// continues.
			notification.flags |= Notification.FLAG_ONGOING_EVENT;
			notification.flags |= Notification.FLAG_NO_CLEAR;
			mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// 返回的当前的播放的歌曲界面
			PendingIntent intent = PendingIntent.getActivity(this, 0, mIntent,
					PendingIntent.FLAG_IMMUTABLE);
			String contentText = null;
			notification.setLatestEventInfo(this, text, contentText, intent);

			if (mNotifyManager != null)
				mNotifyManager.notify(resNotifyIconId, notification);
			else {
				Toast.makeText(getApplicationContext(), "开始播放：" + text, Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * 获取当前歌曲List中Currenttrack所指向的歌曲对象
	 * 
	 * @return Song对象
	 */
	public Song getCurrentSong() {

		// -99 maps to the last song and other negatives to null; a non-negative index is used as
		// it stands, with no upper bound check.
		Song mLiftMusic = null;

		if (currentTrack == TAG_PLAYLISTEND) {
			if (songs == null || songs.size() <= 0) {
				return mLiftMusic;
			} else {
				mLiftMusic = songs.get(songs.size() - 1);
			}

		} else {
			if (currentTrack < 0) {
				return mLiftMusic;
			} else {
				if (0 < songs.size()) {
					mLiftMusic = songs.get(currentTrack);
				} else {
					mLiftMusic = null;
				}
			}
		}

		return mLiftMusic;
	}

	public int getCurrentTrack() {
		return currentTrack;
	}

	/**
	 * Example with 3 songs: current 1 gives 2, and current 2 gives 3, which exceeds 2 and becomes
	 * -99; current -1 gives 0.
	 */
	public int getNextTrack() {

		int nextTrack = currentTrack + 1;
		if (nextTrack > (songs.size() - 1)) {
			nextTrack = TAG_PLAYLISTEND;
		}
		return nextTrack;
	}

	/**
	 * Example with 3 songs: current 2 gives 1; current 0 wraps to 2; current -1 gives -2, which
	 * matches TAG_NOPLAYLIST - 1 and becomes 1 (never below 0); current -99 gives -100 and becomes
	 * 2.
	 */
	public int getPrevTrack() {

		int currenttack = currentTrack;

		currenttack = currenttack - 1;

		if (currenttack == (TAG_NOPLAYLIST - 1)) {

			currenttack = songs.size() - 2;
			if (currenttack < 0) {
				currenttack = 0;
			}
		} else if (currenttack < 0) {
			currenttack = songs.size() - 1;
		}

		return currenttack;
	}

	/**
	 * 根据List中的Index获取歌曲对象
	 * 
	 * @param track
	 *            Index
	 * @return Song对象
	 */
	public Song getSongByTrack(int track) {
		// Unlike getCurrentSong, this bounds-checks the index and returns null past the end.
		Song mLiftMusic = null;

		if (track == TAG_PLAYLISTEND) {
			if (songs == null || songs.size() <= 0) {
				return null;
			} else {
				mLiftMusic = songs.get(songs.size() - 1);
			}

		} else {
			if (track < 0) {
				return null;
			} else {
				if (0 < songs.size() && track < songs.size()) {
					mLiftMusic = songs.get(track);
				} else {
					mLiftMusic = null;
				}
			}
		}
		return mLiftMusic;
	}

	/**
	 * Does nothing without a callback; a failed remote call is only printed.
	 */
	public void notifyChange(int msg) {
		try {
			if (mIPlayServiceCallBack != null)
				mIPlayServiceCallBack.sendMessage(msg);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Pauses and sends 0 only when something is actually playing.
	 */
	public void pause() {
		if (mulPlayer.isPlaying()) {
			mulPlayer.pause();
			notifyChange(0);
		}
	}

	/**
	 * Registers itself as all five listeners of the back end chosen in its constructor;
	 * mIsInitialized becomes true only after setDataSourceAsync prepares successfully, and the
	 * wifi lock is held from start until stop, error or completion.
	 */
	private class MultimediaPlayer implements
			AbsMediaPlayer.OnBufferingUpdateListener,
			AbsMediaPlayer.OnCompletionListener, AbsMediaPlayer.OnErrorListener,
			AbsMediaPlayer.OnPreparedListener, AbsMediaPlayer.OnSeekCompleteListener {

		private AbsMediaPlayer mMediaPlayer;
		private boolean mIsInitialized;
		private int buffer = 0;
		public boolean isDefault = true;
		private boolean isWifiLocked = false;// wifi是否已经锁定
		/**
		 * Once buffering reaches 100 percent, later updates stop producing message 9 for this
		 * source.
		 */
		private boolean isFull = false;// 是否先存满

		/**
		 * Last source given to startVlc or setDataSourceAsync; the call listener replays it after
		 * a call.
		 */
		private String mPath;

		public MultimediaPlayer(boolean DefaultPlayer) {

			mMediaPlayer = AbsMediaPlayer.getMediaPlayer(
					DefaultPlayer);
			isDefault = DefaultPlayer;
			mIsInitialized = false;
			mMediaPlayer.setOnBufferingUpdateListener(this);
			mMediaPlayer.setOnCompletionListener(this);
			mMediaPlayer.setOnErrorListener(this);
			mMediaPlayer.setOnPreparedListener(this);
			mMediaPlayer.setOnSeekCompleteListener(this);
		}

		public int duration() {

			return mIsInitialized ? mMediaPlayer.getDuration() : 0;
		}

		public int getBuffer() {

			return buffer;
		}

		public boolean isInitializedForDefaute() {
			return mIsInitialized;
		}

		public boolean isPlaying() {

			return mMediaPlayer.isPlaying();
		}

		public void pause() {

			mMediaPlayer.pause();
		}

		public int position() {

			return mIsInitialized ? mMediaPlayer.getCurrentPosition() : 0;
		}

		public void release() {

			if (mulPlayer.isPlaying()) {
				mulPlayer.stop();
			}
			mulPlayer.mMediaPlayer.release();

		}

		public void seek(int i) {

			LogUtil.Log(TAG, "seekTo: " + i);

			try {
				// Message 20 is sent right after seekTo returns, without waiting for the
				// seek-complete listener.
				mMediaPlayer.seekTo(i);
				mMediaplayerHandler.sendEmptyMessage(20);
			} catch (Exception ex) {
				ex.printStackTrace();
			}

		}

		/**
		 * vlc播放
		 * 
		 * @param uri
		 */
		public void startVlc(String uri) {
			// A playing uri that does not contain the current path (compared case-insensitively)
			// is stopped first; one that contains it returns at once, so the same stream is not
			// restarted.
			if (mMediaPlayer.isPlaying()
					&& uri.toLowerCase().indexOf(mPath.toLowerCase()) <= -1) {
				stop();
			} else if (mMediaPlayer.isPlaying()
					&& uri.toLowerCase().indexOf(mPath.toLowerCase()) > -1) {
				return;
			}
			// Preparation is asynchronous; onPrepared later posts 4, which starts playback.
			mMediaPlayer.setDataSource(uri);
			mMediaPlayer.prepareAsync();// 准备播放资源
			mPath = uri;
			Message msg = new Message();
			msg.what = 16393;
			mVlcEventHandler.sendMessage(msg);
			// 显示通知
			showNotify();
			LogUtil.Log(TAG, "start___________music");
		}

		/**
		 * Calls prepare() and stores its boolean result; a false result or an exception posts 13,
		 * and playback itself waits for message 4 from onPrepared.
		 */
		public void setDataSourceAsync(final String url) {

			mPath = url;

			try {
				isFull = false;// 重新设置开始
				mMediaPlayer.setDataSource(url);
				LogUtil.Log(TAG, "setDataSourceAsync__" + url);
				mIsInitialized = mMediaPlayer.prepare();
				
				if (mIsInitialized == false){
					mMediaPlayer.stop();					
					mMediaplayerHandler.sendEmptyMessage(13);
				}
				
			} catch (final Exception ex) {
				ex.printStackTrace();
				mIsInitialized = false;
				mMediaplayerHandler.sendEmptyMessage(13);
			}

		}

		public void start() {

			// Posts 7 before starting so the client update and notification follow every start.
			mMediaplayerHandler.sendEmptyMessage(7);

			mMediaPlayer.start();

			// The flag keeps the lock acquired once per play session, however often start is
			// called.
			if (!isWifiLocked) {
				WifiLockOrReleaseUtil.getInstance(IPlayerService.this).acquire();
				isWifiLocked = true;
			}
		}

		public void stop() {

			// Reset clears mIsInitialized, so the service's start() loads the source again instead
			// of resuming.
			mMediaPlayer.reset();
			mIsInitialized = false;

			if (isWifiLocked) {
				WifiLockOrReleaseUtil.getInstance(IPlayerService.this).release();
				isWifiLocked = false;
			}

		}

		public void onPrepared(AbsMediaPlayer mp) {

			LogUtil.Log(TAG, "preparedListener");

			mMediaplayerHandler.sendEmptyMessage(4);
		}

		/**
		 * Releases the lock and the back end, then puts a fresh wrapper of the same kind into
		 * mulPlayer; 100 returns quietly, other codes except -38 post 13, and true is returned in
		 * every case.
		 */
		public boolean onError(AbsMediaPlayer mp, int what, int extra) {
			LogUtil.Log(TAG, "onError : " + what);

			if (isWifiLocked) {
				WifiLockOrReleaseUtil.getInstance(IPlayerService.this).release();
				isWifiLocked = false;
			}

			mMediaPlayer.release();

			switch (what) {
			case 100:
				mIsInitialized = false;
				if (isDefault) {
					mulPlayer = new MultimediaPlayer(true);
				} else {
					mulPlayer = new MultimediaPlayer(false);
				}
				LogUtil.Log(TAG,"mediaPlayer try once again...........");
				return true;
			default:
				
				mIsInitialized = false;
				if (isDefault) {
					mulPlayer = new MultimediaPlayer(true);
				} else {
					mulPlayer = new MultimediaPlayer(false);
				}
				if (what != -38) {
					Message m = mMediaplayerHandler
							.obtainMessage(13);
					mMediaplayerHandler.sendMessage(m);
				}
				break;
			}
			return true;
		}

		public void onCompletion(AbsMediaPlayer mp) {

			if (isWifiLocked) {
				WifiLockOrReleaseUtil.getInstance(IPlayerService.this).release();
				isWifiLocked = false;
			}

			// Only the default back end posts 1, so streams never advance the list.
			if (isDefault) {
				mMediaplayerHandler.sendEmptyMessage(1);
			}

		}

		/**
		 * Posts 10, a code MediaplayerHandler has no case for.
		 */
		public void onSeekCompleteListener(AbsMediaPlayer mp) {
			mMediaplayerHandler.sendEmptyMessage(10);
		}

		public void onBufferingUpdate(AbsMediaPlayer mp, int percent) {

			buffer = percent;
			// The default back end sends message 9 only until the first full buffer and not while
			// NeedPaused is set; the other back end forwards the percent in arg1 under 16385.
			if (isDefault) {
				if (!isFull && !NeedPaused) {
					buffer = percent;

					mMediaplayerHandler.sendEmptyMessage(9);

					if (percent >= 100) {
						isFull = true;
					}
				}
			} else {
				Message msg = new Message();
				msg.obj = mp;
				msg.what = 16385;
				msg.arg1 = percent;
				mVlcEventHandler.sendMessage(msg);
			}

		}
	}

	/**
	 * 排序
	 */
	private void SortPlayListByName() {
		
		// Keeps the playing song by reference across the sort, then finds it again with equals; on
		// a match currentTrack moves to its new index and the method returns, so the log runs only
		// when no match is found.
		Song curSong = this.getSongByTrack(currentTrack);
		Collections.sort(songs, new SongNameSortComparator());
		for (int i =0; i < songs.size(); i++) 
		{
			if(songs.get(i).equals(curSong)){				
				currentTrack = i;	
				this.getNextAndPreInfo();
				return;
			}
		}
		LogUtil.Log(TAG, "Service Sort PlayList By Name");
		
	}

	/**
	 * Null songs and null names sort as an empty string, so ("", "a") compares as less than zero.
	 */
	private class SongNameSortComparator implements Comparator<Song> {

		@Override
		public int compare(Song object0, Song object1) {
			int SortedRet = 0;
			String name0 = object0 != null ? object0.getAudioName() : null;
			String name1 = object1 != null ? object1.getAudioName() : null;
			SortedRet = (name0 == null ? "" : name0).compareTo(name1 == null ? "" : name1);
			return SortedRet;
		}

	}

	/**
	 * Sends 5, refreshes the next/prev flags, and either reports 13 for an empty path or loads the
	 * path into the player.
	 */
	public void setInfoToPlay() {
		Song curSong = this.getCurrentSong();
		if (curSong != null) {
			notifyChange(5);
			String str = this.getCurrentSong().getAudioPath();
			this.getNextAndPreInfo();

			// 如果歌曲路径为空
			if (StringUtil.isEmpty(str)) {
				notifyChange(13);
			} else {
				mulPlayer.setDataSourceAsync(str);
			}
		}

	}

	/**
	 * Example with 3 songs at index 0: next 1 is within range, giving 10, and prev -1 is below 0,
	 * giving 11; at -99 it always sends 9 and 12.
	 */
	public void getNextAndPreInfo() {
		if (currentTrack != TAG_PLAYLISTEND) {
			int next = currentTrack + 1;

			if (next > (songs.size() - 1)) {
				notifyChange(9);
			} else {
				notifyChange(10);
			}

			int prev = currentTrack - 1;

			if (prev < 0) {
				notifyChange(11);
			} else {
				notifyChange(12);
			}
		} else {
			notifyChange(9);
			notifyChange(12);
		}
	}

	/**
	 * At the last index nothing is posted, so manual next never wraps; an empty list reports 50.
	 */
	public void playNext() {
		LogUtil.Log(TAG, "playNext==>" + currentTrack);
		if (songs.size() < 1) {
			notifyChange(50);
			return;
		} else {
			if (currentTrack < (songs.size() - 1)) {
				mMediaplayerHandler.sendEmptyMessage(12);
			}
		}
	}

	public void playPrev() {
		LogUtil.Log(TAG, "playPrev==>" + currentTrack);
		
		if (songs.size() < 1) {
			return;
		} else {
			// Always posts 15 for a non-empty list, because getPrevTrack wraps from the first song
			// to the last.
			mMediaplayerHandler.sendEmptyMessage(15);
		}
	}

	/**
	 * 点击播放，交由Handler处理
	 */
	public void DelayPlay() {
		// Runs playback through message 14 on the handler's thread instead of directly.
		LogUtil.Log(TAG, "DelayPlay() is Click");
		Message m = mMediaplayerHandler.obtainMessage(
				14, 0, currentTrack);
		mMediaplayerHandler.sendMessage(m);
	}

	/**
	 * 自动播放下一个
	 * 
	 */
	public void autoPlayNext() {

		// At the end of the list, currentTrack stays at -99 and 52 is sent, so a later playCurrent
		// restarts from the first song.
		if (songs.size() < 1) {
			notifyChange(50);
		}else{
			currentTrack = getNextTrack();
			if (currentTrack != TAG_PLAYLISTEND) {
				playStop();
				playCurrent();
			} else {
				notifyChange(52);
			}
		}
	}

	public void checkNeedLoadNextPage() {

		// Example with 10 songs at index 8: next is 9, which is at least 9, so 61 is sent; the
		// check fires on the last two songs and at -99.
		if (currentTrack != TAG_PLAYLISTEND) {
			int next = currentTrack + 1;
			// 达到当前加载列表尾，就需要加载更多了
			if (next >= (songs.size() - 1) ) {
				notifyChange(61);
			}
		} else {
			notifyChange(61);
		}

	}

	public void playStop() {

		// Sends 0 before and 63 after halting, so the client sees both edges of the stop.
		this.notifyChange(0);
		if (mulPlayer != null) {
			mulPlayer.pause();
			mulPlayer.stop();
		}
		this.notifyChange(63);
	}

	/**
	 * An empty list reports 50; -99 stops, moves to song 0 and forces a reload; -1 only stops; a
	 * valid index starts and then checks whether more items are needed.
	 */
	public void playCurrent() {

		LogUtil.Log(TAG, "playCurrent==>" + currentTrack);

		if (songs.size() < 1) {
			notifyChange(50);
		} else {
			if (currentTrack < 0) { // 当前没有有效的播放位置
				// 若当前已播放至列表尾
				if (currentTrack == TAG_PLAYLISTEND) {
					// 切换至首个歌曲播放
					playStop();
					currentTrack = 0;
					// Forcing false makes start() go through setInfoToPlay and load song 0 instead
					// of resuming the old source.
					mulPlayer.mIsInitialized = false;
					start();
				} else {
					playStop();
				}
			} else {
				start();
				checkNeedLoadNextPage();
			}
		}
	}

	public void pauseCurrent() {

		// An empty list reports 50 instead of pausing.
		if (songs.size() < 1) {
			notifyChange(50);

		} else {
			pause();
		}

	}

	public int getPosition() {
		return mulPlayer != null ? mulPlayer.position() : 0;
	}

	public void setSong(String songid) {
		// Stops first; the id match ignores case, and an id not in the list leaves currentTrack as
		// it was, so that song is replayed.
		this.playStop();
		for (int i = 0; i < songs.size(); i++) {
			if (songid.equalsIgnoreCase(songs.get(i).getRadioId())) {
				currentTrack = i;
				break;
			}
		}
		playCurrent();
	}

	/**
	 * 处理按钮事件
	 * 
	 * @param playstatus
	 */
	private void operation( int playstatus) {
		// Play, continue, next and previous clear NeedPaused and pause sets it; that flag
		// suppresses buffering updates in onBufferingUpdate.
		switch (playstatus) {
		case 1:
			NeedPaused = false;
			playCurrent();
			LogUtil.Log(TAG, "operation__Action_Play");
			break;
		case 2:
			NeedPaused = true;
			pauseCurrent();
			LogUtil.Log(TAG, "operation__Action_Pause");
			break;
		case 3:
			playStop();
			LogUtil.Log(TAG, "operation__Action_Stop");
			break;
		case 4:
			NeedPaused = false;
			playNext();
			break;
		case 5:
			NeedPaused = false;
			playPrev();
			break;
		case 6:
			LogUtil.Log(TAG, "Action_Continue");

			NeedPaused = false;
			playCurrent();
			break;
		case 11:
			SortPlayListByName();
			break;
		}
	}

	public void start() {

		// A prepared source resumes; otherwise the current song is loaded from its path.
		if (mulPlayer.isInitializedForDefaute()) {
			mulPlayer.start();
		} else {
			this.setInfoToPlay();
		}
	}

	private void registerHeadsetPlugReceiver() {
		// The receiver object is created once but registered on every call.
		if (headsetPlugReceiver == null) {
			headsetPlugReceiver = new HeadsetPlugReceiver();
		}
		IntentFilter intent = new IntentFilter();
		intent.addAction(Intent.ACTION_HEADSET_PLUG);
		registerReceiver(headsetPlugReceiver, intent);
	}

	/**
	 * 获取系统音频服务并注册MediaButtonReceiver广播接收
	 */
	private void registerMediaButtonReceiver() {
		// The component names MediaButtonReceiver in this package; registration is skipped when no
		// audio service is returned.
		mAudioManager = (AudioManager) this
				.getSystemService(AUDIO_SERVICE);
		if (mbCN == null)
			mbCN = new ComponentName(this.getPackageName(),
					MediaButtonReceiver.class.getName());
		if (mAudioManager != null) {
			mAudioManager.registerMediaButtonEventReceiver(mbCN);
		} else {
			LogUtil.Log(TAG, "Audio_Service get null");
		}
	}

	protected void initializeEvents() {
		// Handles the 16xxx codes for the non-default back end, mostly passing them to the client
		// through sendMessageToUI.
		mVlcEventHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 16385:
					sendMessageToUI(16385,
							String.valueOf(msg.arg1));
					break;
				case 16386:
					// Stops the current player before the UI is told.
					mulPlayer.stop();
					sendMessageToUI(16386, null);
					break;
				case 16389:
					sendMessageToUI(16389, null);
					break;
				case 16391:
					mulPlayer.startVlc(String.valueOf(msg.obj));
					break;
				case 16392:
					mulPlayer.stop();
					sendMessageToUI(16392, null);
					break;
				case 16393:
					sendMessageToUI(16393, null);
					break;
				}
			}
		};
	}

	/**
	 * 发送消息
	 * 
	 * @param messageid
	 * @param obj
	 */
	private void sendMessageToUI(int messageid, String obj) {
		// Sends nothing without a callback; a failed remote call is only printed.
		if (mIPlayServiceCallBack != null) {
			try {
				mIPlayServiceCallBack.sendMessageFromVlc(messageid, obj);
				LogUtil.Log(TAG, "sendMessageToUI_______" + obj);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

}
