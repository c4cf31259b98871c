package presenter

import app.ui.reactivateaccount.ReactivateAccountFragment
import builder.ViewBuilder

/**
 * Presenter of ReactivateAccountFragment: view is the screen, api the holder that sends
 * validateKillSwitchAccount / validateKillSwitchOTP.
 */
class ReactivateAccountPresenter {
    lateinit var view: ReactivateAccountFragment

    var api: ViewBuilder? = null
}
