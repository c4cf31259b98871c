/*
 * Wraps a TaskDispatcher2 so its static start (kind 0) or stop (any other kind) can be posted as a
 * Runnable and run later on another thread.
 */
package com.caldefen.android;

public final class TargetTask implements Runnable {
    public final int kind;;
    public final TaskDispatcher2 target;

    public TargetTask(TaskDispatcher2 targetRef, int kind) {
        this.kind = kind;
        this.target = targetRef;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                TaskDispatcher2.start(this.target);
                return;
            default:
                TaskDispatcher2.stop(this.target);
                return;
        }
    }
}
