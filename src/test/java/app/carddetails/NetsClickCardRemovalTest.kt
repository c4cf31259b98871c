package app.carddetails

import androidx.core.os.bundleOf
import app.account.ConfirmDialogFragment
import app.binding.ConfirmRemoveCardDialogBinding
import com.renretia.unified.R
import com.renretia.unified.nets.entities.paymentmethods.CCSOFResponse
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testhost.LocalBackend
import testhost.MapServer
import com.quamera.nofsdk.request.NofService
import testhost.MainHost
import testhost.waitFor

@RunWith(RobolectricTestRunner::class)
class NetsClickCardRemovalTest {
    private val backend = LocalBackend("paymentmethod/nc/init", 404 to "{}").start()
    private val map = MapServer()
    private var cards: prepaidhost.Backend? = null

    @After
    fun stop() {
        backend.stop()
        cards?.stop()
        prepaidhost.stopSession()
        map.stopWithGuard()
    }

    /**
     * From the saved-card screen: removing the NETS Click card (id -3) while the card-on-file
     * SDK has not started (its start was refused) shows the error dialog instead of ending the app.
     */
    @Test
    fun removingTheNetsClickCardBeforeTheSdkStartedShowsAnErrorInsteadOfCrashing() {
        val activity = MainHost.start()
        val card = CCSOFResponse(-3L, cardNo = "4111111111111111", cardType = "DBSC", expDate = "0930", ncId = 7L, muid = "M1", muuid = "MU-1")
        val screen = CardDetailsFragment().apply { arguments = bundleOf("args.ARG_CARD_INFO" to card) }
        activity.supportFragmentManager.beginTransaction().add(R.id.fragmentContainer, screen).commitNow()
        // The screen asks for the SDK start (NETS Click init); the backend refuses it.
        waitFor { backend.requests.isNotEmpty() && activity.progressFragment != null }

        val initError = activity.progressFragment

        screen.binding.removeButton.performClick()
        waitFor { screen.parentFragmentManager.fragments.any { it is ConfirmDialogFragment } }
        val confirm = screen.parentFragmentManager.fragments.filterIsInstance<ConfirmDialogFragment>().single()
        (confirm.binding as ConfirmRemoveCardDialogBinding).buttonOk.performClick()
        waitFor { activity.progressFragment !== initError && activity.progressFragment?.isAdded == true }

        // The refusal reaches the screen as its error dialog (the response's default message).
        val error = activity.progressFragment!!
        assertTrue(error !== initError && error.isAdded)
        assertEquals("Error", error.arguments?.getString(".args.ARG_TITLE"))
        assertTrue(screen.isAdded)
    }

    /**
     * From Payment methods: the NETS Click card registered on this phone (its token's expiry "1130") is picked
     * and its details show (expiry 11/30); Remove deregisters it in the card SDK, then the backend is told (nc/remove).
     */
    @Test
    fun theRegisteredNetsClickCardsDetailsShowAndRemoveDeregistersIt() {
        map.startedEarlierOnCleanPhone()
        cards = prepaidhost.Backend().reply("paymentmethod/nc/init", map.ncInitReply).reply("paymentmethod/nc/remove", "{}")
            .reply("paymentmethod/list", """{"ccSof":[],"ncDetails":[{"ncId":7,"merchantTokenExpiry":"1130","merchantTokenLast4Fpan":"4242",
                |"merchantTokenBankFiid":"DBSC","muuid":""}]}""".trimMargin()).start()
        val activity = prepaidhost.tapInPaymentMethods("**** **** **** 4242")
        prepaidhost.waitShown { activity.supportFragmentManager.fragments.any { it is CardDetailsFragment } && NofService.isInitialized() }
        val screen = activity.supportFragmentManager.fragments.filterIsInstance<CardDetailsFragment>().single()
        assertEquals("11/30", screen.binding.expDateText.text.toString())

        screen.binding.removeButton.performClick()
        waitFor { screen.parentFragmentManager.fragments.any { it is ConfirmDialogFragment } }
        (screen.parentFragmentManager.fragments.filterIsInstance<ConfirmDialogFragment>().single().binding as ConfirmRemoveCardDialogBinding).buttonOk.performClick()
        prepaidhost.waitShown { cards!!.requestsTo("nc/remove").isNotEmpty() }

        assertTrue(map.lastMessage, "nofDeRegistrationRequest" in map.lastMessage)
        assertEquals(listOf("POST /uvmcapi/rest/paymentmethod/nc/remove"), cards!!.requestsTo("nc/remove"))
    }
}
