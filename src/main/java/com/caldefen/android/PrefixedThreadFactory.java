/*
 * Creates threads for an executor by delegating to LogSink.createThread for kind 0 or to
 * TaskExecutor.newThread for any other kind.
 */
package com.caldefen.android;

import java.util.concurrent.ThreadFactory;

public final class PrefixedThreadFactory implements ThreadFactory {
    public final int kind;;

    public PrefixedThreadFactory(int kind) {
        this.kind = kind;
    }

    @Override // java.util.concurrent.ThreadFactory
    public final Thread newThread(Runnable runnable) {
        switch (this.kind) {
            case 0:
                return LogSink.createThread(runnable);
            default:
                return TaskExecutor.newThread(runnable);
        }
    }
}
