package topup

import app.navigation2.FragmentNavigator
import app.ui.Destroyable

/**
 * Presenter of the purse top-up confirmation (velneRa/VelneRaFragment): its navigator opens the
 * payment step that app/ui/dispatch/ActionDispatcher kind 6 picks.
 */
class TopUpConfirmPresenter : Destroyable {
    var navigator: FragmentNavigator? = null

    override fun onDestroy() {
        // The navigator holds the screen; dropping it lets the screen go.
        navigator?.fragment = null
        navigator = null
    }
}
