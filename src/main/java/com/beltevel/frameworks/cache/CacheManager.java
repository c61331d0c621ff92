/*
 * Runs cache registrations and unregistrations through a priority queue that a single background
 * worker drains; the worker is started lazily by the first request. For a register task, the
 * worker first looks for an existing cache file through CacheFiles and calls back with that file's
 * Uri. Otherwise it adds the CacheNote to mCacheNotes under its LoadingInfo and starts or reuses a
 * DownloadTask in mTasks. onDownloadSuccess and onDownloadFailed update CacheFiles, translate the
 * result with the IDataTranslator, drop the bookkeeping for that LoadingInfo and call every
 * waiting note. Unregister tasks remove matching notes and can cancel downloads.
 */
package com.beltevel.frameworks.cache;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.text.TextUtils;

import com.beltevel.frameworks.utility.LogUtil;
import com.beltevel.frameworks.xmldata.XMLData;
import com.beltevel.frameworks.xmldata.XMLError;

import java.io.File;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.PriorityBlockingQueue;

/**
 * 缓存管理<br>
 * 重复注册与重复注销的本质问题，由于LoadingInfo无法准确判断唯一性，即无法保证所有属性的不可变，无法提供算法实现hashcode()。<br>
 * 好的算法未定情况下不可更改其属性。<br>
 * <br>
 * 由于多线程实现，应针对Cache对象的过期检查单独写一个接口<br>
 * <br>
 * 扩展开放性，灵活性需要进一步完善<br>
 * <br>
 * 实现了Task的优先级(按类型)，后面可以在CacheManager，把FileCache的Id号保存，<br>
 * 下次可以从CacheManager中去找到缓存的LoadingInfo，如果Task也在队列，<br>
 * 则把FileCache的Id号付给相应的Task来更新缓存数据<br>
 */
public class CacheManager {

	private final String TAG = "CacheManager";

	/**
	 * Created by the first getInstance call; later calls return this same object and ignore their
	 * Context argument.
	 */
	private static CacheManager INSTANCE;

	/**
	 * Created by the first register call made on a thread with a Looper, and bound to that Looper;
	 * every later posted callback goes through it.
	 */
	private static CallbackHandler sCallbackHandler = null;

	/**
	 * Only these schemes go through the download queue; any other scheme is translated at once on
	 * the calling thread.
	 */
	private static final HashSet<String> sNetworkScheme = new HashSet<String>();

	/**
	 * The same map object that ThreadManager holds; it gives each ResType the rank that
	 * sComparator orders by.
	 */
	private static HashMap<ResType, Integer> sTypeMap = ThreadManager.sTypeMap;

	/**
	 * Orders the queue by the sTypeMap value of each task's LoadingInfo, and the lowest value is
	 * polled first. A task with no LoadingInfo ranks as 0, and an mType that is not a key in
	 * sTypeMap ranks as unknow. PriorityBlockingQueue does not keep insertion order between tasks
	 * of equal rank.
	 */
	private static final Comparator<Task> sComparator = new Comparator<Task>() {
		@Override
		public int compare(Task task1, Task task2) {
			// Register tasks carry their LoadingInfo in the note and unregister tasks carry it in
			// taskInfo, so an unregister by handler alone has null info and ranks 0.
			LoadingInfo info1 = task1.addDownloadTask ? task1.note.mInfo
					: task1.taskInfo;
			LoadingInfo info2 = task2.addDownloadTask ? task2.note.mInfo
					: task2.taskInfo;
			int type1 = info1 == null ? 0 : sTypeMap.containsKey(info1.mType) ? sTypeMap.get(info1.mType) : sTypeMap.get(ResType.unknow);
			int type2 = info2 == null ? 0 : sTypeMap.containsKey(info2.mType) ? sTypeMap.get(info2.mType) : sTypeMap.get(ResType.unknow);
			// For example, ranks 1 and 3 give -2, so the rank-1 task is polled first.
			return type1 - type2;
		};
	};

