/*
 * Declares the thread pool manager contract: submit or remove ThreadTaskObject tasks, look up a
 * BaseThreadPool by type (ThreadPoolConst lists types 0 to 4), and stop all tasks.
 */
package com.alrevex.core.threadpool.interfaces;

import com.alrevex.core.threadpool.manager.BaseThreadPool;
import com.alrevex.core.threadpool.manager.ThreadTaskObject;

/**
 * 线程池管理器接口
 */
public interface IThreadPoolManager {

    /**
     * 提交一个任务到线程池中
     */
    public void addTask(ThreadTaskObject task);

    /**
     * 移除一个任务
     */
    public boolean removeTask(ThreadTaskObject task);

    /**
     * 根据线程池类型，获取指定的线程池对象
     */
    public BaseThreadPool getThreadPool(int type);

    public void stopAllTask();
}
