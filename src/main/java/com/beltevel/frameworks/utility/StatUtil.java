/*
 * Builds and posts usage statistics to a stats server: first-run device details, advert views,
 * session run time, feature clicks and crash text. Each public method gathers device and app
 * values into a list of name/value pairs and appends a key that is the MD5 of a timestamp followed
 * by a fixed suffix. It then hands the list to HttpUpClient.AsyncPost with a callback. Run time
 * relies on saveStartTime being called before runTimeStat, which reads the shared static startTime
 * or its persisted copy. Only the device-info and crash callbacks act on the server reply; the
 * others ignore it.
 */
package com.beltevel.frameworks.utility;

import android.content.Context;

import com.beltevel.frameworks.consts.UEHandler;
import com.beltevel.radio.appconfiger.AppConfiger;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class StatUtil {
	/**
	 * Every endpoint below is this base plus a path, so changing the host here moves all six
	 * uploads at once.
	 */
	private static String URL_BASE="http://stat.fmapp.example/";
	private static String URL_FIRSTSETUP=URL_BASE+"app/device/";
	private static String URL_RUNTIME=URL_BASE+"app/time/";
	private static String URL_FUNCCLICK=URL_BASE+"app/settings/";
	private static String URL_BUGINFO=URL_BASE+"app/bug/";
	private static String URL_ADVERT=URL_BASE+"app/advert/";
	
	/**
	 * Parameter names sent to the server; PARAM_SETUPTIME and PARAM_CLICKTIME are both "time", so
	 * they name the same field in different requests.
	 */
	private static String PARAM_IMEI="imei";
	private static String PARAM_SETUPTIME="time";
	private static String PARAM_CHANNEL="channel";
	private static String PARAM_OS="os";
	private static String PARAM_VERSION="version";
	private static String PARAM_DEVICE="device";
	private static String PARAM_RESOLUTION="resolution";
	private static String PARAM_ACCESS="access";
	private static String PARAM_CARRIER="carrier";
	private static String PARAM_PACKAGE="package";
	private static String PARAM_PACKAGEVER="pversion";
	private static String PARAM_STARTTIME="starttime";
	private static String PARAM_ENDTIME="endtime";
	private static String PARAM_EVENTCODE="event";
	private static String PARAM_CLICKTIME="time";
	private static String PARAM_BUGTEXT="bug";
	private static String PARAM_MD5KEY="key";
	private static String PARAM_PICID="picid";
	
	/**
	 * Session start in epoch milliseconds for this process; it stays 0 until saveStartTime runs,
	 * and runTimeStat treats 0 as "not set here".
	 */
	private static long startTime=0;
	
	private static NameValuePair getValuePair(String key,String value){
		return new BasicNameValuePair(key,value);
	}
	
	/**
	 * Sends the one-time device profile; curtime is read once so the time parameter and the key
	 * are derived from the same value.
	 */
	public static final void setupStat(final Context context){
		long curtime=System.currentTimeMillis();
		List<NameValuePair> param=new ArrayList<NameValuePair>();
		param.add(getValuePair(PARAM_IMEI, DeviceUtil.getIMEI(context)));
		param.add(getValuePair(PARAM_SETUPTIME, ""+curtime));
		param.add(getValuePair(PARAM_CHANNEL, DeviceUtil.getMetaData(context, "UMENG_CHANNEL")));
		param.add(getValuePair(PARAM_OS,"andriod"));
		param.add(getValuePair(PARAM_VERSION, DeviceUtil.getSDKVersion()));
		param.add(getValuePair(PARAM_DEVICE, DeviceUtil.getDeviceModel()));
		// Resolution is sent as width*height, e.g. a 720 by 1280 screen gives "720*1280".
		param.add(getValuePair(PARAM_RESOLUTION, ""+DeviceUtil.getScreenWidth(context)+"*"+DeviceUtil.getScreenHeight(context)));
		// Access type is "1" for Wi-Fi and "2" when NetworkUtil reports its other mobile network;
		// with no network, or neither type, the access parameter is left out entirely.
		if(NetworkUtil.isNetworkAvailable(context)){
			if(NetworkUtil.isWifiNetworkAvailable(context)){
				param.add(getValuePair(PARAM_ACCESS, "1"));
			}else if(NetworkUtil.isNGNetworkAvailable(context)){
				param.add(getValuePair(PARAM_ACCESS, "2"));
			}
		}
		// String concatenation turns a null carrier name into the text "null" rather than a null
		// value.
		param.add(getValuePair(PARAM_CARRIER, ""+DeviceUtil.getProvidersName(context)));
		param.add(getValuePair(PARAM_PACKAGE, context.getPackageName()));
		param.add(getValuePair(PARAM_PACKAGEVER, DeviceUtil.getApplicationVersionName(context)));
		param.add(getValuePair(PARAM_MD5KEY, EncodeUtils.getMD5Str(curtime+"STAT_SALT_PLACEHOLDER")));
		// Only a reply of exactly "1" marks the device info as uploaded in AppConfiger; a null or
		// any other reply leaves the flag unchanged.
		HttpUpClient.AsyncPost(URL_FIRSTSETUP, param, new HttpUpClient.AsyncHttpPostListener() {
			@Override
			public void onGetResult(String json) {
				if(json!=null){
					if(json.equals("1")){
						AppConfiger.getInstance(context).setIsdeviceinfoupdated(true);
					}
				}
			}
		});
	}
	
	/**
	 * Reports that the advert picture picId was shown; the reply is ignored, so a failed post is
	 * neither retried nor recorded.
	 */
	public static final void putAdvert(final Context context,String picId){
		long curtime=System.currentTimeMillis();
		List<NameValuePair> param=new ArrayList<NameValuePair>();
		param.add(getValuePair(PARAM_IMEI, DeviceUtil.getIMEI(context)));
		param.add(getValuePair(PARAM_SETUPTIME, ""+curtime));
		param.add(getValuePair(PARAM_PACKAGE, context.getPackageName()));
		param.add(getValuePair(PARAM_PACKAGEVER, DeviceUtil.getApplicationVersionName(context)));
		param.add(getValuePair(PARAM_PICID, picId));
		param.add(getValuePair(PARAM_MD5KEY, EncodeUtils.getMD5Str(curtime+("STAT_SALT_PLACEHOLDER"))));
		HttpUpClient.AsyncPost(URL_ADVERT, param, new HttpUpClient.AsyncHttpPostListener() {
			@Override
			public void onGetResult(String json) {
			}
		});
	}
	
	/**
	 * Keeps the start time both in memory and in AppConfiger, so runTimeStat can still find a
	 * start value after the in-memory field has gone back to 0.
	 */
	public static final void saveStartTime(Context context){
		startTime=System.currentTimeMillis();
		AppConfiger.getInstance(context).setmStartTime(startTime);
	}
	
	/**
	 * Reports one session from its start to now; the caller's listener receives the reply instead
	 * of an internal one.
	 */
	public static final void runTimeStat(Context context,HttpUpClient.AsyncHttpPostListener listener){
		long curtime=System.currentTimeMillis();
		LogUtil.LogE("aaa", "start and end time is:"+startTime+":"+AppConfiger.getInstance(context).getmStartTime()+":"+curtime);
		List<NameValuePair> param=new ArrayList<NameValuePair>();
		param.add(getValuePair(PARAM_IMEI, DeviceUtil.getIMEI(context)));
		// Uses the in-memory start when it is positive; otherwise the start time persisted by an
		// earlier saveStartTime is sent.
		if(startTime>0){
			param.add(getValuePair(PARAM_STARTTIME, ""+startTime));
		}else{
			param.add(getValuePair(PARAM_STARTTIME, ""+AppConfiger.getInstance(context).getmStartTime()));
		}
		param.add(getValuePair(PARAM_ENDTIME, ""+curtime));
		param.add(getValuePair(PARAM_PACKAGE, context.getPackageName()));
		param.add(getValuePair(PARAM_PACKAGEVER, DeviceUtil.getApplicationVersionName(context)));
		// The key here is hashed from the startTime field, not from curtime as in the other
		// uploads.
		param.add(getValuePair(PARAM_MD5KEY, EncodeUtils.getMD5Str(startTime+"STAT_SALT_PLACEHOLDER")));
		HttpUpClient.AsyncPost(URL_RUNTIME, param, listener);
	}
	
	/**
	 * Sends one feature-click event; funcCode is sent as its decimal string, for example
	 * RADIO_PLAY gives "23".
	 */
	public static final void clickFuncStat(final Context context,final int funcCode){
		long curtime=System.currentTimeMillis();
		List<NameValuePair> param=new ArrayList<NameValuePair>();
		param.add(getValuePair(PARAM_IMEI, DeviceUtil.getIMEI(context)));
		param.add(getValuePair(PARAM_EVENTCODE, ""+funcCode));
		param.add(getValuePair(PARAM_CLICKTIME, ""+curtime));
		param.add(getValuePair(PARAM_PACKAGE, context.getPackageName()));
		param.add(getValuePair(PARAM_PACKAGEVER, DeviceUtil.getApplicationVersionName(context)));
		param.add(getValuePair(PARAM_MD5KEY, EncodeUtils.getMD5Str(curtime+"STAT_SALT_PLACEHOLDER")));
		HttpUpClient.AsyncPost(URL_FUNCCLICK, param, new HttpUpClient.AsyncHttpPostListener() {
			@Override
			public void onGetResult(String json) {
			}
		});
	}

	public static final void postBugStat(final Context context,final String bugTxt){
		// Empty bug text sends nothing at all.
		if(!StringUtil.isEmpty(bugTxt)){
			long curtime=System.currentTimeMillis();
			List<NameValuePair> param=new ArrayList<NameValuePair>();
			param.add(getValuePair(PARAM_IMEI, DeviceUtil.getIMEI(context)));
			param.add(getValuePair(PARAM_CLICKTIME, ""+curtime));
			param.add(getValuePair(PARAM_BUGTEXT, bugTxt));
			param.add(getValuePair(PARAM_PACKAGE, context.getPackageName()));
			param.add(getValuePair(PARAM_PACKAGEVER, DeviceUtil.getApplicationVersionName(context)));
			param.add(getValuePair(PARAM_MD5KEY, EncodeUtils.getMD5Str(curtime+"STAT_SALT_PLACEHOLDER")));
			HttpUpClient.AsyncPost(URL_BUGINFO, param, new HttpUpClient.AsyncHttpPostListener() {
				@Override
				public void onGetResult(String json) {
					// The bug file is deleted only after the server answers "1"; on any other
					// reply or null the file is left in place.
					if(json!=null&&json.equals("1")){
						UEHandler.deleteBugFile();
					}
					LogUtil.LogE("aaa", "postBugStat ==>"+json);
				}
			});
		}
	}
	
	/**
	 * Event codes, the distinct values 1 to 51, which fit the funcCode argument of clickFuncStat.
	 */
	public static final int HOME_PODCASTHOME=1;
	public static final int HOME_ALLRADIOS=2;
	public static final int HOME_PLAYING=3;
	public static final int HOME_RSSDOWN=4;
	public static final int HOME_COLLECTHISTORY=5;
	public static final int HOME_SEARCH=6;
	public static final int MENU_MANAGER=7;
	public static final int MENU_FEEDBACK=8;
	public static final int MENU_CHECKUPDATE=9;
	public static final int MENU_ABOUT=10;
	public static final int MENU_EXIT=11;
	public static final int ALLRADIOS_INTERNET=12;
	public static final int ALLRADIOS_BASE=13;
	public static final int ALLRADIOS_THEME=14;
	public static final int ALLRADIOS_AREA=15;
	public static final int RSSDOWN_MYDOWN=16;
	public static final int RSSDOWN_MYRSS=17;
	public static final int COLLECTHISTORY_HISTORY=18;
	public static final int COLLECTHISTORY_MYLOVE=19;
	public static final int RADIO_COLLECT=20;
	public static final int RADIO_SHARE=21;
	public static final int RADIO_PROGRAMLIST=22;
	public static final int RADIO_PLAY=23;
	public static final int RADIO_STOP=24;
	public static final int RADIO_SIMILAR_PROGRAM=25;
	public static final int RADIO_SIMILAR_RADIOS=26;
	public static final int PODCAST_CONTENT_RSS=27;
	public static final int PODCAST_PRE=28;
	public static final int PODCAST_NEXT=29;
	public static final int PODCAST_PLAY=30;
	public static final int PODCAST_PAUSE=31;
	public static final int PODCAST_PLAYING_LIST_RSS=32;
	public static final int SEARCH_SEARCH=33;
	public static final int SEARCH_CANCEL=34;
	public static final int LOGIN_REGISTER=35;
	public static final int LOGIN_LOGIN=36;
	public static final int REGISTER_CANCEL=37;
	public static final int REGISTER_REGISTER=38;
	public static final int FEEDBACK_SEND=39;
	public static final int SEARCH_PODCAST=40;
	public static final int SEARCH_RADIO=41;
	public static final int TAB_MY=42;
	public static final int TAB_PODCAST=43;
	public static final int TAB_JINGPING=44;
	public static final int TAB_RADIO=45;
	public static final int TAB_SETTING=46;
	public static final int CANCEL_RSS=47;
	public static final int CANCEL_COLLECT=48;
	public static final int NEWITEM_MORE=49;
	public static final int RECOMMENDITEM_MORE=50;
	public static final int PAIHANGITEM_MORE=51;
}
