/*
 * Runs one download for a LoadingInfo on the shared pool and reports the outcome to the
 * CacheManager. start hands the wrapping CacheFutureTask to ThreadManager.exec, whose priority
 * queue reads mTaskInfo.mType to rank xml ahead of raw, image and other types. run then fetches
 * through Downloader.downloadFile, sorts the result into a network error, an empty file, a parse
 * error or a success, and calls onDownloadFailed or onDownloadSuccess.
 */
package com.beltevel.frameworks.cache;

import android.content.Context;

import com.beltevel.frameworks.utility.LogUtil;
import com.beltevel.frameworks.xmldata.XMLData;
import com.beltevel.frameworks.xmldata.XMLError;

import java.io.File;

public class DownloadTask implements Runnable {
    private static final String TAG = "DownloadTask";
    public static final String DOWNERROR_NETDOWNERROR = "netdownerror";
    public static final String DOWNERROR_FILESIZEERROR = "filesizeerror";
    public static final String DOWNERROR_CACHELOADERROR = "cacheloaderror";
    public static final int CODE_NET_ERROR = 2000;
    /**
     * Package-visible so that ThreadManager's comparator can read mType when it orders queued
     * tasks.
     */
    final LoadingInfo mTaskInfo;
    private final Context mContext;
    private final CacheManager mCacheManager;
    private final CacheFutureTask mTask;
    private long startTime = 0;
    private long endTime = 0;

    protected DownloadTask(Context context, CacheManager cacheManager, LoadingInfo taskInfo) {

        // Rejects any null argument up front, so later code can use all three without checks.
        if (context == null || cacheManager == null || taskInfo == null) {
            throw new IllegalArgumentException();
        }
        mContext = context;
        mCacheManager = cacheManager;
        mTaskInfo = taskInfo;
        // The task wraps itself once here, and start and cancel both act on this same wrapper.
        mTask = new CacheFutureTask(this, null);
    }

    void cancel() {
        mTask.cancel(true);
    }

    protected LoadingInfo getTaskInfo() {
        return mTaskInfo;
    }

    @Override
    public void run() {
        String uri = mTaskInfo.mUri;
        // A null URI fails fast, before any timing or network work starts.
        if (uri == null) {
            throw new NullPointerException();
        }
        startTime = System.currentTimeMillis();
        String lastModifyTime = mTaskInfo.mLastModifyTime;
        String srcFilePath = mTaskInfo.mFilePath;
        File out = Downloader.downloadFile(mContext, uri, mTaskInfo);

        endTime = System.currentTimeMillis();
        // A missing file can mean no network, a failed request or an unhandled status; all are
        // reported as one error with code 2000 and message netdownerror.
        if (out == null || !out.exists()) {
            // OnFail
            LogUtil.Log(TAG, "下载过程中出网络错：" + " for " + uri);
            XMLError xmlError = new XMLError(3000L);
            xmlError.mCode = CODE_NET_ERROR;
            xmlError.setMessage(DOWNERROR_NETDOWNERROR);
            mCacheManager.onDownloadFailed(mTaskInfo, xmlError);
        } else {
            // An existing but empty file is reported with filesizeerror.
            if (out.length() <= 0) {
                XMLError xmlError = new XMLError(0);
                xmlError.setMessage(DOWNERROR_FILESIZEERROR);
                mCacheManager.onDownloadFailed(mTaskInfo, xmlError);
            } else {

                LogUtil.Log(TAG, "用时：" + (endTime - startTime) + " size:" + out.length() + " for " + uri);
                XMLData obj = null;
                // Only xml is parsed. An image gets a placeholder XMLData, and other types such as
                // raw or json leave obj null, which is passed to onDownloadSuccess as is.
                if (mTaskInfo.mType == ResType.xml) {
                    obj = XMLUtil.getXMLData(out);
                }

                if (obj == null && mTaskInfo.mType == ResType.image) {
                    obj = new XMLData(3600000L);
                }

                // A parse result that is an XMLError counts as a failure even though the file
                // downloaded.
                if (obj instanceof XMLError) {
                    // send fail
                    mCacheManager.onDownloadFailed(mTaskInfo, (XMLError) obj);
                } else {
                    // send success
                    if (mTaskInfo.mType == ResType.xml) {
                        // For xml the success callback receives a new XMLData carrying the task's
                        // own expiry, not the parsed object.
                        obj = new XMLData(mTaskInfo.mExpires);
                    }
                    mCacheManager.onDownloadSuccess(mTaskInfo, out, obj);
                }
            }
        }
    }

    /**
     * runs the task
     */
    protected void start() {
        // Tasks of equal type priority have no defined order in the queue.
        ThreadManager.exec(mTask);
    }

}
