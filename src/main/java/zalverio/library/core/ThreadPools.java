package zalverio.library.core;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The library's own executor, used by HttpClientFactory.createHttp(null).
 */
public class ThreadPools {

    private static final ThreadPools instance = new ThreadPools();

    private final ThreadPoolExecutor executor =
            new ThreadPoolExecutor(4, 4, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue<>());

    private ThreadPools() {
        executor.allowCoreThreadTimeOut(true);
    }

    public static ThreadPools getInstance() {
        return instance;
    }

    public ThreadPoolExecutor getExecutor() {
        return executor;
    }
}
