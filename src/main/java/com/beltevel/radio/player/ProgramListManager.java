/*
 * Tracks which entry of a broadcast schedule is on now and tells a listener when that changes.
 * setProgramList stores the list and starts a Timer task that runs checkProgramList at once and
 * then every minute. The check compares the current Shanghai time, to the minute, with each
 * entry's HH:mm start and end, and takes the match as current along with the entry after it. The
 * timer thread posts a message to mHandler, which calls the listener on the thread that created
 * this manager; mListLock guards replacing and scanning the list.
 */
package com.beltevel.radio.player;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.beltevel.frameworks.utility.LogUtil;
import com.beltevel.frameworks.utility.StringUtil;
import com.beltevel.radio.data.PlayingProgramItem;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

public class ProgramListManager {
	private OnProgramChangeListener changerListener = null;
	/**
	 * Set only by checkProgramList; the handler reads both when the change message is delivered,
	 * so the listener sees their values at that moment.
	 */
	private PlayingProgramItem currentProgram = null;
	private PlayingProgramItem nextProgram = null;
	private ArrayList<PlayingProgramItem> programList = null;
	/**
	 * Daemon timer (the true flag), so it does not keep the process alive; mTimerTask holds the
	 * single scheduled task.
	 */
	private Timer mTimer = null;
	private UpdateTimerTask mTimerTask = null;
	private final Object mListLock = new Object();

	public interface OnProgramChangeListener {
		void onNewCurrentProgram(PlayingProgramItem currentProgram, PlayingProgramItem newProgram);
	}

	public PlayingProgramItem getCurrentProgram() {
		return currentProgram;
	}

	public void setOnProgramChangeListener(OnProgramChangeListener listener) {
		this.changerListener = listener;
	}

	public ProgramListManager(Context context) {
		mTimer = new Timer(true);
	}

	public ArrayList<PlayingProgramItem> getProgramList() {
		return programList;
	}

	/**
	 * A null list stops the timer and keeps the previous list. Any other list, an empty one
	 * included, replaces the stored one under mListLock and restarts the timer, so a check runs at
	 * once.
	 */
	public void setProgramList(ArrayList<PlayingProgramItem> programList) {
		if (programList == null) {
			LogUtil.Log("updateProgramList", "setProgramList null==stopTimer() cancel ");
			stopTimer();
		} else if (programList.size() == 0) {
			stopTimer();
		}
		if (programList == null)
			return;
		synchronized (mListLock) {

			this.programList = programList;
			if (this.programList != null)
				startTimer();
		}
	}

	private void startTimer() {
		// Cancels any earlier task first so only one check runs per minute; delay 0 makes the
		// first check immediate.
		stopTimer();
		mTimerTask = new UpdateTimerTask();
		mTimer.schedule(mTimerTask, 0, 60 * 1000); // 一分钟
	}

	private void stopTimer() {
		if (mTimerTask != null) {
			mTimerTask.cancel();
			mTimerTask = null;
			// Removes cancelled tasks from the timer's queue.
			mTimer.purge();
		}
	}

	/**
	 * Cancels the Timer itself and drops it; a cancelled Timer takes no new tasks, so call this
	 * last.
	 */
	public void closeTimer() {
		if (mTimerTask != null) {
			mTimerTask.cancel();
			mTimerTask = null;
		}
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
	}

	private class UpdateTimerTask extends TimerTask {
		@Override
		public void run() {
			checkProgramList();
			LogUtil.Log("updateProgramList", "updateProgramList run()" + scheduledExecutionTime());
		}
	}

