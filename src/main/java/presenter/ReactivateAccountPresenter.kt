package presenter

import app.ui.reactivateaccount.ReactivateAccountFragment
import builder.ViewBuilder

/**
 * Presenter of ReactivateAccountFragment: view is the screen, api the holder that sends
 * validateKillSwitchAccount / validateKillSwitchOTP.
 */
class ReactivateAccountPresenter {
    lateinit var view: ReactivateAccountFragment

    @JvmField var api: ViewBuilder? = null

    /** The screen is gone: the holder drops its service and reply targets. */
    fun onDestroy() {
        api?.clearRefs()
        api = null
    }
}
