/*
 * Runnable that hands its stored key, context and listener to one of three static VTrackWebService
 * methods when run. Kinds 0 and 1 each select their own method, and any other value selects a
 * third. The arguments are fixed at construction, so repeated runs repeat the same call.
 */
package app.vtrack;

import android.content.Context;

import com.caldefen.android.ck;
import com.caldefen.android.internal.vguard.webservice.VTrackWebService;

public final class VTrackTask implements Runnable {
    public final int kind;
    public final ck listener;
    public final String key;
    public final Context context;

    public VTrackTask(String str, Context context, ck listener, int i) {
        this.kind = i;
        this.key = str;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public final void run() {
        ck callback;
        switch (this.kind) {
            case 0:
                callback = this.listener;
                VTrackWebService.h(this.key, this.context, callback);
                return;
            case 1:
                callback = this.listener;
                VTrackWebService.d(this.key, this.context, callback);
                return;
            default:
                callback = this.listener;
                VTrackWebService.i(this.key, this.context, callback);
                return;
        }
    }
}
