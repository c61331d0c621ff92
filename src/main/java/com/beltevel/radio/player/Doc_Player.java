/*
 * Keeps one shared player controller that connects the app's screens to a background playback
 * service through the IZtingsService binder interface. It has two modes, chosen by audioType.
 * Radio uses the service's VLC-side calls (vlcIsPlaying, sendMessageToVlc,
 * getCurrentRadioWithVlc). Podcasts use the song-list calls (saveSongInfo, setSongById,
 * sendMessage). Service callbacks are reposted to mHandler, which turns them into setPlayerState
 * calls; setPlayerState records play time and analytics, sends broadcasts and calls doUpdate. The
 * podcast playlist is kept locally in podcastPlaylist and copied into the service. A Timer polls
 * the playback position once a second, and further pages of an album are fetched through
 * CacheManager.
 */
package com.beltevel.radio.player;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.widget.Toast;

import com.beltevel.frameworks.bean.Audio;
import com.beltevel.frameworks.consts.UIConstants;
import com.beltevel.frameworks.cache.CacheManager;
import com.beltevel.frameworks.cache.LoadingInfo;
import com.beltevel.frameworks.cache.OnCacheHandler;
import com.beltevel.frameworks.cache.ResType;
import com.beltevel.frameworks.consts.PlayerConstants;
import com.beltevel.frameworks.core.Doc_BelteVel;
import com.beltevel.frameworks.data.IItem;
import com.beltevel.frameworks.services.aidl.IZtingsService;
import com.beltevel.frameworks.services.aidl.IZtingsServiceCallBack;
import com.beltevel.frameworks.services.aidl.Song;
import com.beltevel.frameworks.services.player.IPlayerService;
import com.beltevel.frameworks.utility.LogUtil;
import com.beltevel.frameworks.utility.StringUtil;
import com.beltevel.frameworks.xmldata.XMLData;
import com.beltevel.frameworks.xmldata.XMLDataFactory;
import com.beltevel.frameworks.xmldata.XMLError;
import com.beltevel.frameworks.xmldata.XMLType;
import com.beltevel.radio.R;
import com.beltevel.radio.bean.PodcastItem;
import com.beltevel.radio.bean.Radio;
import com.beltevel.radio.data.PlaySeekerItem;
import com.beltevel.radio.data.PlayingProgramItem;
import com.beltevel.radio.data.PodcastContentAlbumInfoItem;
import com.beltevel.radio.data.PodcastContentItem;
import com.beltevel.radio.download.Doc_Download;
import com.beltevel.radio.podcastplayer.Act_PodPlayer;
import com.beltevel.radio.podcastplayer.Doc_PlaySeeker;
import com.beltevel.radio.useraccount.UserAccount;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Timer;

/*****************************************************************************************
 * 播放器的逻辑保留类
 * 
 */
public class Doc_Player extends Doc_BelteVel implements PlayerConstants {
	/**
	 * Lazily created by getInstance and never cleared in the shown code, so every caller shares
	 * the same playlist, state and service connection.
	 */
	private static Doc_Player mPlayer = null;
	private boolean mBinding;
	/**
	 * Stays null until onServiceConnected runs, and becomes null again after a disconnect. Binding
	 * is asynchronous, so it is still null right after BindPlayerService returns; that is why most
	 * methods check it again after trying to bind.
	 */
	private IZtingsService mIPlayService = null;
	/**
	 * The polling task that is currently scheduled on mTimer. Startposition replaces it and
	 * positionCancel or positionReset2 cancel it; the Timer itself is never cancelled here.
	 */
	private TimerTask mTask;
	/**
	 * Works together with loadingStartTime to time how long a radio stream takes to load. Both are
	 * set just before a start command goes to the service, read in setPlayerState on the LOADING
	 * to PLAYING change, and cleared by playPodcast and switchPlayListPodcast.
	 */
	private String recordStartTimeRadio = null;
	private long loadingStartTime;
	/**
	 * Set to true only when playOrPauseAudio pauses. While it is true, handler case 4 ignores
	 * buffer reports, so a paused podcast is not pushed back into LOADING or PLAYING.
	 */
	private boolean isPodcastPause = false;
	private boolean hasPrevContent = false;
	private boolean hasNextContent = false;

	/** 播放器状态 */
	public static final int STATE_READY = 101;
	/**
	 * Normal flow is READY, then LOADING while a start request or buffering is pending, then
	 * PLAYING once the service reports start or prepared, then PAUSE or READY. Only setPlayerState
	 * fires the side effects, except in onServiceConnected, which assigns the field directly.
	 */
	public static final int STATE_LOADING = 102;
	public static final int STATE_PLAYING = 103;
	public static final int STATE_PAUSE = 104;

	/**
	 * playPodcast resets this to UNKNOWN when it seeds an empty service list with a single item;
	 * no shown code assigns the other two values.
	 */
	public int currentPlayListType = LISTTYPE_UNKNOWLIST;
	public static final int LISTTYPE_UNKNOWLIST = 0;
	public static final int LISTTYPE_PODCASTCONTENTLIST = 1;
	public static final int LISTTYPE_DOWNLOADEDLIST = 2;

	public String lastContentPageNO = "-1"; // "-1":不用再载；"-2"，针对下载列表的特殊值
	public ArrayList<IItem> podcastPlaylist = new ArrayList<IItem>(); // 当前播放列表
	public PodcastContentAlbumInfoItem albumItem = null; // 当前播放列表from的albumItem
	/**
	 * Set by playPodcast only while lastContentPageNO is "-2". addPodcastPlayListToService then
	 * skips an incoming item with the same id, so the item that started playback is not listed
	 * twice when page 1 is loaded later.
	 */
	private PodcastContentItem firstPodcastItem = null; // 针对下载列表的特殊值

	/**
	 * 当前播放的内容相关信息
	 */
	private boolean isLoadedDetail; // 播放内容的详细信息已被载入
	/**
	 * 播放进度信息
	 */
	private PlaySeekerItem playseekeritem = new PlaySeekerItem();

	/** 用于处理Podcast的xml数据到达消息 */
	private xmlReceiverHandler xmlHandler = new xmlReceiverHandler();

	/** 播放总时长 */
	public int podcastDuration = 100;

	/** 缓存位置 */
	public int podcastbufferPos = 0;

	/** 播放位置 */
	public int podcastPlayPos = 0;

	/** 标志是否启动刷新位置数据的线程 */
	private boolean isRefresh = true;
	/**
	 * 当前播放对象
	 */
	private Radio curRadio = null;
	/**
	 * 缓冲进度
	 */
	private int bufferPosition = 0;
	/**
	 * 当前电台（频道）播放的节目单管理
	 */
	private ProgramListManager programManager = null;
	/**
	 * 播放时间管理（节目单、播放历史）
	 */
	private PlayTimeManager playTimeManager = null;

	public static final String AUDIOTYPE_RADIO = "1";
	public static final String AUDIOTYPE_PROGRAM = "2";
	public static final String AUDIOTYPE_MUSIC = "3";

	public static final int SORT_NAME = 1;
	public static final int SORT_TIME = 2;
	public static final int SORT_SIZE = 3;

	/**
	 * Called by ProgramListManager when the live schedule moves to a new program. It copies the
	 * current program's name, presenter and id and the next program's name onto curRadio, then
	 * refreshes observers.
	 */
	private ProgramListManager.OnProgramChangeListener onProgramChangeListener = new ProgramListManager.OnProgramChangeListener() {

		@Override
		public void onNewCurrentProgram(PlayingProgramItem curProgram, PlayingProgramItem nextProgram) {
			if (curRadio != null) {
				String oldProgramId = curRadio.getCurrentProgramId();

				curRadio.setCurrentProgram(curProgram.getName());
				curRadio.setCurrentDJ(curProgram.getPresenter());

				curRadio.setCurrentProgramId(curProgram.getId());

				if (nextProgram != null) {
					curRadio.setNextProgram(nextProgram.getName());
				} else {
					curRadio.setNextProgram("");
				}

				LogUtil.Log("Doc_BelteVel", "change program update");

				// Worked through the branches, observers are refreshed in every case except when
				// both the old and the new program id are null. For example, old "A" and new "A"
				// still refreshes through the else branch, because the new id is not null.
				if (oldProgramId != null && !oldProgramId.equals(curRadio.getCurrentProgramId())) {
					doUpdate(Doc_Player.this);
				} else {
					if (curRadio.getCurrentProgramId() != null) {
						doUpdate(Doc_Player.this);
					}
				}

			}

		}
	};

	// 后台服务所在进程建立连接后回调函数
	private ServiceConnection mConnection = null;

	// 播放状态
	private int playerState = STATE_READY;

	// 播放对象的类型（电台或者播客）
	private String audioType = AUDIOTYPE_RADIO;

	/****
	 * 获取单例实例
	 * 
	 * @param context
	 *            应用的上下文
	 * @return 单例实例
	 */
	public static Doc_Player getInstance(Context context) {
		// Keeps the application context rather than the caller's, so the long-lived singleton does
		// not hold on to an Activity. Creation is not synchronized, so this is meant to be called
		// from a single thread.
		if (mPlayer == null) {
			LogUtil.Log("JRunState", "Doc_Player  create ");
			mPlayer = new Doc_Player(context.getApplicationContext());
		}
		return mPlayer;
	}

