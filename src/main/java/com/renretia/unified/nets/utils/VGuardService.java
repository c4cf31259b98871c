/*
 * Starts the VGuard engine for an app context, listens for its local broadcasts through a
 * VGuardReceiver, and turns engine errors into diagnostics records and GuardCallback.onError
 * calls. Setup, handleException and destroyGuard share the vGuard, scanReceiver and lifecycleHook
 * fields. destroyGuard clears all three, after which resumeAndScan does nothing. Errors that do
 * not lead to teardown are only kept in lastError.
 */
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
import java.util.Set;

import kotlin.collections.SetsKt;

import guard.GuardCallback;

import kotlin.text.StringsKt;

/**
 * Bridges VGuard to the app: VGuard exceptions arrive through handleException, and broadcasts
 * arrive through scanReceiver. Setup failures reach the caller through appHost.onError.
 */
public final class VGuardService implements VGExceptionHandler, LifecycleObserver {

    public final String tag;
    public final Context context;
    public final GuardCallback appHost;
    public VGuardReceiver scanReceiver;
    public VGuardLifecycleHook lifecycleHook;

    public VGuard vGuard;
    /**
     * Holds the message last stored by handleException, or "0" when no message was available. The
     * constructor resets it to "" at its end.
     */
    public String lastError;
    public boolean scanEnabled;
    /**
     * Maps a group code to its member codes. "3000" and "4000" each hold the single entry "all".
     */
    public HashMap<String, Set<String>> codeGroups;
    public boolean isReady;

    public VGuardService(Context appContext, GuardCallback appHost) {

        this.tag = "VGuardService";

        this.context = appContext;
        this.appHost = appHost;
        codeGroups = new HashMap<>();
        codeGroups.put("1000", SetsKt.setOf(new String[]{"1","2","3","4","5"}));
        codeGroups.put("3000", SetsKt.setOf("all"));
        codeGroups.put("4000", SetsKt.setOf("all"));
        codeGroups.put("5000", SetsKt.setOf(new String[]{"6","7","8","9","10","77","78"}));
        new Hashtable();
        this.scanReceiver = new VGuardReceiver(this);
        LocalBroadcastManager localBroadCastManager = LocalBroadcastManager.getInstance(appContext);
        localBroadCastManager.unregisterReceiver(this.scanReceiver);
        // The one receiver is registered under five separate filters, one per action, so it
        // receives each of these five broadcasts.
        localBroadCastManager.registerReceiver(this.scanReceiver, new IntentFilter("vkey.android.vguard.SCAN_COMPLETE"));
        localBroadCastManager.registerReceiver(this.scanReceiver, new IntentFilter("vkey.android.vguard.VOS_READY"));
        localBroadCastManager.registerReceiver(this.scanReceiver, new IntentFilter("vkey.android.vguard.Finish"));
        localBroadCastManager.registerReceiver(this.scanReceiver, new IntentFilter("vkey.android.vguard.SCAN_COMPLETE_RESULT"));
        localBroadCastManager.registerReceiver(this.scanReceiver, new IntentFilter("vkey.android.vguard.status"));
        try {
            VGuardFactory.debug = true;
            VGuardFactory.Builder builder = new VGuardFactory.Builder();
            // Engine exceptions are delivered to this instance's handleException.
            builder.setVGExceptionHandler(VGuardService.this);
            builder.setAllowsArbitraryNetworking(true);
            builder.setMemoryConfiguration(MemoryConfiguration.HIGH);
            new VGuardFactory().getVGuard(appContext, builder);
            Boolean debug = AppFlags.debug;
        } catch (Exception e) {
            GuardCallback errorCallback = this.appHost;
            errorCallback.onError(e.getMessage());
            e.getMessage();
            Boolean debug = AppFlags.debug;
            DiagnosticsLogger.setCustomKey("errorCode", "-2");
            DiagnosticsLogger.setCustomKey("errorDesc", e.getMessage());
            DiagnosticsLogger.setCustomKey("id1", "setup");
            Exception exception = new Exception(this.tag);
            DiagnosticsLogger.recordException(exception);
            destroyGuard();
        } catch (UnsatisfiedLinkError error) {
            error.getMessage();
            Boolean debug = AppFlags.debug;
            GuardCallback errorCallback = this.appHost;
            errorCallback.onError(error.getMessage());
            DiagnosticsLogger.setCustomKey("errorCode", "-3");
            DiagnosticsLogger.setCustomKey("errorDesc", error.getMessage());
            DiagnosticsLogger.setCustomKey("id1", "setup");
            Exception linkException = new Exception(this.tag);
            DiagnosticsLogger.recordException(linkException);
            destroyGuard();
        }
        // Neither catch rethrows, so this reset runs after both success and failure.
        this.lastError = "";
    }

