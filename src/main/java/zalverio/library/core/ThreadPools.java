/*
 * Holds one fixed pool of four threads for the library's background work, shared by every caller
 * of getExecutor.
 */
package zalverio.library.core;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * The library's own executor, used by HttpClientFactory.createHttp(null).
 */
public class ThreadPools {

    private static final ThreadPools instance = new ThreadPools();

    /**
     * newFixedThreadPool returns a ThreadPoolExecutor, which the cast relies on, and tasks beyond
     * four wait in its unbounded queue.
     */
    private final ThreadPoolExecutor executor = (ThreadPoolExecutor) Executors.newFixedThreadPool(4);

    public static ThreadPools getInstance() {
        return instance;
    }

    public ThreadPoolExecutor getExecutor() {
        return executor;
    }
}
