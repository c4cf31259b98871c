package app.wallet

import android.os.Bundle
import android.os.Looper
import com.renretia.unified.nets.entities.vcc.wallet.ViewWalletReponse
import com.renretia.unified.nets.modules.main.view.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WalletMoreDialogFragmentTest {
    // The protection library's crash handler ends the VM on any uncaught exception (e.g. the
    // push-session client of the analytics library on this simulated device): print instead.
    @Before
    fun keepVmAlive() = Thread.setDefaultUncaughtExceptionHandler { t, e -> System.err.println("uncaught in " + t.name + ": " + e) }

    private fun show(status: String?, actions: MutableList<Int>): WalletMoreDialogFragment {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val wallet = ViewWalletReponse(500, "1", "0", 0, 1L, 1000L, 2000L, "12/30", status)
        val sheet = WalletMoreDialogFragment().apply {
            arguments = Bundle().apply { putParcelable(".args.ARG_DATA", wallet) }
            listener = WalletMoreListener { actions.add(it) }
        }
        sheet.show(activity.supportFragmentManager, "more")
        shadowOf(Looper.getMainLooper()).idle()
        return sheet
    }

    /** Each option hands its action code to the listener and closes the sheet. */
    @Test
    fun optionSendsItsActionAndCloses() {
        val actions = ArrayList<Int>()
        val sheet = show("ACTIVE", actions)

        sheet.binding.option1Button.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf(WalletMoreDialogFragment.TRANSACTION_HISTORY), actions)
        assertFalse(sheet.isAdded)
    }

    /** A pre-active wallet (status empty or PREACTIVE) disables option 3 and close. */
    @Test
    fun preActiveWalletDisablesOption3AndClose() {
        val sheet = show("", ArrayList())

        assertFalse(sheet.binding.option3Button.isEnabled)
        assertFalse(sheet.binding.closeButton.isEnabled)
        assertTrue(sheet.binding.option1Button.isEnabled)
    }
}
