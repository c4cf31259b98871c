/*
 * Kotlin function callback that reports the outcome of an export to the NotificationPayload kept
 * in the holder's paymentService field. Kind 0 receives a File and reports success only when the
 * file is non-null and exists on disk. Any other kind treats the argument as a Throwable and
 * reports failure. Both paths skip reporting when no payload is registered, and both return Unit.
 */
package app.export;

import kotlin.jvm.functions.Function1;

import com.renretia.unified.nets.entities.BaseResponse;

import app.api.prepaid.PrepaidApiHolder;
import app.notification.NotificationPayload;

import java.io.File;

import kotlin.Unit;

public final class ExportCallback implements Function1 {
    public final int kind;
    public final PrepaidApiHolder exporter;

    public ExportCallback(PrepaidApiHolder prepaidApiHolder, int kind) {
        this.kind = kind;
        this.exporter = prepaidApiHolder;
    }

    @Override
    public final Object invoke(Object result) {
        NotificationPayload notificationPayload;
        switch (this.kind) {
            case 0:
                File file = (File) result;
                // A null result and a path that was never written both produce the same generic
                // failure response with code 0.
                if (file == null || !file.exists()) {
                    notificationPayload = (NotificationPayload) this.exporter.paymentService;
                    if (notificationPayload != null) {
                        notificationPayload.onFailure(new BaseResponse(0, "Export failed", null));
                    }
                } else {
                    notificationPayload = (NotificationPayload) this.exporter.paymentService;
                    if (notificationPayload != null) {
                        notificationPayload.onSuccess(file);
                    }
                }
                return Unit.INSTANCE;
            default:
                Throwable th = (Throwable) result;
                notificationPayload = (NotificationPayload) this.exporter.paymentService;
                if (notificationPayload != null) {
                    notificationPayload.onFailure(new BaseResponse(0, "Export failed", null));
                }
                return Unit.INSTANCE;
        }
    }
}
