package helper

import state.holder.RequestHolder

/**
 * Presenter of the unlinked-card top-up screen (app.prepaid.ui.PrepaidTopUpFragment): [holder]
 * carries the screen, from which the submit action (ActionDispatcher kind 16) opens the next
 * fragment with the screen's fragment manager.
 */
class ClearHelper {
    var holder: RequestHolder? = null

    /** Drops the screen, so a late submit finds no host and does nothing. */
    fun onDestroy() {
        holder = null
    }
}