	static {
		sNetworkScheme.add("http");
		sNetworkScheme.add("ftp");
		sNetworkScheme.add("https");
	}
	/**
	 * Set once by doHandleTask and never cleared, so a single worker serves the manager for the
	 * rest of its life.
	 */
	private Thread mMainThread;

	/**
	 * One download per LoadingInfo, so all notes for an equal key share it; an entry is removed
	 * when its callbacks run or when the last note is unregistered with interupt.
	 */
	private final HashMap<LoadingInfo, DownloadTask> mTasks;
	/**
	 * Notes waiting on each LoadingInfo's download; when the download ends, the entry is removed
	 * and every note in it is called back.
	 */
	private final HashMap<LoadingInfo, HashSet<CacheNote>> mCacheNotes;
	private final PriorityBlockingQueue<Task> mTaskQueue;
	private final Context mContext;
	private static final int MSG_CACHE_FAILED = 1;
	private static final int MSG_CACHE_FETCHED = 2;

	/**
	 * 未指定notifyID注销时使用的标识，带此标识的CacheNote也会被注销
	 */
	private static final int ID_NOTIFY_IMPOSSIBLE = 55536;

	/**
	 * Set at each download start and read in onDownloadSuccess for the timing log; with several
	 * downloads running, it measures from the latest start.
	 */
	private long startTime;
	private long endTime;

	private IDataTranslator mDataTranslator;
	private IUrlTranslator mUrlTranslator;

	private CacheManager(Context context) {
		if (context == null) {
			throw new IllegalArgumentException(
					"Context is null,to get the CacheManager,Context is necessary");
		}

		mContext = context;
		mTaskQueue = new PriorityBlockingQueue<Task>(10, sComparator);
		mTasks = new HashMap<LoadingInfo, DownloadTask>();
		mCacheNotes = new HashMap<LoadingInfo, HashSet<CacheNote>>();
	}

	/**
	 * 
	 * @param context
	 * @return CacheManager instace.
	 */
	public static CacheManager getInstance(Context context) {
		if (INSTANCE == null) {
			INSTANCE = new CacheManager(context);
		}
		return INSTANCE;
	}

	private void addRegisterTask(CacheNote note) {
		// true marks a register task, whose LoadingInfo the worker reads from note.
		Task task = new Task(true);
		task.note = note;
		mTaskQueue.add(task);
		// The task is queued before the worker is started, so the worker's first empty check
		// already sees it.
		doHandleTask();
	}

	private void doHandleTask() {
		if (mMainThread == null) {
			mMainThread = new MainThread();
			mMainThread.start();
		}
	}

	/**
	 * 注册/下载一个网络资源<br>
	 * 首先通过CacheFiles中的已有的cache文件，建立一个
	 * <code>OnCacheHandler</code><br>
	 * 如果当前正在下载这个文件，则添加新的的{@link OnCacheHandler} <br>
	 * 如果没有，则启动下载任务，下载完成后开始调用<code>IDataTranslator</code>接口函数，返回与{@link OnCacheHandler} <br>
	 * 定义相对应的数据类型<br>
	 * 
	 * @see OnCacheHandler
	 * @see IDataTranslator
	 * @param notifyID
	 * @param loadInfo
	 * @param handler
	 */
	public void register(int notifyID, LoadingInfo loadInfo,
			OnCacheHandler handler) {
		// A null loadInfo fails here with NullPointerException.
		if (TextUtils.isEmpty(loadInfo.mUri)) {
			throw new IllegalArgumentException("the Download Url is Empty.");
		}

		if (!loadInfo.mUri.contains("http") && !loadInfo.mUri.contains("ftp")
				&& !loadInfo.mUri.contains("https")) {
			throw new IllegalArgumentException(
					"the Download Url is not Legal url.");
		}

		Uri uri = Uri.parse(loadInfo.mUri);
		String scheme = uri.getScheme();
		if (TextUtils.isEmpty(scheme)) {
			throw new IllegalArgumentException(
					"the Download Url scheme is Empty.");
		}
		// Any thread with a Looper counts, not only the main thread; the flag makes the callback
		// be posted through sCallbackHandler.
		boolean inUIThread = Looper.myLooper() != null;
		if (sCallbackHandler == null && inUIThread) {
			sCallbackHandler = new CallbackHandler();
		}
		CacheNote note = new CacheNote(loadInfo, notifyID, handler, inUIThread);
		// Lower-casing lets "HTTP" be queued as well.
		if (sNetworkScheme.contains(scheme.toLowerCase())) {
			addRegisterTask(note);
		} else {
			makeCallBack(note, uri);
		}
	}

