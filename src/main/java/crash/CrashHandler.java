/*
 * Uncaught-exception handler that passes every uncaught exception and its thread straight to
 * Utility.b.
 */
package crash;

import com.caldefen.android.internal.vguard.util.Utility;

public final class CrashHandler implements Thread.UncaughtExceptionHandler {
    @Override // java.lang.Thread.UncaughtExceptionHandler
    public final void uncaughtException(Thread thread, Throwable th) {
        Utility.b(thread, th);
    }
}
