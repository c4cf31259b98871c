package app.account

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import app.ui.BaseViewBindingFragment

/**
 * Base of the account menus (AccountMenuFragment, AnonymousAccountMenuFragment). Each menu keeps
 * its presenter in [presenter] and drops it in [releaseResources], which runs once the fragment is
 * destroyed. The Java BaseDialogFragment of this package does the same with a getPresenter()
 * getter, which a Kotlin `override var presenter` cannot implement.
 */
abstract class BaseAccountFragment<VB : ViewBinding>(
    inflateMethod: (LayoutInflater, ViewGroup?, Boolean) -> VB
) : BaseViewBindingFragment<VB>(inflateMethod) {

    abstract val presenter: Any?

    abstract fun releaseResources()

    /**
     * Called when a dialog shown over the menu is dismissed (InfoDialog tells its host). A hook:
     * nothing to do in the base; AccountMenuFragment closes its sign-out confirmation here.
     */
    open fun onDismissed() {}

    /** Closes the menu: pops it off the back stack (deferred to onResume when not resumed). */
    fun close() {
        popBackStack()
    }

    override fun onDestroy() {
        super.onDestroy()
        releaseResources()
    }
}