	/**
	 * 注册/下载一个网络资源<br>
	 * 与{@link #register}相同，但不检查Url是否合法，<br>
	 * 且回调不经过UI线程的Handler，直接在处理线程中执行<br>
	 * 
	 * @see OnCacheHandler
	 * @param notifyID
	 * @param loadInfo
	 * @param handler
	 */
	public void registerreload(int notifyID, LoadingInfo loadInfo,
			OnCacheHandler handler) {
		if (TextUtils.isEmpty(loadInfo.mUri)) {
			throw new IllegalArgumentException("the Download Url is Empty.");
		}

		Uri uri = Uri.parse(loadInfo.mUri);
		String scheme = uri.getScheme();
		if (TextUtils.isEmpty(scheme)) {
			throw new IllegalArgumentException(
					"the Download Url scheme is Empty.");
		}

		// false makes callbacks run directly on whichever thread delivers the result.
		CacheNote note = new CacheNote(loadInfo, notifyID, handler, false);
		if (sNetworkScheme.contains(scheme.toLowerCase())) {
			addRegisterTask(note);
		} else {
			makeCallBack(note, uri);
		}
	}

	private void makeCallBack(CacheNote note, Uri uri) {
		// With no translator, or a null uri, the note receives null, which _makeCallBack reports
		// as a failure.
		_makeCallBack(
				note,
				mDataTranslator == null ? null : uri == null ? null
						: mDataTranslator.translator(mContext, note.mInfo, uri));
	}

	private void makeCallBacks(LoadingInfo ResultInfo, Object result) {
		if (ResultInfo != null) {
			// Download successes arrive as a file Uri and are translated here; an XMLError passes
			// through unchanged.
			if (result != null && result instanceof Uri) {
				result = mDataTranslator.translator(mContext, ResultInfo,
						(Uri) result);
			}

			// Holds this, like both note-filtering _unregister methods, so notes cannot be removed
			// from the set while it is iterated.
			synchronized (this) {
				HashSet<CacheNote> notes = mCacheNotes.get(ResultInfo);

				if (notes != null) {
					// With false, only the notes entry is removed; the next line drops the
					// DownloadTask without cancelling it, and the detached set is then iterated.
					_unregister(ResultInfo, false);
					mTasks.remove(ResultInfo);
					Iterator<CacheNote> iter = notes.iterator();
					while (iter.hasNext()) {
						CacheNote note = iter.next();
						_makeCallBack(note, result);
					}

				} else {
					_unregister(ResultInfo, false);
					mTasks.remove(ResultInfo);
				}
			}

		}
	}

	private void _makeCallBack(CacheNote note, Object result) {
		if (note.mCacheHandler != null) {
			// A null or XMLError result yields MSG_CACHE_FAILED with mError set (null in the first
			// case); any other result goes to mResult as MSG_CACHE_FETCHED.
			int msg = MSG_CACHE_FAILED;
			if (result != null) {
				if (result instanceof XMLError) {
					note.mError = (XMLError) result;
				} else {
					note.mResult = result;
					msg = MSG_CACHE_FETCHED;
				}

			} else {
				note.mError = (XMLError) result;
			}

			Message m = Message.obtain(sCallbackHandler, msg, note);
			// Posting needs both a Looper-thread note and an existing handler; otherwise the
			// callback runs on the current thread and the message, never queued, is recycled right
			// away.
			if (note.mInUIThread && sCallbackHandler != null) {
				m.sendToTarget();
			} else {
				handleCallBackMsg(m);
				m.recycle();
			}
		}
	}

