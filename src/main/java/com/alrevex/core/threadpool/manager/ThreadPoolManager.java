/*
 * Keeps one BaseThreadPool per type in a SparseArray guarded by its own lock, creates pools on
 * demand, and routes each task to the pool for its type.
 */
package com.alrevex.core.threadpool.manager;

import android.util.SparseArray;

import com.alrevex.core.threadpool.interfaces.IThreadPoolManager;

/**
 * 线程池管理器：每种类型一个线程池，按任务的类型提交
 */
public class ThreadPoolManager implements IThreadPoolManager {

    private final SparseArray<BaseThreadPool> mThreadPools = new SparseArray<>();

    @Override
    public void addTask(ThreadTaskObject task) {
        if (task == null) {
            return;
        }
        // getThreadPool creates the pool if it is absent or shut down, so adding a task never
        // fails for lack of a pool.
        getThreadPool(task.getThreadPoolType()).execute(task);
    }

    @Override
    public boolean removeTask(ThreadTaskObject task) {
        if (task == null) {
            return false;
        }
        BaseThreadPool pool;
        synchronized (mThreadPools) {
            // Looks up without creating, so removing a task from a type that was never used
            // returns false.
            pool = mThreadPools.get(task.getThreadPoolType());
        }
        return pool != null && pool.remove(task);
    }

    @Override
    public BaseThreadPool getThreadPool(int type) {
        synchronized (mThreadPools) {
            BaseThreadPool pool = mThreadPools.get(type);
            // A shut-down pool is replaced, so pools stopped by stopAllTask or elsewhere are
            // rebuilt on their next use.
            if (pool == null || pool.isShutdown()) {
                pool = new BaseThreadPool(type);
                mThreadPools.put(type, pool);
            }
            return pool;
        }
    }

    @Override
    public void stopAllTask() {
        synchronized (mThreadPools) {
            for (int i = 0; i < mThreadPools.size(); i++) {
                mThreadPools.valueAt(i).shutdownNow();
            }
            // Clearing the array means the next task of any type starts a fresh pool.
            mThreadPools.clear();
        }
    }
}
