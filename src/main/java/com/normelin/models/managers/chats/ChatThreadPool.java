package com.normelin.models.managers.chats;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 聊天消息处理线程: 离线消息等按到达顺序在一个后台线程中依次处理
 */
public class ChatThreadPool {

    private static ExecutorService executor;

    private ChatThreadPool() {
    }

    private static synchronized ExecutorService getExecutor() {
        if (executor == null || executor.isShutdown()) {
            executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread thread = new Thread(r, "chat-thread-pool");
                    thread.setDaemon(true);
                    return thread;
                }
            });
        }
        return executor;
    }

    public static void execute(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        getExecutor().execute(runnable);
    }
}