	private void handleCallBackMsg(Message m) {
		CacheNote note = (CacheNote) m.obj;
		switch (m.what) {
		case MSG_CACHE_FAILED:
			note.mCacheHandler.onCacheFailed(note.mNotifyID, note.mInfo,
					note.mError);
			break;

		case MSG_CACHE_FETCHED:
			note.mCacheHandler.onCacheFetched(note.mNotifyID, note.mInfo,
					note.mResult);
			break;
		}
	}

	/**
	 * The download is cancelled and forgotten only when interupt is set; the notes entry is always
	 * removed.
	 */
	private void _cleanTask(LoadingInfo info, HashSet<CacheNote> notes,
			final boolean interupt) {
		DownloadTask task = mTasks.get(info);
		if (task != null && interupt) {
			task.cancel();
			mTasks.remove(info);
		}

		mCacheNotes.remove(info);
	}

	/**
	 * Its default constructor binds it to the Looper of the thread that creates it in register.
	 */
	final class CallbackHandler extends Handler {

		@Override
		public void handleMessage(Message m) {
			handleCallBackMsg(m);
		}

		private CallbackHandler() {
		}

	}

	/**
	 * Queue item for the worker: with addDownloadTask it carries a registration in note; otherwise
	 * it is an unregister that uses notifyID, cacheHandler and, optionally, taskInfo.
	 */
	class Task {
		final CacheManager cacheManager = CacheManager.this;
		OnCacheHandler cacheHandler;
		LoadingInfo taskInfo;
		CacheNote note;
		int notifyID;
		boolean interupt = true;
		final boolean addDownloadTask;

		private Task(final boolean addDownload) {
			addDownloadTask = addDownload;
		}
	}

	/**
	 * 注销OnCacheHandler。使用Hash算法<br>
	 * 所有运行次数可表示为：<br>
	 * 设AvgHashTime表示HashMap的平均散列运行时间<br>
	 * 对HashMap<LoadingInfo,HashSet<CacheNote>>而言，<br>
	 * HashSet<CacheNote>份数设K，LoadingInfo的注销时间设T,<br>
	 * 则总的平均散列运行时间为：T*AvgHashTime <br>
	 * <br>
	 * 若直接遍历HashSet<CacheNote>， 则运行次数为：<br>
	 * T*K
	 * 
	 * @param notifyID，即标识OnCacheHandler标识，注册时传入的ID
	 * @param info， Document未指定
	 * @param handler，Document未指定
	 * @param interupt，是否中断在下载队列中执行的下载任务
	 */
	public void unregister(int notifyID, LoadingInfo info,
			OnCacheHandler handler, boolean interupt) {
		// Null info or handler is rejected only when the worker runs this task, and the task is
		// then skipped on that thread.
		Task task = new Task(false);
		task.notifyID = notifyID;
		task.taskInfo = info;
		task.cacheHandler = handler;
		task.interupt = interupt;
		// It runs on the worker in sComparator order, not in call order, so it may run before or
		// after a register that was queued earlier.
		mTaskQueue.add(task);
		doHandleTask();
	}

	/**
	 * 同{@link #unregister}，注销某一OnCaheHandler在所有HashSet<CacheNote>里面的对象
	 * 
	 * @param notifyID，即标识OnCacheHandler标识，注册时传入的ID
	 * @param handler，Document未指定
	 * @param interupt，是否中断在下载队列中执行的下载任务
	 */
	public void unregister(int notifyID, OnCacheHandler handler,
			boolean interupt) {
		// Leaving taskInfo null makes the worker search every LoadingInfo entry.
		Task task = new Task(false);
		task.notifyID = notifyID;
		task.cacheHandler = handler;
		task.interupt = interupt;
		mTaskQueue.add(task);
		doHandleTask();
	}

