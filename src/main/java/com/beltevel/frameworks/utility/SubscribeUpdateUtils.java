/*
 * Polls every two minutes on a Handler for whether it is time to fetch the user's podcast
 * subscription updates, and fetches at most once per day. Once the local time passes a random send
 * time between 17:00 and 21:58, it runs an AsyncTask that loads and parses the update count from a
 * URL built from the user account. It then records today's date in AppConfiger and shows a
 * notification when the count is positive. Every path reschedules the next poll, except a date
 * parse failure. The shared instance holds the first Context passed in.
 */
package com.beltevel.frameworks.utility;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.beltevel.radio.R;
import com.beltevel.radio.appconfiger.AppConfiger;
import com.beltevel.radio.data.SubscribeUpdateInfo;
import com.beltevel.radio.tabhome.Act_TabHome;
import com.beltevel.radio.useraccount.UserAccount;
import com.beltevel.radio.xmlhandler.SubscribeUpdateDataHandler;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

public class SubscribeUpdateUtils {
    private static final String TAG = "SubscribeUpdateUtils";
    private Context mContext;
    private final String DAY_UPDATETIME = "17:00:00"; //进行订阅更新的时间点
    private final Random random = new Random();
    /**
     * Send time for this instance in HH:mm:ss, picked once in the constructor and reused on every
     * poll.
     */
    private String mSendTime = null;
    private final int SUBSCRIBE_UPDATE_NOTIFITY_ID = 23453;
    private final static int MSG_GETNEXTUPDATE = 200002;
    /**
     * Polling interval of 1000*60*2 = 120,000 ms, i.e. two minutes.
     */
    private final static long DELAYVALUE = 1000 * 60 * 2;//隔X分钟检测一次是否到时间去更新订阅

    private static SubscribeUpdateUtils sInstance;

