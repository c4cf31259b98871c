/*
 * Lazily creates one background HandlerThread named "MLHandler" and a handler bound to its looper,
 * shared through getInstance. runAsTask posts work to that thread through MainThreadExecutor. It
 * returns the Task of a fresh TaskCompletionSource, which is also handed to the posted
 * TaskRunnable.
 */
package mlkit.common;

import android.os.HandlerThread;
import android.os.Looper;

import com.google.android.gms.internal.mlkit_common.zza;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.concurrent.Callable;

import runners.TaskRunnable;

public final class MlHandlerThread {
    public static MlHandlerThread instance;
    public static final Object lock = new Object();
    public final zza handler;

    public static MlHandlerThread getInstance() {
        MlHandlerThread result;
        // The lock makes creation happen once, even when several threads make their first
        // getInstance call at the same time.
        synchronized (lock) {
            if (instance == null) {
                HandlerThread thread = new HandlerThread("MLHandler", 9);
                // start must come before getLooper, because HandlerThread.getLooper returns null
                // for a thread that is not alive.
                thread.start();
                instance = new MlHandlerThread(thread.getLooper());
            }
            result = instance;
        }
        return result;
    }

    public MlHandlerThread(Looper looper) {
        this.handler = new zza(looper);
    }

    public static Task runAsTask(final Callable callable) {
        final TaskCompletionSource source = new TaskCompletionSource();
        MainThreadExecutor.INSTANCE.execute(new TaskRunnable(19, callable, source));
        Task forResult = source.getTask();
        return forResult;
    }

}
