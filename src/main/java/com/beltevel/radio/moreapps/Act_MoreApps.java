/*
 * Shows a paged list of recommended apps fetched as XML through the base activity's cache loader,
 * and lets the user launch an installed app or download its APK to external storage. initData
 * builds the page request URL, initLoadData guards it with isLoading and passes it to
 * initListData, and onCacheFetched appends the items and stores the next page in currPage. Tapping
 * an item either launches the installed package or, after confirmation, starts a DownLoadTask that
 * resumes from any existing file with a Range request and reports progress in notifications. Icon
 * loads refresh the list through a delayed handler that waits while the list scrolls.
 */
package com.beltevel.radio.moreapps;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.beltevel.frameworks.cache.LoadingInfo;
import com.beltevel.frameworks.cache.ResType;
import com.beltevel.frameworks.core.AbsAdapter;
import com.beltevel.frameworks.core.Act_BelteVel;
import com.beltevel.frameworks.utility.FileAccess;
import com.beltevel.frameworks.utility.IconCache;
import com.beltevel.frameworks.utility.LogUtil;
import com.beltevel.frameworks.utility.SDCardUtil;
import com.beltevel.frameworks.xmldata.XMLData;
import com.beltevel.frameworks.xmldata.XMLDataFactory;
import com.beltevel.frameworks.xmldata.XMLError;
import com.beltevel.frameworks.xmldata.XMLType;
import com.beltevel.radio.R;
import com.beltevel.radio.adapter.MoreAppsAdapter;
import com.beltevel.radio.data.MoreAppsItem;
import com.beltevel.radio.useraccount.UserAccount;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 更多推荐
 * 
 */
public class Act_MoreApps extends Act_BelteVel {

	// ListView
	private ListView listView;
	private MoreAppsAdapter moreAppsAdapter;
	/**
	 * True while the list is not idle; the scroll listener sets it and mScrollHandler reads it to
	 * postpone refreshes until scrolling stops.
	 */
	private boolean mInScroll;

	// 更多推荐控制
	private Ctl_MoreApps ctl_MoreApps;

	// 下载对话框
	public ProgressDialog pBar;

	/**
	 * Becomes true when the tapped app is found installed or the download is confirmed, and false
	 * otherwise; it decides whether the download dialog is shown.
	 */
	private Boolean flag;
	/**
	 * The download URL of the last tapped item and the text after its final slash, which is used
	 * as the file name in external storage; for example, ".../files/radio.apk" gives "radio.apk".
	 */
	private String url,filename;
	private String shortPackageName;
	/**
	 * Receives codes from the background download and shows one toast per code: 0 when storage is
	 * missing, 1 when there is too little space, and 2 when the download address fails.
	 */
	private Handler mhandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				ShowToast("SD没有安装下载任务停止！");
				break;
			case 1:
				ShowToast("没有足够的磁盘空间");
				break;
			case 2:
				ShowToast("下载地址不可用，请下载其他应用程序或反馈给客服！");
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Only one download runs at a time: a task is created only while this is null, and
	 * onPostExecute clears it. The notification helpers read the current item from it.
	 */
	private DownLoadTask downLoadTask = null;
	private NotificationManager mNotificationManager = null;

