/*
 * Builds the shared executors that tasks use: a background pool, a single-thread scheduler and a
 * ThreadLocalExecutor. The background pool depends on the runtime name. Outside Android it is a
 * cached pool. On Android it is a ThreadPoolExecutor sized from ExecutorConfig.
 */
package tasks;

import app.util.ThreadLocalExecutor;

import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class BoltsExecutors {

    public static final BoltsExecutors INSTANCE = new BoltsExecutors();

    public final ExecutorService background;
    public final ScheduledExecutorService scheduler;
    public final ThreadLocalExecutor threadLocal;

    public BoltsExecutors() {

        ExecutorService bg;

        String runtime = System.getProperty("java.runtime.name");
        // A missing java.runtime.name counts as not Android. The match is case-insensitive, and
        // lowercasing with Locale.US keeps it independent of the default locale.
        boolean notAndroid = runtime == null ||
                !runtime.toLowerCase(Locale.US).contains("android");

        if (notAndroid) {
            bg = Executors.newCachedThreadPool();
        } else {

            // Because the LinkedBlockingQueue has no capacity bound, extra tasks wait in the queue
            // rather than making the pool grow beyond CORE_POOL_SIZE threads.
            ThreadPoolExecutor executor =
                    new ThreadPoolExecutor(
                            ExecutorConfig.CORE_POOL_SIZE,
                            ExecutorConfig.MAX_POOL_SIZE,
                            1L,
                            TimeUnit.SECONDS,
                            new LinkedBlockingQueue<Runnable>()
                    );

            // Core threads also exit after the 1-second keep-alive, so an idle pool can shrink to
            // zero threads.
            executor.allowCoreThreadTimeOut(true);

            bg = executor;
        }

        this.background = bg;

        this.scheduler = Executors.newSingleThreadScheduledExecutor();

        // The ThreadLocal field is assigned here, after construction.
        ThreadLocalExecutor immediate = new ThreadLocalExecutor(1);
        immediate.threadLocal = new ThreadLocal<>();
        this.threadLocal = immediate;
    }
}
