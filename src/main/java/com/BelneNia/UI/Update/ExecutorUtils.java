/*
 * Provides one shared thread pool, EXECUTOR, for background tasks.
 */
package com.BelneNia.UI.Update;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ExecutorUtils {

    private final static int corePoolSize = 60;   // 初始化线程池大小
    private final static int maximumPoolSize = corePoolSize+20;  // 最大线程池大小
    private final static int keepAliveTime = 10;   // 线程池中超过corePoolSize数目的空闲线程最大存活时间；可以allowCoreThreadTimeOut(true)使得核心线程有效时间
    /**
     * Because this queue holds at most 80 tasks, rejection comes only once 60 core threads are
     * busy, 80 tasks wait and 20 extra threads run, which is 160 tasks at once; the default policy
     * then throws RejectedExecutionException.
     */
    private static final BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<Runnable>(maximumPoolSize);  // 任务队列  此队列基于链表，采取先进先出的排序

    // 共用线程池，池中总线程数不能超过maximumPoolSize个
    public static final Executor EXECUTOR = new ThreadPoolExecutor(corePoolSize, maximumPoolSize, keepAliveTime,
            TimeUnit.SECONDS, workQueue);

}
