/*
 * Wraps a DownloadTask in a FutureTask with a fixed result value and keeps a reference so callers
 * can reach the task through getTask.
 */
package com.beltevel.frameworks.cache;

import java.util.concurrent.FutureTask;

/**
 * 缓存下载器
 */

public class CacheFutureTask extends FutureTask<Object> {

    /**
     * 线程
     */
    private final DownloadTask mTask;

    /**
     * 构造下载创建线程
     *
     * @param task
     * @param param
     */
    CacheFutureTask(DownloadTask task, Object param) {
        super(task, param);
        mTask = task;
    }

    /**
     * 获取现在的线程
     *
     * @return
     */
    DownloadTask getTask() {
        return mTask;
    }
}
