/*
 * Checks a remote update endpoint for the newest app version and compares it with the installed
 * versionName. On a mismatch it asks the user to confirm, downloads the APK to external storage
 * with resume support, then opens the package installer. LatestVersionAsyncTask fetches and parses
 * the XML into updateVerisonItem off the main thread and hands off to latestVersionHandler. That
 * handler chooses between no-update handling, a server message notification and the confirmation
 * dialog. Confirming starts CheckUpdateTask, whose progress, completion and cancellation are shown
 * through notifications with fixed IDs. Each result of a non-home check schedules another check at
 * 17:00 plus a random minute, so checks repeat daily.
 */
package com.beltevel.frameworks.utility;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.beltevel.frameworks.services.receivers.StartAndNetReceiver;
import com.beltevel.radio.R;
import com.beltevel.radio.appconfiger.AppConfiger;
import com.beltevel.radio.data.UpdateVerisonItem;
import com.beltevel.radio.tabhome.Act_TabHome;
import com.beltevel.radio.xmlhandler.UpdateVerisonDataHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;
import java.util.Random;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Process-wide singleton; a non-null mDownloadTask marks a download in progress and gates both
 * starting another one and every download notification.
 */
public class CheckUpdateUtils {

	private static CheckUpdateUtils sInstance;
	/**
	 * Set when the user confirms and cleared on completion, on a missing Content-Length, or by
	 * stop(); while non-null, further confirm taps start nothing.
	 */
	private CheckUpdateTask mDownloadTask;
	private Context mContext;
	/**
	 * Static, so each getInstance call replaces it; the dialog and the message-service restart use
	 * whichever Activity was passed last.
	 */
	private static Activity activity;
	private NotificationManager mNotifyManager = null;
	private final static int MSG_SDCARD_UNAVAILABLE = 1;
	private final static int MSG_SDCARD_FULL = 2;
	private String latestVersionUrl;
	private final static int MSG_LATEST_VERSION_HANDLER = 101;
	private LatestVersionAsyncTask latestVersionAsyncTask;
	private UpdateVerisonItem updateVerisonItem;
	private CustomProgressUtils checkCustomProgressUtils;
	private CustomProgressUtils latestCustomProgressUtils;
	/**
	 * True when the user started the check; it enables the no-newer-version toast and lets a
	 * differing version show the dialog after the first check. The scheduled daily check resets it
	 * to false.
	 */
	private static boolean isClick = false;
	/**
	 * Last path segment of the update URL, set just before the dialog; the download, notifications
	 * and installer intent all resolve the APK by this name under external storage.
	 */
	private String filename;
	/**
	 * Used only by downFile and down; the caller must assign it, since a null dialog is only
	 * caught and logged.
	 */
	public ProgressDialog pBar;
	/**
	 * Static and public, though testVersion writes it through this; true marks a home-screen
	 * check, which skips rescheduling and message notifications and restarts the message service
	 * when the result arrives.
	 */
	public static boolean isHomeCheck = false;

	/**
	 * The NotificationManager is looked up once; with a null context it stays null and
	 * notification posting is skipped.
	 */
	public CheckUpdateUtils(Context context) {
		mContext = context;
		if (mNotifyManager == null && mContext != null) {
			mNotifyManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
		}
	}

	/**
	 * The context matters only on the first call, while activity and the click flag are
	 * overwritten every time. The first call must come from a thread with a Looper, because the
	 * instance's Handlers bind to the constructing thread's Looper.
	 */
	public static CheckUpdateUtils getInstance(Context context, Activity mActivity, boolean isClicksf) {
		activity = mActivity;
		isClick = isClicksf;
		if (sInstance == null) {
			sInstance = new CheckUpdateUtils(context);
		}
		return sInstance;
	}

	/**
	 * A fetch starts only when none is pending; the reference is cleared by the handler or the
	 * failure runnable. A call during a pending fetch starts nothing but still overwrites
	 * isHomeCheck and the URL.
	 */
	public void testVersion(Context context, boolean isHomeCheck) {
		this.isHomeCheck = isHomeCheck;
		latestVersionUrl = String.format("http://updates.example/radio_phone/radiophone/upApplication.action?appId=%s", AppConfiger.getInstance(context)
				.getmAppId());
		LogUtil.Log("aaa", "" + latestVersionUrl);
		if (latestVersionAsyncTask == null) {
			latestVersionAsyncTask = new LatestVersionAsyncTask();
			latestVersionAsyncTask.execute();
		}
	}