	/**
	 * ProgramListManager and PlayTimeManager are created before the service is bound, because
	 * onServiceConnected can call playRadio, which uses both.
	 */
	private Doc_Player(Context context) {
		super(context);
		// 节目单管理
		programManager = new ProgramListManager(context);
		programManager.setOnProgramChangeListener(onProgramChangeListener);
		// 播放时间报告管理
		playTimeManager = new PlayTimeManager(context);

		BindPlayerService(context);
		LogUtil.Log("JRunState", "Doc_Player  Doc_Player() start ");
	}

	/***
	 * 启动并绑定后台音频播放服务，已有连接时先停止服务并解绑。
	 * 
	 * @param context
	 */
	private void BindPlayerService(Context context) {
		// A second call tears down the old connection before making a new one. It stops the
		// service, unbinds, and clears the state, so only one MediaPlayerServiceConnection is
		// registered at a time.
		if (mConnection != null) {
			// 先停止后台音频播放服务
			context.stopService(new Intent("com.beltevel.radio.action.IPlayerService").setPackage(context.getPackageName()));
			// 解绑定
			context.unbindService(mConnection);
			mConnection = null;
			mBinding = false;
		}

		// 启动后台音频播放服务
		mConnection = new MediaPlayerServiceConnection();
		// The service is both started and bound, so it keeps running after this object unbinds in
		// release(). It stops only when closeService or a rebind calls stopService. The result of
		// bindService arrives later, in onServiceConnected.
		try {
			Intent intent = new Intent("com.beltevel.radio.action.IPlayerService").setPackage(context.getPackageName());
			context.startService(intent);
			context.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
			LogUtil.Log("Doc_BelteVel", "Doc_Player ==> BindPlayerService ==>  StartService");
		} catch (Exception e) {
			e.printStackTrace();
			// If start or bind throws, the connection is dropped so the next call tries a fresh
			// bind instead of unbinding a connection that was never registered.
			mConnection = null;
			mBinding = false;
		}
	}

	/**
	 * 触发更新UI
	 */
	public void requestUpdateUI() {
		doUpdate(Doc_Player.this);
	}

	public Song getPlayingSong() {
		Song songItem = null;
		if (mIPlayService == null) {
			LogUtil.LogE("Doc_BelteVel", "getPlayingSong  => service null");
		} else {
			try {
				// The service tracks radio and podcast separately, so audioType picks which
				// current item to ask for. Type 0 is the index passed for the podcast song.
				if (audioType.equals(AUDIOTYPE_RADIO)) {
					LogUtil.Log("Doc_BelteVel", "getPlayingSong =>Radio  => "
							+ mIPlayService.getCurrentRadioWithVlc());
					songItem = mIPlayService.getCurrentRadioWithVlc();

				} else {
					LogUtil.Log("Doc_BelteVel", "getPlayingSong =>Podcast  => "
							+ mIPlayService.getCurrentSongByType(0));
					songItem = mIPlayService.getCurrentSongByType(0);
				}

			} catch (RemoteException e) {
				e.printStackTrace();
			}

		}

		return songItem;
	}