    /**
     * Field initializers run before this body, so mNotifyManager is already null here and is then
     * set from the system notification service.
     */
    public SubscribeUpdateUtils(Context context) {
        mContext = context;

        if (mSendTime == null) {
            mSendTime = getRandomUpdateTime();
            LogUtil.Log(TAG, "获取订阅更新访问时间为：" + mSendTime);
        }

        if (mNotifyManager == null) {
            mNotifyManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);//通知管理器
        }
    }

    /**
     * Hour is 17 to 21, and minute and second are 0 to 58, since nextInt(59) excludes 59; e.g. 3,
     * 7, 45 gives "20:07:45".
     */
    public String getRandomUpdateTime() {
        int nHour = random.nextInt(5) + 17;
        int nMin = random.nextInt(59);
        int nSec = random.nextInt(59);

        return String.format("%02d:%02d:%02d", nHour, nMin, nSec);
    }

    public static SubscribeUpdateUtils getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new SubscribeUpdateUtils(context);
        }
        return sInstance;
    }

    /**
     * One poll step; each early return below reposts MSG_GETNEXTUPDATE after DELAYVALUE, so
     * polling continues until release is called.
     */
    public void getSubcribeUpdateCount(final Context context) {

        final String todayStr = DateUtil.getCurrentDateStr();//当天时间
        if (todayStr == null) { //获取系统时间失败，下次再检测
            timerHandler.sendEmptyMessageDelayed(MSG_GETNEXTUPDATE, DELAYVALUE);
            return;
        }

        LogUtil.Log(TAG, "getSubscribeUpdate todayStr=" + todayStr);
        // Comparing with the stored date limits the fetch to one successful fetch per calendar
        // day.
        if (todayStr.equalsIgnoreCase(AppConfiger.getInstance(context).getSubscribeUpdatedDate())) {//当天已经访问过了，不需再访问了
            timerHandler.sendEmptyMessageDelayed(MSG_GETNEXTUPDATE, DELAYVALUE);
            return;
        }

        //判断时间是否满足了更新的时间
        Date curDateTime = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date sendDateTime;
            // The send time is placed on today's date, so a poll before it just reschedules and
            // the first poll after it fetches.
            if (mSendTime != null) {
                sendDateTime = sdf.parse(todayStr + " " + mSendTime);
            } else {
                sendDateTime = sdf.parse(todayStr + " " + DAY_UPDATETIME);
            }
            LogUtil.Log(TAG, "getSubscribeUpdate curTime=" + curDateTime.toLocaleString() + " , but sendTime=" + sendDateTime.toLocaleString());
            if (curDateTime.before(sendDateTime)) {
                timerHandler.sendEmptyMessageDelayed(MSG_GETNEXTUPDATE, DELAYVALUE);
                return;
            }
        } catch (ParseException e) {
            e.printStackTrace();
            return;
        }

        //时间已经满足了，去获取订阅更新
        String szUrl = getUpdateHttpUrl(context);
        // Without a user id there is no URL; the poll is simply retried two minutes later.
        if (!StringUtil.isEmpty(szUrl)) {
            LogUtil.Log(TAG, "-=-=-=-=-=-time check>>>>检查订阅更新信息：" + szUrl);

            HttpAsyncTask loader = new HttpAsyncTask(new AsyncSubscribeUpdateListener() {
                public void onGetResult(SubscribeUpdateInfo result) {
                    // A null result, which is what a failed fetch or parse yields, does not record
                    // the date, so the next poll tries again; a count of 0 records the date
                    // without notifying.
                    if (result != null) {
                        AppConfiger.getInstance(mContext).setSubscribeUpdatedDate(todayStr);
                        int nCount = result.getUpdateCount();
                        if (nCount > 0) {
                            AppConfiger.getInstance(mContext).setSubscribeUpdateCount(nCount);
                            showNotify("电台助手", "你喜欢的播客更新了" + nCount + "个新内容，快去先听为快吧！");
                        }
                    }
                    timerHandler.sendEmptyMessageDelayed(MSG_GETNEXTUPDATE, DELAYVALUE);
                }
            });
            loader.execute(szUrl);
        } else {
            LogUtil.Log(TAG, "======>获取更新url失败，因为无用户id信息");
            timerHandler.sendEmptyMessageDelayed(MSG_GETNEXTUPDATE, DELAYVALUE);

        }
    }

    /**
     * One-off fetch for a caller: no date or time checks and no rescheduling; when there is no
     * user id, the listener is never called.
     */
    public void CheckSubscribeUpdateInfo(Context context, final AsyncSubscribeUpdateListener listener) {
        String szUrl = getUpdateHttpUrl(context);
        if (!StringUtil.isEmpty(szUrl)) {
            LogUtil.Log(TAG, "-=-=-=-=-=->>>>检查订阅更新信息：" + szUrl);

            HttpAsyncTask loader = new HttpAsyncTask(listener);
            loader.execute(szUrl);
        } else {
            LogUtil.Log(TAG, "获取更新url失败，因为无用户id信息");
        }
    }

    /**
     * Returns null when the account has no identify value; otherwise the id and identify type go
     * into the query, with deviceType fixed at "0".
     */
    private String getUpdateHttpUrl(Context context) {
        String userId = UserAccount.getInstance(context).getIdentify();
        if (StringUtil.isEmpty(userId)) {
            return null;
        }

        String szUrl = String.format("http://phone.fmapp.example/fmapp_radio_phone/radiophone/MySubscribeHintList.action?identify=%s&identifyType=%s&deviceType=%s",
                userId, UserAccount.getInstance(context).getIdentifyType(), "0");

        return szUrl;
    }

    public interface AsyncSubscribeUpdateListener {
        public void onGetResult(SubscribeUpdateInfo result);
    }

    /**
     * Runs the download and parse off the UI thread; onPostExecute hands the result to the
     * listener on the UI thread.
     */
    private class HttpAsyncTask extends AsyncTask<String, Integer, SubscribeUpdateInfo> {
        private AsyncSubscribeUpdateListener listener = null;

        public HttpAsyncTask(AsyncSubscribeUpdateListener listener) {
            this.listener = listener;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(SubscribeUpdateInfo result) {
            if (listener != null) listener.onGetResult(result);
            super.onPostExecute(result);
        }

        @Override
        protected SubscribeUpdateInfo doInBackground(String... params) {
            SubscribeUpdateInfo subscribeUpdateInfo = null;
            // Any exception while loading or parsing is swallowed and leaves the result null,
            // which callers treat as "no data".
            try {
                subscribeUpdateInfo = GetXmlUtil.getSubscribeUpdateInfo(params[0], new SubscribeUpdateDataHandler());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return subscribeUpdateInfo;
        }
    }

    private NotificationManager mNotifyManager = null;
    private Handler timerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case MSG_GETNEXTUPDATE:
                    // Clearing queued polls first keeps only the one that the step reposts.
                    removeMessages(MSG_GETNEXTUPDATE);
                    getSubcribeUpdateCount(mContext);
                    return;
            }
        }
    };

    /**
     * Posts under a fixed id, so a later update notification replaces the earlier one instead of
     * stacking.
     */
    private void showNotify(String messageTitle, String messageContent) {
        long when = System.currentTimeMillis();
        Notification notification = new Notification(R.drawable.icon, messageContent, when);
        // FLAG_AUTO_CANCEL removes the notification once the user taps it.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        // 设置通知的事件消息
        Intent in = new Intent(mContext, Act_TabHome.class); //点击通知进入Act_TabHome的指定子页
        in.putExtra("tabIndex", 0);
        in.putExtra("subActIndex", 2);
        // CLEAR_TOP with SINGLE_TOP reuses an existing Act_TabHome, which then receives the
        // tabIndex and subActIndex extras.
        in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent contentIntent = PendingIntent.getActivity(mContext, 0, in, 0);
        notification.setLatestEventInfo(mContext, messageTitle, messageContent, contentIntent);
        if (mNotifyManager != null) {
            mNotifyManager.notify(SUBSCRIBE_UPDATE_NOTIFITY_ID, notification);
        }
    }

    /**
     * Removes only the queued poll; a fetch already running still reposts a poll when its callback
     * completes.
     */
    public void release() {
        try {
            timerHandler.removeMessages(MSG_GETNEXTUPDATE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
