/*
 * Immutable pairing of a runnable with the executor meant to run it.
 */
package mlkit.common;

import java.util.concurrent.Executor;

public final class ExecutorTask {
    public final Executor executor;
    public final Runnable task;

    public ExecutorTask(Runnable runnable, Executor executor) {
        this.executor = executor;
        this.task = runnable;
    }
}
