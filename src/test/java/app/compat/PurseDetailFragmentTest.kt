/*
 * Places PurseDetailFragment in MainActivity's main container with a PurseRecord built from raw
 * bytes, and taps the balance row. With the NFC feature declared and the adapter enabled, the tap
 * puts CompleteProcessFragment in the detail's place with the top_up action. Without that NFC
 * setup, the tap instead opens RegisterWebFragment in the overlay container with the card's CAN.
 * The same record is set on the activity and passed to the detail, as after a real read.
 */
package app.compat

import android.content.pm.PackageManager
import android.nfc.NfcAdapter
import androidx.core.os.bundleOf
import app.nfc.ui.CompleteProcessFragment
import com.renretia.unified.R
import com.renretia.unified.cepas.purse.PurseRecord
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testhost.MainHost
import testhost.waitFor

/** The purse detail shows the card just read; a tap on the balance runs the top-up through the NFC process screen. */
@RunWith(RobolectricTestRunner::class)
class PurseDetailFragmentTest {

    /** Purse bytes as the card returns them: balance 12.34, CAN 1117 0203 0405 0607. */
    private fun record(): PurseRecord {
        val data = ByteArray(62)
        data[3] = 0x04; data[4] = 0xD2.toByte()
        data[8] = 0x11; data[9] = 0x17
        for (i in 10 until 16) data[i] = (i - 8).toByte()
        return PurseRecord(data)
    }

    @Test
    fun detailShowsTheReadCardAndBalanceTapOpensTheTopUpProcess() {
        val app = RuntimeEnvironment.getApplication()
        // Both the system feature and the enabled adapter are set here; the second test sets
        // neither, and its tap goes to the registration page instead.
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_NFC, true)
        shadowOf(NfcAdapter.getDefaultAdapter(app)).setEnabled(true)
        val activity = MainHost.start()
        val read = record()
        // As after a card read (CompleteProcessFragment): the record on MainActivity, the detail opened with it.
        activity.purseRecord = read
        val detail = PurseDetailFragment().apply {
            arguments = bundleOf("args.ARGS_DATA" to read, "args.ARGS_REFUND_SERVICES" to false)
        }
        activity.supportFragmentManager.beginTransaction().add(R.id.mainContainer, detail).commitNow()
        // commitNow adds the fragment, but its views are read only once it has resumed.
        waitFor { detail.isResumed }

        // Only the ending is checked, so any currency prefix before the amount is left free.
        assertTrue(detail.binding.topPanel.balanceText.text.toString().endsWith("12.34"))
        assertEquals("1117 0203 0405 0607", detail.binding.headerPanel.cardNumberText.text.toString())

        detail.binding.topPanel.balanceRow.performClick()
        // The tap's navigation is a pending transaction; running it lets findFragmentById see the
        // new fragment.
        activity.supportFragmentManager.executePendingTransactions()
        // In the detail's place, where MainActivity hands it the tapped card.
        val process = activity.supportFragmentManager.findFragmentById(R.id.mainContainer)
        assertTrue(process is CompleteProcessFragment)
        assertEquals("top_up", process!!.requireArguments().getString("args.ARG_ACTION_TYPE"))
    }

    @Test
    fun withoutNfcTheBalanceTapOpensTheCardRegistrationPage() {
        val activity = MainHost.start()
        val read = record()
        activity.purseRecord = read
        val detail = PurseDetailFragment().apply { arguments = bundleOf("args.ARGS_DATA" to read) }
        activity.supportFragmentManager.beginTransaction().add(R.id.mainContainer, detail).commitNow()
        waitFor { detail.isResumed }

        detail.binding.topPanel.balanceRow.performClick()
        waitFor { activity.supportFragmentManager.findFragmentById(R.id.overlayView) != null }

        val page = activity.supportFragmentManager.findFragmentById(R.id.overlayView)
        assertTrue(page is nets.webview.RegisterWebFragment)
        // The CAN is handed on as the grouped display string, spaces included.
        assertEquals("1117 0203 0405 0607", page!!.requireArguments().getString("args.ARG_CAN"))
    }
}