	// 当前时间（精确到分钟）不早于指定的时:分，则返回true
	public boolean after(String endTime) throws Exception {
		// Example: at 14:30, after("14:00") and after("14:30") are true and after("15:00") is
		// false. Hour and minute are set on a copy of today's date, so the comparison never
		// crosses midnight. A value without a colon gives false; non-numeric parts throw.
		boolean bAfter = false;
		if (!StringUtil.isEmpty(endTime) && endTime.indexOf(":") >= 0) {
			Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("Asia/Shanghai"), Locale.CHINESE);
			// Only the zeroed seconds and milliseconds change the value: they cut now down to the
			// minute, so equal HH:mm values compare equal.
			calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR));
			calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH));
			calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH));
			calendar.set(Calendar.HOUR_OF_DAY, calendar.get(Calendar.HOUR_OF_DAY));
			calendar.set(Calendar.MINUTE, calendar.get(Calendar.MINUTE));
			calendar.set(Calendar.SECOND, 0);
			calendar.set(Calendar.MILLISECOND, 0);

			int toHour = Integer.valueOf(endTime.substring(0, endTime.indexOf(":")));
			int toMinute = Integer.valueOf(endTime.substring(endTime.indexOf(":") + 1, endTime.length()));
			Calendar otheCcalendar = (Calendar) calendar.clone();
			otheCcalendar.set(Calendar.HOUR_OF_DAY, toHour);
			otheCcalendar.set(Calendar.MINUTE, toMinute);

			if (calendar.after(otheCcalendar) || calendar.equals(otheCcalendar))
				bAfter = true;
		}
		return bAfter;
	}

	// 当前时间（精确到分钟）早于指定的时:分，则返回true
	public boolean before(String startTime) throws Exception {
		// Strict: at 14:30, before("14:30") is false and before("15:00") is true, so an entry
		// ending at 15:00 stops matching at 15:00.
		boolean bBefore = false;
		if (!StringUtil.isEmpty(startTime) && startTime.indexOf(":") >= 0) {
			Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("Asia/Shanghai"), Locale.CHINESE);
			calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR));
			calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH));
			calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH));
			calendar.set(Calendar.HOUR_OF_DAY, calendar.get(Calendar.HOUR_OF_DAY));
			calendar.set(Calendar.MINUTE, calendar.get(Calendar.MINUTE));
			calendar.set(Calendar.SECOND, 0);
			calendar.set(Calendar.MILLISECOND, 0);

			int startHour = Integer.valueOf(startTime.substring(0, startTime.indexOf(":")));
			int startMinute = Integer.valueOf(startTime.substring(startTime.indexOf(":") + 1, startTime.length()));
			Calendar otheCcalendar = (Calendar) calendar.clone();
			otheCcalendar.set(Calendar.HOUR_OF_DAY, startHour);
			otheCcalendar.set(Calendar.MINUTE, startMinute);

			bBefore = calendar.before(otheCcalendar);
		}
		return bBefore;
	}

	/**
	 * Minutes since midnight, e.g. "23:30" gives 1410; a string without a colon throws, which
	 * checkProgramList catches per entry.
	 */
	private static int toMinutes(String time) {
		int idx = time.indexOf(":");
		return Integer.valueOf(time.substring(0, idx)) * 60 + Integer.valueOf(time.substring(idx + 1));
	}

	private static final int MSG_PROGRAM_CHANGE = 3234;
	/**
	 * Built without a Looper argument, so it runs on the thread that constructed this manager; the
	 * timer thread only posts to it.
	 */
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == MSG_PROGRAM_CHANGE) {
				if (changerListener != null) {
					changerListener.onNewCurrentProgram(currentProgram, nextProgram);
				}
			} else {
				super.handleMessage(msg);
			}
		}
	};

	// 检查节目当前播放哪个节目
	private void checkProgramList() {
		// The null test is outside the lock, but setProgramList never stores null.
		if (programList == null)
			return;

		synchronized (mListLock) {

			// The scan starts at the current entry's index and moves forward; it starts from 0
			// when the current entry is not in the list or is the last one. Example: with the
			// current entry at index 3 of 10, only 4 to 9 are scanned.
			int current = programList.indexOf(currentProgram);
			if (current < 0 || current >= programList.size() - 1)
				current = 0;

			for (int i = current; i < programList.size(); i++) {
				PlayingProgramItem item = programList.get(i);

				String programStartTime = item.getStartTime();
				String programEndTime = item.getEndTime();

				if (item == currentProgram)
					continue; // 当前的这个就不再计算了
				try {
					// 当前时间落在该节目的开播与结束时间之间，则它就是当前节目，其他节目不用再判断了
					boolean overnight = toMinutes(programEndTime) < toMinutes(programStartTime);
					if (overnight ? (after(programStartTime) || before(programEndTime))
							: (before(programEndTime) && after(programStartTime))) {
						currentProgram = item;
						// The last entry has no next program.
						if (i < programList.size() - 1) {
							nextProgram = programList.get(i + 1);
						} else {
							nextProgram = null;
						}
						// Removing a pending notice first leaves at most one in the queue, and the
						// break keeps the first match.
						mHandler.removeMessages(MSG_PROGRAM_CHANGE);
						mHandler.sendEmptyMessage(MSG_PROGRAM_CHANGE);
						break;
					}

				} catch (Exception e) {
					// A malformed time skips only this entry; the scan goes on.
					e.printStackTrace();
				}
			}
		}
	}
}
