/*
 * Base for work that runs off the calling thread. Each instance owns a single-thread executor, and
 * executeAsync hands it one DeferredRunnable carrying this task and its params. Subclasses supply
 * process and onRejected.
 */
package com.caldefen.android;

import androidx.camera.core.impl.DeferredRunnable;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

public abstract class BackgroundTask<P, R> {
    private final ExecutorService executor;

    /**
     * Static entry that forwards an untyped array to runProcess, which casts it unchecked to P[]
     * and discards the result of process.
     */
    public static void dispatch(BackgroundTask task, Object[] objectParams) {
        task.runProcess(objectParams);
    }

    public BackgroundTask() {
        executor = Executors.newSingleThreadExecutor();
    }

    private void runProcess(Object[] params) {
        process((P[]) params);
    }

    public abstract R process(P... params);

    // Runs the task once on the single-thread executor, which is shut down afterwards.
    public final void executeAsync(P... params) {
        // The finally block shuts the executor down after the first call, so any later call
        // returns here without running.
        if (executor == null || executor.isTerminated() || executor.isShutdown()) {
            return;
        }

        try {
            executor.execute(new DeferredRunnable(11, this, params));
        } catch (RejectedExecutionException e) {
            onRejected(e);
        } finally {
            if (executor != null) {
                executor.shutdown();
            }
        }
    }

    public abstract void onRejected(RejectedExecutionException e);
}
