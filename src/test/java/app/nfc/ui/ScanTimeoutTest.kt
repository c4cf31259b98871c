package app.nfc.ui

import android.os.Looper
import androidx.core.os.bundleOf
import com.renretia.unified.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testhost.MainHost

/**
 * The card-tap screen's 45-s timeout (ProgressListener kind 0, fired on the Timer's own thread) on a screen
 * still up: the tap sheet goes and the "unable to detect" helper sheet comes up, without an exception.
 */
@RunWith(RobolectricTestRunner::class)
class ScanTimeoutTest {
    private val backend = testhost.LocalBackend("#none#").start()

    @org.junit.After
    fun tearDown() = backend.stop()

    @Test
    fun timeoutOnTheShownScreenSwapsTheTapSheetForTheHelperSheet() {
        val activity = MainHost.start()
        val manager = activity.supportFragmentManager
        val fragment = CompleteProcessFragment().apply { arguments = bundleOf("args.ARG_ACTION_TYPE" to "card_profile") }
        activity.commitFragment(manager, R.id.fragmentContainer, fragment)
        manager.executePendingTransactions()
        fragment.showNfcScanDialog(false)
        manager.executePendingTransactions()
        assertEquals(1, manager.fragments.filterIsInstance<FlashPayModeSheet>().size)

        Thread { ProgressListener(fragment, 0).run() }.apply { start(); join() }
        // The screen pulses forever (the main looper is never idle): its posts are run one by one.
        for (i in 0 until 500) {
            if (manager.fragments.any { it is NfcUnableDetectBottomSheet }) break
            shadowOf(Looper.getMainLooper()).runOneTask()
        }
        manager.executePendingTransactions()

        assertTrue(fragment.timerActive)
        assertEquals(0, manager.fragments.filterIsInstance<FlashPayModeSheet>().size)
        assertTrue(manager.fragments.filterIsInstance<NfcUnableDetectBottomSheet>().single().isDialogShowing())
    }
}
