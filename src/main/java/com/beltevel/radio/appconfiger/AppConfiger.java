/*
 * Keeps a process-wide cache of app settings backed by the default SharedPreferences. The
 * constructor registers the object as a change listener and loads every key into fields through
 * sync. All setters except setFirstCheck only write and commit their key. The matching field is
 * refreshed when onSharedPreferenceChanged runs for that key, and the getters read the fields, not
 * the preferences. Podcast resume state and the subscribe update counter are built on top of these
 * setters and fields.
 */
package com.beltevel.radio.appconfiger;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.beltevel.frameworks.utility.LogUtil;
import com.beltevel.frameworks.utility.StringUtil;

public class AppConfiger implements SharedPreferences.OnSharedPreferenceChangeListener {
	/**
	 * Also used as the log tag for the podcast seek messages.
	 */
	public static final String TAG = "AppConfiger";
	private final Context mContext;
	private final SharedPreferences mPreferences;
	private static AppConfiger sInstance;
	/**
	 * The TAG_ constants are the stored preference key names. Renaming one orphans the value saved
	 * under the old name, and readers then fall back to the defaults in sync.
	 */
	public static final String TAG_APPID = "mAppId";

	public static final String TAG_APPBG = "mAppBg";
	public static final String TAG_LOCALCITY = "mLocalCity";
	public static final String TAG_STOPTIME = "stoptime";
	public static final String TAG_ISSTOPTIMECHECKED = "isStopTimeChecked";
	public static final String TAG_STARTTIME = "mStartTime";
	public static final String TAG_MESSAGEID = "MessageID";
	public static final String TAG_prevPicID = "prevPicID";
	public static final String TAG_nextId = "nextId";
	public static final String TAG_startDate = "startDate";

	/**
	 * These initializers are overwritten by sync in the constructor. The defaults that count are
	 * the ones passed to the preference getters.
	 */
	private String mAppId;
	private String mAppBackFile;
	private String mLocalCity = null;
	private String stopTime;
	private boolean isStopTimeChecked;
	/**
	 * Hours and minutes are kept as two separate int keys, each defaulting to 0.
	 */
	private int mHours;
	private int mMinutes;
	private long mStartTime;
	/**
	 * The date and time longs default to 0 when never saved.
	 */
	private long startDate;
	private long nextEndDate;
	private long nextStartDate;
	private long endDate;
	private String MessageID;
	private String prevPicID = "0";
	private String nextId;
	private boolean isFirstCheck;
	private boolean isShowPlayerDemo;
	private boolean isShowPodPlayerDemo;
	private String podcastLastID=null;
	private long podcastLastSeek=0;
	private int subscribeUpdateCount=0;//订阅有更新总数
	private String subscribeUpdatedDate=null;

	public static final String TAG_nextStartDate = "nextStartDate";
	public static final String TAG_nextEndDate = "nextEndDate";
	public static final String TAG_endDate = "endDate";
	public static final String TAG_MHOURS = "mHours";
	public static final String TAG_MMINUTES = "mMinutes";
	public static final String TAG_ISFIRSTCHECK = "isFirstCheck";
	public static final String TAG_ISSHOWPLAYERDEMO = "isShowPlayerDemoKey";
	public static final String TAG_PODCASTLASTID="podcastLastIDKey";
	public static final String TAG_PODCASTLASTSEEK="podcastLastSeekKey";
	public static final String TAG_ISSHOWPODPLAYERDEMO = "isShowpodPlayerDemoKey";
	public static final String TAG_ISDEVICEINFOUPDATE="isdeviceinfoupdated";
	public static final String TAG_SUBSCRIBEUPDATECOUNT="subscribeUpdateCount";
	public static final String TAG_SUBSCRIBEUPDATEDATE="subscribeUpdateDate";
	
	private boolean isdeviceinfoupdated=false;

	/**
	 * Registers the listener first and then loads every key, so all fields are filled as soon as
	 * construction returns. SharedPreferences holds listeners only weakly, so the object must stay
	 * referenced (sInstance does this) for changes to keep reaching the fields.
	 */
	public AppConfiger(Context ctx) {
		mContext = ctx;
		mPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
		mPreferences.registerOnSharedPreferenceChangeListener(this);
		sync();
	}

	/**
	 * Creates the instance lazily on the first call. Later calls return that same object and
	 * ignore their ctx, so the preferences used are those of the first context given.
	 */
	public static AppConfiger getInstance(Context ctx) {
		if (sInstance == null) {
			sInstance = new AppConfiger(ctx);
		}
		return sInstance;
	}