    /**
     * Every call records diagnostics, with errorCode set to the exception's message and errorDesc
     * set to its cause's message. When vGuard is set and the message differs from "-5", the guard
     * is torn down and the message goes to appHost.onError. The comparison is case-sensitive, and
     * a null message counts as different. Otherwise the message is only stored in lastError, with
     * "0" used for a null exception or message. For example, "-5" with vGuard set leaves the guard
     * running and sets lastError to "-5".
     */
    @Override // com.caldefen.android.vguard.VGExceptionHandler
    public final void handleException(Exception exception) {
        if (exception != null) {
            exception.getMessage();
        }
        Boolean debug = AppFlags.debug;
        DiagnosticsLogger.setCustomKey("errorCode", exception != null ? exception.getMessage() : null);
        Throwable cause;
        DiagnosticsLogger.setCustomKey("errorDesc", (exception == null || (cause = exception.getCause()) == null) ? null : cause.getMessage());
        DiagnosticsLogger.setCustomKey("id1", "handleException");
        Exception reportException = new Exception(this.tag);
        DiagnosticsLogger.recordException(reportException);
        if (this.vGuard != null && !StringsKt.equals(exception != null ? exception.getMessage() : null, "-5", false)) {
            destroyGuard();
            GuardCallback errorCallback = this.appHost;
            errorCallback.onError(exception != null ? exception.getMessage() : null);
            return;
        }
        String message;
        if (exception == null || (message = exception.getMessage()) == null) {
            message = "0";
        }
        this.lastError = message;
    }

    /**
     * Passes the resume to the engine with the lifecycle hook and context, then requests a scan
     * when requestScan is true. Both steps are skipped while vGuard is null, as after
     * destroyGuard.
     */
    public final void resumeAndScan(boolean requestScan) {
        Boolean debug = AppFlags.debug;
        VGuard vGuard = this.vGuard;
        if (vGuard != null) {
            vGuard.onResume(this.lifecycleHook, VGuardService.this.context);
        }
        if (requestScan) {
            VGuard vGuard2 = VGuardService.this.vGuard;
            if (vGuard2 != null) {
                vGuard2.requestScan();
            }
        }
    }

    /**
     * Bound to ON_RESUME once this object is added as a lifecycle observer. The body only reads
     * the debug flag.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public final void applicationResume() {
        Boolean debug = AppFlags.debug;
    }

    /**
     * Releases the engine if present and unregisters the receiver, then clears the receiver, hook
     * and engine fields. After this, resumeAndScan does nothing and handleException only stores
     * messages in lastError.
     */
    public final void destroyGuard() {
        Boolean debug = AppFlags.debug;
        VGuard vGuard = VGuardService.this.vGuard;
        if (vGuard != null) {
            vGuard.destroy();
        }
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(VGuardService.this.context);
        VGuardReceiver receiver = VGuardService.this.scanReceiver;
        VGuardService.this.scanReceiver = null;
        broadcastManager.unregisterReceiver(receiver);
        VGuardService.this.lifecycleHook = null;
        VGuardService.this.vGuard = null;
    }
}
