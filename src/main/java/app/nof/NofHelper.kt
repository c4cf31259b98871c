package app.nof

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.quamera.nofsdk.request.NofService
import nets.initialize.InitializeInteractor

/**
 * Starts the card-on-file SDK for a screen that needs it (RemovePaymentMethodsFragment): the
 * initialisation itself is nets.initialize.InitializeInteractor's (netsclick init, then
 * NofService.initialize); onInitialized runs once NofService reports itself initialised.
 */
class NofHelper(kind: Int) {
    var onInitialized: (() -> Unit)? = null
    private val interactor = InitializeInteractor(kind)
    private val handler = Handler(Looper.getMainLooper())

    fun initialize(context: Context) {
        interactor.initialize(context)
        waitForService(0)
    }

    private fun waitForService(attempt: Int) {
        if (NofService.isInitialized()) {
            onInitialized?.invoke()
        } else if (attempt < MAX_CHECKS) {
            handler.postDelayed({ waitForService(attempt + 1) }, CHECK_INTERVAL_MS)
        }
    }

    private companion object {
        const val CHECK_INTERVAL_MS = 500L
        const val MAX_CHECKS = 60
    }
}
