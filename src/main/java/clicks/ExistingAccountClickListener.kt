/*
 * Sends a click on the existing-account screen to the fragment's callbacks, and picks confirm or
 * cancel by kind.
 */
package clicks

import android.view.View

/** Buttons of ExistingAccountFragment mode 0: kind 0 confirm, kind 1 cancel. */
class ExistingAccountClickListener(val fragment: ExistingAccountFragment, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        // The click is ignored while the fragment has no callbacks.
        val callbacks = fragment.callbacks as ClickCallbacks? ?: return
        // Any kind other than 0 cancels.
        if (kind == 0) callbacks.onExistingAccountConfirm() else callbacks.onExistingAccountCancel()
    }
}
