/*
 * Runs the scan task on a single worker thread and clears the cached scan result held by
 * ScanStateHolder whenever a run is requested or cancelled. Once cancelPending has shut the worker
 * down, schedule never submits again.
 */
package com.caldefen.android;

import android.content.Context;

import com.caldefen.android.vguard.LocalBroadcastManager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class BackgroundScheduler {
    private static long[] keyTable = new long[4];
    static {
        keyTable[0] = 596379680L;
        keyTable[1] = 290692293L;
        keyTable[2] = 891866356L;
        keyTable[3] = 572130653L;
    }
    public final ExecutorService executor = Executors.newFixedThreadPool(4);
    public boolean enabled = ((((int) keyTable[0]) ^ 0x238c0821) & 1) != 0;
    public final LocalBroadcastManager broadcastManager;
    private final Runnable task;

    /**
     * One thread with an unbounded queue; schedule submits only when no task is active, so
     * requests made during a run are not queued.
     */
    private final ThreadPoolExecutor threadPool = new ThreadPoolExecutor(1, 1, 0, TimeUnit.SECONDS,
            new LinkedBlockingQueue(), new ThreadPoolExecutor.DiscardPolicy());

    public BackgroundScheduler(Context context) {
        this.task = new ScanTask(this);
        this.broadcastManager = LocalBroadcastManager.getInstance(context);
    }

    public final void schedule(boolean z) {
        try {
            // enabled can only switch from false to true here; once it is true, later arguments
            // are ignored.
            if (!this.enabled) {
                this.enabled = z;
            }

            // The shared cached result gets a fresh timestamp and a null value before the task is
            // submitted.
            TimedValue timedValue = ScanStateHolder.getInstance().cachedResult;
            timedValue.timestamp = System.currentTimeMillis();
            timedValue.value = null;

            if (!this.threadPool.isShutdown() && this.threadPool.getActiveCount() == 0) {
                this.threadPool.submit(this.task);
            }
        } catch (Exception e) {
            // Any exception, such as a rejected submission, is caught and dropped.
            e.getMessage();
        }
    }

    public final void cancelPending() {
        try {
            TimedValue timedValue = ScanStateHolder.getInstance().cachedResult;
            timedValue.timestamp = System.currentTimeMillis();
            timedValue.value = null;
            // shutdownNow interrupts a running task and discards queued ones; a ThreadPoolExecutor
            // cannot be restarted afterwards.
            this.threadPool.shutdownNow();
        } catch (Exception e) {
            e.getMessage();
        }
    }
}