	/**
	 * Reads every key with its default: app id "1", prevPicID and nextId "0", isFirstCheck true,
	 * and null, false or 0 for the rest. These defaults match the ones in
	 * onSharedPreferenceChanged, so a key reads the same whichever path loads it.
	 */
	private void sync() {

		mAppId = mPreferences.getString(TAG_APPID, "1");
		mAppBackFile = mPreferences.getString(TAG_APPBG, null);
		mLocalCity = mPreferences.getString(TAG_LOCALCITY, null);
		stopTime = mPreferences.getString(TAG_STOPTIME, null);
		isStopTimeChecked = mPreferences.getBoolean(TAG_ISSTOPTIMECHECKED, false);
		mHours = mPreferences.getInt(TAG_MHOURS, 0);
		mMinutes = mPreferences.getInt(TAG_MMINUTES, 0);
		mStartTime = mPreferences.getLong(TAG_STARTTIME, 0);
		startDate = mPreferences.getLong(TAG_startDate, 0);
		nextStartDate = mPreferences.getLong(TAG_nextStartDate, 0);
		nextEndDate = mPreferences.getLong(TAG_nextEndDate, 0);
		endDate = mPreferences.getLong(TAG_endDate, 0);
		MessageID = mPreferences.getString(TAG_MESSAGEID, null);
		prevPicID = mPreferences.getString(TAG_prevPicID, "0");
		nextId = mPreferences.getString(TAG_nextId, "0");
		isFirstCheck = mPreferences.getBoolean(TAG_ISFIRSTCHECK, true);
		isShowPlayerDemo = mPreferences.getBoolean(TAG_ISSHOWPLAYERDEMO, false);
		isShowPodPlayerDemo = mPreferences.getBoolean(TAG_ISSHOWPODPLAYERDEMO, false);
		podcastLastID=mPreferences.getString(TAG_PODCASTLASTID, null);
		podcastLastSeek=mPreferences.getLong(TAG_PODCASTLASTSEEK, 0);
		subscribeUpdateCount=mPreferences.getInt(TAG_SUBSCRIBEUPDATECOUNT, 0);
		subscribeUpdatedDate=mPreferences.getString(TAG_SUBSCRIBEUPDATEDATE, null);
		isdeviceinfoupdated=mPreferences.getBoolean(TAG_ISDEVICEINFOUPDATE, false);
		
	}

	/**
	 * Runs after a committed change. It re-reads only the field for the changed key, with the same
	 * default as sync, so a removed key falls back to that default. Unlisted keys are ignored. A
	 * new setting needs a branch here as well as a line in sync, or its getter keeps the value
	 * loaded at construction.
	 */
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		if (key.equals(TAG_APPID)) {
			mAppId = mPreferences.getString(TAG_APPID, "1");
		} else if (key.equals(TAG_APPBG)) {
			mAppBackFile = mPreferences.getString(TAG_APPBG, null);
		} else if (key.equals(TAG_LOCALCITY)) {
			mLocalCity = mPreferences.getString(TAG_LOCALCITY, null);
		} else if (key.equals(TAG_STOPTIME)) {
			stopTime = mPreferences.getString(TAG_STOPTIME, null);
		} else if (key.equals(TAG_ISSTOPTIMECHECKED)) {
			isStopTimeChecked = mPreferences.getBoolean(TAG_ISSTOPTIMECHECKED, false);
		} else if (key.equals(TAG_MHOURS)) {
			mHours = mPreferences.getInt(TAG_MHOURS, 0);
		} else if (key.equals(TAG_MMINUTES)) {
			mMinutes = mPreferences.getInt(TAG_MMINUTES, 0);
		}
		else if (key.equals(TAG_MESSAGEID)) {
			MessageID = mPreferences.getString(TAG_MESSAGEID, null);
		} else if (key.equals(TAG_prevPicID)) {
			prevPicID = mPreferences.getString(TAG_prevPicID, "0");
		} else if (key.equals(TAG_nextId)) {
			nextId = mPreferences.getString(TAG_nextId, "0");
		} else if (key.equals(TAG_ISFIRSTCHECK)) {
			isFirstCheck = mPreferences.getBoolean(TAG_ISFIRSTCHECK, true);
		} else if (key.equals(TAG_ISSHOWPLAYERDEMO)) {
			isShowPlayerDemo = mPreferences.getBoolean(TAG_ISSHOWPLAYERDEMO, false);
		} else if(key.equals(TAG_PODCASTLASTID)){
			podcastLastID=mPreferences.getString(TAG_PODCASTLASTID, null);
		} else if(key.equals(TAG_PODCASTLASTSEEK)){
			podcastLastSeek=mPreferences.getLong(TAG_PODCASTLASTSEEK, 0);
		}
		else if (key.equals(TAG_ISSHOWPODPLAYERDEMO)) {
			isShowPodPlayerDemo = mPreferences.getBoolean(TAG_ISSHOWPODPLAYERDEMO, false);
		} 
		
