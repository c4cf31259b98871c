package app.presenter

import app.callback.CallbackHolder

/**
 * Presenter of the about/terms page (app.terms.TermsFragment): hostReference reaches the screen
 * (CallbackHolder kind 16 with the fragment as target) to open a tapped term.
 */
class TermsPresenter {
    var hostReference: CallbackHolder? = null

    /** Called from the fragment's onDestroy: drops the reference to the screen. */
    fun onDestroy() {
        hostReference = null
    }
}
