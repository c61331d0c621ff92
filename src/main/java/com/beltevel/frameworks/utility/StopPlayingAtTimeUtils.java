/*
 * Stops the radio player at a daily hour and minute read from AppConfiger.
 * checkIsStartStopPlayingAtTime works out the delay until the next occurrence of that time and
 * posts message 0 to a Handler. When the message fires, the handler stops Doc_Player and reposts
 * itself 24 hours later, so the stop repeats daily until cancelStopPlayingAtTime removes it. A
 * single shared instance keeps the Context from the first getInstance call.
 */
package com.beltevel.frameworks.utility;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.beltevel.radio.appconfiger.AppConfiger;
import com.beltevel.radio.player.Doc_Player;

import java.util.Date;

public class StopPlayingAtTimeUtils{
	private static StopPlayingAtTimeUtils sInstance;
	
	private Context mContext;
	
	StopPlayingAtTimeUtils(Context context){
		mContext=context;
	}
	
	public static StopPlayingAtTimeUtils getInstance(Context context){
		if(sInstance==null){
			sInstance=new StopPlayingAtTimeUtils(context);
		}
		return sInstance;
	}
	
	/**
	 * The no-argument Handler binds to the Looper of the thread that creates this instance.
	 */
	private Handler attimeHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				LogUtil.LogE("aaa", "你好吗");
				Doc_Player.getInstance(mContext).stopRadio();
				attimeHandler.removeMessages(0);
				attimeHandler.sendEmptyMessageDelayed(0, 24*60*60*1000);
				LogUtil.LogE("aaa", "2222222222222222222");
				break;
			default:
				break;
			}
		}
	};
	
	public void checkIsStartStopPlayingAtTime(){
		if(AppConfiger.getInstance(mContext).isStopTimeChecked()){
			int mHour=AppConfiger.getInstance(mContext).getmHours();
			int mMinute=AppConfiger.getInstance(mContext).getmMinutes();
			long currenttime=System.currentTimeMillis();
			Date date=new Date(currenttime);
			long timelag=0;
			// If the target time is still ahead today, the delay is the difference within today;
			// otherwise 24 hours are added. For example, at 22:10:30 with a 7:00 target,
			// ((7+24-22)*60+0-10)*60-30 = 31770 seconds, i.e. 31,770,000 ms. An exact minute match
			// falls into the else branch, giving nearly 24 hours.
			if(mHour>date.getHours()||(mHour==date.getHours()&&mMinute>date.getMinutes())){
				timelag=(((mHour-date.getHours())*60+mMinute-date.getMinutes())*60-date.getSeconds())*1000;
				LogUtil.LogE("aaa", "the timelag > current is: "+timelag);
			}else{
				timelag=(((mHour+24-date.getHours())*60+mMinute-date.getMinutes())*60-date.getSeconds())*1000;
				LogUtil.LogE("aaa", "the timelag < current is: "+timelag);
			}
			if(timelag>0){
				// Removing any earlier pending stop first ensures that repeated checks leave only
				// one scheduled message.
				cancelStopPlayingAtTime();
				attimeHandler.sendEmptyMessageDelayed(0, timelag);
			}
		}
	}

	public void cancelStopPlayingAtTime(){
		attimeHandler.removeMessages(0);
	}
}
