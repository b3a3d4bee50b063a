/*
 * Holds five executors that are created when the class loads and are never shut down here; static
 * getters hand them out. execute is the only instance method, and it sends jobs to the cached
 * pool. Each pool gets its own factory, so thread names are numbered per pool.
 */
package com.yuntongxun.plugin.common.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The app's worker threads: a shared pool for short jobs, a fixed pool for loads, one background
 * thread for ordered work, and the threads that handle conference video frames.
 */
public class ThreadManager {

    private static final ThreadManager INSTANCE = new ThreadManager();

    private static final int CPU = Runtime.getRuntime().availableProcessors();

    /**
     * A cached pool starts a new thread whenever none is idle, so many short jobs at once mean
     * many threads.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(factory("RongXin-exec"));
    /**
     * One more thread than there are cores: four cores give five threads, and further jobs wait in
     * the queue.
     */
    private static final ExecutorService THREAD_POOL = Executors.newFixedThreadPool(CPU + 1, factory("RongXin-pool"));
    /**
     * Single-thread executors run their jobs one at a time, in the order they were submitted.
     */
    private static final ExecutorService BACKGROUND = Executors.newSingleThreadExecutor(factory("RongXin-bg"));
    private static final ExecutorService VIDEO = Executors.newSingleThreadExecutor(factory("RongXin-video"));
    private static final ExecutorService FRAME_POOL = Executors.newFixedThreadPool(2, factory("RongXin-frame"));

    private static ThreadFactory factory(final String name) {
        final AtomicInteger count = new AtomicInteger();
        return new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, name + "-" + count.incrementAndGet());
                // Daemon threads do not keep the JVM from exiting while jobs remain.
                thread.setDaemon(true);
                return thread;
            }
        };
    }

    public static ThreadManager getInstance() {
        return INSTANCE;
    }

    /** Runs the job on the shared pool. */
    public void execute(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }

    public static ExecutorService getExecutor() {
        return EXECUTOR;
    }

    public static ExecutorService getThreadPool() {
        return THREAD_POOL;
    }

    public static ExecutorService getBackgroundExecutor() {
        return BACKGROUND;
    }

    public static ExecutorService getVideoExecutor() {
        return VIDEO;
    }

    public static ExecutorService getFrameThreadPool() {
        return FRAME_POOL;
    }
}
