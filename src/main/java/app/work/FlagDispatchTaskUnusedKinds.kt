/*
 * Applies an on/off flag to one of three targets, chosen by kind, and casts target to the type
 * that kind expects. Kind 0 switches a camera-control adapter's active state. On activation it
 * starts any pending update through a non-cancellable future. On deactivation it fails the waiting
 * completer. Kind 6 builds or reuses a start-tour dialog on a home fragment and shows it. Kind 5
 * records whether a camera helper should open when ready. Other kinds do nothing, and a mismatched
 * target throws ClassCastException.
 */
package app.work

import androidx.camera.core.CameraControl.OperationCanceledException
import app.camera.CameraState
import app.camera.Layouts
import app.biometric4.SharedHelper
import app.concurrent.ResultCompleter
import app.executor.SerialExecutor
import app.futures.FutureUtils
import android.os.Bundle
import app.camera2.CallbackAdapter
import app.home3.HomeFragment
import app.adapter.PrepaidCardFragment
import ui.tour.StartTourDialog

/**
 * Branches split off FlagDispatchTask (a merged R8 table): CameraX camera-control internals
 * (Camera2 control activation, camera state open) that no caller reaches, and kind 6 (home
 * start-tour dialog) that no caller builds. Kept verbatim, not
 * compiled (excluded-sources.txt).
 */
internal object FlagDispatchTaskUnusedKinds {
    fun run(target: Any, enabled: Boolean, kind: Int) {
        when (kind) {
            0 -> {
                val adapter = target as CreditCardRefundAdapter
                // Acts only on a real change, so repeating the same flag neither reschedules the
                // update nor fails the completer a second time.
                if (adapter.isActive != enabled) {
                    adapter.isActive = enabled
                    if (enabled) {
                        if (adapter.hasPendingUpdate) {
                            val control = adapter.camera as Layouts
                            // The listener ActionTask(adapter, 0) runs on the adapter's serial
                            // executor once the future completes.
                            FutureUtils.nonCancellable(
                                androidx.concurrent.futures.CallbackToFutureAdapter.getFuture(NetsCallbackAdapter(control, 27)))
                                .addListener(
                                    ActionTask(adapter, 0),
                                    adapter.executor as SerialExecutor)
                            // Cleared right after scheduling, so the next activation starts no
                            // update unless hasPendingUpdate is set again.
                            adapter.hasPendingUpdate = false
                        }
                    } else {
                        val error = OperationCanceledException("The camera control has became inactive.")
                        // Any waiting completer receives the cancellation and is then dropped, so
                        // it is completed at most once.
                        val completer = adapter.completer as ResultCompleter?
                        if (completer != null) {
                            completer.setException(error)
                            adapter.completer = null
                        }
                    }
                }
            }
            6 -> {
                val fragment = target as HomeFragment
                fragment.getActivity()?.let { activity ->
                    if (fragment.tourDialog == null) {
                        val dialog = StartTourDialog()
                        dialog.setArguments(Bundle())
                        fragment.tourDialog = dialog
                    }
                    fragment.tourTracker.add("tourDialog")
                    fragment.tourDialog?.setCancelable(false)
                    val tourDialog = fragment.tourDialog
                    // A fresh listener is set on every call and carries the current enabled value.
                    tourDialog?.listener = CallbackAdapter(fragment, enabled)
                    tourDialog?.let {
                        val fm = activity.getSupportFragmentManager()
                        // The tag is the simple name of PrepaidCardFragment, not of the dialog
                        // class.
                        val tag = PrepaidCardFragment::class.java.getSimpleName()
                        // Show only if the dialog is not already on screen
                        val shown = it.getDialog()
                        if (shown == null || !shown.isShowing()) {
                            it.show(fm, tag)
                        }
                    }
                }
            }
            5 -> {
                val helper = target as SharedHelper
                helper.openWhenReady = enabled
                // Opening is tried only when enabled and the helper is in PENDING_OPEN. Disabling
                // just clears openWhenReady.
                if (enabled && helper.state == CameraState.PENDING_OPEN) {
                    helper.tryOpen(false)
                }
            }
        }
    }
}
