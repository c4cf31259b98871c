package app.work

import android.os.Bundle
import androidx.camera.core.CameraControl.OperationCanceledException
import app.binding.WebViewContainerBinding
import app.biometric4.SharedHelper
import app.camera2.CallbackAdapter
import app.home3.HomeFragment
import app.login.CiamLoginFragment
import app.notification.NotificationAdapter
import app.adapter.PrepaidCardFragment
import app.purse.TransactionAdapter
import ui.tour.StartTourDialog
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
                    // remove(null) drops only the first null in the list.
                    list.remove(null)
                    adapter.notifyItemRemoved(list.size - 1)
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
            6 -> {
                val fragment = target as HomeFragment
                // Nothing happens while the fragment has no activity.
                fragment.getActivity()?.let { activity ->
                    if (fragment.tourDialog == null) {
                        val dialog = StartTourDialog()
                        dialog.setArguments(Bundle())
                        fragment.tourDialog = dialog
                    }
                    // Marked as shown before the visibility check, so it is recorded even when the
                    // dialog is already on screen.
                    fragment.tourTracker.add("tourDialog")
                    fragment.tourDialog?.setCancelable(false)
                    val tourDialog = fragment.tourDialog
                    // The listener is replaced on every run so it carries the current flag.
                    tourDialog?.listener = CallbackAdapter(fragment, enabled)
                    tourDialog?.let {
                        val fm = activity.getSupportFragmentManager()
                        val tag = PrepaidCardFragment::class.java.getSimpleName()
                        // Show only if the dialog is not already on screen
                        val shown = it.getDialog()
                        if (shown == null || !shown.isShowing()) {
                            it.show(fm, tag)
                        }
                    }
                }
            }
            else -> {
                val adapter = target as NotificationAdapter
                val list = adapter.items as ArrayList<Any?>
                if (enabled) {
                    list.add(null)
                    adapter.notifyItemInserted(list.size - 1)
                } else {
                    list.remove(null)
                    adapter.notifyItemRemoved(list.size - 1)
                }
            }
        }
    }

    /**
     * Builds kind 2 for the login fragment.
     */
    constructor(enabled: Boolean, target: CiamLoginFragment) : this(target, enabled, 2)
}
