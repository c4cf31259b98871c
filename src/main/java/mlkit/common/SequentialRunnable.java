/*
 * Mode 1 wraps a thread's body and installs an empty ArrayDeque in Layouts.threadQueue before
 * running it. Mode 0 runs a task through that deque, so a task started from inside another task
 * waits until the outer one returns.
 */
package mlkit.common;

import com.google.android.gms.common.internal.Preconditions;

import java.util.ArrayDeque;
import java.util.Deque;

public final class SequentialRunnable implements Runnable {
    public final int mode;
    public final Runnable task;

    public SequentialRunnable(Runnable task, int i) {
        this.mode = i;
        this.task = task;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (mode) {
            case 0:
                Deque deque = (Deque) Layouts.threadQueue.get();
                // Throws NullPointerException when Layouts.threadQueue holds no deque.
                Preconditions.checkNotNull(deque);
                Runnable runnable = this.task;
                deque.add(runnable);
                // Size 1 means no drain loop is active, so this call runs tasks until the deque
                // empties. If task A submits B, B is queued behind A (size 2, so that call
                // returns) and runs after A is removed.
                if (deque.size() <= 1) {
                    do {
                        runnable.run();
                        deque.removeFirst();
                        runnable = (Runnable) deque.peekFirst();
                    } while (runnable != null);
                    return;
                }
                return;
            default:
                Layouts.threadQueue.set(new ArrayDeque());
                this.task.run();
                return;
        }
    }
}
