/*
 * Keeps at most one guard engine per process. getVGuard destroys any previous engine and registers
 * a new one under the class lock, then starts it. getInstance returns the engine only once
 * getIsVosStarted is true. Builder collects the options the engine is built with.
 */
package com.caldefen.android.vguard;

import android.content.Context;

/**
 * Builds the guard. getVGuard starts the engine in the background; the result arrives as the
 * local broadcast "vkey.android.vguard.VOS_READY" (extra FIRMWARE_RETURN_CODE), after which
 * getInstance() returns the guard (while the engine has started).
 */
public class VGuardFactory {
    public static boolean debug;
    private static VGuardEngine instance;

    public static synchronized VGuard getInstance() {
        // Returns null before any getVGuard call and while the current engine has not started.
        return instance != null && instance.getIsVosStarted() ? instance : null;
    }

    static synchronized void clear(VGuardEngine engine) {
        // The identity check stops an old engine's teardown from clearing a newer engine
        // registered since then.
        if (instance == engine) {
            instance = null;
        }
    }

    public VGuard getVGuard(Context context, Builder builder) throws Exception {
        // Checked before taking the lock, so a null context leaves the current engine untouched.
        if (context == null) {
            throw new Exception("Context is null");
        }
        VGuardEngine engine;
        synchronized (VGuardFactory.class) {
            if (instance != null) {
                // The old engine is destroyed before its replacement is created.
                instance.destroy();
            }
            engine = new VGuardEngine(context, builder);
            instance = engine;
        }
        // Called after the lock is released. Until the engine reports it has started, getInstance
        // still returns null.
        engine.start();
        // Returned at once, unlike getInstance, which waits for the engine to start.
        return engine;
    }

    public static class Builder {
        VGExceptionHandler exceptionHandler;
        boolean allowsArbitraryNetworking;
        /**
         * Stays DEFAULT unless set. The handler starts out null and both flags false.
         */
        MemoryConfiguration memoryConfiguration = MemoryConfiguration.DEFAULT;
        boolean debugable;

        public Builder setVGExceptionHandler(VGExceptionHandler handler) {
            this.exceptionHandler = handler;
            return this;
        }

        public Builder setAllowsArbitraryNetworking(boolean allow) {
            this.allowsArbitraryNetworking = allow;
            return this;
        }

        public Builder setMemoryConfiguration(MemoryConfiguration configuration) {
            this.memoryConfiguration = configuration;
            return this;
        }

        public Builder setDebugable(boolean debugable) {
            this.debugable = debugable;
            return this;
        }
    }
}
