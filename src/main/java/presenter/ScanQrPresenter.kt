package presenter

import app.callbacks3.CallbackDispatcher
import app.pagelist.resume.ScanQRFragment
import app.ui.Destroyable
import nets.initialize.InitializeInteractor

/**
 * Presenter of the scan-to-pay QR screen (ScanQRFragment): the screen, the interactor that runs
 * its requests (IP lookup, RSA key, QR query; built as InitializeInteractor(2)) and the navigator
 * that opens the payment or QR-details page. The dispatch tables reach the same presenter as
 * ScanPayPresenter (view, navigator) and IpAddressPresenter (view).
 */
class ScanQrPresenter : Destroyable {
    var fragment: ScanQRFragment? = null

    var initializer: InitializeInteractor? = null

    var dispatcher: CallbackDispatcher? = null

    /** The screen, under the name the response handlers use. */
    val view: ScanQRFragment?
        get() = fragment

    /** The page navigator, under the name the QR query handler uses. */
    val navigator: CallbackDispatcher?
        get() = dispatcher

    /** Called from the screen's onDestroy: releases the interactor's callbacks and the screen. */
    override fun onDestroy() {
        initializer?.clearRefs()
        initializer = null
        dispatcher = null
        fragment = null
    }
}
