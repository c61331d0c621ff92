package com.beltevel.frameworks.cache;

import java.util.Comparator;
import java.util.HashMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * ThreadPoolExecutor for loading tasks.
 * 
 */
public class ThreadManager {
    /**
     * Sets the amount of time an idle thread waits before terminating
     */
    private static final int KEEP_ALIVE = 10;

    /**
     * Sets the initial threadpool size to 5
     */
    private static final int CORE_POOL_SIZE = 5;

    /**
     * Sets the maximum threadpool size to 128
     */
    private static final int MAXIMUM_POOL_SIZE = 128;

    /**
     * Creates the named threads of the pool
     */
    private static final ThreadFactory sThreadFactory;

    /**
     * A queue of Runnables
     */
    private static final BlockingQueue<Runnable> sWorkQueue;

    /**
     * Lower values run first, since PriorityBlockingQueue hands out its least element first.
     */
    private static final Comparator<Runnable> sComparator;

    /**
     * Priority of different ResType
     */
    static final HashMap<ResType, Integer> sTypeMap = new HashMap<ResType, Integer>();
    static {
        sTypeMap.put(ResType.xml, 0);
        sTypeMap.put(ResType.raw, 1);
        sTypeMap.put(ResType.image, 2);
        sTypeMap.put(ResType.unknow, 3);
        // A task with a null type gets the same priority as xml.
        sTypeMap.put(null, 0);
    }

    /**
     * An executor that can be used to execute tasks in parallel.
     */
    private static final ThreadPoolExecutor sExecutor;

    /**
     * Comparator for comparing to CacheTasks, and sort them by priority.
     */
    static class RunnableComparator implements Comparator<Runnable> {

        @Override
        public int compare(Runnable object1, Runnable object2) {
            int ret = 0;
            // Anything not wrapped as CacheFutureTask compares equal and gets no priority.
            if (object1 instanceof CacheFutureTask && object2 instanceof CacheFutureTask) {
                DownloadTask task1 = ((CacheFutureTask) object1).getTask();
                DownloadTask task2 = ((CacheFutureTask) object2).getTask();
                int priority1;
                int priority2;
                priority1 = sTypeMap.containsKey(task1.mTaskInfo.mType) ? sTypeMap.get(task1.mTaskInfo.mType) : sTypeMap.get(ResType.unknow);
                priority2 = sTypeMap.containsKey(task2.mTaskInfo.mType) ? sTypeMap.get(task2.mTaskInfo.mType) : sTypeMap.get(ResType.unknow);
                ret = priority1 - priority2;
            }
            return ret;
        }
    }

    /**
     * A {@link ThreadFactory} that creates numbered "CacheTask #n" threads.
     */
    static class DefaultThreadFactory implements ThreadFactory {
        private final AtomicInteger mCount = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, "CacheTask #" + mCount.getAndIncrement());
        }
    }

    static {
        sComparator = new RunnableComparator();

        // The queue is unbounded, so offers never fail. The executor therefore keeps at most
        // CORE_POOL_SIZE threads, and further tasks wait here in priority order.
        sWorkQueue = new PriorityBlockingQueue<Runnable>(10, sComparator);

        sThreadFactory = new DefaultThreadFactory();

        sExecutor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE, KEEP_ALIVE, TimeUnit.SECONDS, sWorkQueue,
                sThreadFactory);
    }

    /**
     * Tasks start at once while fewer than five threads exist; after that they are queued by type
     * priority.
     */
    static void exec(CacheFutureTask task) {
        sExecutor.execute(task);
    }

}
