/*
 * Wraps a LogSink in a Runnable that calls one of its static operations, flush for kind 0 and
 * drain for any other kind, so the work can be handed to an executor.
 */
package com.caldefen.android;

public final class DelegatingRunnable implements Runnable {
    public final int kind;;
    public final LogSink target;

    public DelegatingRunnable(LogSink logSink, int kind) {
        this.kind = kind;
        this.target = logSink;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                LogSink.flush(this.target);
                return;
            default:
                LogSink.drain(this.target);
                return;
        }
    }
}
