package app.biometric2

import app.ui.BaseFragment
import app.ui.Destroyable

/**
 * Presenter of the biometric settings screen (BiometricSettingsFragment): holds the screen ([host],
 * read as [view] by the SDK result callbacks) and the result route ([args], a BiometricResultRoute)
 * that BiometricDialogCallback and BiometricResultCallback follow back to this presenter. Built as
 * (2, false) by the screen.
 */
class BiometricSettingsPresenter(@JvmField val kind: Int, flag: Boolean) : Destroyable {
    var host: BaseFragment? = null

    var args: Any? = null

    val view: BaseFragment?
        get() = host

    /** The screen is gone: SDK results that arrive later find no view. */
    override fun onDestroy() {
        host = null
        args = null
    }
}
