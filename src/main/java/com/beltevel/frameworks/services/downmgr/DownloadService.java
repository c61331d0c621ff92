/*
 * Runs offline audio downloads one at a time as an Android service driven over an AIDL binder. A
 * client registers a callback, then asks the service to load tasks. startDownloadTask reads the
 * stored song list and hands the first eligible song to a background DownloadTask. That task's
 * onPostExecute clears the task slot and calls startDownloadTask again, so queued songs follow in
 * turn. The binder's pause and delete calls stop the running task through its interrupt flag,
 * while song states are written through DownManager_Utils, pushed to the callback and tracked in a
 * status-bar notification.
 */
package com.beltevel.frameworks.services.downmgr;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.widget.Toast;

import com.beltevel.frameworks.bean.Audio;
import com.beltevel.frameworks.services.aidl.DLForActivity;
import com.beltevel.frameworks.services.aidl.DLForService;
import com.beltevel.frameworks.utility.FileAccess;
import com.beltevel.frameworks.utility.LogUtil;
import com.beltevel.frameworks.utility.SDCardUtil;
import com.beltevel.frameworks.utility.StringUtil;
import com.beltevel.radio.R;
import com.beltevel.radio.tabhome.Act_TabHome;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * 音频下载管理类
 */
public class DownloadService extends Service {
	private final String TAG = "DownloadService";
	/**
	 * Store of offline songs; every state change is written back through updateOfflineSong, so a
	 * later getOfflineSongs reflects it.
	 */
	private DownManager_Utils offlineUtil;
	/**
	 * Cached copy of the stored songs, refreshed by each startDownloadTask and used by the binder
	 * lookups; null before the first load and after onDestroy.
	 */
	private List<Audio> audios = null;
	/**
	 * At most one task runs: startDownloadTask only creates a task when this is null, and
	 * finishing, pausing, deleting or destroying sets it back to null.
	 */
	private DownloadTask mDownloadTask = null;
	private NotificationManager mNotifyManager = null;
	private final int MSG_NO_SDCARD = 2342;
	private final int MSG_DELETEDOWNINGITEM = 2343;
	/**
	 * Client callback; each use is guarded against null because no client may have registered yet.
	 */
	private DLForActivity mDLForActivity;
	@Override
	public void onCreate() {
		super.onCreate();
		LogUtil.Log(TAG, "oncreate<========");
		offlineUtil = new DownManager_Utils(DownloadService.this);
		mNotifyManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@Override
	public IBinder onBind(Intent intent) {
		LogUtil.Log(TAG, "onBind<========");
		return mBinder;
	}

	@Override
	public void onStart(Intent intent, int startId) {
		LogUtil.Log(TAG, "onStart<========");
		super.onStart(intent, startId);
	}

	/**
	 * Picks the first song whose state is above 2 and not 3, so states 4 and 5 qualify; for states
	 * [2, 3, 5, 4] the song at index 2 starts. Nothing starts while a task exists or the SD card
	 * is unavailable.
	 */
	public void startDownloadTask() {
		audios = offlineUtil.getOfflineSongs();
		if (mDownloadTask == null
				&& SDCardUtil.getInstance().isAvailableForSDCard()) {
			if (audios != null && audios.size() > 0) {
				for (int i = 0; i < audios.size(); i++) {
					Audio song = audios.get(i);
					if (song.getStates() != 3 && song.getStates() > 2) {
						LogUtil.Log(TAG, song.getStates() + "  <====>>>> "
								+ song.getAudioName()+"<==startDownloadTask");
						mDownloadTask = new DownloadTask();
						mDownloadTask.execute(song);
						break;
					}
				}
				LogUtil.Log(TAG, audios.size() + " total <==startDownloadTask");
			} else {
				LogUtil.Log(TAG, (audios != null ? audios.size() : 0) + "audios ==null or size ==0  <==startDownloadTask");
			}
		}else{
			LogUtil.Log(TAG, (audios != null ? audios.size() : 0) + "mDownloadTask==null <==startDownloadTask");
		}
	}

	@Override
	public void onDestroy() {
		LogUtil.Log(TAG, "onDestroy<========");
		if (audios != null) {
			audios.clear();
			audios = null;
		}
		audios = null;
		if (mNotifyManager != null) {
			mNotifyManager.cancel(android.R.drawable.stat_sys_download);
			mNotifyManager.cancel(android.R.drawable.stat_sys_download_done);
		}
		// CancelNotify reads mDownloadTask, so it must run before the field is cleared; the
		// interrupt flag, not cancel(false), is what stops the copy loop.
		if (mDownloadTask != null) {
			CancelNotify();
			mDownloadTask.setInterrupt(1);
			mDownloadTask.cancel(false);
			mDownloadTask = null;
		}
		mNotifyManager = null;
		// offlineUtil stays: a task paused or cancelled above may still be storing its song's state.
		super.onDestroy();
	}

	@Override
	public void onRebind(Intent intent) {
		LogUtil.Log(TAG, "onRebind<========");
		super.onRebind(intent);
	}

	@Override
	public boolean onUnbind(Intent intent) {
		LogUtil.Log(TAG, "onUnbind<========");
		return super.onUnbind(intent);
	}

	@Override
	public boolean stopService(Intent name) {
		LogUtil.Log(TAG, "stopService<========");
		return super.stopService(name);

	}

	/**
	 * 通过 audioId 获取audio
	 * @param id
	 * @return
	 */
	private Audio getAudioById(String id) {
		// Locks the list while scanning so a removal from the binder cannot shift it mid-loop;
		// returns the first song whose radio id matches, or null.
		if(audios!=null){
			synchronized (audios) {
				for (int i = 0; i < audios.size(); i++) {
					if (audios.get(i).getRadioId().equals(id)) {
						return audios.get(i);
					}
				}
				return null;
			}
		}else{
			return null;
		}
		
	}

	/**
	 * Downloads one song per execution; interrupt is -1 while running and is set to 1 by pause,
	 * delete or destroy, and deleteFlag asks for the partial file to be removed afterwards.
	 */
	class DownloadTask extends AsyncTask<Audio, Long[], Void> {
		private boolean deleteFlag = false;
		private Audio mAudio = null;
		private int interrupt = -1;
		private int percentValue = 0;
		public int getInterrupt() {
			return interrupt;
		}

		public void setInterrupt(int interrupt) {
			this.interrupt = interrupt;
		}

		/**
		 * Before doInBackground has set mAudio this returns null and marks the task interrupted,
		 * so its copy loop will stop at the first check.
		 */
		public String getAudioId() {
			if (mAudio != null) {
				return mAudio.getRadioId();
			} else {
				setInterrupt(1);
				return null;
			}
		}

		public Audio getAudio() {
			return mAudio;
		}

		@Override
		protected Void doInBackground(Audio... params) {
			mAudio = params[0];
			if (SDCardUtil.getInstance().isAvailableForSDCard() && mAudio!=null) {
				download(mAudio);
			}
			// Runs after download returns, whether it finished or was interrupted, so a deleted
			// song leaves no file behind.
			if (deleteFlag) {
				File delFile = new File(mAudio.getAudioLocalPath());
				if (delFile.exists()) {
					boolean delResult = delFile.delete();
					LogUtil.Log(TAG, "DownloadTask==>doInBackground ==>delete File Result =" + delResult);
				}
			}
			return null;
		}

		
		/**
		 * 下载
		 * @param song
		 */
		public void download(Audio song) {
			long nStartPos = 0;
			long nEndPos = 0;
			long startTime=0;
			long endTime=0;
			// Only a song in state 4 resumes: with its file present, writing continues from the
			// file's length; with no path or no file, a fresh path from getMp3Path is stored.
			// Other states keep nStartPos at 0.
			if (song.getStates() == 4) {
				if (song.getAudioLocalPath() != null) {
					File localFile = new File(song.getAudioLocalPath());
					if (localFile.exists()) {
						nStartPos = localFile.length();
					}else{
						song.setAudioLocalPath(offlineUtil.mFileUtilForDownload.getMp3Path(song.getRadioId()));
						offlineUtil.updateOfflineSong(song);
					}
				}else{
					song.setAudioLocalPath(offlineUtil.mFileUtilForDownload.getMp3Path(song.getRadioId()));
					offlineUtil.updateOfflineSong(song);
				}
			}else{
				LogUtil.Log(TAG, song.getRadioId()+" state ==>"+song.getStates());
			}
			int responseCode = 0;
			InputStream input = null;
			FileAccess fileAccess = null;
			HttpURLConnection httpConnection = null;
			try {
				// Spaces are percent-encoded so URL accepts the address.
				String audioUrl = song.getAudioPath().replace(" ", "%20");
				httpConnection = (HttpURLConnection) new URL(audioUrl)
						.openConnection();
				httpConnection.setRequestProperty("User-Agent", "NetFox");
				responseCode = httpConnection.getResponseCode();
				if (responseCode == 200) {
					// Header index 0 of HttpURLConnection is the status line with a null key, so
					// the scan starts at 1 and stops at the first null key or at Content-Length.
					int i = 1;
					while (true) {// 遍历响应头
						String sHeader = httpConnection.getHeaderFieldKey(i);// 读key
						if (sHeader != null) {
							if (sHeader.equalsIgnoreCase("Content-Length")) {
								// 获取到需要的内容大小时候停止
								nEndPos = Long.parseLong(httpConnection
										.getHeaderField(sHeader));// 找到value
								// 做校验
								if (nEndPos > SDCardUtil.getInstance().getAvailableBlocksForSDCard()) {
									// Not enough room: state 1 is stored and the method returns
									// before any bytes are written or a notification is shown.
									song.setStates(1);
									offlineUtil.updateOfflineSong(song);
									if (DownloadService.this.mDLForActivity!=null) {
										DownloadService.this.mDLForActivity
												.showError("您的空间不足，请及时清理！");
										DownloadService.this.mDLForActivity
												.updateUiSongStates(song
														.getRadioId(), 1);
									}
									return;
								}
								if (DownloadService.this.mDLForActivity != null) {
									song.setStates(5);
									offlineUtil.updateOfflineSong(song);
									DownloadService.this.mDLForActivity
											.updateUiSongStates(song
													.getRadioId(), 5);
								}
								break;
							}
							i++;
						} else {
							break;
						}
					}
				}
				// The first connection only measured the size; the second one below carries the
				// Range request.
				httpConnection.disconnect();
				showNotify(0);

				Thread.sleep(1000);
				httpConnection = (HttpURLConnection) new URL(audioUrl).openConnection();
				httpConnection.setRequestProperty("User-Agent", "NetFox");
				// 从已下载的位置续传
				String rangeHeader = "bytes=" + nStartPos + "-" + (nEndPos > 0 ? String.valueOf(nEndPos) : "");
				httpConnection.setRequestProperty("RANGE", rangeHeader);
				responseCode = httpConnection.getResponseCode();
				// 服务器忽略范围请求返回完整内容时，从头写入
				if (responseCode == HttpURLConnection.HTTP_OK && nStartPos > 0) {
					File file = new File(song.getAudioLocalPath());
					if (file.exists())
						file.delete();
					nStartPos = 0;
				}
				// A 416 reply means the range was refused, so the partial file is discarded and
				// the request is repeated from byte 0 with an open range.
				if(responseCode == 416){
					// release
					httpConnection.disconnect();
					// 删除
					File file = new File(song.getAudioLocalPath());
					if (file.exists()) {
						file.delete();
					}
					nStartPos = 0;
					// 重新连接
					httpConnection = (HttpURLConnection) new URL(
							audioUrl).openConnection();
					httpConnection
							.setRequestProperty("User-Agent", "NetFox");
					rangeHeader = "bytes=" + nStartPos + "-";
					httpConnection.setRequestProperty("RANGE", rangeHeader);
				}
				input = httpConnection.getInputStream();
				// FileAccess writes at offset nStartPos, so nStartPos and nEndPos both count
				// absolute bytes in the file.
				fileAccess = new FileAccess(song.getAudioLocalPath(), nStartPos);
				byte[] buffer = new byte[1024];
				int nRead;
				
				// The loop ends when the stream is exhausted, when the written count reaches
				// nEndPos, or when an interrupt is set. If no Content-Length was found, nEndPos is
				// 0 and the stream is read to its end.
				while ((nRead = input.read(buffer, 0, 1024)) > 0
						&& (nEndPos <= 0 || nStartPos < nEndPos) && getInterrupt() == -1) {
					nStartPos += fileAccess.write(buffer, 0, nRead);
					// 限制进度回调的频率
					if (startTime==0) {
						startTime=System.currentTimeMillis();
						continue;
					}
					// endTime is 0 right after a reset, so the first check gives a negative
					// quotient and only records the time. For example, start 1000, then endTime
					// 1100 (quotient 0), then 1350 (quotient 1) triggers a report and a reset,
					// giving roughly one update per 300 ms.
					if((endTime-startTime)/300<1){
						endTime=System.currentTimeMillis();
						continue;
					}
					startTime=endTime=0;
					if (DownloadService.this.mDLForActivity != null) {
						offlineUtil.updateOfflineSong(song);
						// Progress array: a 5, bytes written, expected total, and the radio id
						// parsed as a number.
						DownloadService.this.mDLForActivity.onProgressUpdate(new long[]{5L,nStartPos,nEndPos,Long.valueOf(song.getRadioId())});
						song.setStates(5);
					}
					if(nEndPos <= 0){
						percentValue = 0;
					}
				}
				// Interrupted: state 3 is stored and the flag is reset to -1 before returning.
				if (getInterrupt() > -1) {
					input.close();
					fileAccess.stop();
					httpConnection.disconnect();
					song.setStates(3);
					offlineUtil.updateOfflineSong(song);
					if (DownloadService.this.mDLForActivity != null) {
						DownloadService.this.mDLForActivity.updateUiSongStates(song.getRadioId(), 3);
					}
					setInterrupt(-1);
					return;
				} else {
					input.close();
					fileAccess.stop();
					// Completed: state 2 is stored, the client gets the local path, a completion
					// notification replaces the progress one, and a broadcast tells the home tab
					// to refresh its count.
					song.setStates(2);
					offlineUtil.updateOfflineSong(song);
					if (DownloadService.this.mDLForActivity!=null) {
						DownloadService.this.mDLForActivity.updateUiSongStates(song.getRadioId(), 2);
						mDLForActivity.updateUiSongDownloaded(song.getRadioId(),song.getAudioLocalPath());
					}
					CompletedNotify();
					sendBroadcast(new Intent("ActTabHome.updatenum").putExtra("Source", 1));
				}
			} catch (Exception e) {
				// Any failure, including a non-numeric id in a parse or the sleep being
				// interrupted by cancel(true), stores state 3, cancels the notification and
				// reports the error to the client.
				e.printStackTrace();
				FileAccess.release(input, fileAccess, httpConnection);
				song.setStates(3);
				offlineUtil.updateOfflineSong(song);
				CancelNotify();
				if (DownloadService.this.mDLForActivity!=null) {
					try {
						DownloadService.this.mDLForActivity.updateUiSongStates(song
								.getRadioId(), 3);
						DownloadService.this.mDLForActivity.showError(
								DownloadService.this.getApplicationContext().getResources().getString(R.string.cannotdownload));
					} catch (RemoteException e1) {
						e1.printStackTrace();
					}
				}
			}
		}

		@Override
		protected void onProgressUpdate(Long[]... progress) {}

		@Override
		protected void onPostExecute(Void result) {
			// AsyncTask skips onPostExecute for a cancelled task, so only a run that was not
			// cancelled chains to the next song here; pause relies on its playNext argument
			// instead.
			mDownloadTask = null;
			startDownloadTask();
		}

		public boolean isDeleteFlag() {
			return deleteFlag;
		}

		public void setDeleteFlag(boolean deleteFlag) {
			this.deleteFlag = deleteFlag;
		}

	}

	/**
	 * Posts a progress notification keyed by the song id parsed as an integer, which throws for a
	 * non-numeric id; tapping it opens Act_TabHome with tabIndex 0 and subActIndex 1.
	 */
	private void showNotify(int percentValue) {
		DownloadTask task = mDownloadTask;
		if (task != null) {
			Audio songs = task.getAudio();
			if (songs != null) {
				String audioName = songs.getAudioName();
				long when = System.currentTimeMillis();
				Notification notification = new Notification(android.R.drawable.stat_sys_download, audioName, when);
				notification.flags |= 2;
				Intent notificationIntent = new Intent(DownloadService.this,Act_TabHome.class);
				notificationIntent.putExtra("tabIndex", 0);
				notificationIntent.putExtra("subActIndex", 1);
				// 点击通知栏时 清除栈中该activity之上的activity 否则就新建一个activiy
				notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|
								Intent.FLAG_ACTIVITY_CLEAR_TOP);
				PendingIntent contentIntent = PendingIntent.getActivity(DownloadService.this,0, notificationIntent, 0);// 点击后的intent
				String contentText = songs.getAudioName();
				notification.setLatestEventInfo(DownloadService.this, "播客音频下载中。。。",contentText, contentIntent);
				mNotifyManager.notify(Integer.valueOf(task.getAudioId()), notification);
			}
		}
	}