	/**
	 * Downloads the APK in the background; the URL is the first execute argument. interrupt stays
	 * -1 while running, and any other value, set by stop(), ends the copy loop early.
	 */
	private class CheckUpdateTask extends AsyncTask<Object, Object, Object> {
		private String url;
		private int percentValue = 0;
		private int interrupt = -1;

		public int getInterrupt() {
			return interrupt;
		}
		public void setInterrupt(int interrupt) {
			this.interrupt = interrupt;
		}

		@Override
		protected Object doInBackground(Object... arg0) {

			url = (String) arg0[0];
			// Without usable external storage the download never starts, and the handler shows a
			// toast on its own thread.
			if (SDCardUtil.getInstance().isAvailableForSDCard()) {
				downlaodApk(url);
			} else {
				attimeHandler.sendEmptyMessage(MSG_SDCARD_UNAVAILABLE);
			}
			return null;
		}

		/**
		 * @param downloadUrl
		 *          location of the update file
		 */
		private void downlaodApk(String downloadUrl) {

			URL myURL;
			long nStartPos = 0;
			long nEndPos = 0;
			long startTime = 0, endTime = 0;

			if (downloadUrl != null) {
				File downloadFile = new File(Environment.getExternalStorageDirectory(), filename);
				// A file of the same name left by an earlier attempt is resumed: its length
				// becomes the starting byte offset.
				if (downloadFile.exists()) {
					nStartPos = downloadFile.length();
				}
				HttpURLConnection httpConnection = null;
				InputStream input = null;
				FileAccess fileAccess = null;
				try {
					// Only spaces are percent-encoded; every other character is used as given.
					String encodedUrl = downloadUrl.replace(" ", "%20");
					myURL = new URL(encodedUrl);
					// make a http connection to the target server.
					httpConnection = (HttpURLConnection) myURL.openConnection();

					// get the content length of the update apk file
					// gain some necessary information
					// such as content-length
					httpConnection.setRequestProperty("User-Agent", "NetFox");
					// This first request only learns the total size; header keys are scanned from
					// index 1 until getHeaderFieldKey returns null, stopping at the first
					// Content-Length.
					int responseCode = httpConnection.getResponseCode();
					if (responseCode == 200) {
						for (int i = 1;; i++) {
							String sHeader = httpConnection.getHeaderFieldKey(i);
							if (sHeader != null) {
								if (sHeader.equalsIgnoreCase("Content-Length")) {
									nEndPos = Long.parseLong(httpConnection.getHeaderField(sHeader));
									// If the advertised size exceeds what SDCardUtil reports as
									// available, the download is abandoned with a storage-full
									// toast.
									if (nEndPos > SDCardUtil.getInstance().getAvailableBlocksForSDCard()) {
										attimeHandler.sendEmptyMessage(MSG_SDCARD_FULL);
										httpConnection.disconnect();
										return;
									}
									// An existing file exactly the advertised size counts as
									// already downloaded, so the installer opens without a second
									// request.
									if (nStartPos == nEndPos) {
										httpConnection.disconnect();
										CompletedNotify();
										return;
									} else
										break;
								}
							} else {
								break;
							}
						}
					}
					// A missing Content-Length or a non-200 reply leaves nEndPos at zero; the
					// download is dropped and mDownloadTask cleared so another attempt can start.
					if (nEndPos <= 0) {
						httpConnection.disconnect();
						CancelNotify();
						mDownloadTask = null;
						return;
					}
					httpConnection.disconnect();
					// The 0% progress notification is posted before reconnecting for the remaining
					// bytes.
					showNotify(0);
					Thread.sleep(1000);
					/* Create a connection to server update apk file. */
					myURL = new URL(encodedUrl);
					httpConnection = (HttpURLConnection) myURL.openConnection();
					httpConnection.setRequestProperty("User-Agent", "NetFox");
					// For example, with 300000 bytes on disk and a 1000000-byte file, the header
					// is bytes=300000-1000000.
					String sProperty = "bytes=" + nStartPos + "-" + nEndPos;
					httpConnection.setRequestProperty("RANGE", sProperty);

					responseCode = httpConnection.getResponseCode();
					// 服务器忽略范围请求返回完整内容时，从头写入
					if (responseCode == HttpURLConnection.HTTP_OK && nStartPos > 0) {
						// Deleting the partial file and zeroing the offset keeps a full-body reply
						// from being appended after the stale bytes.
						if (downloadFile.exists())
							downloadFile.delete();
						nStartPos = 0;
					}
					// A 416 reply means the requested range cannot be satisfied; the partial file
					// is deleted and a fresh connection asks for the whole file from byte 0.
					if (responseCode == 416) {
						httpConnection.disconnect();
						File file = new File(Environment.getExternalStorageDirectory(), filename);
						if (file.exists()) {
							file.delete();
						}
						nStartPos = 0;
						myURL = new URL(encodedUrl);
						httpConnection = (HttpURLConnection) myURL.openConnection();
						httpConnection.setRequestProperty("User-Agent", "NetFox");
						sProperty = "bytes=" + nStartPos + "-";
						httpConnection.setRequestProperty("RANGE", sProperty);
					}

					input = httpConnection.getInputStream();
					// FileAccess gets the starting offset so writes continue after the existing
					// bytes; each write's return value advances nStartPos.
					fileAccess = new FileAccess(downloadFile.getPath(), nStartPos);
					byte[] arrayOfByte = new byte[1024];
					while (true) {
						// The loop ends on end of stream, once nStartPos reaches the advertised
						// length, or when stop() has set the interrupt; the check runs before
						// writing, so a chunk read after the limit is dropped.
						int nRead = input.read(arrayOfByte, 0, 1024);

						// save the file
						if (nRead <= 0 || nStartPos >= nEndPos || getInterrupt() != -1) {
							// reach the end of input stream
							// or the download is interrupted
							break;
						}
						nStartPos += fileAccess.write(arrayOfByte, 0, nRead);

						// Download progress processing This step
						// Performed every 300ms
						if (startTime == 0) {
							startTime = System.currentTimeMillis();
						} else {
							// Throttles notifications: endTime trails startTime by chunks, and
							// once 300 ms separate them both reset and the percentage is posted,
							// with the next chunk opening a new window.
							if ((endTime - startTime) / 300 < 1) {
								endTime = System.currentTimeMillis();
								continue;
							} else {
								startTime = endTime = 0;
							}

							// Example: 512000 of 1024000 bytes gives (512000/1024000)*100 = 50
							// percent in the notification title.
							if (nEndPos > 0) {
								// download percentage
								percentValue = (int) (((double) nStartPos / (double) nEndPos) * 100);
								showNotify(percentValue);
							} else {
								// file length error
								percentValue = 0;
							}
						}
					}
					// An interrupted download closes its streams and resets the flag but skips
					// completion, leaving the partial file on disk for a later attempt to resume.
					if(getInterrupt()>-1){
						input.close();
						fileAccess.stop();
						httpConnection.disconnect();
						setInterrupt(-1);
						return;
					}
					// download finished
					input.close();
					fileAccess.stop();
					// The completion notice and installer launch run on this background thread.
					CompletedNotify();
				} catch (Exception e) {
					e.printStackTrace();
					// Any failure releases the streams and removes the progress notification;
					// mDownloadTask stays set, so the confirm button starts no new task until
					// stop() runs.
					FileAccess.release(input, fileAccess, httpConnection);
					// download failure
					CancelNotify();
				}
			}
		}
	}

