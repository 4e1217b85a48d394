/*
 * Hands out the thread pool manager: it returns the ThreadPoolManager obtained from
 * SingletonFactory, typed as the IThreadPoolManager interface.
 */
package com.alrevex.core.threadpool;

import com.alrevex.core.threadpool.interfaces.IThreadPoolManager;
import com.alrevex.core.threadpool.manager.ThreadPoolManager;

/**
 * 线程池对象获取工厂类
 */
public class ThreadPoolFactory {

    /**
     * 获取线程管理器对象实例
     */
    public static IThreadPoolManager getThreadPoolManager(){
        return SingletonFactory.getInstance(ThreadPoolManager.class);
    }
}