	/*************************** 方法以及回调 ***************************/

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.act_moreapps);

		initUI();
	}

	/** 初始化UI */
	private void initUI() {
		mInScroll = false;
		// 设置更多列表
		moreAppsAdapter = new MoreAppsAdapter(this, mIconNotifyObserver);
		// 加载更多
		moreAppsAdapter.setAutoLoadMore(false);
		// Auto-load is off, so only the adapter's "more" item calls initData, which requests the
		// page that the previous fetch stored in currPage.
		moreAppsAdapter
				.setmLoadMoreItemListener(new AbsAdapter.OnLoadMoreItemListener() {
					@Override
					public void startLoadMoreItem(AbsAdapter adapter,
							boolean isAutoLoad, int itemCount) {
						initData();
					}
				});

		listView = (ListView) findViewById(R.id.moreapps_listview);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				final MoreAppsItem moreAppsItem = (MoreAppsItem) listView
						.getItemAtPosition(position);
				flag = false;
				url = moreAppsItem.getAppDownloadUrl();
				// A blank or whitespace-only URL leads to the "no such file" toast. Otherwise the
				// package name decides between launching the app and downloading it.
				if(!url.trim().equals("")){
					shortPackageName = moreAppsItem.getAppPackageName();
					filename = url.substring(url.lastIndexOf("/") + 1);
					PackageManager packageManager = getPackageManager();
					List<PackageInfo> packs = packageManager.getInstalledPackages(0);
					// Scans the installed packages and skips any with a null versionName. The
					// first exact package match launches the app through its launch intent and
					// ends the scan.
					for (int i = 0; i < packs.size(); i++) {
						PackageInfo p = packs.get(i);
						if (p.versionName == null) {
							continue;
						}			
						File apkfile =  new File("/data/app/"+p.packageName+".apk");
						if (shortPackageName.equals(p.packageName)){
							flag = true;
							ShowToast("程序已经安装了");
							Intent intent = packageManager.getLaunchIntentForPackage(p.packageName);
							startActivity(intent);
							break;
						}
					}
					// The confirm dialog is shown only when no installed package matched.
					if (!flag) {
						Dialog dialog = new AlertDialog.Builder(  
								Act_MoreApps.this).setTitle("程序下载").setMessage("本机无此程序，是否下载！")
								.setPositiveButton("确定",
											new DialogInterface.OnClickListener() {  
												public void onClick(DialogInterface dialog, int which) {
													flag = true;
													// A download starts only when none is running and
													// storage reports as available. doInBackground
													// checks storage again and sends code 0 if it is
													// missing.
													if (downLoadTask == null
															&& SDCardUtil
																	.getInstance()
																	.isAvailableForSDCard()) {
														downLoadTask = new DownLoadTask();
														downLoadTask.execute(moreAppsItem);
													}
												}
											})
								.setNegativeButton("取消",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int whichButton) {
												flag = false;
											}
										}).create();
						dialog.show();
					}
				} else {
					ShowToast("网络无此文件");
				}
			}
		});
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Any state other than idle, such as a touch scroll or a fling, counts as
				// scrolling.
				if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					mInScroll = true;
				} else {
					mInScroll = false;
				}
			}

			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});

		// 获取通知管理器
		mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

		// 更多推荐控制
		ctl_MoreApps = new Ctl_MoreApps(this);
	}

	/** 该方法用于Activity恢复执行 */
	@Override
	protected void onResume() {
		// The first page loads only when the adapter is empty, so returning to the activity keeps
		// the pages already loaded. The controller registers on every resume.
		super.onResume();

		/** *********************** app *********************** */
		if (moreAppsAdapter.getCount() < 1) {
			// 初始化
			initData();
		}

		/** *********************** playrelay *********************** */
		// controller注册窗口
		ctl_MoreApps.onActResume();
	}

	/** 该方法用于Activity不可见 */
	@Override
	protected void onStop() {
		// Unregisters the controller, matching the registration done in onResume.
		super.onStop();

		/** *********************** playrelay *********************** */
		// controller取消注册窗口
		ctl_MoreApps.onActStop();
	}

	/** 该方法用于activity的释放 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ctl_MoreApps.onActDestroy();
	}

	/** 载入缓存数据失败 */
	@Override
	public void onCacheFailed(int notifyID, LoadingInfo loadingInfo,
			XMLError xmlError) {
		// Only for the more-apps request, and only when the error code is not 900, the adapter is
		// told the page failed. The loading dialog is hidden in every case.
		super.onCacheFailed(notifyID, loadingInfo, xmlError);

		if (notifyID == CACHE_MOREAPPS) {
			if (xmlError != null) {
				// 网络异常以外的xml出错处理
				if (xmlError.getCode() != 900) {
					moreAppsAdapter.MoreItemLoadError();
				}
			}
		}
		// 隐藏loading
		HideLoadingDialog();
	}

	/** 载入缓存数据成功 */
	@Override
	public void onCacheFetched(int notifyID, LoadingInfo loadingInfo, Object obj) {
		// Appends the fetched items. A non-zero next page becomes currPage and keeps the "more"
		// item; for example, nextpage "3" makes the next initData request pageNo=3. A value of 0
		// hides the "more" item.
		super.onCacheFetched(notifyID, loadingInfo, obj);
		// 更多推荐列表
		if (notifyID == CACHE_MOREAPPS) {
			XMLData xmlData = (XMLData) obj;
			if (xmlData instanceof XMLDataFactory.MoreAppsListData) {
				XMLDataFactory.MoreAppsListData mxmlData = (XMLDataFactory.MoreAppsListData) xmlData;
				moreAppsAdapter.getCount();
				moreAppsAdapter.addItems(mxmlData.getItems());
				int cp = Integer.parseInt(mxmlData.getNextpage());
				if (cp != 0) {
					this.currPage = cp;
					moreAppsAdapter.setHasMoreItem(true);
				} else {
					// 没有更多的时隐藏“更多”按钮
					moreAppsAdapter.setHasMoreItem(false);
				}
				// The adapter is attached on the first successful fetch; later pages reuse it and
				// only notify it of changes.
				if (listView.getAdapter() == null) {
					listView.setAdapter(moreAppsAdapter);
				}
				moreAppsAdapter.notifyDataSetChanged();
			}
		}
	}

	/*********************** private method or other ***********************/

	// 图标加载完成后刷新列表
	protected final IconCache.LoadDataObserver mIconNotifyObserver = new IconCache.LoadDataObserver() {
		@Override
		public void dataLoaded(String uri, boolean success) {
			// Each successful icon load cancels any pending refresh and schedules a new one 100 ms
			// later, so a burst of icon loads causes a single refresh.
			if (success) {
				mScrollHandler.removeMessages(MSG_NOTIFY_DATASETCHANGED);
				mScrollHandler.sendEmptyMessageDelayed(
						MSG_NOTIFY_DATASETCHANGED, 100);
			}
		};
	};
	private static final int MSG_NOTIFY_DATASETCHANGED = 3;

	protected final Handler mScrollHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_NOTIFY_DATASETCHANGED:
				// While the list scrolls, the refresh is put off by another 100 ms each time,
				// until the list is idle.
				if (mInScroll) {
					removeMessages(MSG_NOTIFY_DATASETCHANGED);
					sendEmptyMessageDelayed(MSG_NOTIFY_DATASETCHANGED, 100);
				} else {
					if(moreAppsAdapter!=null)
						moreAppsAdapter.notifyDataSetChanged();
				}
				break;
			}
		};
	};

	/**
	 * 初始化推荐列表
	 */
	@Override
	protected void initData() {
		// Shows the loading dialog, then builds the request from the identity, the identity type,
		// device type "0" and currPage; for example, currPage 2 gives pageNo=2.
		final String title = "加载更多推荐列表...";
		ShowLoadingDialog(title);
		String szUrl = String.format("http://phone.radio.example/radio_phone/radiophone/recommendApp.action?identify=%s&identifyType=%s&deviceType=%s&pageNo=%d", getIdentify(),
				UserAccount.getInstance(this).getIdentifyType(),
				"0",
				Integer.valueOf(currPage));
		this.initLoadData(szUrl, false);
	}

	/** 初始化窗口数据 : 加载推荐数据 */
	private void initLoadData(String szUrl, boolean isfresh) {
		// A request is issued only while isLoading is false, and it is set here so a second call
		// does nothing until it is cleared.
		if (isLoading == false) {
			isLoading = true;

			XMLType xmlType = XMLType.MOREAPPS;
			// Requests an XML resource and passes isfresh through; mObject carries
			// XMLType.MOREAPPS so the result can be parsed as the more-apps list.
			LoadingInfo loadingInfo = new LoadingInfo(ResType.xml, szUrl,
					206, null,
					1200000L, isfresh);
			loadingInfo.mObject = xmlType;
			this.initListData(CACHE_MOREAPPS, loadingInfo);
		}
	}

	void down() {
		// Posted to mhandler so that cancelling pBar and starting the installer run on the
		// handler's thread, not the download thread.
		mhandler.post(new Runnable() {
			public void run() {
				pBar.cancel();
				update();
			}
		});
	}

	void update() {
		// Opens the downloaded file from the root of external storage with the APK MIME type,
		// which hands it to the package installer.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(
				Uri.fromFile(new File(
						Environment.getExternalStorageDirectory(), filename)),
				"application/vnd.android.package-archive");
		startActivity(intent);
	}

	void downFile(final String url) {
		// On a new thread, copies the whole response body in 1 KB chunks to filename in external
		// storage, then calls down.
		new Thread() {
			public void run() {
				HttpClient client = new DefaultHttpClient();
				HttpGet get = new HttpGet(url);
				HttpResponse response;
				try {
					response = client.execute(get);
					HttpEntity entity = response.getEntity();
					InputStream is = entity.getContent();
					FileOutputStream fileOutputStream = null;
					if (is != null) {
						File file = new File(
								Environment.getExternalStorageDirectory(),
								filename);
						fileOutputStream = new FileOutputStream(file);

						byte[] buf = new byte[1024];
						int ch = -1;

						while ((ch = is.read(buf)) != -1) {

							fileOutputStream.write(buf, 0, ch);
						}
					}
					fileOutputStream.flush();
					if (fileOutputStream != null) {
						fileOutputStream.close();
					}
					down();
				} catch (ClientProtocolException e) {
					ShowToast("当前功能即将开通");
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}

			}
		}.start();

	}

	/**
	 * The percentage uses long integer division; for example, 512000 of 2048000 bytes gives 25%.
	 * The notification id is the app id parsed as an int, so each app has its own ongoing
	 * notification, and tapping it reopens this activity with SINGLE_TOP.
	 */
	private void showNotify(long nStartPos, long EndPos) {
		if (downLoadTask != null) {

			MoreAppsItem moreAppsItem = downLoadTask.getMoreAppsItem();
			if (moreAppsItem != null) {
				String appName = moreAppsItem.getAppName();
				long now = System.currentTimeMillis();

				Notification notification = new Notification(
						android.R.drawable.stat_sys_download, appName, now);
				notification.flags |= Notification.FLAG_ONGOING_EVENT;

				Intent intent = new Intent(this, Act_MoreApps.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				PendingIntent pendingintent = PendingIntent.getActivity(
						Act_MoreApps.this, 0, intent, PendingIntent.FLAG_IMMUTABLE);
				String notifyTitle = moreAppsItem.getAppName();

				notification.setLatestEventInfo(this, "下载了" + nStartPos * 100
						/ EndPos + "%", notifyTitle, pendingintent);
				if (mNotificationManager != null)
					mNotificationManager.notify(Integer.valueOf(
							downLoadTask.getMoreAppsItem().getAppId())
							.intValue(), notification);
			}
		}
	}

	/**
	 * Removes the per-app progress notification and posts an auto-cancelling completion
	 * notification under the fixed id 999999. Tapping it opens the APK in the installer, and the
	 * path is rebuilt with apkFileName so it matches the file that was written.
	 */
	private void CompletedNotify() {
		if (downLoadTask != null) {
			if (mNotificationManager != null)
				mNotificationManager.cancel(Integer.valueOf(
						downLoadTask.getMoreAppsItem().getAppId()).intValue());
			if(mNotificationManager != null){
			Notification completeNotification = new Notification();
			completeNotification.flags = Notification.FLAG_AUTO_CANCEL;
			completeNotification.icon = android.R.drawable.stat_sys_download_done;
			
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(
					Uri.fromFile(new File(
							Environment.getExternalStorageDirectory(), apkFileName(downLoadTask.getMoreAppsItem()))),
					"application/vnd.android.package-archive");
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			completeNotification.setLatestEventInfo(this, "下载结束",
					downLoadTask.getMoreAppsItem().getAppName(),
					PendingIntent.getActivity(this, 999999,intent , PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
			// 通知并设置id
			mNotificationManager.notify(999999, completeNotification);
			}
		}
	}

	private void CancelNotify() {
		// Removes the progress notification when a task exists; in both cases the outcome is only
		// logged.
		if (downLoadTask != null) {
			if (mNotificationManager != null) 
				mNotificationManager.cancel(Integer.valueOf(
						downLoadTask.getMoreAppsItem().getAppId()).intValue());
			LogUtil.Log("Act_BelteVel", "CancelNotify ok <==============");
		} else {
			LogUtil.Log("Act_BelteVel", "CancelNotify  Error <---------------------");
		}
	}

	private String apkFileName(MoreAppsItem moreAppsItem) {
		String appUrl = moreAppsItem.getAppDownloadUrl();
		// With no slash, lastIndexOf returns -1, so the whole URL is returned.
		return appUrl.substring(appUrl.lastIndexOf("/") + 1);
	}

	/**
	 * The item passed to execute is stored here so that the notification helpers can reach it
	 * through getMoreAppsItem.
	 */
	private class DownLoadTask extends AsyncTask {

		private MoreAppsItem moreAppsItem;

		public MoreAppsItem getMoreAppsItem() {
			return moreAppsItem;
		}

		@Override
		protected Object doInBackground(Object... params) {
			moreAppsItem = (MoreAppsItem) params[0];
			// Checks storage again on the background thread before writing anything.
			if (SDCardUtil.getInstance().isAvailableForSDCard()) {
				this.download(moreAppsItem);
			} else {
				mhandler.sendEmptyMessage(0);
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(Object... values) {
			super.onProgressUpdate(values);
			showNotify((Long) values[0], (Long) values[1]);
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			// Clearing the field lets the next tap start a new download.
			downLoadTask = null;
		}

		/**
		 * Makes two requests. The first reads Content-Length for the total size and checks free
		 * space. The second asks for the range from the current file length to the end and writes
		 * from that offset through FileAccess.
		 */
		public void download(MoreAppsItem moreAppsItem) {

			HttpURLConnection httpConnection = null;
			InputStream is = null;

			long nStartPos = 0;
			long nEndPos = 0;
			long isStartPos = 0;
			long isEndPos = 0;
			FileAccess fileAccess = null;
			File file = new File(Environment.getExternalStorageDirectory(),
					apkFileName(moreAppsItem));

			if (file.exists()) {
				// The length of an existing partial file becomes the resume offset.
				nStartPos = file.length();
			} else {
				nStartPos = 0;
			}
			try {
				// Only spaces are encoded, as %20; all other characters stay unchanged.
				String downloadUrl = moreAppsItem.getAppDownloadUrl().replace(
						" ", "%20");
				URL url = new URL(downloadUrl);
				httpConnection = (HttpURLConnection) url.openConnection();
				httpConnection.setRequestProperty("User-Agent", "NetFox");
				// 连接下载服务器获取文件大小nEndPos
				int responseCode = httpConnection.getResponseCode();
				if (responseCode == HttpURLConnection.HTTP_OK) {
					// Reads header keys by index from 1 until one is null, looking only for
					// Content-Length. If that value is larger than getAvailableBlocksForSDCard, it
					// sends code 1 and stops.
					for (int i = 1; i > 0; i++) {
						String sHeader = httpConnection.getHeaderFieldKey(i);
						if (sHeader != null) {
							if (sHeader.equalsIgnoreCase("Content-Length")) {
								nEndPos = Long.parseLong(httpConnection
										.getHeaderField(sHeader));
								if(nEndPos>SDCardUtil.getInstance().getAvailableBlocksForSDCard()){
									mhandler.sendEmptyMessage(1);
									return;
								}
								break;
							}
						} else
							break;
					}
				}
				// A non-200 reply or a missing Content-Length leaves nEndPos at 0, so it sends
				// code 2 and returns; the finally block still runs.
				if (nEndPos <= 0) {
					mhandler.sendEmptyMessage(2);
					return;
				}
				httpConnection.disconnect();
				Thread.sleep(1000);
				// 从internet下载文件
				url = new URL(downloadUrl);
				httpConnection = (HttpURLConnection) url.openConnection();
				httpConnection.setRequestProperty("User-Agent", "NetFox");
				// 断点续传请求的开始位置nStartPos
				String sProperty = "bytes=" + nStartPos + "-" + nEndPos;
				httpConnection.setRequestProperty("RANGE", sProperty);
				// 连接下载服务器下载文件
				int rangeResponseCode = httpConnection.getResponseCode();
				// 服务器忽略范围请求返回完整内容时，从头写入
				if (rangeResponseCode == HttpURLConnection.HTTP_OK && nStartPos > 0) {
					if (file.exists())
						file.delete();
					nStartPos = 0;
				}
				// 416: 请求范围无效，从头重新下载
				if (rangeResponseCode == 416) {
					httpConnection.disconnect();
					if (file.exists())
						file.delete();
					nStartPos = 0;
					url = new URL(downloadUrl);
					httpConnection = (HttpURLConnection) url.openConnection();
					httpConnection.setRequestProperty("User-Agent", "NetFox");
					httpConnection.setRequestProperty("RANGE", "bytes="
							+ nStartPos + "-");
				}
				is = httpConnection.getInputStream();
				fileAccess = new FileAccess(file.getPath(), nStartPos);
				byte[] b = new byte[1024];
				int nRead = 0;
				// Stops at the end of the stream or once nStartPos reaches nEndPos. FileAccess
				// opens at nStartPos, so new bytes go after the existing data.
				while ((nRead = is.read(b, 0, 1024)) > 0 && (nStartPos < nEndPos)) {
					nStartPos += fileAccess.write(b, 0, nRead);
					// Limits progress updates. The first chunk records a start time, and later
					// chunks only update isEndPos until at least 300 ms have passed. Then both
					// times reset and one update is issued.
					if(isStartPos==0){
						isStartPos = System.currentTimeMillis();
						continue;
					}else{
						if((isEndPos-isStartPos)/300<1){
							isEndPos = System.currentTimeMillis();
							continue;
						}
						isStartPos = 0;
						isEndPos = 0;
					}
					// nStartPos,nEndPos为了更新通知栏数据！
					onProgressUpdate(nStartPos, nEndPos);
				}
				// After the loop, the stream is closed and FileAccess stopped, and both are set to
				// null before the finally block passes them to release. The completion
				// notification is then posted.
				is.close();
				is = null;
				fileAccess.stop();
				fileAccess = null;
				httpConnection.disconnect();
				CompletedNotify();
			} catch (Exception e) {
				// On any exception, the progress notification is removed and the code 2 toast is
				// requested.
				e.printStackTrace();
				CancelNotify();
				mhandler.sendEmptyMessage(2);
			} finally {
				// Runs on every path, including the early returns for low space and unknown size.
				FileAccess.release(is, fileAccess, httpConnection);
			}
		}
	}

}
