package presenter

import app.account.AnonymousAccountMenuFragment
import app.ui.Destroyable

/**
 * Presenter of the guest account menu. The guest menu only forwards item clicks, so the presenter
 * just holds the view until [onDestroy].
 */
class AnonymousAccountMenuPresenter(var view: AnonymousAccountMenuFragment?) : Destroyable {
    override fun onDestroy() {
        view = null
    }
}
