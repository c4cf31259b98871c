package app.work

import android.os.Bundle
import androidx.camera.core.CameraControl.OperationCanceledException
import app.binding.WebViewContainerBinding
import app.biometric4.SharedHelper
import app.login.CiamLoginFragment
import app.notification.NotificationAdapter
import app.purse.TransactionAdapter
import com.quamera.nofsdk.request.PinOverlayFragment
import com.quamera.nofsdk.request.PinOverlayOtherIssuerIdFragment
import com.renretia.unified.nets.utils.CallbackAdapter as NetsCallbackAdapter
import java.util.ArrayList

/**
 * Runs one of several actions, selected by [kind], that depend on the [enabled] flag.
 */
class FlagDispatchTask(
    val target: Any,
    val enabled: Boolean,
    val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            // Kinds 0 and 5 were camera-control internals (CameraX Camera2 control and camera state)
            // merged into this class; they are kept in FlagDispatchTaskUnusedKinds.kt, not built.
            1 -> {
                val adapter = target as TransactionAdapter
                val list = adapter.items as ArrayList<Any?>
                if (enabled) {
                    // A null item is appended as the last row, and its index is size - 1 after the
                    // add.
                    list.add(null)
                    adapter.notifyItemInserted(list.size - 1)
                } else {
                    // Only the first null in the list is dropped.
                    val index = list.indexOf(null)
                    if (index >= 0) {
                        list.removeAt(index)
                        adapter.notifyItemRemoved(index)
                    }
                }
            }
            2 -> {
                // The flag becomes the CSS display value of the element with id customCss123. True
                // shows it as a block and false hides it.
                val value = if (enabled) "block" else "none"
                val fragment = target as CiamLoginFragment
                (fragment.requireBinding() as WebViewContainerBinding).webView.loadUrl("javascript:(function() {var parent = document.getElementById('customCss123').style.display = '${value}';})()")
            }
            3 -> PinOverlayFragment.toggleInvalidPinDialog(target as PinOverlayFragment, enabled)
            4 -> PinOverlayOtherIssuerIdFragment.toggleInvalidPinDialog(target as PinOverlayOtherIssuerIdFragment, enabled)
            // Kind 6 (the home start-tour dialog, listener app.camera2.CallbackAdapter) is built by no
            // caller; kept in FlagDispatchTaskUnusedKinds.kt.
            else -> {
                val adapter = target as NotificationAdapter
                val list = adapter.items as ArrayList<Any?>
                if (enabled) {
                    list.add(null)
                    adapter.notifyItemInserted(list.size - 1)
                } else {
                    val index = list.indexOf(null)
                    if (index >= 0) {
                        list.removeAt(index)
                        adapter.notifyItemRemoved(index)
                    }
                }
            }
        }
    }

    /**
     * Builds kind 2 for the login fragment.
     */
    constructor(enabled: Boolean, target: CiamLoginFragment) : this(target, enabled, 2)
}
