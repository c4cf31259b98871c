/*
 * Runs one step, chosen by stage, of the scan animation on a CompleteProcessFragment, or a dialog
 * action. Stages 1 to 7 run short view animations and chain to the next step through
 * AnimationEndListener with a code. Each of them returns early once the fragment's view is
 * destroyed. Stage 0 shows an NfcUnableDetectBottomSheet, reusing the one in atuDialog, with a new
 * NfcHost. Stage 12 calls showNfcScanDialog(true); stages 8 to 11 and any other value call it with
 * false.
 */
package app.nfc.ui

import android.graphics.drawable.AnimationDrawable
import android.view.View
import com.renretia.unified.nets.utils.DiagnosticsLogger as LogUtils

class NfcViewAnimationTask(
    private val fragment: CompleteProcessFragment,
    private val stage: Int
) :
    java.lang.Runnable {
    override fun run() {
        when (stage) {
            0 -> {
                val activity = fragment.activity
                // activity is null when the fragment is detached, and then no sheet is shown.
                if (activity != null) {
                    if (fragment.atuDialog == null) {
                        fragment.atuDialog = NfcUnableDetectBottomSheet()
                    }
                    // A fresh NfcHost is assigned every time, even when the sheet is reused.
                    fragment.atuDialog?.nfcHost = NfcHost(fragment)
                    LogUtils.d(
                        fragment.TAG, "nfcHelperDialog"
                    )
                    fragment.atuDialog?.showSafely(
                        activity.supportFragmentManager,
                        NfcUnableDetectBottomSheet::class.java.getSimpleName()
                    )
                }

            }

            1 -> {
                if (fragment.viewDestroyed) return
                val pulseView = fragment.getBinding().pulseView
                // Alpha is reset to 1 first, so the fade always starts from fully visible.
                pulseView.alpha = 1f
                pulseView.animate().alpha(0f)
                    .setDuration(300)
                    .setListener(AnimationEndListener(fragment, 4))

            }

            2 -> {
                if (fragment.viewDestroyed) return
                fragment.getBinding().overlayView.animate().alpha(0f)
                    .setDuration(300)
                    .setListener(AnimationEndListener(fragment, 1))
            }

            3 -> {
                if (fragment.viewDestroyed) return
                val tvStatus = fragment.getBinding().tvStatus
                tvStatus.visibility = View.VISIBLE
                tvStatus.alpha = 0f
                tvStatus.text = fragment.getString(2131821453)
                tvStatus.animate().alpha(1f)
                    .setDuration(300)
                    .setListener(AnimationEndListener(fragment, 6))
            }
            4 -> {
                if (fragment.viewDestroyed) return
                (fragment.getBinding().animationView.background as AnimationDrawable).start()
                val pulseView = fragment.getBinding().pulseView
                pulseView.alpha = 1f
                // Scale is reset so each pulse shrinks from full size to 0.8 over 500 ms.
                pulseView.scaleX = 1f
                pulseView.scaleY = 1f
                pulseView.animate().scaleX(0.8f).scaleY(0.8f)
                    .setDuration(500)
                    .setListener(AnimationEndListener(fragment, 5))
            }

            5 -> {
                if (fragment.viewDestroyed) return
                val vBind = fragment.getBinding()
                // The overlay is made visible before it fades in, so the alpha change can be seen.
                vBind.overlayView.visibility = View.VISIBLE
                vBind.overlayView.animate().alpha(1f)
                    .setDuration(300)
                    .setListener(AnimationEndListener(fragment, 0))
            }
            6 -> {
                if (fragment.viewDestroyed) return
                val resultView = fragment.getBinding().resultView
                resultView.alpha = 1f
                resultView.animate().alpha(0f)
                    .setDuration(300)
                    .setListener(AnimationEndListener(fragment, 3))

            }
            7 -> {
                if (fragment.viewDestroyed) return
                // While the timer is active, the scan animation is left as it is.
                if (fragment.timerActive) {
                    return
                }
                fragment.getBinding().scanImage.clearAnimation()
                fragment.getBinding().scanLayout.animate().alpha(0f)
                    .setDuration(300)
                    .setListener(AnimationEndListener(fragment, 2))
            }

            // Only stage 12 passes true. It is the stage that NfcStep3ResumeClickListener posts
            // after update_balance.
            8, 9, 10, 11 -> {
                fragment.showNfcScanDialog(false)
            }
            12 -> {
                fragment.showNfcScanDialog(true)
            }
            else -> {
                fragment.showNfcScanDialog(false)
            }
        }
    }
}
