package com.alrevex.core.threadpool.constant;

/**
 * 线程池常量类
 */
public class ThreadPoolConst {

    /**
     * 默认任务执行线程池线程大小
     */
    public static final int DEFAULT_CORE_POOL_SIZE = 3;
    /**
     * 默认任务执行线程池工作队列大小
     */
    public static final int DEFAULT_WORK_QUEUE_SIZE = 10;
    /**
     * 默认任务执行线程池线程存活时间
     */
    public static final long KEEP_ALIVE_TIME = 60L;

    /*********************************
     * 以下声明线程池类型
     ***********************************/

    /**
     * 普通操作线程池
     */
    public static final int THREAD_TYPE_WORK = 0;

    /**
     * 普通http请求
     */
    public static final int THREAD_TYPE_SIMPLE_HTTP = 1;

    /**
     * 图片上传线程池
     */
    public static final int THREAD_TYPE_FILE_HTTP = 2;

    /**
     * 其他请求任务
     */
    public static final int THREAD_TYPE_OTHERS = 3;

    /**
     * 图片压缩线程池
     */
    public static final int THREAD_TYPE_IMAGE_COMPRESS = 4;
}
