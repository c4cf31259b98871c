/*
 * Single-instance executor that posts each runnable to the handler of the shared MLHandler thread,
 * starting that thread on first use.
 */
package mlkit.common;

import java.util.concurrent.Executor;

public enum MainThreadExecutor implements Executor {
    INSTANCE;

    private MainThreadExecutor() {
    }

    @Override
    public final void execute(Runnable runnable) {
        MlHandlerThread.getInstance().handler.post(runnable);
    }
}