	public boolean isHasPlayingSong() {
		boolean isHasPlayingSong = false;
		if (mIPlayService != null) {
			// Reports only the radio engine's playing state. In podcast mode it always returns
			// false, even while a podcast plays.
			if (audioType.equals(AUDIOTYPE_RADIO)) {
				try {
					isHasPlayingSong = mIPlayService.vlcIsPlaying();
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		}
		return isHasPlayingSong;
	}

	public boolean isPlaying() {
		boolean isPlaying = false;

		if (mIPlayService != null) {
			if (audioType.equals(AUDIOTYPE_RADIO)) {
				try {
					isPlaying = mIPlayService.vlcIsPlaying();
				} catch (RemoteException e) {
					e.printStackTrace();
				}

			} else {
				// In podcast mode, isPlay is trusted only when the service also has a current
				// song. With an empty list the result stays false.
				try {
					if (mIPlayService.getCurrentSongByType(0) != null) {
						isPlaying = mIPlayService.isPlay();
					}
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		}

		return isPlaying;

	}

	// 是否有正在播放或暂停状态的播放内容
	public boolean isPlayingOrPause() {
		boolean isPlayingOrPause = false;

		if (mIPlayService != null) {
			if (audioType.equals(AUDIOTYPE_RADIO)) {
				// For radio, having a chosen curRadio is enough, whatever the stream is doing. For
				// podcasts, the service must hold a current song.
				if (curRadio != null) {
					isPlayingOrPause = true;
				}
			} else {
				try {
					if (mIPlayService.getCurrentSongByType(0) != null) {
						isPlayingOrPause = true;
					}
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		}
		return isPlayingOrPause;

	}

	/**
	 * 获得当前播放器的状态
	 * 
	 * @return
	 */
	public int getPlayerState() {
		return playerState;
	}

	/**
	 * 设置播放器状态, 此方法可以触发播放器相关状态变化时的事件通知
	 * 
	 * @param newState
	 *            新的状态
	 */
	public void setPlayerState(int newState) {
		// This block runs on every PLAYING call, even when the state does not change. So the home
		// broadcast and the read-flag update can repeat for each Msg_Start or buffer report.
		if (newState == STATE_PLAYING) {
			// 通知首页刷新播放中状态
			Intent intent = new Intent("ActTabHome.updatenum");
			intent.putExtra("Source", 2);
			intent.putExtra("PlayState", newState);
			context.sendBroadcast(intent);
			LogUtil.Log("TabHome", "TabHome ==> Send Broadcast ==> Act_TabHome" + newState);

			// 更新本地播客的已读状态
			if (AUDIOTYPE_PROGRAM.equals(audioType) && podcastPlayPos > 2000) {
				String cid = getCurrentPlayingContentID();
				if (!StringUtil.isEmpty(cid)) {
					Doc_Download.getInstance(context).updatePodcastReadFlag(cid, "1");
				}
			}
		}

		// Everything below runs only on a real change, so repeated reports of the same state do
		// not record play time twice or refresh observers again.
		if (playerState != newState) {
			// The load time is counted only when the radio that finished loading is the one whose
			// start was recorded. Example: the start is recorded at T and playing arrives at
			// T+3500, so 3500 is sent to MobclickAgent, because it lies strictly between 0 and
			// 60000.
			if (curRadio != null && playerState == STATE_LOADING && newState == STATE_PLAYING) {
				if (recordStartTimeRadio != null && recordStartTimeRadio.equals(curRadio.getId())) {
					if (loadingStartTime > 0) {
						long loadingTime = System.currentTimeMillis() - loadingStartTime;
						LogUtil.Log("loadingTime", recordStartTimeRadio + "-----loadingTime--calc---->"
								+ loadingTime);
						if (loadingTime > 0 && loadingTime < 60000)
							MobclickAgent.onEventDuration(context, "0023",
									curRadio.getTitle(), loadingTime);
						recordStartTimeRadio = null;
						loadingStartTime = 0;
					} else {
						LogUtil.Log("loadingTime", recordStartTimeRadio + "-----loadingTime------>startTime==0");
					}

				} else if (curRadio != null) {
					LogUtil.Log("loadingTime", recordStartTimeRadio + "-----loadingTime------>radio id=>"
							+ curRadio.getId());
				} else {
					LogUtil.Log("loadingTime", recordStartTimeRadio
							+ "-----loadingTime------>radio is null , podcast playing");
				}
			}

			// For a podcast, the LOADING to PLAYING change sends the play history, starts
			// play-time tracking, and stores the total length reported by the service. The online
			// flag comes from isPodcastOnlinePlaying.
			if (audioType.equals(AUDIOTYPE_PROGRAM)) {
				PodcastContentItem posci = getCurrentPlayingContentItem();
				if (posci != null && newState == STATE_PLAYING && playerState == STATE_LOADING) {
					LogUtil.Log("PlayTimeManager", "loading==>playing===>startPlayPodcast()");
					playTimeManager.SendPodcastPlayHistory(posci.getId(), posci.getAlbumId());
					playTimeManager.startPlayPodcast(posci.getName(), posci.getId(), posci.getAlbumId(),
							isPodcastOnlinePlaying(posci));

					try {
						playTimeManager.setTotalTimeLen(posci.getId(), mIPlayService.getDuration());
						LogUtil.Log("Doc_BelteVel", "======>>>记录正在播放播客的总时长到播放时间管理对象中==>" + playTimeManager.getTotalTimeLen());
					} catch (RemoteException e) {
						e.printStackTrace();
					}

				}
			} else {
				if (curRadio != null && newState == STATE_PLAYING && playerState == STATE_LOADING) {
					playTimeManager.startPlay(curRadio.getId(), curRadio.getTitle());
				}

			}

			// Play time is closed whenever a PLAYING session ends in READY or PAUSE. A PLAYING to
			// LOADING change leaves it open.
			if (playerState == STATE_PLAYING && (newState == STATE_READY || newState == STATE_PAUSE)) {
				playTimeManager.endPlay();
			}

			LogUtil.Log("PlayerState", playerState + "  ==>" + newState);

			// The new state is stored before doUpdate, so observers that call getPlayerState see
			// the new value.
			playerState = newState;

			doUpdate(Doc_Player.this);
		}
	}

	private boolean isPodcastOnlinePlaying(PodcastContentItem posci) {
		boolean isOnline = false;
		if (posci != null) {
			isOnline = posci.getPlayURL().contains("http://");
		}
		return isOnline;
	}

	public boolean isLoadedDetail() {
		return isLoadedDetail;
	}

	public void setLoadedDetail(boolean isLoadedDetail) {
		this.isLoadedDetail = isLoadedDetail;
		doUpdate(Doc_Player.this);
	}

	/**
	 * 获得播放声音对象的类型，
	 * 
	 * @return 类型{@link #AUDIOTYPE_RADIO} or {@link #AUDIOTYPE_PROGRAM} or {@link #AUDIOTYPE_MUSIC}
	 */
	public String getAudioType() {
		return audioType;
	}

	/**
	 * 设置声音对象的类型，
	 * 
	 * @param audioType
	 *            the audioType to set 类型{@link #AUDIOTYPE_RADIO} or {@link #AUDIOTYPE_PROGRAM} or
	 *            {@link #AUDIOTYPE_MUSIC}
	 */
	public void setAudioType(String audioType) {
		this.audioType = audioType;
	}

	public Radio getCurRadio() {
		// In podcast mode this hides curRadio even if the field is still set.
		if (audioType.equals(AUDIOTYPE_RADIO))
			return curRadio;
		else
			return null;
	}

	/**
	 * @return the bufferPosition
	 */
	public int getBufferPosition() {
		return bufferPosition;
	}

	/**
	 * @param bufferPosition
	 *            the bufferPosition to set
	 */
	public void setBufferPosition(int bufferPosition) {
		// Any value below 100 forces LOADING; 100 or more only stores the number. Example: 40
		// moves PLAYING back to LOADING and stores 40, while 100 stores 100 and leaves the state
		// as it is.
		if (bufferPosition < 100) {
			setPlayerState(STATE_LOADING);
		}
		this.bufferPosition = bufferPosition;
	}

	/****
	 * 退出播放可视界面时，处理播放界面的返回，可以利用此函数，
	 * 
	 * @param srcAct
	 *            调用的Act
	 */
	public void backToPlayerAct(Activity srcAct) {
		// Sends the user to the radio screen or the podcast screen depending on the current mode.
		// The podcast screen gets the currently matched playlist item, converted to a PodcastItem.
		if (audioType.equals(AUDIOTYPE_RADIO)) {
			gotoPlayerActivity(srcAct, getCurRadio());
		} else {
			gotoPodPlayerActivity(srcAct, PodcastItem.getPodcastItem(this.getCurrentPlayingContentItem()));
		}
	}

	/****
	 * 转到播放界面
	 * 
	 * @param srcAct
	 *            调用的Act
	 * @param radio
	 *            Radio对象
	 */
	public void gotoPlayerActivity(Activity srcAct, Radio radio) {
		Intent intent = new Intent(srcAct, Act_Player.class);
		intent.putExtra(Act_Player.IN_RADIO, radio);
		// NEW_TASK lets the start succeed however the caller was launched. The podcast screen
		// below uses CLEAR_TOP instead, which reuses an existing instance in the back stack.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		srcAct.startActivity(intent);
	}

	/****
	 * 转到播客播放界面
	 * 
	 * @param srcAct
	 *            调用的Act
	 * @param item
	 *            播客对象
	 */
	public void gotoPodPlayerActivity(Activity srcAct, PodcastItem item) {
		Intent intent = new Intent(srcAct, Act_PodPlayer.class);
		if (item != null)
			intent.putExtra(Act_PodPlayer.IN_CONTENT, item);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		srcAct.startActivity(intent);
	}

	/**
	 * 播放Radio对象
	 * 
	 * @param radio
	 *            播放的Radio对象
	 */
	public void playRadio(Radio radio) {
		if (radio != null) {
			// Choosing the radio that is already current sends nothing to the service; it only
			// refreshes observers.
			if (curRadio != null && curRadio.getId() != null && curRadio.getId().equals(radio.getId())) {

				doUpdate(Doc_Player.this);

			} else {
				LogUtil.Log("JRunState", "playRadio() =>" + radio.getTitle());
				// ==收集播放历史==
				playTimeManager.SendPlayHistory(radio.getId(), radio.getTitle());
				// ==停止播客播放，清理播放列表==
				if (audioType.equalsIgnoreCase(AUDIOTYPE_PROGRAM)) {
					stopPodcast();
					positionCancel();
					clearPodcastPlayList();
					isPodcastPause = false;

				} else {
					stopRadio();
				}

				curRadio = radio;
				isLoadedDetail = false;
				// audioType still holds the previous mode here, so this must come before
				// setAudioType. Otherwise podcast play time would not be closed.
				if (!getAudioType().equals(AUDIOTYPE_RADIO)) {
					playTimeManager.endPlay();
				}
				setAudioType(AUDIOTYPE_RADIO);

				if (mIPlayService != null) {
					try {
						// The timing pair is set just before the start command, so the LOADING to
						// PLAYING change in setPlayerState can measure this load. Command 16391 is
						// sent along with the Song built from curRadio.
						recordStartTimeRadio = curRadio.getId();
						loadingStartTime = System.currentTimeMillis();
						mIPlayService.sendMessageToVlc(16391, radioToSong(curRadio));
					} catch (RemoteException e) {
						e.printStackTrace();
					}
				} else {
					// With no service yet, curRadio and the mode are updated but no start command
					// is sent. The call only begins an asynchronous bind.
					try {
						BindPlayerService(context);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				doUpdate(Doc_Player.this);

			}
		}
	}

	/**
	 * 停止播放，并清空之前的节目单信息
	 */
	public void stopRadio() {

		LogUtil.Log("Doc_BelteVel", "stopRadio start");
		if (mIPlayService == null) {
			try {
				BindPlayerService(context);
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}

		}

		// The program schedule is cleared even when the later stop command cannot be sent.
		programManager.setProgramList(null);

		if (mIPlayService == null) {
			LogUtil.Log("Doc_BelteVel", "stopRadio()===>reBindPlayerService()==>Error");
		} else {
			LogUtil.Log("Doc_BelteVel", "mIPlayService is not null");
			if (audioType.equals(AUDIOTYPE_RADIO)) {
				try {
					// The radio stop command 16392 is sent only while the engine reports playing.
					// In podcast mode, command 3 goes through sendMsgToIPlayerService instead.
					if (mIPlayService.vlcIsPlaying()) {
						mIPlayService.sendMessageToVlc(16392, null);
						LogUtil.Log("Doc_BelteVel", "stopRadio Event");
					}
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			} else {
				LogUtil.Log("PlayerState", "stop Podcast ==> action+Stop");
				sendMsgToIPlayerService(3);
			}
		}
	}

	public void play() {
		// Nothing happens unless curRadio is set, so the podcast branch below is reached only if
		// curRadio is non-null while audioType is not radio.
		if (curRadio != null) {
			if (mIPlayService == null) {
				try {
					BindPlayerService(context);
				} catch (Exception e) {
					e.printStackTrace();
					return;
				}
			}
			if (mIPlayService == null) {
				LogUtil.Log("Doc_BelteVel", "stopRadio()===>reBindPlayerService()==>Error");
			} else {
				if (audioType.equals(AUDIOTYPE_RADIO)) {
					try {
						// pause() runs first, and the restart with 16391 is sent only if the
						// engine then reports not playing. The load-timing pair is reset for this
						// new start.
						pause();
						if (!mIPlayService.vlcIsPlaying()) {
							Song song = radioToSong(curRadio);
							if (song != null) {
								LogUtil.Log("Doc_BelteVel", "restart play ==>" + song.getAudioPath());
								recordStartTimeRadio = curRadio.getId();
								loadingStartTime = System.currentTimeMillis();// 开始加载心跳，以后判断加载时间

								mIPlayService.sendMessageToVlc(16391, song);
							}
							LogUtil.Log("IPlayer", "Action_Play");
						}

					} catch (RemoteException e) {
						e.printStackTrace();
					}
				} else {
					setPlayerState(STATE_LOADING);
					sendMsgToIPlayerService(1);
				}
			}
		}
	}

	public void pause() {
		// Same pattern as stop. Radio sends 16392 only while it is playing; podcast sends command
		// 2 unconditionally.
		if (mIPlayService == null) {
			try {
				BindPlayerService(context);
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}

		}
		if (mIPlayService == null) {
			LogUtil.Log("Doc_BelteVel", "stopRadio()===>reBindPlayerService()==>Error");
		} else {
			if (audioType.equals(AUDIOTYPE_RADIO)) {
				try {
					if (mIPlayService.vlcIsPlaying()) {

						mIPlayService.sendMessageToVlc(16392, null);
						LogUtil.Log("IPlayer", "Action_Pause");

					}
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			} else {
				sendMsgToIPlayerService(2);

			}
		}

	}

	/**
	 * @return the hasPrevContent
	 */
	public boolean isHasPrevContent() {
		return hasPrevContent;
	}

	/**
	 * @param hasPrevContent
	 *            the hasPrevContent to set
	 */
	public void setHasPrevContent(boolean hasPrevContent) {
		// Observers are refreshed only when the flag actually changes, so repeated service
		// messages 11 and 12 cost nothing.
		if (hasPrevContent != this.hasPrevContent) {
			this.hasPrevContent = hasPrevContent;
			doUpdate(Doc_Player.this);
		}
	}

	/**
	 * @return the hasNextContent
	 */
	public boolean isHasNextContent() {
		return hasNextContent;
	}

	/**
	 * @param hasNextContent
	 *            the hasNextContent to set
	 */
	public void setHasNextContent(boolean hasNextContent) {
		if (this.hasNextContent != hasNextContent) {
			this.hasNextContent = hasNextContent;
			doUpdate(Doc_Player.this);
		}
	}

	/**
	 * 获取正在播放的播客对象
	 * 
	 * @return 播客对象
	 */
	public Song getCurrentPlayingPodcast() {
		Song csong = null;
		if (!audioType.equals(AUDIOTYPE_RADIO)) {
			if (mIPlayService != null) {
				try {
					csong = mIPlayService.getCurrentSongByType(0);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		}
		return csong;

	}

	/**
	 * 获取正在播放的播客对象的播客内容实体数据
	 * 
	 * @return 播客节目信息对象
	 */
	public PodcastContentItem getCurrentPlayingContentItem() {
		PodcastContentItem playingItem = null;
		// Radio mode always yields null. Otherwise the service's current song id is matched
		// against each item id, ignoring case, and the first match wins. Every element is cast to
		// PodcastContentItem, so the list must hold only that type.
		if (audioType.equals(AUDIOTYPE_RADIO))
			return playingItem;

		// The position poll calls this on the Timer thread, so the list is read under its lock.
		synchronized (podcastPlaylist) {
			Song curItem = getCurrentPlayingPodcast();
			if (curItem != null) {
				for (IItem item : podcastPlaylist) {
					PodcastContentItem pitem = (PodcastContentItem) item;
					if (pitem.getId().equalsIgnoreCase(curItem.getRadioId())) {
						playingItem = (PodcastContentItem) item;
						break;
					}
				}
			}
		}
		return playingItem;
	}

	/**
	 * 获取正在播放的播客内容id
	 * 
	 * @return 播客内容id
	 */
	public String getCurrentPlayingContentID() {
		String ccid = null;
		// The content id travels in the Song's radioId field; podcastContentToSong puts it there.
		if (!audioType.equals(AUDIOTYPE_RADIO)) {
			Song psong = getCurrentPlayingPodcast();
			if (psong != null)
				ccid = psong.getRadioId();
		}
		return ccid;
	}

	/**
	 * 获取正在播放的播客专辑id
	 * 
	 * @return 播客专辑id
	 */
	public String getCurrentPlayingAlbumID() {
		String calbumid = null;
		// The album id comes from the Song's collect field, which podcastContentToSong fills with
		// getAlbumId.
		if (!audioType.equals(AUDIOTYPE_RADIO)) {
			Song psong = getCurrentPlayingPodcast();
			if (psong != null)
				calbumid = psong.getCollect();
		}
		return calbumid;
	}

	/**
	 * 播放列表排序
	 * 
	 * @param sort_name
	 *            排序类型 {@link #SORT_NAME} or {@link #SORT_TIME} or {@link #SORT_SIZE}
	 */
	public void sortPlayListBy(int sort_name) {
		// Only SORT_NAME does anything; SORT_TIME, SORT_SIZE and any other value are ignored. The
		// service gets message 11 before the local list is sorted under its lock, and a
		// RemoteException skips the local sort.
		switch (sort_name) {
		case SORT_NAME:

			if (mIPlayService != null) {
				try {
					LogUtil.Log("Doc_BelteVel", "PlayingList Sort By Name");
					mIPlayService.sendMessage(11);
					synchronized (podcastPlaylist) {
						Collections.sort(podcastPlaylist, new PodcastNameSortComparator());
					}
					doUpdate(Doc_Player.this);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}

			break;
		default:
			break;
		}

	}

	/**
	 * 设置播客所属专辑信息
	 * 
	 * @param alumbitem
	 *            播客所属专辑信息
	 */
	public void setPlayListAlbumItem(PodcastContentAlbumInfoItem alumbitem) {
		albumItem = alumbitem;
	}

	/**
	 * 设置播客播放列表，使用ArrayList<IItem>参数
	 * 
	 * @param items
	 *            播客列表对象
	 */
	public void setPodcastPlayListToService(ArrayList<IItem> items) {

		// Replaces the whole playlist. The service list and the local list are cleared under the
		// list lock, and each item then gets the album's icon, id, name and source before being
		// saved to the service. This changes the caller's items. Every item must be a
		// PodcastContentItem.
		if (mIPlayService == null) {
			try {
				BindPlayerService(context);
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}

		}
		if (mIPlayService != null) {
			synchronized (podcastPlaylist) {
				try {
					mIPlayService.clearSongsList();
					podcastPlaylist.clear();
				} catch (RemoteException e1) {
					e1.printStackTrace();
					return;
				}

				try {
					if (items != null && items.size() > 0) {
						for (int i = 0; i < items.size(); i++) {
							PodcastContentItem item = (PodcastContentItem) items.get(i);

							if (albumItem != null) {
								item.setAlbumIcon(albumItem.getIconUrl());
								item.setAlbumId(albumItem.getAlbumID());
								item.setAlbumName(albumItem.getAlbumName());
								item.setSourceName(albumItem.getSourceName());
							}
							mIPlayService.saveSongInfo(podcastContentToSong(item));
						}

						// Local items are added only after every save succeeded. A RemoteException
						// partway through leaves the service with the saved prefix and
						// podcastPlaylist empty.
						podcastPlaylist.addAll(items);
					}
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 设置播客播放列表，使用List<Audio>参数
	 * 
	 * @param items
	 *            播客列表对象
	 */
	public void setPodcastPlayListToService(List<Audio> items) {
		if (mIPlayService == null) {
			try {
				BindPlayerService(context);
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
		}
		if (mIPlayService != null) {
			synchronized (podcastPlaylist) {
				try {
					mIPlayService.clearSongsList();
					podcastPlaylist.clear();
				} catch (RemoteException e1) {
					e1.printStackTrace();
					return;
				}

				try {

					podcastPlaylist.clear();
					if (items != null && items.size() > 0) {
						for (int i = 0; i < items.size(); i++) {
							// Each Audio is converted and added locally right after its service
							// save, so after a mid-loop failure both lists hold the same prefix.
							PodcastContentItem item = Audio.audioToPodcastContent(items.get(i));
							mIPlayService.saveSongInfo(podcastContentToSong(item));
							podcastPlaylist.add(item);
						}
					}
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 添加播客播放列表
	 * 
	 * @param items
	 *            播客列表
	 */
	public void addPodcastPlayListToService(ArrayList<IItem> items) {
		if (mIPlayService == null) {
			try {
				BindPlayerService(context);
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}

		}
		if (mIPlayService != null) {
			synchronized (podcastPlaylist) {
				try {
					if (items != null && items.size() > 0) {
						for (int i = 0; i < items.size(); i++) {
							PodcastContentItem item = (PodcastContentItem) items.get(i);
							// Skips the item that playPodcast started from, identified by its id,
							// so a list seeded with that one item does not get it a second time
							// from page 1.
							if (firstPodcastItem != null && firstPodcastItem.getId() != null
									&& firstPodcastItem.getId().equals(item.getId())) {
								// 不加入，去掉重复
							} else {
								if (albumItem != null) {
									item.setAlbumIcon(albumItem.getIconUrl());
									item.setAlbumId(albumItem.getAlbumID());
									item.setAlbumName(albumItem.getAlbumName());
									item.setSourceName(albumItem.getSourceName());
								}
								mIPlayService.saveSongInfo(podcastContentToSong(item));
								podcastPlaylist.add(item);
							}
						}
						// Message 62 makes mHandler call doUpdate, so observers refresh on the
						// handler's thread. This method can run from the cache callback.
						mHandler.sendEmptyMessage(62);
					}
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 播放播客对象
	 * 
	 * @param item
	 *            播客对象
	 */
	public void playPodcast(final PodcastContentItem item) {
		// Starting a podcast ends radio play-time tracking and stops the stream first. curRadio is
		// cleared so getCurRadio and play() stop treating radio as active.
		if (curRadio != null) {
			playTimeManager.endPlay();
			stopRadio();
			curRadio = null;
		}

		recordStartTimeRadio = null;// 暂时做此设置，避免播放电台列表上个未加载好，又点播客列表
		loadingStartTime = 0;

		if (item != null && item.getId() != null) {
			if (mIPlayService != null) {
				try {
					Song curSong = mIPlayService.getCurrentSongByType(0);
					// If the chosen item is already the service's current song, it is resumed with
					// command 1 instead of being reselected.
					if (curSong != null && item.getId().equals(curSong.getRadioId())) {
						setAudioType(AUDIOTYPE_PROGRAM);
						sendMsgToIPlayerService(1);
						setPlayerState(STATE_LOADING);
						isPodcastPause = false;
					} else {
						stopPodcast();
						// When the service holds no songs, this item becomes a one-entry playlist.
						// albumItem is dropped if it belongs to a different album, so stale album
						// data is not stamped onto later pages.
						if (mIPlayService.getAllSong().size() == 0) {
							mIPlayService.saveSongInfo(podcastContentToSong(item));
							currentPlayListType = LISTTYPE_UNKNOWLIST;
							if (albumItem != null && albumItem.getAlbumID() != null
									&& !albumItem.getAlbumID().equals(item.getAlbumId())) {
								albumItem = null;
							}
							synchronized (podcastPlaylist) {
								podcastPlaylist.clear();
								podcastPlaylist.add(item);
							}
						}

						// The service is pointed at the item by id, so the item must already be in
						// the service list, either earlier or through the seeding above.
						mIPlayService.setSongById(item.getId());
						// "-2" marks a list that started from the downloads screen. The item is
						// remembered so the later page-1 load, started from initLoadPlayListNext,
						// can skip it.
						if (lastContentPageNO != null && lastContentPageNO.equals("-2")) {
							firstPodcastItem = item;
						} else {
							firstPodcastItem = null;
						}

						setAudioType(AUDIOTYPE_PROGRAM);
						curRadio = null;
						// The state stays LOADING until the service reports Msg_Start or prepared,
						// which moves it to PLAYING.
						setPlayerState(STATE_LOADING);
						isPodcastPause = false;

						doUpdate(Doc_Player.this);
					}

				} catch (RemoteException e) {
					e.printStackTrace();
				}
			} else {
				try {
					BindPlayerService(context);

				} catch (Exception e) {
					e.printStackTrace();

				}
			}

		}
	}

	/**
	 * 播放播客列表对象
	 * 
	 * @param item
	 *            播客对象
	 */
	public void switchPlayListPodcast(PodcastContentItem item) {
		// Same as playPodcast(item), except the service list is never seeded and firstPodcastItem
		// is untouched. The item is expected to already be in the current playlist.
		if (curRadio != null) {
			playTimeManager.endPlay();
			stopRadio();
			curRadio = null;
		}

		recordStartTimeRadio = null;// 暂时做此设置，避免播放电台列表上个未加载好，又点播客列表
		loadingStartTime = 0;

		if (item != null && item.getId() != null) {
			if (mIPlayService != null) {
				try {
					Song curSong = mIPlayService.getCurrentSongByType(0);
					if (curSong != null && item.getId().equals(curSong.getRadioId())) {
						setAudioType(AUDIOTYPE_PROGRAM);
						sendMsgToIPlayerService(1);
						setPlayerState(STATE_LOADING);
						isPodcastPause = false;

					} else {
						stopPodcast();

						mIPlayService.setSongById(item.getId());

						setAudioType(AUDIOTYPE_PROGRAM);
						curRadio = null;
						setPlayerState(STATE_LOADING);
						isPodcastPause = false;

						doUpdate(Doc_Player.this);
					}
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			} else {
				try {
					BindPlayerService(context);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}
	}

	// 在列表中暂停进度条拖动时可播放，已拖动到指定位置
	public void playPodcast() {
		// Resumes after a seek-bar drag while paused, using command 6, and clears the pause flag
		// so buffer reports are handled again.
		if (mIPlayService != null) {
			setPlayerState(STATE_LOADING);
			sendMsgToIPlayerService(6);
			isPodcastPause = false;
		}
	}

	/**
	 * 拖动播放进度
	 * 
	 * @param newValue
	 *            新进度值
	 */
	public void seekPlayPodcast(int newValue) {
		// Seeking is ignored when the service has no current song. A successful seek also clears
		// the pause flag.
		if (mIPlayService != null) {
			try {
				if (mIPlayService.getCurrentSongByType(0) != null) {
					mIPlayService.setSeekBar(newValue);
					isPodcastPause = false;
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 暂停播客播放
	 */
	public void pausePodcast() {
		// Despite its name, this toggles: playOrPauseAudio pauses when playing and starts
		// otherwise.
		try {
			playOrPauseAudio();

		} catch (RemoteException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 更新播放地址
	 * 
	 * @param sid
	 *            播客Audio-ID
	 * @param localPath
	 *            播客音频下载到本地的完整路径
	 */
	public void updatePodcastPlayPath(String sid, String localPath) {
		// Called when a download finishes. The matching playlist item is switched to state 2 with
		// its local path and pushed back to the service. podcastContentToSong then picks the local
		// file if it exists. Only the first item with that id is updated.
		if (StringUtil.isEmpty(sid) || StringUtil.isEmpty(localPath)) {
			LogUtil.Log("Doc_BelteVel", "更新播放地址时有参数为null");
			return;
		}

		if (mIPlayService != null) {
			for (int i = 0; i < podcastPlaylist.size(); i++) {
				PodcastContentItem cItem = (PodcastContentItem) podcastPlaylist.get(i);
				if (cItem != null && sid.equals(cItem.getId())) {
					cItem.setCurrentState(2);
					cItem.setLocalPlayPath(localPath);

					try {
						mIPlayService.updateSongInfo(podcastContentToSong(cItem));
						LogUtil.Log("Doc_BelteVel", cItem.getName() + " 更新播放地址：" + localPath);
					} catch (RemoteException e) {
						e.printStackTrace();
					}
					break;
				}
			}

		}
	}

	public void stopPodcast() {
		if (mIPlayService == null) {
			try {
				BindPlayerService(context);
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}

		}
		if (mIPlayService != null) {
			try {
				// The stop command 3 goes out only when a current podcast song exists, so calling
				// this while in radio mode or with an empty list has no effect.
				Song curSong = mIPlayService.getCurrentSongByType(0);
				if (curSong != null) {
					mIPlayService.sendMessage(3);
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	public void playPrevPodcast() {
		sendMsgToIPlayerService(5);
	}

	public void playNextPodcast() {
		sendMsgToIPlayerService(4);
	}

	/**
	 * With the service bound, a playing podcast is paused and marked PAUSE; anything else is
	 * started and marked LOADING. If binding was only just requested, mIPlayService is still null,
	 * so the state still becomes LOADING but no command is sent.
	 */
	private void playOrPauseAudio() throws RemoteException {

		if (mIPlayService == null) {
			try {
				BindPlayerService(context);
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}

		}
		if (mIPlayService != null && mIPlayService.isPlay()) {
			setPlayerState(STATE_PAUSE);
			sendMsgToIPlayerService(2);
			LogUtil.Log("IPlayer", "playOrPauseAudio()");
			isPodcastPause = true;
		} else {
			setPlayerState(STATE_LOADING);
			sendMsgToIPlayerService(1);
			isPodcastPause = false;
		}
	}

	/**
	 * 清理播客播放列表所有数据
	 */
	public void clearPodcastPlayList() {
		// Empties the service list and the local list together under the list lock, so the
		// position poll never sees one cleared without the other.
		if (mIPlayService == null) {
			try {
				BindPlayerService(context);
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}

		}
		if (mIPlayService != null) {
			try {
				synchronized (podcastPlaylist) {
					mIPlayService.clearSongsList();
					podcastPlaylist.clear();
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	// 当前播放到倒数第2个时触发
	private void initLoadPlayListNext() {
		// Handles Msg_NeedLoadNext. "-2" is turned into page "1" and loaded. Any value other than
		// "-1" or "1" is loaded as a page number, for example "3" loads page 3. "-1" and "1" load
		// nothing. The fetch result then stores the next page number.
		LogUtil.Log("Doc_BelteVel", getCurrentPlayingAlbumID() + " to load page =>" + lastContentPageNO);
		if (lastContentPageNO.equals("-2")) {
			String albumid = getCurrentPlayingAlbumID();
			if (albumid != null) {
				lastContentPageNO = "1";
				initLoadPlayList(albumid, lastContentPageNO);
			}
		} else if (!lastContentPageNO.equals("-1") && !lastContentPageNO.equals("1")) {
			String albumid = getCurrentPlayingAlbumID();
			if (albumid != null) {
				initLoadPlayList(albumid, lastContentPageNO);
			}
		}
	}

	/**
	 * A signed-in member id is preferred over a guest id. null means nobody is signed in, and
	 * initLoadPlayList then skips the request.
	 */
	private String getIdentify() {
		if (UserAccount.getInstance(context).isMemberLogined())
			return UserAccount.getInstance(context).getMemberId();
		else if (UserAccount.getInstance(context).isGuestLogined())
			return UserAccount.getInstance(context).getGuestId();
		else
			return null;
	}

	/**
	 * 根据播客专辑id初始化更新播客列表
	 * 
	 * @param albumID
	 * @param pageNO
	 */
	public void initLoadPlayList(String albumID, String pageNO) {
		// "-1" means no further pages; the check ignores case and throws if pageNO is null.
		if (pageNO.equalsIgnoreCase("-1")) {
			return;
		}

		String szUrl = "";
		LogUtil.Log("Doc_BelteVel", "Player ==>initLoadPlayList ==>" + albumID + "," + pageNO);
		String sid = getIdentify();
		if (sid == null) {
			LogUtil.Log("Doc_BelteVel", "initLoadPlayList ==> no user ==> exit");
			return;
		}

		// The request carries the user identity, identity type, a fixed device type "0", the page
		// number and the album id. The result arrives asynchronously in
		// xmlReceiverHandler.onCacheFetched under CACHE_PODCASTHOME_CONTENT_LIST.
		szUrl = String.format(
				"http://phone.radio.example/radio_phone/radiophone/podcastContentList.action?identify=%s&identifyType=%s&deviceType=%s&pageNo=%s&AlbumID=%s",
				sid, UserAccount.getInstance(context).getIdentifyType(), "0", pageNO, albumID);

		XMLType type = XMLType.PODCAST_CONTENT;

		LoadingInfo xmlInfo = new LoadingInfo(ResType.xml, szUrl, 218, null,
				1200000L, false);
		xmlInfo.mObject = type;
		CacheManager.getInstance(context).register(UIConstants.CACHE_PODCASTHOME_CONTENT_LIST, xmlInfo, xmlHandler);

	}

	/**
	 * Runs on the Timer thread. Only a changed position updates state. The UI refresh is posted as
	 * message 62, so doUpdate runs on the handler's thread, not here.
	 */
	private void SetPlayPosition(int nPlayPosition) {
		if (podcastPlayPos != nPlayPosition) {
			podcastPlayPos = nPlayPosition;

			// Past 2000 the matched playlist item is marked read in memory. setPlayerState marks
			// the stored download at the same threshold.
			if (podcastPlayPos > 2000) {
				PodcastContentItem posci = getCurrentPlayingContentItem();
				if (posci != null && "0".equals(posci.getIsRead())) {
					posci.setIsRead("1");
				}
			}

			mHandler.sendEmptyMessage(62);
		}

	}

	private void SetPlayDuration(int nTotalTime) {
		podcastDuration = nTotalTime;
		LogUtil.Log("Doc_BelteVel", "SetPlayDuration==>" + nTotalTime);

	}

	/**
	 * Goes back to the same defaults the fields start with: a duration of 100 and zero for buffer
	 * and position. It then asks the UI to refresh.
	 */
	private void ResetPosition2() {
		podcastDuration = 100;
		podcastbufferPos = 0;
		podcastPlayPos = 0;
		mHandler.sendEmptyMessage(62);

	}

	/**
	 * Called on Msg_Start. Any earlier task is cancelled, the duration is read once, and a fresh
	 * task is scheduled to run 250 ms later and then every 1000 ms. isRefresh is set again so
	 * polling resumes after an earlier RemoteException.
	 */
	private void Startposition() {
		if (mTask != null) {
			mTask.cancel();
		}
		try {
			SetPlayDuration(mIPlayService.getDuration());
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		mTask = new TimerTask();
		isRefresh = true;
		mTimer.schedule(mTask, 250, 1000);
	}

	private void positionCancel() {
		if (mTask != null) {
			mTask.cancel();
		}
	}

	/**
	 * Used on Msg_Stop: stops polling and clears the position values so the progress display goes
	 * back to its defaults.
	 */
	private void positionReset2() {
		if (mTask != null) {
			mTask.cancel();
		}

		ResetPosition2();

	}

	// 设置FM电台的节目单
	public void setPlayingProgramItems(ArrayList<PlayingProgramItem> items) {
		// Replaces the live schedule; stopRadio passes null to clear it.
		programManager.setProgramList(items);

	}

	/**
	 * 返回FM电台的节目单
	 * 
	 * @return FM电台的节目单
	 */
	public ArrayList<PlayingProgramItem> getPlayingProgramItems() {
		if (programManager != null) {
			return programManager.getProgramList();
		} else {
			return null;
		}
	}

	/**
	 * 获取正在直播播放的节目
	 * 
	 * @return 返回正在播放的节目单对象，为null表示没有
	 */
	public PlayingProgramItem getCurrentPlayingProgram() {
		if (programManager != null) {
			return programManager.getCurrentProgram();
		} else {
			return null;
		}
	}

	public void setRadioDetailInfo(Radio radio) {
		// Detail info applies only if it is for the radio currently selected. Otherwise it is
		// dropped, and isLoadedDetail stays false from playRadio.
		if (curRadio != null && radio != null) {
			if (curRadio.getId().equals(radio.getId())) {
				curRadio.setShareContent(radio.getShareContent());
				curRadio.setTopicKey(radio.getTopicKey());
				curRadio.setCollect(radio.getCollect());
				setLoadedDetail(true);
			}
		}
	}

	public void setRadioCollectFlag(String collectFlag) {
		if (collectFlag != null && curRadio != null) {
			curRadio.setCollect(collectFlag);
		}
	}

	// 向播放服务发送状态命令
	private void sendMsgToIPlayerService(int playstatus) {
		// When no service is bound, the command is quietly dropped; only the log line records it.
		try {
			LogUtil.Log("IPlayer", "sendMsgToIPlayerService_" + playstatus);
			if (mIPlayService != null) {
				mIPlayService.sendMessage(playstatus);

			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 把Radio对象转换为播放服务使用的Song对象
	 * 
	 * @return
	 */
	private Song radioToSong(Radio audio) {
		// Type "1" has the same value as AUDIOTYPE_RADIO. The play time is "0" because a live
		// stream has no fixed length.
		if (audio != null) {
			Song item = new Song();
			item.setRadioId(audio.getId());
			item.setAudioPath(audio.getDefaultPlayUrl());
			item.setAudioName(audio.getTitle());
			item.setAudioTime("0");
			item.setCollect(audio.getCollect());
			item.setType("1");
			item.setTag("");

			item.setIsHD(audio.getIsHD());// 用于提供高低品质切换
			item.setAudioIconUrl(audio.getIcon());
			LogUtil.Log("Doc_BelteVel", "song play url=>" + item.getAudioPath());
			return item;
		} else {
			LogUtil.Log("Doc_BelteVel", "radioTosong  radio==null");
			return null;
		}
	}

	private Song podcastContentToSong(final PodcastContentItem content) {
		if (content != null) {
			Song item = new Song();

			// The Song fields carry podcast data: radioId is the content id, collect is the album
			// id, isHD is the album name, tag is the source name, and type "2" has the same value
			// as AUDIOTYPE_PROGRAM.
			item.setRadioId(content.getId());
			item.setAudioName(content.getName());

			// 已下载完成且本地文件存在时播放本地地址
			if (content.getCurrentState() == 2) {
				String path = content.getLocalPlayPath();
				// A finished download whose file was removed falls back to the online URL instead
				// of handing the service a missing path.
				if (path != null && new File(path).exists()) {
					LogUtil.Log("Doc_BelteVel", "==========本地地址播放===>" + path);
					item.setAudioPath(content.getLocalPlayPath());
				} else {
					LogUtil.Log("Doc_BelteVel", "==========本地地址失效 " + path + "，转为在线播放===>" + content.getPlayURL());
					item.setAudioPath(content.getPlayURL());
				}
			} else {
				item.setAudioPath(content.getPlayURL());
			}

			item.setAudioIconUrl(content.getAlbumIcon());
			item.setAudioTime(content.getPlayTime());
			item.setType("2");
			item.setCollect(content.getAlbumId());

			item.setIsHD(content.getAlbumName());
			item.setTag(content.getSourceName());
			return item;
		} else {
			return null;
		}
	}

	/**
	 * Named TimerTask, so inside this class that name means this subclass and not
	 * java.util.TimerTask; mTask is of this type.
	 */
	class TimerTask extends java.util.TimerTask {

		@Override
		public void run() {
			// After a RemoteException, polling stops until Startposition starts the next task.
			if (isRefresh) {
				try {
					// The buffer level goes straight into podcastbufferPos. The position goes
					// through SetPlayPosition, so only a change triggers a UI refresh.
					if (mIPlayService != null) {
						podcastbufferPos = mIPlayService.getBuffers();
						SetPlayPosition(mIPlayService.getSongPosition());
					}

				} catch (RemoteException e) {
					e.printStackTrace();
					isRefresh = false;
				}
			}
		}

	}

	/**
	 * IPlayerService对象连接处理
	 */
	private class MediaPlayerServiceConnection implements ServiceConnection {
		// 建立IZtingsService连接
		public MediaPlayerServiceConnection() {
		}

		// 建立IZtingsService连接，则自动接收实现回调函数
		@Override
		public void onServiceConnected(ComponentName name, IBinder boundService) {
			LogUtil.Log("Doc_BelteVel", "Player::onServiceConnected");
			// The callback is registered before the playing checks, so the service's messages
			// reach mHandler from this point. If the service is already playing, playerState is
			// set to PLAYING directly, without setPlayerState side effects. The current song is
			// then rebuilt as a Radio and given to playRadio.
			mIPlayService = IZtingsService.Stub.asInterface(boundService);
			try {
				mIPlayService.registerCallback(mCallback);
				LogUtil.Log("JRunState", "onServiceConnected==> mIPlayService Connected OK");
				if (mIPlayService.isPlay()) {

					playerState = Doc_Player.STATE_PLAYING;
					Radio r = IPlayerService.songToRadio(mIPlayService.getCurrentSongByType(0));
					playRadio(r);
					doUpdate(Doc_Player.this);
				}
				if (mIPlayService.vlcIsPlaying()) {

					playerState = Doc_Player.STATE_PLAYING;
					Radio r = IPlayerService.songToRadio(mIPlayService.getCurrentRadioWithVlc());
					playRadio(r);
					doUpdate(Doc_Player.this);
				}
			} catch (RemoteException e) {
				e.printStackTrace();
				LogUtil.Log("JRunState", "onServiceConnected==>" + e.getMessage());
			}

			mBinding = true;
		}

		// 收到回调函数，说明连接已中断
		@Override
		public void onServiceDisconnected(ComponentName name) {
			LogUtil.Log("Doc_BelteVel", name + "   ===>Player::onServiceDisconnected");
			// Clearing the reference makes the next command rebind. cancelAll removes every
			// notification this app has posted, which clears any playback notification left by the
			// lost service.
			mBinding = false;
			mIPlayService = null;
			LogUtil.Log("JRunState", "onServiceDisconnected");
			NotificationManager mNotifyManager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			if (mNotifyManager != null)
				mNotifyManager.cancelAll();
		}

	}

	/**
	 * 服务连接为UI提供回调函数
	 */
	private IZtingsServiceCallBack mCallback = new IZtingsServiceCallBack.Stub() {
		@Override
		public void sendMessage(int playstatus) throws RemoteException {
			// Every service status code becomes the what of a message on mHandler, so the codes in
			// handleMessage (2, 0, 4, 60 and others) are handled on the handler's thread.
			mHandler.sendMessage(mHandler.obtainMessage(playstatus));
		}

		@Override
		public void sendMessageFromVlc(int messageid, String msg) throws RemoteException {
			// Codes from the radio engine are forwarded with the same what and a display string in
			// obj. For buffering, obj carries the service's percentage text, which handleMessage
			// parses.
			switch (messageid) {
			case 16385: { // 缓冲进度更新
				Message mss = new Message();
				mss.obj = msg;
				mss.what = 16385;
				mHandler.sendMessage(mss);
			}
				break;
			case 16386: { // 播放完毕
				Message msg1 = new Message();
				msg1.obj = "播放完毕~";
				msg1.what = 16386;
				mHandler.sendMessage(msg1);
			}
				break;
			case 16392: { // 停止
				Message msg5 = new Message();
				msg5.obj = "无播放！";
				msg5.what = 16392;
				mHandler.sendMessage(msg5);
				LogUtil.Log("Doc_BelteVel", "VLCForActivity MEDIA_VLC_STOP");
			}
				break;
			case 16393: { // 连接服务器
				Message msg2 = new Message();
				msg2.obj = "连接服务器中.....";
				msg2.what = 16393;
				mHandler.sendMessage(msg2);

			}
				break;
			case 16389: { // 准备完毕
				Message msg3 = new Message();
				msg3.obj = "缓冲完毕，开始播放！";
				msg3.what = 16389;
				// The prepared message is delayed by one second. Buffer retries already queued can
				// still arrive before it; case 16389 removes them when it runs.
				mHandler.sendMessageDelayed(msg3, 1000);

			}

				break;
			default:
				break;
			}
		}
	};

	/**
	 * Created without an explicit Looper, so it is tied to the Looper of the thread that first
	 * calls getInstance. All state changes from the service run on that thread.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(final Message msg) {
			switch (msg.what) {
			/*
			 * 应用层注意获取IPlayService的引用，同个进程在一个类中就可以
			 */

			case 16385: { // MESSAGE_VLC_PLAYER_BUFFERING_UPDATE
				// obj must be a decimal integer string, or Integer.valueOf throws. A report
				// containing "100" is sent again after 1000 ms with arg1 raised by one. Example:
				// "100" with arg1 0 goes to 1, then 2, then 3, and at 3 a prepared message is sent
				// instead. Positive values without "100", such as "50", take neither branch.
				if (Integer.valueOf(String.valueOf(msg.obj)).intValue() > 0) {
					if (msg.arg1 < 3 && String.valueOf(msg.obj).indexOf("100") > -1) {
						// 缓冲进度含100时延时重发，最多3次
						Message retryMsg = new Message();
						retryMsg.obj = msg.obj;
						retryMsg.arg1 = msg.arg1 + 1;
						retryMsg.what = 16385;
						sendMessageDelayed(retryMsg, 1000);
					} else if (msg.arg1 >= 3) {
						Message preparedMsg = new Message();
						preparedMsg.obj = "缓冲完毕，开始播放！";
						preparedMsg.what = 16389;
						sendMessage(preparedMsg);
					}
				}
				LogUtil.Log("PlayerState", "MESSAGE_VLC_PLAYER_BUFFERING_UPDATE");
				// Each pass also stores the percentage, so "50" forces LOADING, while "100" only
				// records the value.
				int percent = Integer.parseInt((String) msg.obj);
				setBufferPosition(percent);

			}
				break;
			case 16386: // MESSAGE_VLC_PLAYER_COMPLETION
				LogUtil.Log("IPlayer", "handleMessage______MESSAGE_VLC_PLAYER_COMPLETION");
				setPlayerState(STATE_READY); // 播放结束
				break;
			case 16393: { // MESSAGE_VLC_CONNECT_NET

				LogUtil.Log("IPlayer", "handleMessage______MESSAGE_VLC_CONNECT_NET");
				setPlayerState(STATE_READY);

			}

				break;
			case 16389: // MESSAGE_VLC_PLAYER_PREPARED
				LogUtil.Log("IPlayer", "handleMessage______MESSAGE_VLC_PLAYER_PREPARED");

				// Removes the pending buffer retries so they cannot run after playback has
				// started. The state moves to PLAYING only from LOADING.
				removeMessages(16385);// 先移除，免得太过卡顿，执行了多次
				if (playerState == STATE_LOADING)
					setPlayerState(STATE_PLAYING);
				break;
			case 16392: // MESSAGE_VLC_STOP
				LogUtil.Log("IPlayer", "handleMessage______MESSAGE_VLC_STOP");
				LogUtil.Log("PlayerState", "handleMessage______MESSAGE_VLC_STOP");
				// The radio engine's stop is applied only in radio mode, so a late stop report
				// after switching to a podcast does not reset the podcast's state.
				if (AUDIOTYPE_RADIO.equals(audioType))
					setPlayerState(STATE_READY);
				break;
			case 62: // 刷新UI
				doUpdate(Doc_Player.this);
				break;

			case 2: { // Msg_Start
				LogUtil.Log("IPlayer", "handleMessage______Msg_Start");
				LogUtil.Log("PlayerState", "handleMessage______Msg_Start");
				setPlayerState(STATE_PLAYING);

				try {
					Song curSong = mIPlayService.getCurrentSongByType(0);
					if (curSong != null) {
						LogUtil.Log("Doc_PlaySeeker", curSong.getRadioId() + "==>curPlaying==>"
								+ curSong.getAudioName());
						PlaySeekerItem pseeker = Doc_PlaySeeker.getInstance(context).getPlaySeekerItem(
								curSong.getRadioId());
						// A saved position is restored only once per entry, and only when it is
						// greater than 0. Both branches seek to the saved value; the match between
						// online and local address types only changes the log message.
						if (pseeker != null && !pseeker.isSeeked()) {
							long oldSeek = pseeker.getPlayPosition();
							if (oldSeek > 0) {
								if (curSong.isPlayURLOnline() == pseeker.isPlayUrlOnline()) {
									LogUtil.Log("Doc_PlaySeeker", "保存进度和正在播放地址类型相同==》");
									mIPlayService.setSeekBar((int) oldSeek);
								} else {
									if (curSong.isPlayURLOnline()) {
										LogUtil.Log("Doc_PlaySeeker", "保存进度(本地)和正在播放(在线)地址类型相同==》");
									} else {
										LogUtil.Log("Doc_PlaySeeker", "保存进度(在线)和正在播放(本地)地址类型相同==》");
									}

									mIPlayService.setSeekBar((int) oldSeek);
								}

								pseeker.setSeeked(true);

								LogUtil.Log("Doc_BelteVel", "上一次未播放完，此次从" + oldSeek + "开始播放。。。。");
							} else {
								LogUtil.Log("Doc_PlaySeeker", "Msg_Start==>lastPlaySeek==>>0");
							}
						} else {
							if (pseeker != null) {
								LogUtil.Log("Doc_PlaySeeker", "Msg_Start==>getPlaySeekerItem==isSeeked==>true");
							} else {
								LogUtil.Log("Doc_PlaySeeker", "Msg_Start==>getPlaySeekerItem==null");
							}
						}
						// Remembers what is playing so later pause, ringing and completion
						// messages know which content's seek entry to save or delete.
						playseekeritem.setContentID(curSong.getRadioId());// 正在播放内容id
						playseekeritem.setAlbumID(curSong.getCollect());// 记录内容所属专辑,做垃圾回收用
						playseekeritem.setPlayURI(curSong.getAudioPath());// 正在播放的地址
					} else {
						LogUtil.Log("Doc_PlaySeeker", "Msg_Start==>curPlayingItem==null");
					}

				} catch (RemoteException e) {
					e.printStackTrace();
				}

				// Polling starts after the seek, so the first polled position already reflects the
				// restored point.
				Startposition();
			}
				break;
			case 0: { // Msg_Pause
				try {
					LogUtil.Log("Doc_PlaySeeker", podcastPlayPos + "===Msg_Pause()==>Start service=>"
							+ mIPlayService.getSongPosition());
					// The position last seen by the Timer poll is saved as a resume point. The
					// state then follows the service: PLAYING if it still plays, otherwise READY.
					updatePlaySeekValue(podcastPlayPos, podcastDuration);
					if (mIPlayService != null && mIPlayService.isPlay()) {
						setPlayerState(STATE_PLAYING);
					} else {
						setPlayerState(STATE_READY);
						LogUtil.Log("Doc_BelteVel", "Msg_Pause UI Msg ");
					}
				} catch (RemoteException e) {
					e.printStackTrace();
				}

				LogUtil.Log("IPlayer", "handleMessage______Msg_Pause");
			}
				break;
			case 4: // 播客缓冲进度
				// Buffer reports apply only to a podcast that is not user-paused and not already
				// PLAYING. READY is raised to LOADING first. A level of 100 or more then finishes
				// loading.
				if (!isPodcastPause && playerState != STATE_PLAYING) {
					if (playerState == STATE_READY) {
						setPlayerState(STATE_LOADING);
					}
					try {
						int defPercent = mIPlayService.getBuffers();
						if (defPercent >= 100) {
							if (playerState == STATE_LOADING) {
								setPlayerState(STATE_PLAYING);
							}
							// This break leaves the switch before setBufferPosition, so a full
							// buffer never reaches its below-100 check.
							break;
						}
						setBufferPosition(defPercent);
					} catch (RemoteException e) {
						e.printStackTrace();
					}
				}
				break;
			case 5: // Msg_BeforePrepared
				setPlayerState(STATE_LOADING);
				LogUtil.Log("IPlayer", "handleMessage______Msg_BeforePrepared");
				LogUtil.Log("PlayerState", "handleMessage______Msg_BeforePrepared");
				break;
			case 50: // Msg_NoSongsToPlay

				LogUtil.Log("IPlayer", "handleMessage______Msg_NoSongsToPlay");
				LogUtil.Log("PlayerState", "handleMessage______Msg_NoSongsToPlay");
				setPlayerState(STATE_READY);
				break;
			case 61: // Msg_NeedLoadNext
				initLoadPlayListNext();
				LogUtil.Log("IPlayer", "handleMessage____Msg_NeedLoadNext");
				LogUtil.Log("PlayerState", "handleMessage____Msg_NeedLoadNext");

				break;

			case 60: // Msg_Play_Completed

				LogUtil.Log("PlayerState", "Msg_Play_Completed ==>" + playerState);
				// Completion closes play time even if the state was not PLAYING. The saved resume
				// point for this content is deleted so the next play starts from the beginning.
				playTimeManager.endPlay();

				if (playerState == STATE_PLAYING) {
					setPlayerState(STATE_READY);
				}

				Doc_PlaySeeker.getInstance(context).delPlaySeekerItem(playseekeritem.getContentID());
				LogUtil.Log("IPlayer", "handleMessage____AppId__Msg_Play_Completed");
				LogUtil.Log("PlayerState", "handleMessage____AppId__Msg_Play_Completed");
				break;
			case 13: // Msg_Play_Prepare_Error
				setPlayerState(STATE_READY);

				// The failure toast depends on the mode. The analytics event "0013" is sent only
				// when curRadio is set.
				if (audioType != null && audioType.equals(AUDIOTYPE_RADIO)) {
					Toast.makeText(context, context.getResources().getString(R.string.radioloadingfailed),
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(context, context.getResources().getString(R.string.podcastloadingfailed),
							Toast.LENGTH_SHORT).show();
				}

				if (curRadio != null) {
					MobclickAgent.onEvent(context, "0013", curRadio.getTitle());
				}

				LogUtil.Log("IPlayer", "handleMessage______Msg_Play_Prepare_Error");
				break;
			case 9: // Msg_Play_Next_Click_No
				setHasNextContent(false);
				LogUtil.Log("IPlayer", "handleMessage______Msg_Play_Next_Click_No");
				break;
			case 10: // Msg_Play_Next_Click_Yes
				setHasNextContent(true);
				LogUtil.Log("IPlayer", "handleMessage______Msg_Play_Next_Click_Yes");
				break;
			case 11: // Msg_Play_Pre_Click_No
				setHasPrevContent(false);
				LogUtil.Log("IPlayer", "handleMessage______Msg_Play_Pre_Click_No");
				break;
			case 12: // Msg_Play_Pre_Click_Yes
				setHasPrevContent(true);
				LogUtil.Log("IPlayer", "handleMessage______Msg_Play_Pre_Click_Yes");
				break;
			case 8: // Msg_TelephoneListener_CALL_STATE_IDLE
				// Message 8 marks the player paused without sending a command to the service.
				setPlayerState(STATE_PAUSE);
				LogUtil.Log("IPlayer", "handleMessage______Msg_TelephoneListener_CALL_STATE_IDLE");
				break;
			case 7: // Msg_TelephoneListener_CALL_STATE_RINGING
				// Message 7 sets READY and saves the resume point, so a call that interrupts
				// playback can later resume from the same place.
				setPlayerState(STATE_READY);
				LogUtil.Log("IPlayer", "handleMessage______Msg_TelephoneListener_CALL_STATE_RINGING");
				if (mIPlayService != null) {
					updatePlaySeekValue(podcastPlayPos, podcastDuration);
				}
				break;
			case 63: // Msg_Stop
				LogUtil.Log("PlayerState", "Msg_Stop ==>" + playerState);
				// A stop sets READY, which closes play time if it was PLAYING. endPlay is called
				// again so other states are covered too. Polling is then stopped and the progress
				// values reset.
				setPlayerState(STATE_READY);
				playTimeManager.endPlay();
				positionReset2();
				break;
			case 52: // 播放列表已播放完毕
				showMsg("当前播放列表已播放完毕！");
				break;
			default:
				break;
			}

		}
	};

	/**
	 * Receives the album page requested by initLoadPlayList. Failures are only logged, so
	 * lastContentPageNO keeps its value and the same page can be requested again.
	 */
	private class xmlReceiverHandler implements OnCacheHandler {

		@Override
		public void onCacheFailed(int notifyID, LoadingInfo xmlInfo, XMLError errorInfo) {
			LogUtil.Log("Doc_BelteVel", "Player ==> onCacheFailed");
		}

		@Override
		public void onCacheFetched(int notifyID, LoadingInfo xmlInfo, Object retVal) {
			LogUtil.Log("Doc_BelteVel", "Player ==> onCacheFetched");
			XMLData resultData = (XMLData) retVal;
			switch (notifyID) {
			case UIConstants.CACHE_PODCASTHOME_CONTENT_LIST:
				if (resultData instanceof XMLDataFactory.PodcastContentListData) {
					XMLDataFactory.PodcastContentListData cdt = (XMLDataFactory.PodcastContentListData) resultData;
					// An existing albumItem keeps its other fields and takes only the new
					// subscribe flag. A null albumItem is replaced by the page's album info.
					if (albumItem != null && cdt.getPodcastContentAlbumInfoItem() != null) // 订阅信息不能影响旧的信息
					{
						albumItem.setSubscibe(cdt.getPodcastContentAlbumInfoItem().getSubscibe());
					} else if (albumItem == null) {
						albumItem = cdt.getPodcastContentAlbumInfoItem();
					}

					// The page's next page value becomes lastContentPageNO for the next
					// Msg_NeedLoadNext. hasNextContent is set to true before the items are
					// appended.
					lastContentPageNO = cdt.getNextpage();
					setHasNextContent(true);

					addPodcastPlayListToService(cdt.getItems());
				}
				break;
			default:
				break;
			}
		}

	}

	/**
	 * 为了排序列表
	 */
	private class PodcastNameSortComparator implements Comparator<IItem> {
		/**
		 * Orders by name with String.compareTo, so upper-case letters sort before lower-case ones.
		 * A null left item or an empty left name compares as equal to anything.
		 */
		@Override
		public int compare(IItem item, IItem item1) {
			int nCompareResult = 0;
			if (item != null) {
				String lhs_Name = ((PodcastContentItem) item).getName();
				if (!StringUtil.isEmpty(lhs_Name)) {
					String rhs_Name = ((PodcastContentItem) item1).getName();
					nCompareResult = lhs_Name.compareTo(rhs_Name);
				}

			}

			return nCompareResult;
		}
	}

	/**
	 * Only unbinds. The service keeps running because it was also started; closeService is the
	 * call that stops it.
	 */
	public void release() {
		LogUtil.Log("Service", "Player::release");
		if (mConnection != null) {
			context.unbindService(mConnection);
			mConnection = null;
		}
		mBinding = false;
	}

	/**
	 * One Timer for the object's whole life; each Startposition adds a new task to it.
	 */
	private Timer mTimer = new Timer();

	/**
	 * 退出软件时执行，
	 */
	public void closeService() {
		LogUtil.Log("Service", "Player::closeService");
		stopPodcast();
		stopRadio();
		positionCancel();
		programManager.closeTimer();
		playTimeManager.endPlay();
		playTimeManager.close();
		context.stopService(new Intent("com.beltevel.radio.action.IPlayerService").setPackage(context.getPackageName()));
	}

	/**
	 * Any exception from Toast is caught and printed, so a failed message never interrupts the
	 * handler.
	 */
	private void showMsg(String szMsg) {
		try {
			Toast.makeText(context, szMsg, Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Changes the subscribe flag only when the album id matches the current albumItem; any null
	 * argument is ignored.
	 */
	public void updateAlbumSubscribe(String albumId, String strSubscribeFlag) {
		if (albumId != null && albumItem != null && strSubscribeFlag != null && albumId.equals(albumItem.getAlbumID())) {
			albumItem.setSubscibe(strSubscribeFlag);
		}

	}

	private void updatePlaySeekValue(int position, int duration) {
		// A resume point is kept only past 15000 and more than 5000 before the end. Example:
		// position 20000 with duration 60000 is saved, because 20000 < 55000. Position 57000
		// deletes the entry and clears the content id, so later calls skip saving.
		if (position > 15000 && playseekeritem.getContentID() != null) {
			if (position < (duration - 5000)) {
				playseekeritem.setPlayPosition(position);
				playseekeritem.setPlayDuration(duration);
				LogUtil.Log("Doc_PlaySeeker", "updatePlaySeekValue(" + position + "," + duration + ")==>"
						+ playseekeritem.toString());
				Doc_PlaySeeker.getInstance(context).addPlaySeekerItem(playseekeritem.getContentID(),
						playseekeritem.getAlbumID(), playseekeritem.getPlayURI(), playseekeritem.getPlayPosition(),
						playseekeritem.getPlayDuration());
			} else {
				Doc_PlaySeeker.getInstance(context).delPlaySeekerItem(playseekeritem.getContentID());
				LogUtil.Log("Doc_PlaySeeker", "duration-position<15000,updatePlaySeekValue(" + position + ","
						+ duration + ")==>" + playseekeritem.toString());
				playseekeritem.setContentID(null);
			}

		} else {
			LogUtil.Log("Doc_PlaySeeker", "position<15000,updatePlaySeekValue(" + position + "," + duration + ")==>"
					+ playseekeritem.toString());
		}
	}

}
