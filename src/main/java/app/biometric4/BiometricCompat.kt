/*
 * Handles dialog callbacks through three untyped fields that are cast only when a callback runs:
 * cache to a Context for opening a link, host to a FragmentActivity for its fragment manager, and
 * slot to the fragment being replaced. Dismissal does nothing.
 */
package app.biometric4

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import app.camera.support.CameraUtils
import app.dialog.ActionCallback
import app.dialog.DismissListener
import app.nfc.ui.CompleteProcessFragment
import app.ui.BaseFragment
import com.renretia.unified.nets.R

class BiometricCompat : ActionCallback, DismissListener {
    /**
     * cache must hold a Context, or this cast throws, null included.
     */
    override fun openWebsite() {
        CameraUtils.openDeepLink(
            cache as Context,
            "https://www.cardservice.example/for-you/prepaid-card#tab-wherecanipurchase"
        )
    }

    override fun onDismiss() {
    }

    override fun showRegistrationSheet() {
        // host must be a FragmentActivity, or this cast throws before any fragment is built.
        val fm = (host as FragmentActivity).supportFragmentManager
        val args = Bundle()
        args.putString("args.ARG_ACTION_TYPE", "atu_registration")
        val fragment = CompleteProcessFragment()
        fragment.arguments = args
        // slot may be null or a CompleteProcessFragment; any other type makes the cast throw.
        BaseFragment.replaceFragmentDefault(
            slot as CompleteProcessFragment?, fm, R.id.mainContainer, fragment, false, 24
        )
    }

    // What these three hold depends on the constructor used.
    @JvmField
    val host: Any?
    @JvmField
    var slot: Any? = null
    @JvmField
    var cache: Any? = null

    constructor(host: Any?, slot: Any?, cache: Any?) {
        this.host = host
        this.slot = slot
        this.cache = cache
    }

}
