/*
 * Uncaught-exception handler whose owner type depends on kind. Kinds 0 and 1 cast the owner to a
 * Context and pass it, with the thread and throwable, to one of two static handlers. Any other
 * kind casts it to a ContainerBinding and passes the throwable to its error handler's shutdown.
 */
package app.vtrack;

import android.content.Context;

import com.caldefen.android.fi_2;
import com.caldefen.android.internal.vguard.webservice.VTrackWebService;

import app.biometric4.ContainerBinding;

public final class CrashReportHandler implements Thread.UncaughtExceptionHandler {
    public final int kind;
    public final Object owner;

    public CrashReportHandler(Object obj, int i) {
        this.kind = i;
        this.owner = obj;
    }

    @Override
    public final void uncaughtException(Thread thread, Throwable th) {
        switch (this.kind) {
            case 0:
                VTrackWebService.b((Context) this.owner, thread, th);
                return;
            case 1:
                fi_2.g((Context) this.owner, thread, th);
                return;
            default:
                ((ContainerBinding) this.owner).errorHandler.shutdownOnError(th);
                return;
        }
    }
}