	// 下载完成
	private void CompletedNotify() {

		DownloadTask task = mDownloadTask;
		if (task != null) {
			if (mNotifyManager != null) {
				// The completion notice uses the fixed id 999999, so each finished song replaces
				// the previous notice; with no manager left after onDestroy, a toast is shown
				// instead.
				mNotifyManager.cancel(Integer.valueOf(task.getAudioId()));
				Notification completedNotification = new Notification();
				completedNotification.flags = Notification.FLAG_AUTO_CANCEL;
				completedNotification.icon = android.R.drawable.stat_sys_download_done;
				Intent notificationIntent = new Intent(DownloadService.this,Act_TabHome.class);
				
				notificationIntent.putExtra("tabIndex", 0);
				notificationIntent.putExtra("subActIndex", 1);
				notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				completedNotification.setLatestEventInfo(
				DownloadService.this, "下载结束", 
				task.getAudio().getAudioName(), 
				PendingIntent.getActivity(DownloadService.this, 999999, 
				notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT));
				mNotifyManager.notify(999999, completedNotification);
			} else {
				Toast.makeText(
						getApplicationContext(),
						String.valueOf(task.getAudio().getAudioName())
								+ "下载结束", Toast.LENGTH_SHORT).show();
			}
		}
	}

	// 取消下载通知
	private void CancelNotify() {
		// Cancels the current task's progress notification by its parsed song id; when there is no
		// task, it only logs.
		DownloadTask task = mDownloadTask;
		if (task != null) {
			if (mNotifyManager != null) {
				mNotifyManager.cancel(Integer.valueOf(task.getAudioId()));
			}
			LogUtil.Log(TAG, "CancelNotify ok <==============");
		} else {
			LogUtil.Log(TAG, "CancelNotify  Error <---------------------");
		}
	}

	

