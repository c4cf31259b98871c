/*
 * Handles dialog and home-load events for ScanpayFragment. A dismissed dialog reopens card
 * settings on an IO coroutine. A loaded home response replaces the view model's value and first
 * cancels the parent's pending work if its par changed. Confirm opens the link-card screen.
 */
package app.home2

import kotlinx.coroutines.Dispatchers
import app.adapter.HomeLoadedListener
import app.dialog.ConfirmListener
import app.home3.HomeFragment
import com.renretia.unified.nets.entities.prepaid.NPCHomeResponse
import com.renretia.unified.nets.utils.DiagnosticsLogger as LogUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class HomeCallbacks(private val fragment: ScanpayFragment) : ConfirmListener, HomeLoadedListener {

    override fun onDialogDismissed() {
        CoroutineScope(kotlinx.coroutines.Dispatchers.IO).launch {
            reopenCardSettingsAfterDismiss(fragment)
        }
    }

    override fun onHomeLoaded(home: NPCHomeResponse?) {

        val tag = fragment.logTag
        val debug = LogUtils.debugEnabled

        if (home != null) {

            val homeResponse = fragment.getViewModel().homeResponse
            val old = homeResponse.value?.par

            // If no value is stored yet, this counts as a change unless the new par is also null.
            if (old != home.par) {

                CoroutineScope(kotlinx.coroutines.Dispatchers.IO).launch {
                    cancelHomePendingWork(fragment)
                }
            }
            // The launch does not wait, so the new value is stored at once, possibly before the
            // cancel runs.
            homeResponse.value = home
        }

        // This is cleared on every call, even when home is null.
        fragment.cardSettingsDialog = null
    }

    override fun onConfirm() {

        val home = fragment.parentFragment as HomeFragment
        val card = home.prepaidCardFragment

        card.openLinkCardActivity()
    }

    override fun onCancel() {}
}
