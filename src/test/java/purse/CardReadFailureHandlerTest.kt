package purse

import android.os.Looper
import com.renretia.unified.R
import com.renretia.unified.nets.modules.main.view.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

/** A failed card read reaches MainActivity's failure handler with its code and the user is told. */
@RunWith(RobolectricTestRunner::class)
class CardReadFailureHandlerTest {
    private fun failWith(code: String): MainActivity {
        val activity = testhost.MainHost.start()
        shadowOf(Looper.getMainLooper()).idle()
        // As CompleteProcessFragment.onCardConnected reports a failed read.
        activity.notificationHandler!!.listener!!.output.onReadCardFailed(code)
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    @Test
    fun nfcOffAndNoCardAskTheUserWithTheirOwnMessages() {
        val off = failWith("-3")
        val offDialog = ShadowAlertDialog.getLatestAlertDialog()
        assertTrue(offDialog.isShowing)
        assertEquals(off.getString(R.string.refund_msg15), shadowOf(offDialog).message.toString())
        assertEquals(off.getString(R.string.error_nfc_disabled), shadowOf(offDialog).title.toString())

        val none = failWith("-2")
        val noneDialog = ShadowAlertDialog.getLatestAlertDialog()
        assertTrue(noneDialog.isShowing)
        assertEquals(none.getString(R.string.nets_no_card), shadowOf(noneDialog).title.toString())
    }

    @Test
    fun onTheProcessScreenNoCardSwapsToTheStepSheetAndAReadErrorIsShownInPlace() {
        val activity = testhost.MainHost.start()
        // The prepaid-card check, opened as MainActivity opens process screens.
        val process = app.nfc.ui.CompleteProcessFragment().apply {
            arguments = androidx.core.os.bundleOf("args.ARG_ACTION_TYPE" to "npc_check_history")
        }
        activity.commitFragment(activity.supportFragmentManager, R.id.fragmentContainer, process)
        // The process screen pulses forever: transactions are run directly, the looper is not idled.
        activity.supportFragmentManager.executePendingTransactions()
        val handler = activity.notificationHandler!!.listener!!.output

        handler.onReadCardFailed("-2")
        activity.supportFragmentManager.executePendingTransactions()
        assertTrue(process.nfcStepDialog!!.isAdded)
        assertTrue(process.nfcStepDialog!!.showExtras)

        handler.onReadCardFailed("-1")
        assertEquals(activity.getString(R.string.refund_msg9), process.getBinding()!!.tvProgressMessage.text.toString())
    }

    /** PurseNavigator: a read card with nothing pending, read over the home screen, opens its purse detail (with its expiry). */
    @Test
    fun readCardWithNothingPendingOpensItsPurseDetail() {
        val activity = testhost.MainHost.start()
        shadowOf(Looper.getMainLooper()).idle()
        // Expiry: day 0x2000 of the card's calendar (days from 01/01/1995), in 2017.
        val record = com.renretia.unified.cepas.purse.PurseRecord(ByteArray(62).also { it[8] = 0x11; it[9] = 0x17; it[24] = 0x20 })
        activity.purseRecord = record
        // The pending-amount reply of the read (BackgroundTask type 1, handed on by SharedHelper kind 4).
        app.messaging.ResponseHandler(activity.notificationHandler!!.listener!!, 1)
            .invoke(com.renretia.unified.nets.entities.topup.PendingAmountResponse(0, 0, 0))
        activity.supportFragmentManager.executePendingTransactions()

        val detail = activity.supportFragmentManager.fragments.filterIsInstance<app.compat.PurseDetailFragment>().single()
        assertTrue(detail.isAdded)
        assertEquals(record, detail.requireArguments().getParcelable("args.ARGS_DATA"))
        val expiry = java.text.SimpleDateFormat("dd/MM/yyyy", java.util.Locale.US).format(record.getExpiryDate())
        assertTrue(expiry.endsWith("/2017"))
        assertEquals(expiry, detail.binding.root.findViewById<android.widget.TextView>(R.id.expiryText).text.toString())
    }
}
