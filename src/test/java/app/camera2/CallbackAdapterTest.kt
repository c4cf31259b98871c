package app.camera2

import androidx.core.os.bundleOf
import app.nfc.ui.CompleteProcessFragment
import app.nfc.ui.FlashPayModeSheet
import com.renretia.unified.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testhost.MainHost

/** The card-tap sheet's presenter puts the process screen back to scanning, and asks for the card again once one was read. */
@RunWith(RobolectricTestRunner::class)
class CallbackAdapterTest {
    // MainActivity's own calls go to the local host (answered 404).
    private val backend = testhost.LocalBackend("#none#").start()

    @org.junit.After
    fun tearDown() = backend.stop()

    @Test
    fun theScanSheetResumesScanningAndAsksForTheCardAgain() {
        val activity = MainHost.start()
        val manager = activity.supportFragmentManager
        val fragment = CompleteProcessFragment().apply { arguments = bundleOf("args.ARG_ACTION_TYPE" to "card_profile") }
        activity.commitFragment(manager, R.id.fragmentContainer, fragment)
        // The scan screen pulses forever: the main looper is never idle again, transactions are run directly.
        manager.executePendingTransactions()
        fragment.isScanning = false

        fragment.showNfcScanDialog(false)
        manager.executePendingTransactions()
        val sheet = manager.fragments.filterIsInstance<FlashPayModeSheet>().single()
        assertTrue(fragment.isScanning)

        // A card was read once: the sheet, still up, asks for it again.
        fragment.showNfcScanDialog(true)
        manager.executePendingTransactions()
        assertEquals(fragment.getString(R.string.please_tap_card_again), sheet.viewBinding!!.tvReady.text.toString())
    }
}
