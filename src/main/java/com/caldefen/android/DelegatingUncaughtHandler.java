/*
 * Routes uncaught thread exceptions to the static handler of LogSink for kind 0 or TaskExecutor
 * for any other kind, so one handler class serves both components.
 */
package com.caldefen.android;

public final class DelegatingUncaughtHandler implements Thread.UncaughtExceptionHandler {
    public final int kind;;

    public DelegatingUncaughtHandler(int kind) {
        this.kind = kind;
    }

    @Override // java.lang.Thread.UncaughtExceptionHandler
    public final void uncaughtException(Thread thread, Throwable th) {
        switch (this.kind) {
            case 0:
                LogSink.handleUncaught(thread, th);
                return;
            default:
                TaskExecutor.handleUncaught(thread, th);
                return;
        }
    }
}
