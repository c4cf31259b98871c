package app.deleteaccount

import app.norvono.NorvoNoStepFragment
import state.holder.RequestHolder

/**
 * Presenter of NorvoNoStepFragment (services to close before deleting the account): its
 * requestHolder reaches the screen for the FAQ link (ClickHandler kind 14 opens the support page)
 * and for the button (kind 15 goes back).
 */
class RequiredStepHelper(fragment: NorvoNoStepFragment) {
    var requestHolder: RequestHolder? = RequestHolder(fragment)
}
