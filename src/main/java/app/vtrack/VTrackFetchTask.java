/*
 * Runnable that passes a stored key, context and VTrackResponseHandler to a static
 * VTrackWebService method when run. Kind 0 calls one method and any other kind calls a different
 * one, both with the same three arguments. All fields are fixed at construction, so each run
 * repeats the identical call.
 */
package app.vtrack;

import android.content.Context;

import com.caldefen.android.internal.vguard.webservice.VTrackResponseHandler;
import com.caldefen.android.internal.vguard.webservice.VTrackWebService;

public final class VTrackFetchTask implements Runnable {
    public final int kind;
    public final VTrackResponseHandler handler;
    public final String key;
    public final Context context;

    public VTrackFetchTask(String str, Context context, VTrackResponseHandler vTrackResponseHandler, int i) {
        this.kind = i;
        this.key = str;
        this.context = context;
        this.handler = vTrackResponseHandler;
    }

    @Override
    public final void run() {
        VTrackResponseHandler vTrackResponseHandler;
        switch (this.kind) {
            case 0:
                vTrackResponseHandler = this.handler;
                VTrackWebService.g(this.key, this.context, vTrackResponseHandler);
                return;
            default:
                vTrackResponseHandler = this.handler;
                VTrackWebService.f(this.key, this.context, vTrackResponseHandler);
                return;
        }
    }
}