	/*
	 * AIDL
	 */
	private final DLForService.Stub mBinder = new DLForService.Stub() {
		@Override
		public void registerTestCall(DLForActivity cb) throws RemoteException {
			// A single callback is kept; a new registration replaces the old one.
			DownloadService.this.mDLForActivity = cb;
		}

		@Override
		public void loadDownloadTask() throws RemoteException {
			LogUtil.Log(TAG, "IBind  ==>  loadDownloadTask ==>  startDownloadTask");
		    startDownloadTask();
		}

		@Override
		public void updateDataSongStates(String songflag, int states)
											throws RemoteException {
			// Loads the list if the binder is used before any startDownloadTask, so the lookup
			// below can succeed.
			if(audios==null&&offlineUtil!=null){
				audios = offlineUtil.getOfflineSongs();
			}
			Audio audio = getAudioById(songflag);
			if (audio != null&& offlineUtil != null) {
				audio.setStates(states);
				offlineUtil.updateOfflineSong(audio);
				if (DownloadService.this.mDLForActivity != null) {
					DownloadService.this.mDLForActivity.updateUiSongStates(songflag, states);
				}
			}
		}
		@Override
		public void doPause(String songid,boolean playNext) throws RemoteException {
			if(!StringUtil.isEmpty(songid)){
				if (mDownloadTask != null) {
					// Only a running task for the same song, compared ignoring case, is stopped,
					// while a cached song's stored state becomes 3 either way. Since a cancelled
					// task never reaches onPostExecute, playNext starts the next song here.
					if (songid.equalsIgnoreCase(mDownloadTask.getAudioId())&& mDownloadTask.getStatus() == AsyncTask.Status.RUNNING) {
						mDownloadTask.setInterrupt(1);
						mDownloadTask.cancel(true);
						CancelNotify();
						mDownloadTask = null;
					}
				}
				Audio audio = getAudioById(songid);
				if (audio != null) {
					audio.setStates(3);
					offlineUtil.updateOfflineSong(audio);
				}
				if(playNext){
					startDownloadTask();
				}
			}
		}

		@Override
		public void deleteSongItem(String songid) throws RemoteException {
			Audio audio = getAudioById(songid);
			if (audio != null) {
				// The song leaves the cached list first; if it is downloading, the delete flag
				// makes the task remove its file once the loop exits, and removeSong then drops
				// the stored record.
				audios.remove(audio);
				if (mDownloadTask != null) {
					if (songid.equals(mDownloadTask.getAudioId())&& mDownloadTask.getStatus() == AsyncTask.Status.RUNNING) {
						mDownloadTask.setDeleteFlag(true);
						mDownloadTask.setInterrupt(1);
						mDownloadTask.cancel(true);
						CancelNotify();
						mDownloadTask = null;
					}
				}
				offlineUtil.removeSong(audio);
			}else{
				LogUtil.Log(TAG, "deleteSongItem ==> but getAudio==null delete faild");
			}
		}
	};
	
	private Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only MSG_NO_SDCARD produces a toast; other messages are ignored.
			switch (msg.what) {
			case MSG_NO_SDCARD:
				Toast.makeText(DownloadService.this,"SD没有安装下载任务停止！", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

}
