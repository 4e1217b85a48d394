/*
 * Fixed-size executor that uses DEFAULT_CORE_POOL_SIZE for both core and maximum size, an
 * unbounded queue, and daemon threads named by pool type and a counter.
 */
package com.alrevex.core.threadpool.manager;

import com.alrevex.core.threadpool.constant.ThreadPoolConst;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 线程池：固定核心线程数，任务排队执行
 */
public class BaseThreadPool extends ThreadPoolExecutor {

    public BaseThreadPool(final int type) {
        // With an unbounded LinkedBlockingQueue the pool never grows past the core size; extra
        // tasks wait in the queue instead.
        super(ThreadPoolConst.DEFAULT_CORE_POOL_SIZE, ThreadPoolConst.DEFAULT_CORE_POOL_SIZE,
                ThreadPoolConst.KEEP_ALIVE_TIME, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(),
                new ThreadFactory() {
                    private final AtomicInteger mCount = new AtomicInteger(1);

                    @Override
                    public Thread newThread(Runnable r) {
                        // For type 2, threads are named thread-pool-2-1, thread-pool-2-2 and so
                        // on.
                        Thread thread = new Thread(r, "thread-pool-" + type + "-" + mCount.getAndIncrement());
                        thread.setDaemon(true);
                        return thread;
                    }
                });
        // Lets idle core threads exit after KEEP_ALIVE_TIME seconds, so an unused pool holds no
        // threads.
        allowCoreThreadTimeOut(true);
    }
}
