package com.quamera.nofsdk.card;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.background.NetsSyncTask;

import com.quamera.nofsdk.request.SyncBase;
import com.quamera.nofsdk.request.VGuardService;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the SDK's security pre-check: starts (or resumes) the protection library's threat scan
 * through VGuardService, waits on the request's SyncBase lock until the scan completes (at most
 * VKEY_WAIT_SCAN_COMPLETED ms a wait), then tells the listener on the main thread. The listener
 * reads the threats, permission and application errors that the scan recorded; nothing here
 * decides that a device is clean.
 */
public class SecurityChecker {
    private static final String TAG = "com.quamera.nofsdk.card.SecurityChecker";
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    /** Starts the protection library and calls listener once its first scan has completed. */
    public void initialize(Context context, PreCheckListener listener) {
        EXECUTOR.execute(new NetsSyncTask(context, System.currentTimeMillis(), listener, 0));
    }

    /** Rescans for a request (registration, deregistration) and calls listener when done. */
    public void runChecks(SyncBase syncBase, PreCheckListener listener) {
        EXECUTOR.execute(new NetsSyncTask(syncBase, System.currentTimeMillis(), listener, 1));
    }

    /** Starts the protection library without waiting for its scan. */
    public static void initialize(Context context) {
        runOnMain(() -> VGuardService.initialize(context));
    }

    /** Worker side of initialize(Context, PreCheckListener). */
    public static void runPreCheck(Context context, long requestTime, PreCheckListener listener) {
        SyncBase syncBase = new SyncBase();
        Logger2.logDebug(TAG, "runPreCheck(context) requested at " + requestTime);
        awaitScan(syncBase, () -> {
            VGuardService.initialize(context);
            // A fresh scan run for this check: the guard's next two scans end it (VGuardService).
            VGuardService.onActivityResumed(syncBase);
        });
        runOnMain(listener::onScanCompleted);
    }

    /** Worker side of runChecks(SyncBase, PreCheckListener). */
    public static void runPreCheck(SyncBase syncBase, long requestTime, PreCheckListener listener) {
        Logger2.logDebug(TAG, "runPreCheck(syncBase) requested at " + requestTime);
        awaitScan(syncBase, () -> {
            if (VGuardService.getINSTANCE() != null) {
                VGuardService.onActivityResumed(syncBase);
            } else {
                VGuardService.initialize(VGuardService.appContext);
            }
        });
        runOnMain(listener::onScanCompleted);
    }

    /** Starts the scan on the main thread and waits for SyncBase.onScanCompleted. */
    private static void awaitScan(SyncBase syncBase, Runnable startScan) {
        synchronized (syncBase.synchObj) {
            runOnMain(startScan);
            try {
                syncBase.synchObj.wait(syncBase.VKEY_WAIT_SCAN_COMPLETED);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                Logger2.logError(TAG, "interrupted while waiting for the threat scan");
            }
        }
    }

    private static void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }
}