	public void unregister(OnCacheHandler handler) {
		// interupt is false, so no download is cancelled.
		unregister(ID_NOTIFY_IMPOSSIBLE, handler, false);
	}

	public void unregister(OnCacheHandler handler, boolean interupt) {
		unregister(ID_NOTIFY_IMPOSSIBLE, handler, interupt);
	}

	private void _unregister(int notifyID, LoadingInfo info,
			OnCacheHandler handler, boolean interupt) {
		// MainThread catches this and logs, so a bad request is dropped instead of stopping the
		// worker.
		if (info == null || handler == null) {
			throw new IllegalArgumentException();
		}
		synchronized (this) {
			HashSet<CacheNote> notes = mCacheNotes.get(info);
			// A note matches only with the same notifyID and an equal handler. The entry and its
			// download are cleaned only when the set was already empty or absent, so removing the
			// last note leaves an empty set until a later unregister or the end of the download.
			if (notes != null && notes.size() != 0) {
				Iterator<CacheNote> iter = notes.iterator();
				while (iter.hasNext()) {
					CacheNote note = iter.next();
					if (note.mNotifyID == notifyID) {
						if (note.mCacheHandler.equals(handler)) {
							iter.remove();
						}
					}
				}
			} else {
				_cleanTask(info, notes, interupt);
			}
		}
	}

	private void _unregister(int notifyID, OnCacheHandler handler,
			boolean interupt) {
		if (handler == null) {
			throw new IllegalArgumentException();
		}
		synchronized (this) {
			Set<Map.Entry<LoadingInfo, HashSet<CacheNote>>> set = mCacheNotes
					.entrySet();
			Iterator<Map.Entry<LoadingInfo, HashSet<CacheNote>>> iter1 = set
					.iterator();
			while (iter1.hasNext()) {
				Map.Entry<LoadingInfo, HashSet<CacheNote>> i = iter1.next();
				LoadingInfo key = (LoadingInfo) i.getKey();
				HashSet<CacheNote> notes = mCacheNotes.get(key);
				if (notes != null && notes.size() != 0) {
					Iterator<CacheNote> iter2 = notes.iterator();
				
					while (iter2.hasNext()) {
						CacheNote note = iter2.next();
						// A note matches when its own id is ID_NOTIFY_IMPOSSIBLE or the requested
						// id, and its handler equals the given one.
						if (note.mNotifyID == ID_NOTIFY_IMPOSSIBLE
								|| note.mNotifyID == notifyID) {
							if (note.mCacheHandler.equals(handler)) {
								iter2.remove();
							}
						}
					}
				} else {
					// remove the entry through the iterator before cleaning up the task
					iter1.remove();
					_cleanTask(key, notes, interupt);
				}
			}
		}
	}

	/**
	 * makeCallBacks calls this with false, so there only the notes entry is dropped.
	 */
	private void _unregister(LoadingInfo info, boolean interupt) {
		if (interupt) {
			DownloadTask task = mTasks.get(info);
			if (task != null) {
				task.cancel();
				mTasks.remove(task);
			}
		}
		mCacheNotes.remove(info);
	}

	class MainThread extends Thread {
		@Override
		public void run() {

			// Background priority keeps queue handling from competing with foreground work.
			Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
			// The monitor is held for the thread's whole life, since the loop below never ends.
			synchronized (mTaskQueue) {
				// mMainThread is assigned before start(), so the started thread sees itself; any
				// other MainThread instance fails here.
				if (mMainThread != this) {
					throw new IllegalStateException(
							"multiple MainThreads in CacheManager");
				}

				while (true) {
					// Checks again every 100 ms instead of blocking, and ignores interrupts.
					while (mTaskQueue.isEmpty()) {
						try {
							sleep(100L);
						} catch (InterruptedException e) {
						
						}
					}

					Task task = null;
					// Only this thread takes from the queue, so after the empty check poll returns
					// a task.
					task = mTaskQueue.poll();
					if (task.addDownloadTask) {
						File file = CacheFiles.getCacheFile(mContext,
								CacheManager.this, task.note.mInfo);
						// An existing cache file skips the download; makeCallBack translates its
						// Uri for the handler.
						if (file != null && file.exists()) {
							makeCallBack(task.note, Uri.fromFile(file));

						} else {
							CacheFiles.getCacheLastModifyTime(mContext,
									task.note.mInfo);
							makeDownloadTask(task.note);
						}

					} else {
						try {
							// Null taskInfo selects the search across all entries.
							if (task.taskInfo == null) {
								_unregister(task.notifyID, task.cacheHandler,
										task.interupt);
							} else {
								_unregister(task.notifyID, task.taskInfo,
										task.cacheHandler, task.interupt);
							}
						} catch (IllegalArgumentException e) {
							LogUtil.Log(TAG, "unregister skipped: null handler or info");
						}

					}
				}
			}
		}
	}

