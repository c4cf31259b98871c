/*
 * Delegates thread creation but wraps each body in a mode-1 SequentialRunnable, so every thread it
 * creates starts with a fresh task deque for mode-0 runnables.
 */
package mlkit.common;

import java.util.concurrent.ThreadFactory;

public final class SerialThreadFactory implements ThreadFactory {
    public final ThreadFactory delegate;

    public SerialThreadFactory(ThreadFactory threadFactory) {
        this.delegate = threadFactory;
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        SequentialRunnable wrapped = new SequentialRunnable(runnable, 1);
        return this.delegate.newThread(wrapped);
    }
}