		else if(key.equals(TAG_SUBSCRIBEUPDATECOUNT)){
			subscribeUpdateCount=mPreferences.getInt(TAG_SUBSCRIBEUPDATECOUNT, 0);
		}else if(key.equals(TAG_SUBSCRIBEUPDATEDATE)){
			subscribeUpdatedDate=mPreferences.getString(TAG_SUBSCRIBEUPDATEDATE, null);
		}else if(key.equals(TAG_ISDEVICEINFOUPDATE)){
			isdeviceinfoupdated=mPreferences.getBoolean(TAG_ISDEVICEINFOUPDATE, false);
		}
		
		else if (key.equals(TAG_STARTTIME)) {
			mStartTime = mPreferences.getLong(TAG_STARTTIME, 0);
		} else if (key.equals(TAG_startDate)) {
			startDate = mPreferences.getLong(TAG_startDate, 0);
		} else if (key.equals(TAG_endDate)) {
			endDate = mPreferences.getLong(TAG_endDate, 0);
		} else if (key.equals(TAG_nextStartDate)) {
			nextStartDate = mPreferences.getLong(TAG_nextStartDate, 0);
		} else if (key.equals(TAG_nextEndDate)) {
			nextEndDate = mPreferences.getLong(TAG_nextEndDate, 0);
		}
	}

	public String getmAppId() {
		return mAppId;
	}

	/**
	 * Like most setters, this commits synchronously but does not assign mAppId itself. getmAppId
	 * returns the new value only after the change callback has run for TAG_APPID.
	 */
	public void setmAppId(String mAppId) {
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putString(TAG_APPID, mAppId);
		editor.commit();

	}

	public String getmAppBackFile() {
		return mAppBackFile;
	}

	public void setmAppBackFile(String mAppBackFile) {
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putString(TAG_APPBG, mAppBackFile);
		editor.commit();

	}

	public String getmLocalCity() {
		return mLocalCity;
	}

	public void setmLocalCity(String mLocalCity) {
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putString(TAG_LOCALCITY, mLocalCity);
		editor.commit();
	}

	public String getStopTime() {
		return stopTime;
	}

	public void setStopTime(String stopTime) {
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putString(TAG_STOPTIME, stopTime);
		editor.commit();
	}

	public boolean isStopTimeChecked() {
		return isStopTimeChecked;
	}

	public void setStopTimeChecked(boolean isStopTimeChecked) {
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putBoolean(TAG_ISSTOPTIMECHECKED, isStopTimeChecked);
		editor.commit();
	}

	public int getmHours() {
		return mHours;
	}

	/**
	 * Stores hours only. The minutes are saved separately through setmMinutes under their own key.
	 */
	public void setmHours(int mHours) {
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putInt(TAG_MHOURS, mHours);
		editor.commit();
	}

	public int getmMinutes() {
		return mMinutes;
	}
	public long getmStartTime() {
		return mStartTime;
	}

	public void setmStartTime(long mStartTime) {
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putLong(TAG_STARTTIME, mStartTime);
		editor.commit();
	}
	public void setmMinutes(int mMinutes) {
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putInt(TAG_MMINUTES, mMinutes);
		editor.commit();
	}

	public String getMessageID() {
		return MessageID;
	}

	public void setMessageID(String MessageID) {
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putString(TAG_MESSAGEID, MessageID);
		editor.commit();
	}

	public String getPrevPicID() {
		return prevPicID;
	}

	public void setPrevPicID(String prevPicID) {
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putString(TAG_prevPicID, prevPicID);
		editor.commit();
	}

	public String getNextId() {
		return nextId;
	}

	public void setNextId(String nextId) {
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putString(TAG_nextId, nextId);
		editor.commit();
	}

	public long getStartDate() {
		return startDate;
	}

	public void setStartDate(long startDate) {
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putLong(TAG_startDate, startDate);
		editor.commit();
	}
	public long getNextStartDate() {
		return nextStartDate;
	}

	public void setNextStartDate(long nextStartDate) {
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putLong(TAG_nextStartDate, nextStartDate);
		editor.commit();
	}

	public long getNextEndDate() {
		return nextEndDate;
	}

	public void setNextEndDate(long nextEndDate) {
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putLong(TAG_nextEndDate, nextEndDate);
		editor.commit();
	}
	public long getEndDate() {
		return endDate;
	}

	public void setEndDate(long endDate) {
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putLong(TAG_endDate, endDate);
		editor.commit();
	}
	public boolean isFirstCheck() {
		return isFirstCheck;
	}

	/**
	 * Unlike the other setters, this also assigns the field directly, so isFirstCheck() is current
	 * even before the change callback arrives.
	 */
	public void setFirstCheck(boolean isFirstCheck) {
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putBoolean(TAG_ISFIRSTCHECK, isFirstCheck);
		editor.commit();
		this.isFirstCheck = isFirstCheck;
	}

	public boolean isShowPlayerDemo() {
		return isShowPlayerDemo;
	}

	public void setShowPlayerDemo(boolean b) {
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putBoolean(TAG_ISSHOWPLAYERDEMO, b);
		editor.commit();
	}
	public boolean isShowPodPlayerDemo() {
		return isShowPodPlayerDemo;
	}

	public void setShowPodPlayerDemo(boolean b) {
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putBoolean(TAG_ISSHOWPODPLAYERDEMO, b);
		editor.commit();
	}
	/**
	 * 保存播客内容最后一次播放状态
	 */
	public void saveLastPodcastPlayState(String podcastId,long seek){
		// A null id or a seek of zero or less saves nothing and keeps the earlier pair; for
		// example, ("p1", 0) is dropped. Otherwise the id and the seek are committed one after the
		// other, and each fires its own change callback.
		if(podcastId==null || seek<=0)return;
		setPodcastLastID(podcastId);
		setPodcastLastSeek(seek);
		LogUtil.Log(TAG, "保存最后播放的博客内容"+podcastId+"播放位置在"+seek);
	}
	
	/**
	 * 获取最后一次播放某个播客内容时的播放进度
	 */
	public long getLastPodcastSeekValue(String podcastContentId){
		// Returns the stored seek only for the id saved last. After saving ("p1", 45000), "p1"
		// gives 45000 and "p2" gives 0. An id that StringUtil.isEmpty reports as empty also gives
		// 0. Both values come from the cached fields.
		if(StringUtil.isEmpty(podcastContentId))return 0;
		if(podcastContentId.equals(podcastLastID)){
			LogUtil.Log(TAG, podcastContentId+" last seek ==>"+podcastLastSeek);
			return podcastLastSeek;}
		else
		return 0;
	}
	public String getPodcastLastID() {
		return podcastLastID;
	}

	/**
	 * Only writes the key. podcastLastID changes when the callback for TAG_PODCASTLASTID runs.
	 */
	public void setPodcastLastID(String id) {
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putString(TAG_PODCASTLASTID, id);
		editor.commit();
	}
	
	public long getPodcastLastSeek() {
		return podcastLastSeek;
	}

	/**
	 * Stores any value given, including zero or negative ones. The positive-only rule applies only
	 * in saveLastPodcastPlayState.
	 */
	public void setPodcastLastSeek(long v) {
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putLong(TAG_PODCASTLASTSEEK, v);
		editor.commit();
	}
	public int getSubscribeUpdateCount() {
		return subscribeUpdateCount;
	}

	/**
	 * Stores the count as given, with no clamping. updateSubscribeCount is the path that keeps the
	 * total at zero or above.
	 */
	public void setSubscribeUpdateCount(int count) {
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putInt(TAG_SUBSCRIBEUPDATECOUNT, count);
		editor.commit();
	}
	public void updateSubscribeCount(int count){
		// Subtracts from the cached total and clamps at zero. With a total of 5, a count of 2
		// stores 3, and a count of 8 gives -3, which is stored as 0. A negative count raises the
		// total. The field updates through the change callback.
		int c=subscribeUpdateCount-count;
		if(c<0){c=0;}
		setSubscribeUpdateCount(c);
	}
	
	public String getSubscribeUpdatedDate() {
		return subscribeUpdatedDate;
	}

	public void setSubscribeUpdatedDate(String subscribedUpdatedDate) {
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putString(TAG_SUBSCRIBEUPDATEDATE, subscribedUpdatedDate);
		editor.commit();
	}
	public boolean isIsdeviceinfoupdated() {
		return isdeviceinfoupdated;
	}

	/**
	 * The flag defaults to false in both sync and the change callback until this setter stores
	 * true.
	 */
	public void setIsdeviceinfoupdated(boolean isDeviceInfoUpdated) {
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putBoolean(TAG_ISDEVICEINFOUPDATE, isDeviceInfoUpdated);
		editor.commit();
	}
}
