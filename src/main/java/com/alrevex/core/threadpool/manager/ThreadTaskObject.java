/*
 * Runnable that records which thread pool should run it, fixed at construction and defaulting to
 * THREAD_TYPE_WORK; run() is empty, so subclasses supply the actual work.
 */
package com.alrevex.core.threadpool.manager;

import com.alrevex.core.threadpool.constant.ThreadPoolConst;

/**
 * 线程池任务：子类重写 run()，getThreadPoolType() 决定在哪个线程池中执行
 */
public class ThreadTaskObject implements Runnable {

    private final int mThreadPoolType;

    public ThreadTaskObject() {
        this(ThreadPoolConst.THREAD_TYPE_WORK);
    }

    public ThreadTaskObject(int threadPoolType) {
        this.mThreadPoolType = threadPoolType;
    }

    public int getThreadPoolType() {
        return mThreadPoolType;
    }

    @Override
    public void run() {
    }
}
