// Stand-in for the com.ciba http library: its shared thread pool.
package com.ciba.http.manager;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

public class AsyncThreadPoolManager {
    private static final AsyncThreadPoolManager instance = new AsyncThreadPoolManager();
    private final ThreadPoolExecutor threadPool = (ThreadPoolExecutor) Executors.newCachedThreadPool();

    public static AsyncThreadPoolManager getInstance() {
        return instance;
    }

    public ThreadPoolExecutor getThreadPool() {
        return threadPool;
    }
}
