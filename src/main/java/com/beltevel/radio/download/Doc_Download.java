/*
 * Keeps the in-memory download list for the app and relays commands to a separate download service
 * over AIDL. The constructor fills songs from the offline store, then starts and binds
 * DownloadService. Once connected, the ibinderStub callback is registered and the service is told
 * to load its tasks. Service callbacks arrive on binder threads and are only turned into messages.
 * myHandler then applies them on its own thread: it changes an Audio's state, progress or local
 * path, re-sorts the list and calls doUpdate. Public methods check storage and network, then
 * forward add, pause, continue and delete requests to the service and the offline store.
 */
package com.beltevel.radio.download;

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
import com.beltevel.frameworks.core.Doc_BelteVel;
import com.beltevel.frameworks.services.aidl.DLForActivity;
import com.beltevel.frameworks.services.aidl.DLForService;
import com.beltevel.frameworks.services.downmgr.DownManager_Utils;
import com.beltevel.frameworks.services.downmgr.DownloadService;
import com.beltevel.frameworks.utility.GlobalUtil;
import com.beltevel.frameworks.utility.LogUtil;
import com.beltevel.frameworks.utility.NetworkUtil;
import com.beltevel.frameworks.utility.SDCardUtil;
import com.beltevel.frameworks.utility.StringUtil;
import com.beltevel.radio.R;
import com.beltevel.radio.data.NewItem;
import com.beltevel.radio.data.PodcastContentItem;
import com.beltevel.radio.player.Doc_Player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 下载服务，添加|删除|暂停|继续 下载任务
 * 
 */
public class Doc_Download extends Doc_BelteVel
{
	/**
	 * Offline store of download entries; it supplies the initial list and records additions,
	 * removals and read flags.
	 */
	private DownManager_Utils	offlineUtil = null;
	/**
	 * Null until onServiceConnected runs and again after a disconnect; the pause, continue and
	 * delete paths skip service calls while it is null.
	 */
	private DLForService				dlForService;		// 下载Service对象
	/**
	 * When true, each progress change on the current item triggers doUpdate; when false, only
	 * progress crossing a multiple of 8 does.
	 */
	private boolean						isNeedDetailUpdate	= false;			// 详细UI刷新标志
	/** 当前正在下载的条目 */
	private Audio curDowningItem = null;
	/** 服务绑定成功标志 **/
	private boolean isBinded = false;
	/** 按下载状态排序的比较器 */
	private DownStateSortComparator	stateComparator	= new DownStateSortComparator();
	/** 文件列表 */
	public List<Audio> songs = new ArrayList<Audio>();
	/** 服务回调对象 */
	private MyServiceConnection myServiceConnection = null;
	
	/**
	 * Latest progress report from the service, read as [0] state, [1] downloaded position, [2]
	 * file size and [3] item id; a zero id means nothing is reported.
	 */
	long[] processValue = new long[4];

	/**
	 * 更新UI状态
	 */
	private final int	UPDATEUI_DOWNERROR	= 500;
	private final int	UPDATEUI_STATECHANGED	= 501;
	private final int	UPDATEUI_POSITIONCHANGED	= 502;
	private final int	UPDATEUI_DOWNLOADED	= 503;

	/**
	 * Built with the default constructor, so messages run on the looper of the thread that created
	 * this object; every list change coming from the service passes through here.
	 */
	private Handler	myHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case UPDATEUI_DOWNERROR:// 下载错误
				showMsg((String) msg.obj);
				break;
			case UPDATEUI_DOWNLOADED:// 音乐下载完成
				downloadedInfo dInfo = (downloadedInfo) msg.obj;
				UpdateItemDownloadedPath(dInfo.songId, dInfo.songLocalPath);
				break;
			case UPDATEUI_STATECHANGED:// 下载状态变更
				UpdateItemDownState((String) msg.obj, msg.arg1);
				break;
			case UPDATEUI_POSITIONCHANGED:// 下载位置变更
				updateProcessValueToUI();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
	
	private class downloadedInfo
	{
		String songId = null;
		String songLocalPath = null;
		
		public downloadedInfo(String songId, String songLocalPath)
		{
			this.songId = songId;
			this.songLocalPath = songLocalPath;
		}

	}
	
	/**
	 * 服务回调
	 * 
	 */
	private final class MyServiceConnection implements ServiceConnection
	{

