package app.purse.recharge

import androidx.core.os.bundleOf
import com.renretia.unified.R
import com.renretia.unified.cepas.purse.PurseRecord
import com.renretia.unified.nets.UserSessionManager
import org.junit.After
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowSystemClock
import testhost.LocalBackend
import testhost.MainHost
import testhost.waitFor
import java.time.Duration

/** The "poor NFC connection" sheet over the top-up amount screen: confirm stays on the screen, cancel leaves it. */
@RunWith(RobolectricTestRunner::class)
class NfcPoorConnectionBottomSheetTest {
    private val backend = LocalBackend("fees")

    @After
    fun tearDown() {
        UserSessionManager.instance?.tokenExpiry = 0
        backend.stop()
    }

    private fun open(activity: com.renretia.unified.nets.modules.main.view.MainActivity): PurseRechargeFragment {
        // A session token valid for long enough: the screen shows the sheet.
        UserSessionManager.instance!!.tokenExpiry = 8000
        val screen = PurseRechargeFragment().apply { arguments = bundleOf("args.ARGS_DATA" to PurseRecord()) }
        activity.supportFragmentManager.beginTransaction().replace(R.id.mainContainer, screen).addToBackStack(null).commit()
        waitFor { screen.helpDialog?.isResumed == true }
        return screen
    }

    private fun PurseRechargeFragment.tap(button: (NfcPoorConnectionBottomSheet) -> android.view.View) {
        val sheet = helpDialog!!
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2))
        button(sheet).performClick()
        waitFor { !sheet.isAdded }
    }

    @Test
    fun confirmKeepsTheAmountScreenAndCancelLeavesIt() {
        backend.start()
        val activity = MainHost.start()
        val screen = open(activity)
        screen.tap { it.binding.confirmButton }
        assertNull(screen.helpDialog!!.dialog)
        assertSame(screen, activity.supportFragmentManager.findFragmentById(R.id.mainContainer))

        // The screen opened once more over the first: cancel takes the user back to the first.
        val again = open(activity)
        again.tap { it.binding.cancelButton }
        waitFor { activity.supportFragmentManager.findFragmentById(R.id.mainContainer) !== again }
        assertSame(screen, activity.supportFragmentManager.findFragmentById(R.id.mainContainer))
    }
}
