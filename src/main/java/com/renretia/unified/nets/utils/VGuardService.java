package com.renretia.unified.nets.utils;

import android.content.Context;
import android.content.IntentFilter;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.caldefen.android.vguard.LocalBroadcastManager;
import com.caldefen.android.vguard.MemoryConfiguration;
import com.caldefen.android.vguard.VGExceptionHandler;
import com.caldefen.android.vguard.VGuard;
import com.caldefen.android.vguard.VGuardFactory;
import com.caldefen.android.vguard.VGuardLifecycleHook;

import java.util.HashMap;
import java.util.Hashtable;

import collections.SetFactory;

import guard.Flags;
import guard.GuardCallback;
import guard.GuardReceiver;

import text.TextMatcher;

/**
 * Bridges VGuard to the app: VGuard exceptions arrive through handleException, and broadcasts
 * arrive through scanReceiver. Setup failures reach the caller through callback.onError.
 */
public final class VGuardService implements VGExceptionHandler, LifecycleObserver {

    public final String tag;
    public final Context context;
    public final GuardCallback callback;
    public GuardReceiver scanReceiver;
    public VGuardLifecycleHook lifecycleHook;

    public VGuard guard;
    public String lastError;
    public boolean scanEnabled;
    public HashMap configMap;

    public VGuardService(Context appContext, GuardCallback callback) {

        this.tag = "VGuardService";

        this.context = appContext;
        this.callback = callback;
        configMap = new HashMap();
        // Each key maps to a fixed set of string codes. Entries "3000" and "4000" hold the single
        // entry "all".
        configMap.put("1000", SetFactory.setOf(new String[]{"1","2","3","4","5"}));
        configMap.put("3000", SetFactory.singleton("all"));
        configMap.put("4000", SetFactory.singleton("all"));
        configMap.put("5000", SetFactory.setOf(new String[]{"6","7","8","9","10","77","78"}));
        new Hashtable();
        this.scanReceiver = new GuardReceiver(this);
        LocalBroadcastManager localBroadCastManager = LocalBroadcastManager.getInstance(appContext);
        localBroadCastManager.unregisterReceiver(this.scanReceiver);
        // The receiver is registered before the factory call, so broadcasts sent while the guard
        // is being built can still reach it. One receiver serves all five actions.
        localBroadCastManager.registerReceiver(this.scanReceiver, new IntentFilter("vkey.android.vguard.SCAN_COMPLETE"));
        localBroadCastManager.registerReceiver(this.scanReceiver, new IntentFilter("vkey.android.vguard.VOS_READY"));
        localBroadCastManager.registerReceiver(this.scanReceiver, new IntentFilter("vkey.android.vguard.Finish"));
        localBroadCastManager.registerReceiver(this.scanReceiver, new IntentFilter("vkey.android.vguard.SCAN_COMPLETE_RESULT"));
        localBroadCastManager.registerReceiver(this.scanReceiver, new IntentFilter("vkey.android.vguard.status"));
        try {
            VGuardFactory.debug = true;
            VGuardFactory.Builder builder = new VGuardFactory.Builder();
            // From here on, VGuard exceptions are routed to handleException on this instance.
            builder.setVGExceptionHandler(VGuardService.this);
            builder.setAllowsArbitraryNetworking(true);
            builder.setMemoryConfiguration(MemoryConfiguration.HIGH);
            // The returned VGuard is not stored. guard stays null after the constructor, so
            // resumeAndScan and destroyGuard skip their guard calls until it is set.
            new VGuardFactory().getVGuard(appContext, builder);
            Boolean debug = Flags.debug;
        } catch (Exception e) {
            GuardCallback errorCallback = this.callback;
            errorCallback.onError(e.getMessage());
            e.getMessage();
            Boolean debug = Flags.debug;
            Flags.putValue("errorCode", "-2");
            Flags.putValue("errorDesc", e.getMessage());
            Flags.putValue("id1", "setup");
            Exception exception = new Exception(this.tag);
            Flags.report(exception);
            destroyGuard();
        } catch (UnsatisfiedLinkError error) {
            error.getMessage();
            Boolean debug = Flags.debug;
            GuardCallback errorCallback = this.callback;
            errorCallback.onError(error.getMessage());
            Flags.putValue("errorCode", "-3");
            Flags.putValue("errorDesc", error.getMessage());
            Flags.putValue("id1", "setup");
            Exception linkException = new Exception(this.tag);
            Flags.report(linkException);
            destroyGuard();
        }
        // This runs after the try, so lastError is "" whether or not setup failed.
        this.lastError = "";
    }

    /**
     * Every exception is reported first. If a guard exists and the message does not match "-5",
     * the guard is torn down and the callback is told. Otherwise the message is only kept in
     * lastError.
     */
    @Override // com.caldefen.android.vguard.VGExceptionHandler
    public final void handleException(Exception exception) {
        if (exception != null) {
            exception.getMessage();
        }
        Boolean debug = Flags.debug;
        // errorCode carries the exception's own message and errorDesc its cause's message. Either
        // is null when absent.
        Flags.putValue("errorCode", exception != null ? exception.getMessage() : null);
        Throwable cause;
        Flags.putValue("errorDesc", (exception == null || (cause = exception.getCause()) == null) ? null : cause.getMessage());
        Flags.putValue("id1", "handleException");
        Exception reportException = new Exception(this.tag);
        Flags.report(reportException);
        if (this.guard != null && !TextMatcher.matches(exception != null ? exception.getMessage() : null, "-5", false)) {
            destroyGuard();
            GuardCallback errorCallback = this.callback;
            errorCallback.onError(exception != null ? exception.getMessage() : null);
            return;
        }
        String message;
        // A null exception or null message is recorded as "0", so lastError is never null after
        // this path.
        if (exception == null || (message = exception.getMessage()) == null) {
            message = "0";
        }
        this.lastError = message;
    }

    /**
     * Each guard call is null-checked. Once destroyGuard has run, this does nothing.
     */
    public final void resumeAndScan(boolean requestScan) {
        Boolean debug = Flags.debug;
        VGuard vGuard = this.guard;
        if (vGuard != null) {
            vGuard.onResume(this.lifecycleHook, VGuardService.this.context);
        }
        if (requestScan) {
            VGuard vGuard2 = VGuardService.this.guard;
            if (vGuard2 != null) {
                vGuard2.requestScan();
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public final void applicationResume() {
        Boolean debug = Flags.debug;
    }

    /**
     * Clears scanReceiver, lifecycleHook and guard. Later resumeAndScan calls and handleException
     * then take their no-guard paths.
     */
    public final void destroyGuard() {
        Boolean debug = Flags.debug;
        VGuard vGuard = VGuardService.this.guard;
        if (vGuard != null) {
            vGuard.destroy();
        }
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(VGuardService.this.context);
        GuardReceiver receiver = VGuardService.this.scanReceiver;
        VGuardService.this.scanReceiver = null;
        broadcastManager.unregisterReceiver(receiver);
        VGuardService.this.lifecycleHook = null;
        VGuardService.this.guard = null;
    }
}
