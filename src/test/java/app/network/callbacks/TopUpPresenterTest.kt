package app.network.callbacks

import android.os.Bundle
import android.os.Looper
import androidx.fragment.app.DialogFragment
import app.callbacks2.ChainedBitSet
import app.ui2.PrepaidVelneRaFragment
import com.renretia.unified.R
import com.renretia.unified.nets.entities.paymentmethods.CCSOFResponse
import com.renretia.unified.nets.entities.prepaid.NPCHomeResponse
import com.renretia.unified.nets.modules.main.view.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testhost.LocalBackend
import testhost.MainHost
import testhost.waitFor

/** The prepaid top-up confirmation's presenter side, NETS Click (on-file card) debit. */
@RunWith(RobolectricTestRunner::class)
class TopUpPresenterTest {
    private var backend: LocalBackend? = null

    @After
    fun tearDown() {
        backend?.stop()
    }

    private fun confirmScreen(activity: MainActivity, method: CCSOFResponse): PrepaidVelneRaFragment {
        val card = NPCHomeResponse(1000L, "1111222233334444", 0, "1229", "PAR1", null, "ACTV", "#112233", "#445566", null)
        val fragment = PrepaidVelneRaFragment().apply {
            arguments = Bundle().apply {
                putInt("args.ARG_CONTAINER_ID", R.id.fragmentContainer)
                putParcelable("args.ARG_PAYMENT_METHOD", method)
                putParcelable("prepaid.PREPAID_CARD_DATA", card)
                putBoolean("IS_BACK_TO_REFUND", false)
                putLong("args.ARG_TOPUP_AMOUNT", 3000L)
            }
        }
        activity.supportFragmentManager.beginTransaction().replace(R.id.fragmentContainer, fragment).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        return fragment
    }

    private fun dialogText(activity: MainActivity, key: String): List<String?> =
        activity.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().map { it.arguments?.getString(key) }

    /**
     * NETS Click: the payment library reports a successful debit (the S126 cryptogram) to the
     * ChainedBitSet that submitDebit hands it; the top-up with that cryptogram goes to npc/topupwithNC
     * and its "00" reply shows the success dialog. (On this host the library itself cannot debit: it
     * is not started and the device checks stay in force.)
     */
    @Test
    fun netsClickDebitSuccessPostsTheTopUpAndShowsSuccess() {
        backend = LocalBackend("npc/topupwithNC", 200 to """{"responseCode":"00","t5253":""}""").start()
        val activity = MainHost.start()
        val fragment = confirmScreen(activity, CCSOFResponse(-3L, ncId = 5L, muid = "MU1", muuid = "UU1"))

        ChainedBitSet(fragment.presenter!!.requestHub, 3000L, 3).success("S126TLV")
        val title = activity.getString(R.string.msg_top_up_successful)
        waitFor { title in dialogText(activity, ".args.ARG_TITLE") }

        val body = backend!!.requests.single().body
        assertTrue(body, body.contains("\"t0205\":\"S126TLV\"") && body.contains("\"ncId\":5") &&
            body.contains("\"muid\":\"MU1\"") && body.contains("\"tpuAmt\":3000") && body.contains("\"par\":\"PAR1\""))
        assertTrue(title in dialogText(activity, ".args.ARG_TITLE"))
    }

    /** The host asks for the PIN (55) but sends no cryptogram: no second debit, error N001. */
    @Test
    fun pinRequestWithoutCryptogramFailsWithN001() {
        backend = LocalBackend("npc/topupwithNC", 200 to """{"responseCode":"55","t5253":""}""").start()
        val activity = MainHost.start()
        val fragment = confirmScreen(activity, CCSOFResponse(-3L, ncId = 5L, muid = "MU1", muuid = "UU1"))

        ChainedBitSet(fragment.presenter!!.requestHub, 3000L, 3).success("S126TLV")
        // BaseResponse(code, message, null) carries the default error text as its message resource.
        val error = activity.getString(R.string.network_error_default)
        waitFor { error in dialogText(activity, ".args.ARG_DESCRIPTION") }

        assertTrue(error in dialogText(activity, ".args.ARG_DESCRIPTION"))
        assertEquals(1, backend!!.requests.size)
    }

    /** Any other reply code ends the top-up with its code shown ("Response is invalid(51)"), no second debit. */
    @Test
    fun otherReplyCodeIsShownAsInvalidResponse() {
        backend = LocalBackend("npc/topupwithNC", 200 to """{"responseCode":"51","t5253":""}""").start()
        val activity = MainHost.start()
        val fragment = confirmScreen(activity, CCSOFResponse(-3L, ncId = 5L, muid = "MU1", muuid = "UU1"))

        ChainedBitSet(fragment.presenter!!.requestHub, 3000L, 3).success("S126TLV")
        waitFor { "Response is invalid(51)" in dialogText(activity, ".args.ARG_DESCRIPTION") }

        assertTrue("Response is invalid(51)" in dialogText(activity, ".args.ARG_DESCRIPTION"))
        assertEquals(1, backend!!.requests.size)
    }
}