		public void onServiceConnected(ComponentName componentname, IBinder ibinder)
		{
			dlForService = DLForService.Stub.asInterface(ibinder);
			try
			{
				// The callback is registered before isBinded is set; if registering throws,
				// isBinded stays false and no tasks are loaded.
				dlForService.registerTestCall(ibinderStub);
				isBinded = true;
				dlForService.loadDownloadTask();
			}
			catch (RemoteException e)
			{
				e.printStackTrace();
			}
		}

		public void onServiceDisconnected(ComponentName componentname)
		{
			dlForService = null;
			isBinded = false;
			// Losing the service cancels all notifications posted by this app, not only download
			// ones.
			NotificationManager mNotifyManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			if (mNotifyManager != null)
			{
				mNotifyManager.cancelAll();
			}
		}
	}

	/**
	 * 下载比较器 按下载状态降序排序
	 * 
	 */
	private class DownStateSortComparator implements Comparator<Audio>
	{
		@Override
		public int compare(Audio lhs, Audio rhs)
		{
			// Sorts higher state values first; for example, states 2, 5, 3 end up ordered 5, 3, 2.
			return lhs.getStates() < rhs.getStates() ? 1 : (lhs.getStates() == rhs.getStates() ? 0 : -1);
		}
	}

	private void showMsg(String msg)
	{
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	private final DLForActivity	ibinderStub	= new DLForActivity.Stub()
	{

		@Override
		public void showError(String msg) throws RemoteException
		{
			Message msgobj = myHandler.obtainMessage(UPDATEUI_DOWNERROR,msg);
			myHandler.sendMessage(msgobj);
		}

		@Override
		public void onProgressUpdate(long[] value) throws RemoteException
		{
			// The array is replaced rather than filled in, so updateProcessValueToUI reads
			// whichever array is current when the message is handled.
			synchronized (processValue)
			{
				processValue = value;
				Message msgobj = myHandler.obtainMessage(UPDATEUI_POSITIONCHANGED);
				myHandler.sendMessage(msgobj);
			}
		}

		@Override
		public void updateUiSongStates(String songflag, int songState) throws RemoteException
		{
			Message msgobj = myHandler.obtainMessage(UPDATEUI_STATECHANGED,songflag);
			msgobj.arg1 =songState;
			myHandler.sendMessage(msgobj);
		}

		@Override
		public void updateUiSongDownloaded(String songflag, String songLocalPath) throws RemoteException
		{
			downloadedInfo dInfo = new downloadedInfo(songflag, songLocalPath);
			Message msgobj = myHandler.obtainMessage(UPDATEUI_DOWNLOADED,dInfo);
			myHandler.sendMessage(msgobj);
		}

	};
	
	//-----------------构造方法-----------------//
	public Doc_Download(Context context)
	{
		super(context);
		offlineUtil = new DownManager_Utils(context);
		if (offlineUtil != null)
		{
			songs.addAll(offlineUtil.getOfflineSongs());
		}
		checkAndStartDownload();
	}

	/**
	 * 存放Instance
	 */
	private static Doc_Download	doc_Download	= null;

	/**
	 * 单例
	 */
	public static Doc_Download getInstance(Context context)
	{
		if (doc_Download == null)
		{
			// The first caller's context is kept for the life of the instance; later calls ignore
			// their argument.
			doc_Download = new Doc_Download(context);
		}
		return doc_Download;
	}
	/**
	 * 释放下载服务
	 */
	public void release()
	{
		LogUtil.Log("Service", "DownloadServer::release");
		// Pausing comes before unbinding because pauseDownloadItem only acts while dlForService is
		// set.
		if (curDowningItem != null)
			pauseDownloadItem(curDowningItem.getRadioId(),false);
		// -----------释放服务 ---------
		try
		{
			if (isBinded && myServiceConnection != null)
			{
				context.getApplicationContext().unbindService(myServiceConnection);
				myServiceConnection = null;
				isBinded = false;
			}
		}
		catch (Exception e)
		{
			// Even when unbinding throws, the connection is dropped, so a later release does not
			// try to unbind again.
			myServiceConnection = null;
			e.printStackTrace();
		}
		context.stopService(new Intent(context, DownloadService.class));
		offlineUtil.closeInstance();
	}

	/**
	 * 检测下载服务是否启动,启动下载任务
	 * 目的是确定下载服务并绑定服务
	 */
	private void checkAndStartDownload()
	{
		// Binding is asynchronous, so dlForService stays null until onServiceConnected runs, which
		// then loads the tasks; otherwise loadDownloadTask is called on the existing connection.
		if (dlForService == null)
		{
			// Starting the service as well as binding keeps it running after the binding is
			// removed, until stopService in release.
			context.startService(new Intent(context, DownloadService.class));
			myServiceConnection = new MyServiceConnection();
			isBinded = false;
			context.getApplicationContext().bindService(new Intent(context, DownloadService.class),
					myServiceConnection, Context.BIND_AUTO_CREATE);
		}
		else
		{
			try
			{
				dlForService.loadDownloadTask();
			}
			catch (RemoteException e)
			{
				e.printStackTrace();
			}
		}
	}

	protected void updateProcessValueToUI()
	{
		long[] value = processValue;
		synchronized (value)
		{
			// Example: {5, 3000000, 8000000, 42} updates item "42" to state 5 at 37 percent; a
			// report with id 0 is ignored.
			if (value[3] != 0)
			{
				UpdateCurDowningPosition(String.valueOf(value[3]), value[0], value[1], value[2]);
			}
		}
	}

	private Audio getAudioById(String id)
	{
		if (id != null)
		{
			for (int i = 0; i < songs.size(); i++)
			{
				// Ids match ignoring case here, while isItemDownloading and the DownInfo methods
				// compare exactly.
				if (id.equalsIgnoreCase(songs.get(i).getRadioId()))
				{
					return songs.get(i);
				}
			}
			return null;
		}
		return null;
	}

	private void UpdateItemDownState(String itemId, int newState)
	{
		Audio item = getAudioById(itemId);
		// Nothing happens for an unknown id or an unchanged state, so a repeated callback causes
		// no re-sort or refresh.
		if (item != null && item.getStates() != newState)
		{
			// Reaching state 5 makes the item the current download that release and
			// pauseDownloadItem check.
			if (newState == 5)
				this.curDowningItem = item;

			item.setStates(newState);
			Collections.sort(songs, stateComparator);
			doUpdate(this);
		}

	}

	private void UpdateItemDownloadedPath(String itemId, String path)
	{
		// The player is told of the new path even when the id is not in this list.
		Doc_Player.getInstance(context).updatePodcastPlayPath(itemId, path);
		Audio item = getAudioById(itemId);
		if (item != null)
		{
			// Clearing the current item lets the next progress report for a state 5 item take its
			// place.
			this.curDowningItem = null;
			item.setAudioLocalPath(path);
			Collections.sort(songs, stateComparator);
			doUpdate(this);
			sendUpdateTabHomeBroadcast();
		}
	}
	/**
	 * 下载完成后发送更新首页播放条目数量的广播.
	 */
	private void sendUpdateTabHomeBroadcast() {
			Intent i = new Intent("ActTabHome.updatenum");
			i.putExtra("Source", 1);
			context.sendBroadcast(i);
	}
	/**
	 * 更新指定下载项的下载位置
	 * @param itemId
	 * @param curState
	 * @param position
	 * @param fileSize
	 */
	private void UpdateCurDowningPosition(String itemId, long curState, long position, long fileSize)
	{
		Audio item = getAudioById(itemId);
		if (item != null)
		{
			item.setStates((int)curState);
			item.setAudioFileSize((int) fileSize);
			int newProgress = 0;
			if (fileSize > 0)
			{
				// Progress is a truncated percent: 3,000,000 of 8,000,000 bytes gives 37; a size
				// of 0 or less leaves it at 0.
				newProgress = (int) ((position/(fileSize*1.0)) * 100);
			}
			int oldPro = item.getAudioDownPosition();
			if(oldPro != newProgress)
				item.setAudioDownPosition(newProgress);
			if (item == this.curDowningItem)
			{
				// Without detail updates the list refreshes only when progress moves into a new
				// block of 8: 37 to 39 stays in block 4 and is skipped, while 39 to 40 moves to
				// block 5 and refreshes.
				if(isNeedDetailUpdate)
					doUpdate(this);
				else if((oldPro/8 != newProgress/8))
					doUpdate(this);
			}
			else if(this.curDowningItem != null && item!= this.curDowningItem && item.getStates() == 5)
			{
				// An item reported in state 5 while another is current takes over as the current
				// download.
				this.curDowningItem = item;
				if(isNeedDetailUpdate)
					doUpdate(this);
				else if((oldPro/8 != newProgress/8))
					doUpdate(this);
			}
			else if(this.curDowningItem == null&& item.getStates() == 5)
			{
				this.curDowningItem = item;
				doUpdate(this);
			}
		}
	}

	/**更新条目的播放标志并保存<BR>
	 * @param itemId 条目ID
	 * @param newReadFlag 新状态
	 */
	public void updatePodcastReadFlag(String itemId, String newReadFlag)
	{
		Audio item = getAudioById(itemId);
		if (item != null)
		{
			LogUtil.Log("Doc_BelteVel", "----------updatePodcastReadFlag(" + itemId + ")==>" + newReadFlag);
			// A flag of "2" is never replaced by "1"; every other change, including rewriting the
			// same value, is saved to the offline store.
			if (!("2".equals(item.getAudioIsRead()) && "1".equals(newReadFlag)))
			{
				item.setAudioIsRead(newReadFlag);
				offlineUtil.updateOfflineSongReadFlag(item);
			}
		}
	}

	public void UpdatePodcastContentItemDownInfo(PodcastContentItem item)
	{
		if (item != null)
		{
			String id = item.getId();
			if (id != null)
			{
				for (int i = 0; i < songs.size(); i++)
				{
					Audio downItem = songs.get(i);
					if (id.equals(downItem.getRadioId()))
					{
						// Copies the matching download entry's state, percent, local path and size
						// onto the item; an item with no match is left unchanged.
						item.setCurrentState(downItem.getStates());
						item.setCurrentSize(downItem.getAudioDownPosition());
						item.setLocalPlayPath(downItem.getAudioLocalPath());
						item.setMaxSize(downItem.getAudioFileSize());
						return;
					}
				}
			}
		}
	}

	public void UpdateNewItemDownInfo(NewItem item)
	{
		if (item != null)
		{
			String id = item.getId();
			if (id != null)
			{
				for (int i = 0; i < songs.size(); i++)
				{
					Audio downItem = songs.get(i);
					if (id.equals(downItem.getRadioId()))
					{
						item.setCurrentState(downItem.getStates());
						item.setCurrentSize(downItem.getAudioDownPosition());
						item.setLocalPlayPath(downItem.getAudioLocalPath());
						item.setMaxSize(downItem.getAudioFileSize());
						return;
					}
				}
			}
		}
	}

	/**
	 * Re-triggers the service only when storage and network are available; each failure shows a
	 * toast instead.
	 */
	public void restartDownload()
	{
		if (!SDCardUtil.getInstance().isAvailableForSDCard())
		{
			Toast.makeText(context, "当前没可用的SD卡", Toast.LENGTH_SHORT).show();
		}
		else if (!NetworkUtil.isNetworkAvailable(context))
		{
			Toast.makeText(context, "当前没可用的网络连接", Toast.LENGTH_SHORT).show();
		}
		else
		{
			checkAndStartDownload();
		}
	}
	/**
	 * 下载指定条目
	 * @param audio 需要下载的内容
	 * @return
	 */
	public boolean downloadItem(Audio audio)
	{
		boolean isDownloading = false;
		if (!SDCardUtil.getInstance().isAvailableForSDCard())
		{
			Toast.makeText(context, "当前没可用的SD卡", Toast.LENGTH_SHORT).show();
		}
		else if (!NetworkUtil.isNetworkAvailable(context))
		{
			Toast.makeText(context, "当前没可用的网络连接", Toast.LENGTH_SHORT).show();
		}
		else
		{
			int added = offlineUtil.addSong(audio);
			// Each known result of addSong shows its own message; any other value shows nothing.
			switch (added)
			{
			case 0:
				GlobalUtil.shortToast(context, R.string.download_0);
				break;
			case 1:
				GlobalUtil.shortToast(context, R.string.download_1);
				break;
			case 2:
				GlobalUtil.shortToast(context, R.string.download_2);				
				break;
			default:
				break;
			}
			// The new item goes to the front when nothing is downloading, otherwise to index 1. It
			// is added to songs only when addSong queued it.
			if (added == 0 && this.curDowningItem == null)
			{
				this.songs.add(0, audio);
			}
			else if (added == 0 && this.songs.size() > 1)
			{
				this.songs.add(1, audio);
			}
			else if (added == 0)
			{
				// Reached when something is downloading and the list holds at most one entry, so
				// the item is appended.
				this.songs.add(audio);
			}
			checkAndStartDownload();
			// True is returned whenever the storage and network checks pass, whatever addSong
			// returned.
			isDownloading = true;
		}
		return isDownloading;
	}

	/**
	 * 继续下载
	 * 
	 * @param itemId
	 *            需要继续下载的内容ID
	 */
	public void continueDownloadItem(String itemId)
	{
		if (dlForService != null)
		{
			try
			{
				// The item's state is set to 4 in the service before the task list is reloaded;
				// without a bound service the request is dropped.
				dlForService.updateDataSongStates(itemId, 4);
				dlForService.loadDownloadTask();
			}
			catch (RemoteException e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * 
	 * 暂停下载
	 * 
	 * @param itemId 需要暂停下载的内容ID
	 */
	public void pauseDownloadItem(String itemId, boolean playNext)
	{
		if (!StringUtil.isEmpty(itemId))
		{
			if (dlForService != null){
				try
				{
					// Both branches pause; only an item that is not the current download is also
					// marked stopped (state 3) in the service.
					if (curDowningItem != null && itemId.equals(curDowningItem.getRadioId()))
					{
						dlForService.doPause(itemId,playNext);
					}
					else
					{
						dlForService.doPause(itemId,playNext);
						dlForService.updateDataSongStates(itemId, 3); // 下载停止
					}
				}
				catch (RemoteException e)
				{
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 删除下载项目
	 * 
	 * @param audio
	 */
	public boolean deleteDownloadItem(Audio audio)
	{
		boolean isRemoveSucceed = false;
		if (audio != null)
		{
			try
			{
				if (dlForService != null)
				{
					// If this call throws, the entry stays in the offline store and in songs, and
					// false is returned.
					dlForService.deleteSongItem(audio.getRadioId());
				}
				offlineUtil.removeSong(audio);
				// The result reflects removal from the in-memory list only.
				isRemoveSucceed = this.songs.remove(audio);
			}
			catch (RemoteException e)
			{
				e.printStackTrace();
			}
		}
		return isRemoveSucceed;
	}

	public int getUnDownloadedCount()
	{
		int count = 0;
		for (int i = 0; i < songs.size(); i++)
		{
			// Counts entries in any state other than 0 and 2; for states 5, 2, 3, 0 the result is
			// 2.
			if (songs.get(i).getStates() != 2 && songs.get(i).getStates() != 0)
				count++;
		}
		return count;
	}
	/**
	 * 判断条目是否在下载列表中
	 * 
	 * @param itemId
	 *            条目ID
	 * @return
	 */
	public boolean isItemDownloading(String itemId)
	{
		if (StringUtil.isEmpty(itemId))
		{
			return false;
		}
		else
		{
			for (int i = 0; i < songs.size(); i++)
			{
				if (itemId.equals(songs.get(i).getRadioId()))
				{
					return true;
				}
			}

			return false;
		}
	}
	/**
	 * 判断条目是否已下载完
	 * 
	 * @param itemId
	 *            条目ID
	 * @return
	 */
	public boolean isItemDownloaded(String itemId)
	{
		if (StringUtil.isEmpty(itemId))
		{
			return false;
		}
		else
		{
			try
			{
				for (int i = 0; i < songs.size(); i++)
				{
					// An entry counts as done only in state 2, the same test getDownloadedCount
					// uses.
					if (itemId.equals(songs.get(i).getRadioId()) && songs.get(i).getStates() == 2)
					{
						return true;
					}
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			return false;
		}
	}
	public int getDownloadedCount()
	{
		int count = 0;
		for (int i = 0; i < songs.size(); i++)
		{
			if (songs.get(i).getStates() == 2)
				count++;
		}
		return count;
	}

	public List<Audio> getSongs()
	{
		// The live list is returned, so callers see later re-sorts and may change it directly.
		return songs;
	}

	public void clearSongs()
	{
		// Empties only the in-memory list; the offline store and the service keep their entries.
		songs.clear();
	}

	public boolean isNeedDetailUpdate()
	{
		return isNeedDetailUpdate;
	}

	public void setNeedDetailUpdate(boolean isNeedDetailUpdate)
	{
		this.isNeedDetailUpdate = isNeedDetailUpdate;
	}

	
}