	/**
	 * Adds the note to the set for its LoadingInfo and calls start on the DownloadTask for that
	 * key, creating the task if none exists.
	 */
	void makeDownloadTask(CacheNote note) {
		LoadingInfo key = note.mInfo;

		synchronized (key) {
			HashSet<CacheNote> notes = mCacheNotes.get(key);
			if (notes == null) {
				notes = new HashSet<CacheNote>();
				mCacheNotes.put(key, notes);
			}

			// The set collapses repeats: a second note with an equal info, id, thread flag and
			// handler is kept only once.
			notes.add(note);
			DownloadTask task = mTasks.get(key);
			if (task == null) {
				task = new DownloadTask(mContext, this, key);
				mTasks.put(key, task);
			}
			task.start();
			startTime = System.currentTimeMillis();
		}
	}

	/**
	 * Each waiting note receives the error as MSG_CACHE_FAILED.
	 */
	void onDownloadFailed(LoadingInfo key, XMLError error) {
		makeCallBacks(key, error);

	}

	/**
	 * 下载完成的回调函数<br>
	 * 在完成更新CacheFiles的缓存后，以localFile的Uri回调
	 * <br>
	 * 
	 * @param key
	 * @param localFile
	 * @param xmlData
	 */
	void onDownloadSuccess(LoadingInfo key, File localFile, XMLData xmlData) {
		// 200 stores the new file with its expiry in CacheFiles, and 304 only refreshes the stored
		// entry's update time; with any code, callbacks still get the file Uri.
		if (key.mResultCode == 200) {
			endTime = System.currentTimeMillis();
			LogUtil.Log(TAG, "下载xml数据用时：" + (endTime - startTime));
			CacheFiles.insertCache(mContext, key, localFile, xmlData.mExpires);
		} else if (key.mResultCode == 304) {
			CacheFiles.UpdateCacheUpdateTime(mContext, key.mUri,
					key.mFilePath);
		}

		Uri fileUri = Uri.fromFile(localFile);
		makeCallBacks(key, fileUri);
	}

	/**
	 * 
	 * <br>
	 * 清理cache缓存.<br>
	 * 
	 * @param selection
	 * @param selectionArgs
	 */
	public void cleanCache(String selection, String[] selectionArgs) {
		CacheFiles.removeCache(mContext, selection, selectionArgs);
	}

	/**
	 * <br>
	 * 清理过期cache.<br>
	 */
	void cleanExpiredCache() {
		CacheFiles.removeExpiredEntries(mContext);
	}

	/**
	 * 设置数据的适配器，应用层设置的适配器应实现IDataTranslator
	 * 
	 * @see IDataTranslator
	 * @param dataTranslator
	 */
	public void setDataTranslator(IDataTranslator dataTranslator) {
		// Without a translator, makeCallBack hands null to each handler, and that is reported as a
		// failure.
		mDataTranslator = dataTranslator;
	}

	public void setUrlTranslator(IUrlTranslator urlTranslator) {
		mUrlTranslator = urlTranslator;
	}

	IUrlTranslator getUrlTranslator() {
		return mUrlTranslator;
	}

}
