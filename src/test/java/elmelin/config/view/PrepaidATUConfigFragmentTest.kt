/*
 * Drives PrepaidATUConfigFragment against a local Backend stub that answers fees, onboarding
 * limits, the saved-card list and configureatu with canned JSON. The first test switches to
 * another saved card and rejects an amount above maxTpuAmt. It then checks that the posted body
 * carries amounts in cents. The second test fails the card list with status 500 and expects the
 * default network error as the description of the activity's progress fragment. The third test
 * cuts the server during a removal, then rebuilds the view, and checks that the reloaded fees do
 * not close the screen.
 */
package elmelin.config.view

import android.os.Bundle
import com.renretia.unified.nets.entities.paymentmethods.CCSOFResponse
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import prepaidhost.Backend
import prepaidhost.hostInMain
import prepaidhost.npcCard
import prepaidhost.waitFor

/** Setting up auto top-up posts the first amount and threshold options for the card picked among the saved cards. */
@RunWith(RobolectricTestRunner::class)
class PrepaidATUConfigFragmentTest {
    /**
     * Amounts here are in cents. maxTpuAmt 50000 is the 500.00 maximum the first test hits. Cards
     * 7 and 9 are both saved, so picking 9 is distinguishable from the card passed in.
     */
    private val backend = Backend()
        .reply("paymentmethod/fees", """{"npc":{"fee":0,"info":"i","waivedCards":""},"vcc":{"fee":0,"info":"","waivedCards":""},"nfp":{"fee":0,"info":"","waivedCards":""}}""")
        .reply("paymentmethod/onboard", """{"depositAmt":0,"maxTpuAmt":50000,"maxTrsAmt":5000,"minTpuAmt":1000,"minTrsAmt":500,"feesDetails":[]}""")
        .reply("npc/configureatu", "{}")
        .reply("paymentmethod/list", """{"ccSof":[{"cardId":7,"cardNo":"411111******1111","cardType":"1"},{"cardId":9,"cardNo":"550000******0004","cardType":"1"}]}""")
        .start()

    /**
     * Each test object starts its own Backend, so it is stopped after every test.
     */
    @After
    fun tearDown() = backend.stop()

