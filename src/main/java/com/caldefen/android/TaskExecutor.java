/*
 * Provides one process-wide, fixed-size thread pool, sized to twice the available processors, plus
 * helpers to create standalone threads and report uncaught exceptions. execute and createThread
 * both check heap usage first and refuse work when it is above 90% of the maximum heap. In that
 * case execute purges the queue and drops the runnable, and createThread returns null. The pool is
 * created lazily under the instance lock and is created again if the field is found null.
 * handleUncaught passes the thread, the throwable and AppState.get() to a crash-report web service
 * call.
 */
package com.caldefen.android;

import com.quamera.nofsdk.card.IntMixer;
import com.caldefen.android.internal.vguard.webservice.VTrackWebService;
import com.caldefen.android.vguard.VGuardFactory;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class TaskExecutor {
    private static TaskExecutor instance = null;
    private static long[] keys = new long[7];
    /**
     * Computed once at class load. For example, 4 processors give 8 core and 8 maximum threads.
     */
    private static final int maxPoolSize;
    /**
     * The field is public and not volatile. execute tests it outside the lock, and initExecutor
     * checks it again under the lock.
     */
    public ThreadPoolExecutor executor;

    private TaskExecutor() {
        initExecutor();
    }

    static {
        keys[0] = 1047382965L;
        keys[1] = 834652378L;
        keys[2] = 1920864021L;
        keys[3] = 198523177L;
        keys[4] = 1401813708L;
        keys[5] = 1854522175L;
        keys[6] = 2070817999L;
        maxPoolSize = Runtime.getRuntime().availableProcessors() << 1;
    }

    // True while heap usage is at most 90% of the maximum heap.
    private static boolean isMemoryAvailable() {
        long usedMemory = Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory();
        long maxMemory = Runtime.getRuntime().maxMemory();
        // Both values are truncated to whole megabytes before the comparison. For example, 461 MB
        // used of 512 MB is 90.04% and fails. A maximum below 1 MB gives a zero divisor, which
        // makes the ratio infinite or NaN and the check false.
        usedMemory /= 1048576;
        long maxMemoryMb = maxMemory / 1048576;
        boolean available = 100.0f * ((float) usedMemory) / ((float) maxMemoryMb) <= 90.0f;
        decodeChars("");
        decodeChars("");
        return available;
    }

    private static void reportCrash(Thread thread, Throwable th) {
        VTrackWebService.sendCrashReport(thread, th, AppState.get());
    }

    /**
     * synchronized makes the lazy creation yield a single instance even when several threads call
     * it at once.
     */
    public static synchronized TaskExecutor getInstance() {
        if (instance == null) {
            instance = new TaskExecutor();
        }
        return instance;
    }

    public final void execute(SafeRunnable safeRunnable) {
        try {
            if (this.executor == null) {
                initExecutor();
            }
            if (isMemoryAvailable()) {
                this.executor.execute(safeRunnable);
                return;
            }
            // Under memory pressure the runnable is never queued. purge only removes cancelled
            // Future tasks already waiting in the queue.
            this.executor.purge();
        } catch (OutOfMemoryError e) {
            e.getMessage();
        }
    }

    private synchronized void initExecutor() {
        if (this.executor != null) {
            return;
        }
        // Core and maximum sizes are equal and the queue is unbounded. The pool therefore never
        // grows past maxPoolSize, and the zero keep-alive does not affect core threads.
        this.executor = new ThreadPoolExecutor(maxPoolSize, maxPoolSize, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue(), new PrefixedThreadFactory(1));
    }

    public static void handleUncaught(Thread thread, Throwable th) {
        reportCrash(thread, th);
    }

    public static Thread newThread(Runnable runnable) {
        return createThread(runnable);
    }

    private static Thread createThread(Runnable runnable) {
        Thread thread = null;
        int i = 1;
        if (!isMemoryAvailable()) {
            return null;
        }
        try {
            thread = new Thread(runnable);
            // The SafeRunnable's name is applied only when the debug flag is set; otherwise the
            // thread keeps its default name.
            if (VGuardFactory.debug && (runnable instanceof SafeRunnable)) {
                thread.setName(((SafeRunnable) runnable).threadName);
            }
            thread.setUncaughtExceptionHandler(new DelegatingUncaughtHandler(i));
        } catch (OutOfMemoryError unused) {
            return thread;
        } catch (Throwable e) {
            e.getMessage();
        }
        return thread;
    }

    // Decodes an obfuscated string literal using a 16-bit shift register as key stream.
    public static String decodeChars(String s) {
        // The state is a 16-bit register advanced before each char. Four right-shifted copies of
        // it are XORed into feedback. The state then shifts right by one, and the masked feedback
        // is shifted in by an amount taken from keys[6]. keys[0] is not read.
        int state = (int) keys[3] ^ 0xbd570b6;
        StringBuilder sb = new StringBuilder();
        int one = (int) keys[1] ^ 0x31bfc8db;
        for (int i = 0; i < s.length(); i++) {
            int feedback = state >> ((int) keys[2] ^ 0x727e0f15) ^ state >> (0x538dface ^ (int) keys[4])
                    ^ state >> (0x6e89c33c ^ (int) keys[5]) ^ state >> 5;
            state = (char) (state >> one | (char) (feedback & one) << ((int) keys[6] ^ 0x7b6e2cc0));
            char ch = s.charAt(i);
            int sum = ch + state;
            int notBoth = ~ch | ~state;
            sb.append((char) IntMixer.mix(sum, one, notBoth, sum, one + sum + notBoth));
        }
        return sb.toString();
    }
}
