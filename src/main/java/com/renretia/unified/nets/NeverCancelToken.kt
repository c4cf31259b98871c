/*
 * Cancellation token that never reports cancellation. Registering a listener stores nothing and
 * returns the same token, so the listener never runs.
 */
package com.renretia.unified.nets

import com.google.android.gms.tasks.CancellationToken
import com.google.android.gms.tasks.OnTokenCanceledListener

/**
 * A [CancellationToken] that can never be cancelled.
 */
internal class NeverCancelToken : CancellationToken() {
    override fun onCanceledRequested(listener: OnTokenCanceledListener): CancellationToken = this
    override fun isCancellationRequested(): Boolean = false
}
