/*
 * Measures how long a radio station or podcast is played and reports each duration to the server
 * and to the MobclickAgent analytics library. A caller opens a session with startPlay or
 * startPlayPodcast, which first closes any session for a different id, and closes it with endPlay.
 * endPlay turns the elapsed milliseconds into seconds and passes them through the radio or podcast
 * check to sendPlayTime. When there is no network, podcast durations are kept in a local store,
 * and the constructor uploads those records in one batch. The current id, names, album, network
 * snapshot and the two timestamps are shared by all of these steps.
 */
package com.beltevel.radio.player;

import android.content.Context;

import com.beltevel.frameworks.bean.ListenAudio;
import com.beltevel.frameworks.consts.BelteVelConstants;
import com.beltevel.frameworks.utility.DateUtil;
import com.beltevel.frameworks.utility.HttpUpClient;
import com.beltevel.frameworks.utility.LogUtil;
import com.beltevel.frameworks.utility.NetworkUtil;
import com.beltevel.frameworks.utility.XmlHttpClient;
import com.beltevel.radio.offlinestatistics.OfflineStatistics_Utils;
import com.beltevel.radio.useraccount.UserAccount;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class PlayTimeManager {
	private static final String TAG = "PlayTimeManager";
	/**
	 * Local store for podcast plays made while offline; postPlayTime uploads and clears it, and
	 * close releases it.
	 */
	OfflineStatistics_Utils offlineStatic = null;
	private Context context = null;

	/**
	 * Content type codes sent as the type parameter; TYPE_RADIO is also sent as deviceType in
	 * every URL here, podcasts included.
	 */
	private static final String TYPE_RADIO = "0";
	private static final String TYPE_PODCAST = "1";
	/**
	 * Kept in playNetState: radio sessions are always online, and podcast sessions are offline
	 * when not streamed over the network.
	 */
	public static final String NETSTATE_ONLINE = "0";
	public static final String NETSTATE_OFFLINE = "1";
	/**
	 * Network type codes chosen by getNetType when a session starts and sent as netType.
	 */
	private static final String NETTYPE_WIFI = "0";
	private static final String NETTYPE_3G = "1";
	private static final String NETTYPE_NONET = "2";
	private static final String NETTYPE_UNKNOW = "-1";

	/**
	 * Id of the current station or podcast (podcasts reuse this field); setTotalTimeLen accepts a
	 * length only for this id.
	 */
	private String radioId = null;
	private String radioName = null;
	private String podcastName = null;

	/**
	 * Start time in epoch milliseconds; 0 means no session is being timed, which endPlay and the
	 * check methods test before reporting.
	 */
	private Long startPlayTime = 0l;
	private Long endPlayTime = 0l;

	/**
	 * Session details captured at start and sent with the duration; contentType picks the radio or
	 * podcast path in endPlay.
	 */
	private String contentType = null;
	private String albumID = null;
	private String playNetState = null;
	private String playNetType = null;

	/**
	 * Uploads stored offline records at once, so creating an instance while online flushes the
	 * local store.
	 */
	public PlayTimeManager(Context _context) {

		context = _context;
		offlineStatic = new OfflineStatistics_Utils(context);
		// 上报离线记录的时长
		postPlayTime();
	}

	/**
	 * Elapsed milliseconds; it means something only while both timestamps are set, as they are
	 * inside endPlay.
	 */
	private Long getPlayTime() {
		return endPlayTime - startPlayTime;
	}

	private void clearTimes() {
		startPlayTime = 0l;
		endPlayTime = 0l;
	}

	/**
	 * Checks in order: no network, then Wi-Fi, then mobile data; a connection that matches neither
	 * gives NETTYPE_UNKNOW.
	 */
	private String getNetType() {
		if (!NetworkUtil.isNetworkAvailable(context))
			return NETTYPE_NONET;

		if (NetworkUtil.isWifiNetworkAvailable(context))
			return NETTYPE_WIFI;

		if (NetworkUtil.isNGNetworkAvailable(context))
			return NETTYPE_3G;

		return NETTYPE_UNKNOW;
	}

	public void close() {
		if (offlineStatic != null)
			offlineStatic.closeInstance();
	}

	/**
	 * Sends all unposted offline records as one XML form field. Nothing is sent without network,
	 * without stored records or without a user id. Records are cleared only when the asynchronous
	 * post returns non-null content, so after a failed post they stay for the next try.
	 */
	private void postPlayTime() {
		if (NetworkUtil.isNetworkAvailable(context)) {
			LogUtil.Log(TAG, "++++++++++++++++++++++网络有效，上报离线记录的时长数据====================》");
			String postXML = offlineStatic.getUnPostXML();
			if (postXML != null) {
				String userId = getIdentify();
				if (userId == null) {
					LogUtil.Log(TAG, "Time Len but userid==null");
					return;
				} else {
					String szUrl = String.format(
							"http://phone.radio.example/radio_phone/radiophone/postPlayTimeLength.action?identify=%s&identifyType=%s&deviceType=%s",
							userId, UserAccount.getInstance(context).getIdentifyType(), TYPE_RADIO);
					Map<String, String> postEntry = new HashMap<String, String>();
					postEntry.put("PlayTimeXML", postXML);
					HttpUpClient.AsyncPost(szUrl, postEntry, new HttpUpClient.AsyncHttpPostListener() {

						@Override
						public void onGetResult(String content) {
							// 上报成功了，把记录删除
							if (content != null) {
								LogUtil.Log(TAG, "postPlayTime=============-++++++++>>" + content);
								offlineStatic.clearAllSongs();
							} else {
								LogUtil.Log(TAG, "postPlayTime=============-++++++++>>上报失败了");
							}
						}
					});
				}

			}
		}
	}

	/**
	 * Example: a 5400 ms session gives 5 seconds, which is over 2, so it is sent to the server and
	 * logged as an analytics duration of 5000 ms; 2999 ms gives 2 and is only logged.
	 */
	private void CheckTimeAndSendToWEB(String _radioID, String _radioName) {
		if (_radioID == null) {
			LogUtil.Log(TAG, "CheckTimeAndSendToWEB radioId==null");
			return;
		}

		if (startPlayTime != 0) {
			Long playTimeTatal = getPlayTime() / 1000;
			if (playTimeTatal > 2) {
				sendPlayTime(_radioID, String.valueOf(playTimeTatal));
				MobclickAgent.onEventDuration(context, "0010", _radioName, playTimeTatal * 1000);
			} else {
				LogUtil.Log(TAG, " CheckTimeAndSendToWEB time too short");
			}
		}
	}

	/**
	 * A podcast duration must be over 2 seconds and below the podcast length plus 10 seconds.
	 * Example: a 300000 ms podcast gives a 310 s cap, so a 320 s session is rejected. With no
	 * length set, totalTimeLen is 0 and the cap is 10 s. The analytics event differs for offline
	 * ("1") and online play and is skipped when no state was recorded.
	 */
	private void CheckTimeAndSendPodcast(String _podcastName, String _podcastID, String _podcastAlbumID) {
		if (_podcastID == null || startPlayTime == 0l)
			return;
		Long playTimeTatal = getPlayTime() / 1000;
		Long totalTimeBySec = totalTimeLen / 1000 + 10; // 多算10秒

		if (playTimeTatal > 2) {
			if (playTimeTatal < totalTimeBySec) {
				sendPlayTime(radioId, String.valueOf(playTimeTatal));
				LogUtil.Log(TAG, "CheckTimeAndSendPodcast ===Send PlayTime=>" + playTimeTatal + " PodcastTotalTime==>"
						+ totalTimeBySec);
				if (playNetState != null) {
					if (playNetState.equals("1"))
						// 离线播放
						MobclickAgent.onEventDuration(context, "0019", _podcastName, playTimeTatal * 1000);
					else
						MobclickAgent.onEventDuration(context, "0018", _podcastName, playTimeTatal * 1000);
				}
			} else {
				LogUtil.Log(TAG, "CheckTimeAndSendPodcast but playTime so Big," + playTimeTatal + " > " + totalTimeBySec);
			}
		} else {
			LogUtil.Log(TAG, " CheckTimeAndSendPodcast time too short");
		}
	}

	/**
	 * Without network, only podcast durations are kept, as a ListenAudio record that postPlayTime
	 * uploads later; radio durations are dropped. With network, the duration goes out at once by
	 * GET with the current session's album, type and network fields, and the reply is only logged.
	 */
	private void sendPlayTime(final String radioId, final String playTimeLen) {
		if (radioId == null || playTimeLen == null)
			return;

		String userId = getIdentify();
		if (userId == null) {
			LogUtil.Log(TAG, "Time Len but userid==null");
			return;
		}

		// 没有网络
		if (!NetworkUtil.isNetworkAvailable(context)) { // 网络不可用
			LogUtil.Log(TAG, "sendPlayTime =>网络无效，保存到数据库中");
			if (contentType.equals("1")) {
				ListenAudio listenAudio = getListenAudio(radioId, albumID, userId, playTimeLen, contentType);
				offlineStatic.addSong(listenAudio);
			}
		} else {// 可以上网
			LogUtil.Log(TAG, "sendPlayTime =>网络连接中，直接上报，不保存");
			String szUrl = String
					.format("http://phone.radio.example/radio_phone/radiophone/playTimeLength.action?identify=%s&identifyType=%s&deviceType=%s&id=%s&timeLength=%s&type=%s&AlbumID=%s&netType=%s&netState=%s",
							userId, UserAccount.getInstance(context).getIdentifyType(), TYPE_RADIO, radioId,
							playTimeLen, contentType, albumID, playNetType, playNetState);
			LogUtil.Log(TAG, "send TimeLengh url=>" + szUrl);
			XmlHttpClient.asyncGetXmlData(szUrl, "result", new XmlHttpClient.AsyncHttpGetListener() {

				@Override
				public void onGetResult(String result) {
					LogUtil.Log(TAG, "send TimeLengh result =>" + result);
				}
			});
		}
	}

	/**
	 * Builds the offline record, stamped by DateUtil.getCurrentDateTimeStr at the moment it is
	 * built.
	 */
	private ListenAudio getListenAudio(String songId, String subjectId, String userId, String listenTimeLength,
			String contenttype) {
		ListenAudio audio = new ListenAudio();
		audio.setSongId(songId);
		audio.setSubjectId(subjectId);
		audio.setUserId(userId);
		audio.setListenTimeLength(listenTimeLength);
		audio.setPlayDateTime(DateUtil.getCurrentDateTimeStr());
		audio.setContentType(contenttype);
		return audio;
	}

	/**
	 * Prefers the member id, then the guest id; if neither is logged in it asks UserAccount for a
	 * guest id and returns null, so the caller skips this report.
	 */
	private String getIdentify() {
		String userId = null;
		if (UserAccount.getInstance(context).isMemberLogined()) {
			userId = UserAccount.getInstance(context).getMemberId();
		} else if (UserAccount.getInstance(context).isGuestLogined()) {
			userId = UserAccount.getInstance(context).getGuestId();
		} else {
			UserAccount.getInstance(context).RequestGuestID();
		}
		return userId;
	}

	// 播放指定的电台
	public void startPlay(String _radioID, String _radioName) {
		// Switching to a different id first reports the previous session through endPlay; calling
		// again for the same id while its session is still timing is ignored, so the start time is
		// not reset.
		if (_radioID == null)
			return;

		// 把原来的电台先停止
		if (!_radioID.equals(radioId)) {
			endPlay();
		} else {
			if (startPlayTime > 0 && endPlayTime == 0l) { // 已经启动了计时器
				return;
			}
		}

		clearTimes();
		
		radioId = _radioID;
		radioName = _radioName;
		contentType = TYPE_RADIO;
		// Network type and state are captured once, at session start; radio sessions always use
		// album "0".
		playNetType = getNetType();
		playNetState = NETSTATE_ONLINE;
		albumID = "0";
		startPlayTime = System.currentTimeMillis();
		LogUtil.Log(TAG, radioId + " start Play at " + startPlayTime);

	}

	/**
	 * Same switching rule as startPlay. totalTimeLen is reset only when the id changes, and
	 * setTotalTimeLen ignores any id but the current one, so the length has to be set after this
	 * call.
	 */
	public void startPlayPodcast(String _podcastNmae, String _podcastID, String _podcastAlbumID, boolean bNetPlay) {
		if (_podcastID == null || _podcastAlbumID == null)
			return;
		// 把原来的电台先停止
		if (!_podcastID.equals(radioId)) {
			endPlay();
			totalTimeLen = 0l;

		} else if (startPlayTime > 0 && endPlayTime == 0l) { // 已经启动了计时器
			return;
		}

		clearTimes();

		radioId = _podcastID;
		podcastName = _podcastNmae;
		albumID = _podcastAlbumID;
		contentType = TYPE_PODCAST;
		playNetType = getNetType();
		playNetState = bNetPlay ? NETSTATE_ONLINE : NETSTATE_OFFLINE;
		startPlayTime = System.currentTimeMillis();
		LogUtil.Log(TAG, radioId + " == " + albumID + "  start Play at " + startPlayTime);

	}

	/**
	 * Does nothing when no session is timing. Otherwise it records the end time, reports by
	 * content type and clears both timestamps, so a second endPlay does nothing and restarting the
	 * same id begins a new session.
	 */
	public void endPlay() {
		if (startPlayTime != 0) {
			endPlayTime = System.currentTimeMillis();
			// 告诉服务器，听过了这个
			if (contentType.equals(TYPE_RADIO)) {
				CheckTimeAndSendToWEB(radioId, radioName);
			} else
				CheckTimeAndSendPodcast(podcastName, radioId, albumID);
			LogUtil.Log(TAG, radioId + "  stop play at " + endPlayTime);
			clearTimes();
		}
	}

	// 收集播放历史：选中的电台
	public void SendPlayHistory(String mRadioID, String mRadioName) {
		// The user id is fetched before the null checks, so a missing login still triggers a guest
		// id request.
		String userId = getIdentify();
		if (mRadioID == null || userId == null) {
			LogUtil.Log(TAG, "SendPlayHistory radioId or userid==null");
			return;
		}
		sendPlayHistory(String.format(BelteVelConstants.BELTEVEL_PALY_CLICK_URL, userId,
				UserAccount.getInstance(context).getIdentifyType(), TYPE_RADIO, mRadioID));
	}

	// 收集播放历史：开始播放的播客
	public void SendPodcastPlayHistory(String nPodcastID, String nAlbumID) {
		String userId = getIdentify();
		if (nPodcastID == null || userId == null) {
			LogUtil.Log(TAG, "SendPodcastPlayHistory podcastId or userid==null");
			return;
		}
		sendPlayHistory(String.format(BelteVelConstants.BELTEVEL_PODCAST_CONTENT_CLICK_NUMS_URL, userId,
				UserAccount.getInstance(context).getIdentifyType(), TYPE_RADIO, nPodcastID, nAlbumID));
	}

	/** Sends a play-history report once; the result is only logged. */
	private void sendPlayHistory(String szUrl) {
		LogUtil.Log(TAG, "send PlayHistory url=>" + szUrl);
		XmlHttpClient.asyncGetXmlData(szUrl, "result", new XmlHttpClient.AsyncHttpGetListener() {

			@Override
			public void onGetResult(String result) {
				LogUtil.Log(TAG, "send PlayHistory result =>" + result);
			}
		});
	}

	/**
	 * Podcast length in milliseconds; CheckTimeAndSendPodcast uses it to cap the reported
	 * duration.
	 */
	private long totalTimeLen = 0l;
	public long getTotalTimeLen() {
		return totalTimeLen;
	}

	/**
	 * Ignored unless podcastID is the current id, so a length that arrives for a podcast no longer
	 * playing cannot change the cap.
	 */
	public void setTotalTimeLen(String podcastID, long totalTimeLen) {
		if (radioId != null && radioId.equals(podcastID)) {
			this.totalTimeLen = totalTimeLen;
		}
	}
}