	// check update
	private Handler attimeHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Code 0 is the daily check posted by atTimeGetMsg; clearing isClick suppresses the
			// no-update toast, and as a non-home check its result schedules the next day's check.
			case 0:
				isClick = false;
				LogUtil.LogE("aaa", "消息推送");
				testVersion(mContext, false);
				break;
			// The other two codes come from CheckUpdateTask, whose background thread cannot show a
			// toast itself.
			case MSG_SDCARD_UNAVAILABLE:
				Toast.makeText(mContext, "SD没有安装下载任务停止！", Toast.LENGTH_SHORT).show();
				break;
			case MSG_SDCARD_FULL:
				Toast.makeText(mContext, "您的空间不足，请及时清理！", Toast.LENGTH_SHORT).show();
				break;
			}
		}

	};

	private Handler latestVersionHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_LATEST_VERSION_HANDLER:
				// Every non-home result schedules the next daily check, whether or not an update
				// was found.
				if (!isHomeCheck) {
					atTimeGetMsg();
				}
				// Clearing the reference lets the next testVersion call start a new fetch.
				if (latestVersionAsyncTask != null) {
					latestVersionAsyncTask = null;
				}

				if (updateVerisonItem != null) {
					// The server version is stored under the latestversion key before comparing,
					// so it is recorded even when no update is offered.
					SharedUtils.putString(mContext, "latestversion", "程序最新版本V" + updateVerisonItem.getUpdateVersion());
					try {
						PackageInfo info = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
						String oldVersion = info.versionName;

						if (updateVerisonItem.getUpdateVersion() != null) {
							// Versions are compared as exact strings, so any difference counts as
							// an update; for example a server 2.0 against an installed 2.0.1 still
							// offers 2.0.
							if (updateVerisonItem.getUpdateVersion().equals(oldVersion)) {
								if (isClick) {
									Toast.makeText(mContext, "暂无最新版本！", Toast.LENGTH_SHORT).show();
								}

								// A server message is posted once per distinct ID: the stored ID
								// is compared case-insensitively and replaced before notifying.
								// Both ID and type must parse as decimal integers.
								if (updateVerisonItem.getMessageID() != null
										&& !updateVerisonItem.getMessageID().equalsIgnoreCase(AppConfiger.getInstance(mContext).getMessageID())) {
									if (!isHomeCheck) {
										AppConfiger.getInstance(mContext).setMessageID(updateVerisonItem.getMessageID());
										showNotify(Integer.parseInt(updateVerisonItem.getMessageID()), updateVerisonItem.getMessageContent(),
												Integer.parseInt(updateVerisonItem.getMessageType()));

									}
								}

								// A home check with an Activity available resets the flag and
								// restarts the message service with that Activity.
								if (activity != null && isHomeCheck) {
									isHomeCheck = false;
									StartAndNetReceiver.stopMessageService(activity);
									StartAndNetReceiver.startMessageService(activity);
								}

							} else {

								// Only a home check, a user click or the first check may offer an
								// update; later scheduled checks pass over a differing version
								// silently.
								if (!isHomeCheck && !isClick && !AppConfiger.getInstance(mContext).isFirstCheck()) {
									return;
								}
								AppConfiger.getInstance(mContext).setFirstCheck(false);
								// Example: an update URL ending in /apk/radio_3.1.apk yields
								// radio_3.1.apk; a URL without a slash is used whole.
								filename = updateVerisonItem.getUpdateUrl().substring(updateVerisonItem.getUpdateUrl().lastIndexOf("/") + 1);

								// Without an Activity no dialog appears, although the first-check
								// flag has already been cleared.
								if (activity != null) {
									checkCustomProgressUtils = new CustomProgressUtils(activity);
									checkCustomProgressUtils.showTwoBtnsLoadingDialog("确认升级",
											"是否确认将程序升级成最新V" + updateVerisonItem.getUpdateVersion() + "版本？", "确定", "取消", -1, updateOkClickListener, updateCancelClickListener);
								}

								if (activity != null && isHomeCheck) {
									isHomeCheck = false;
									StartAndNetReceiver.stopMessageService(activity);
									StartAndNetReceiver.startMessageService(activity);
								}

							}
						}
					} catch (PackageManager.NameNotFoundException e) {
						e.printStackTrace();
					}
				}

				break;

			default:
				break;
			}
		};
	};
	private View.OnClickListener updateOkClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Only URLs starting with http start a download; the dialog is hidden either way.
			if (updateVerisonItem.getUpdateUrl().startsWith("http")) {
				if (mDownloadTask == null) {// 解决连续按导致创建多个进程
					mDownloadTask = new CheckUpdateTask();
					mDownloadTask.execute(updateVerisonItem.getUpdateUrl());
				}
			} else {
				Toast.makeText(mContext, "下载地址不可用", Toast.LENGTH_SHORT).show();
			}

			checkCustomProgressUtils.hideLoadingDialog();
		}
	};
	private View.OnClickListener updateCancelClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			checkCustomProgressUtils.hideLoadingDialog();
		}
	};
	private View.OnClickListener latestMessagesCancelClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			latestCustomProgressUtils.hideLoadingDialog();
		}
	};

	/**
	 * Runs the fetch and XML parse off the main thread; success and failure both hand control back
	 * through latestVersionHandler so the follow-up steps run on its thread.
	 */
	public class LatestVersionAsyncTask extends AsyncTask<Object, Object, Object> {

		@Override
		protected Object doInBackground(Object... arg0) {
			try {
				updateVerisonItem = GetXmlUtil.getUpdateVersionXmlData(latestVersionUrl, new UpdateVerisonDataHandler());
				latestVersionHandler.sendEmptyMessage(MSG_LATEST_VERSION_HANDLER);
			} catch (Exception e) {
				e.printStackTrace();
				// On failure updateVerisonItem keeps any earlier value, and only rescheduling and
				// clearing the task reference happen, so no dialog or toast appears.
				latestVersionHandler.post(new Runnable() {
					public void run() {
						if (!isHomeCheck) {
							atTimeGetMsg();
						}
						latestVersionAsyncTask = null;
					}
				});
			}
			return null;
		}

	}

	/**
	 * A simpler, non-resuming download: shows pBar, copies the whole response into the file named
	 * by filename on a plain thread, overwriting any existing file, then hands off to down().
	 */
	void downFile(final String url) {

		try {
			pBar.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
		new Thread() {

			public void run() {
				HttpClient client = new DefaultHttpClient();
				HttpGet get = new HttpGet(url);
				try {
					HttpResponse response = client.execute(get);
					HttpEntity entity = response.getEntity();
					entity.getContentLength();
					InputStream is = entity.getContent();
					FileOutputStream fileOutputStream = null;
					if (is != null) {
						File file = new File(Environment.getExternalStorageDirectory(), filename);

						fileOutputStream = new FileOutputStream(file);

						byte[] buf = new byte[1024];
						int ch = -1;
						try {
							while ((ch = is.read(buf)) != -1) {
								fileOutputStream.write(buf, 0, ch);
							}
						} finally {
							fileOutputStream.close();
						}
					}
					fileOutputStream.flush();
					fileOutputStream.close();

					// Reached only after the copy succeeds; an IOException skips the installer and
					// leaves pBar showing.
					down();

				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	/**
	 * Posts to latestVersionHandler so the installer launch and dialog dismissal happen on the
	 * thread that owns that handler.
	 */
	void down() {
		latestVersionHandler.post(new Runnable() {
			public void run() {
				update();
				try {
					pBar.cancel();
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
	}

	/**
	 * Opens the file with the APK MIME type; FLAG_ACTIVITY_NEW_TASK lets a non-Activity context
	 * start it. If no activity handles it, a toast points the user to the completion notification.
	 */
	void update() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(new File(Environment.getExternalStorageDirectory(), filename)), "application/vnd.android.package-archive");
		if (mContext != null) {
			try {
				mContext.startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
				try {
					Toast.makeText(mContext, "请点击消息栏下载完成提示进行安装！", Toast.LENGTH_SHORT).show();
				} catch (Exception e1) {
					e.printStackTrace();
				}

			}

		}

	}

	/**
	 * Uses fixed ID 12233, so a newer message replaces the previous one. Types 1 to 4 all open
	 * Act_TabHome at tab index 3; any other type leaves the intent null and nothing is posted.
	 */
	private void showNotify(int messageId, String messageContent, int messageType) {
		Intent intent = null;
		long when = System.currentTimeMillis();
		Notification n = new Notification(R.drawable.icon, messageContent, when);
		n.flags |= Notification.FLAG_AUTO_CANCEL;
		switch (messageType) {
		case 1:
			intent = new Intent(mContext, Act_TabHome.class);
			break;
		case 2:
			intent = new Intent(mContext, Act_TabHome.class);
			break;
		case 3:
			intent = new Intent(mContext, Act_TabHome.class);
			break;
		case 4:
			intent = new Intent(mContext, Act_TabHome.class);
			break;
		default:
			break;
		}

		if (intent != null) {
			intent.putExtra("tabIndex", 3);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			PendingIntent pendingintent = PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_IMMUTABLE);
			n.setLatestEventInfo(mContext, messageContent, null, pendingintent);
			if (mNotifyManager != null) {
				mNotifyManager.notify(12233, n);
			}
		}
	}

	/**
	 * Reposted under fixed ID 5555 with each new percentage; it is ongoing, so the user cannot
	 * swipe it away, and tapping does nothing. Skipped when no download is registered or filename
	 * is unset.
	 */
	private void showNotify(int percentValue) {

		if (mDownloadTask != null && filename != null) {

			CharSequence tickerText = filename;
			long when = System.currentTimeMillis();
			Notification n = new Notification(android.R.drawable.stat_sys_download, tickerText, when);

			n.flags |= Notification.FLAG_ONGOING_EVENT;
			CharSequence contentTitle = "Tunely新版本下载中(" + percentValue + "%)";
			CharSequence contentText = filename;

			PendingIntent contentIntent = null;
			n.setLatestEventInfo(mContext, contentTitle, contentText, contentIntent);

			if (mNotifyManager != null) {
				mNotifyManager.notify(5555, n);
			}

		}
	}

	/**
	 * Replaces the progress notification with a notice under ID 88888 whose tap opens the
	 * installer, then launches the installer directly and releases mDownloadTask. With
	 * mDownloadTask already null the notice is skipped but update() still runs.
	 */
	private void CompletedNotify() {

		if (mDownloadTask != null) {
			if (mNotifyManager != null) {

				mNotifyManager.cancel(5555);
				Notification localNotification = new Notification();
				localNotification.flags = Notification.FLAG_AUTO_CANCEL;
				localNotification.icon = android.R.drawable.stat_sys_download_done;
				Intent localIntent = new Intent(Intent.ACTION_VIEW);
				localIntent.setDataAndType(Uri.fromFile(new File(Environment.getExternalStorageDirectory(), filename)), "application/vnd.android.package-archive");
				localIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				PendingIntent localPendingIntent = PendingIntent.getActivity(mContext, 88888, localIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
				localNotification.setLatestEventInfo(mContext, "下载结束", filename, localPendingIntent);
				mNotifyManager.notify(88888, localNotification);

			} else {
				Toast.makeText(mContext, filename + "下载结束", Toast.LENGTH_SHORT).show();
			}
		}

		update();
		if (mDownloadTask != null) {
			mDownloadTask = null;
		}
	}

	/**
	 * Removes the progress notification only while a download is registered, which is why stop()
	 * calls it before clearing mDownloadTask.
	 */
	private void CancelNotify() {
		if (mDownloadTask != null) {
			if (mNotifyManager != null) {
				mNotifyManager.cancel(5555);
			}
			LogUtil.Log("aaa", "CancelNotify ok <==============");
		} else {
			LogUtil.Log("aaa", "CancelNotify  Error <---------------------");
		}
	}

	/**
	 * Flags the running task to leave its copy loop at the next chunk, then drops the reference so
	 * a new confirm can start another task; the partial file stays for resuming.
	 */
	public void stop() {
		CancelNotify();
		if (mDownloadTask != null) {
			mDownloadTask.setInterrupt(1);
			mDownloadTask = null;
		}
	}

	// 计算时间差获得消息。
	private void atTimeGetMsg() {
		LogUtil.LogE("aaa", "消息推送1");
		Random random = new Random();
		int mHour = 17;
		int mMinute = random.nextInt(59);
		long timelag = 0, currenttime;

		currenttime = System.currentTimeMillis();

		Date date = new Date(currenttime);

		// Before today's 17:mm target the delay runs to that time today, with mMinute random from
		// 0 to 58. Example: at 09:00:00 with mMinute 5, ((17-9)*60+5-0)*60-0 = 29100 s, about 8 h
		// 5 min.
		if (mHour > date.getHours() || (mHour == date.getHours() && mMinute > date.getMinutes())) {
			timelag = (((mHour - date.getHours()) * 60 + mMinute - date.getMinutes()) * 60 - date.getSeconds()) * 1000;
			LogUtil.LogE("aaa", "the timelag > current is: " + timelag);
		} else {
			// Otherwise 41 is 24+17, targeting 17:mm tomorrow. Example: at 18:30:10 with mMinute
			// 20, ((41-18)*60+20-30)*60-10 = 82190 s, landing at 17:20:00 the next day.
			timelag = (((41 - date.getHours()) * 60 + mMinute - date.getMinutes()) * 60 - date.getSeconds()) * 1000;
			LogUtil.LogE("aaa", "the timelag < current is: " + timelag);
		}

		// The delay is computed in int before widening; the largest, about 41 hours in
		// milliseconds, still fits.
		if (timelag > 0) {
			attimeHandler.sendEmptyMessageDelayed(0, timelag);
		}
	}

	/**
	 * Non-null while a version fetch is pending, so callers can tell whether a check is still
	 * running.
	 */
	public LatestVersionAsyncTask getLatestVersionAsyncTask() {
		return latestVersionAsyncTask;
	}
}