    @Test
    fun setUpChecksTheAmountAgainstTheMaximumAndSubmitsAmountAndThresholdInCents() {
        val fragment = hostInMain(PrepaidATUConfigFragment().apply {
            arguments = Bundle().apply {
                // Card 7 is the starting card. The test later picks card 9, so sofCardId in the
                // body shows which choice won.
                putParcelable("PAYMENT_METHOD_CARD", CCSOFResponse(7L, "411111******1111", "1"))
                putParcelable("prepaid.PREPAID_CARD_DATA", npcCard())
            }
        })
        // The picker is only usable once the onboarding limits have loaded and progressDialog has
        // been built.
        waitFor { fragment.viewModel?.onboardResponse != null && fragment.progressDialog != null }

        // The card link opens the saved cards; the card picked there is the one charged.
        fragment.binding.tvInfo.performClick()
        // The card list is looked up by a numeric view id inside progressDialog.
        val cards = fragment.progressDialog!!.findViewById<androidx.recyclerview.widget.RecyclerView>(2131297136)!!
        // A RecyclerView that was never measured and laid out has no view holders, so
        // findViewHolderForAdapterPosition would return null.
        cards.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY), android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY))
        cards.layout(0, 0, 1080, 1920)
        // The position is looked up in presenter.cards2, so the click does not depend on the order
        // of the list.
        cards.findViewHolderForAdapterPosition(fragment.presenter.cards2.indexOfFirst { it.cardId == 9L })!!.itemView.performClick()
        // 0004 is the last four digits of card 9, so the subtitle now names the picked card.
        assertTrue(fragment.binding.tvSubtitle.text.toString(), fragment.binding.tvSubtitle.text.contains("0004"))
        // The amount radio group offers exactly 30, 40 and 50, in that order.
        assertEquals(listOf("30", "40", "50"), (0 until fragment.binding.rgAmount.childCount).map { (fragment.binding.rgAmount.getChildAt(it) as android.widget.RadioButton).text.toString() })

        // Above the maximum top-up (500.00): nothing is sent.
        fragment.binding.etAmount.setText("600")
        // 600 is 60000 cents, above maxTpuAmt 50000, so validation must stop the request.
        fragment.binding.btnSubmit.performClick()
        // Lets any request that would have been sent go out before checking that none was.
        prepaidhost.settle()
        assertEquals(emptyList<String>(), backend.requestsTo("configureatu"))

        // Puts one simulated second between the first and second submit clicks.
        org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofSeconds(1))
        fragment.binding.etAmount.setText("30")
        fragment.binding.btnSubmit.performClick()
        // 30 becomes topupAmount 3000 in the body.
        waitFor { backend.requestsTo("configureatu").isNotEmpty() }

        // Only one npc request was made, the POST, so the rejected 600 left no trace.
        assertEquals(listOf("POST /uvmcapi/rest/npc/configureatu"), backend.requestsTo("npc/"))
        val body = backend.bodies["/uvmcapi/rest/npc/configureatu"]!!
        // Each fragment is checked as a substring of the raw body. Card 9 is the card sent, not
        // the starting card 7. thresholdAmount 1000 is 10.00 in cents.
        assertTrue(body, listOf("\"par\":\"PAR1\"", "\"sofCardId\":9", "\"thresholdAmount\":1000", "\"topupAmount\":3000").all { it in body })
    }

    /** The saved cards answered with a server error: the error is shown, not an empty picker. */
    @Test
    fun aFailedCardListShowsTheError() {
        // Applies only to this test's Backend, since each test builds its own.
        backend.reply("paymentmethod/list", "{}", status = 500)
        val fragment = hostInMain(PrepaidATUConfigFragment().apply {
            arguments = Bundle().apply {
                putParcelable("PAYMENT_METHOD_CARD", CCSOFResponse(7L, "411111******1111", "1"))
                putParcelable("prepaid.PREPAID_CARD_DATA", npcCard())
            }
        })
        // The error is looked for as the description argument of the activity's progressFragment,
        // not in the picker.
        val activity = fragment.requireActivity() as app.ui.BaseDialogActivity
        val error = fragment.getString(com.renretia.unified.R.string.network_error_default)
        waitFor { activity.progressFragment?.arguments?.getString(".args.ARG_DESCRIPTION") == error }

        // A single GET: the failed list is not retried.
        assertEquals(listOf("GET /uvmcapi/rest/paymentmethod/list"), backend.requestsTo("paymentmethod/list"))
        assertEquals(error, activity.progressFragment?.arguments?.getString(".args.ARG_DESCRIPTION"))
    }

    /**
     * Cancelling auto top-up while the server can't be reached shows the error and keeps the
     * screen; when the screen's view is built again, the fees it reloads are not taken for the
     * removal (which would close the screen as if the auto top-up were cancelled).
     */
    @Test
    fun aRemovalWithoutReplyIsNotCompletedByTheNextFeesReply() {
        val activity = prepaidhost.startMain()
        val fragment = PrepaidATUConfigFragment().apply {
            arguments = Bundle().apply {
                putParcelable("PAYMENT_METHOD_CARD", CCSOFResponse(7L, "411111******1111", "1"))
                putParcelable("prepaid.PREPAID_CARD_DATA", npcCard())
                // Update mode, in which tvCancel starts the removal.
                putBoolean("args.ARG_IS_UPDATE", true)
            }
        }
        // Added with a back-stack entry in the activity's real container, so detach and attach
        // later work on a committed fragment.
        activity.supportFragmentManager.beginTransaction().add(com.renretia.unified.nets.R.id.fragmentContainer, fragment).addToBackStack(null).commit()
        waitFor { fragment.viewModel?.feesInfo != null }

        // The server is gone: the removal gets no reply.
        val server = api.client.HttpClients.backendUrl
        // Nothing listens on port 1 of the loopback address, so the removal fails with a
        // connection error instead of a reply. The URL is a shared global and is restored below,
        // so the later fees reload reaches the stub.
        api.client.HttpClients.backendUrl = "http://127.0.0.1:1"
        fragment.binding.tvCancel.performClick()
        // The removal first asks for confirmation; the confirm dialog is looked for among the
        // parent manager's fragments.
        waitFor { fragment.parentFragmentManager.fragments.any { it is app.dialog.ConfirmDialogFragment } }
        fragment.parentFragmentManager.fragments.filterIsInstance<app.dialog.ConfirmDialogFragment>().single().binding.confirmButton.performClick()
        prepaidhost.settle()
        api.client.HttpClients.backendUrl = server
        // Fees requests counted so far, so the wait below sees a new one, sent after the view is
        // rebuilt.
        val fees = backend.requestsTo("paymentmethod/fees").size

        // Detaching and attaching with commitNow destroys and rebuilds the fragment's view, which
        // triggers a new fees request.
        activity.supportFragmentManager.beginTransaction().detach(fragment).commitNow()
        activity.supportFragmentManager.beginTransaction().attach(fragment).commitNow()
        waitFor { backend.requestsTo("paymentmethod/fees").size > fees }
        prepaidhost.settle()

        // Still added: the fees reply was not taken as a finished removal.
        assertTrue(fragment.isAdded)
    }
}
