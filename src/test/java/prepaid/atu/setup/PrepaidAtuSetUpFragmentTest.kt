/*
 * Drives the auto top-up set-up screen against a local Backend that lists two saved credit cards
 * and returns empty fees. The test then checks the arguments and placement of the configuration
 * screen that Next opens.
 */
package prepaid.atu.setup

import androidx.core.os.bundleOf
import com.renretia.unified.nets.entities.paymentmethods.CCSOFResponse
import elmelin.config.view.PrepaidATUConfigFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import prepaidhost.Backend
import prepaidhost.hostInMain
import prepaidhost.npcCard
import prepaidhost.waitFor

/** On the auto top-up set-up screen, Next opens the top-up configuration for the chosen card. */
@RunWith(RobolectricTestRunner::class)
class PrepaidAtuSetUpFragmentTest {
    /**
     * Started for each test instance and stopped in tearDown, which also clears
     * HttpClients.backendUrl.
     */
    private val backend = Backend()
        .reply("paymentmethod/list", """{"ccSof":[{"cardId":11,"cardNo":"4111111111111111","cardType":"1","expDate":"1230"},
            {"cardId":12,"cardNo":"5500000000000004","cardType":"0","expDate":"1129"}]}""")
        .reply("paymentmethod/fees", "{}")
        .start()

    @After
    fun tearDown() = backend.stop()

    @Test
    fun nextOpensTheConfigurationOfTheSelectedCardInTheScreensContainer() {
        val fragment = hostInMain(PrepaidAtuSetUpFragment().apply {
            arguments = bundleOf("args.ARG_CONTAINER_ID" to 2131296700, "prepaid.PREPAID_CARD_DATA" to npcCard("PAR3"))
        })
        // A non-null cardAdapter is the sign that the card list reply has been applied.
        waitFor { fragment.cardAdapter != null }

        fragment.binding.btnNextSubmit.performClick()
        waitFor { fragment.parentFragmentManager.fragments.any { it is PrepaidATUConfigFragment } }

        val config = fragment.parentFragmentManager.fragments.filterIsInstance<PrepaidATUConfigFragment>().single()
        val args = config.requireArguments()
        // The expected card is 12, the second of the two listed, not the first entry.
        assertEquals(12L, args.getParcelable<CCSOFResponse>("PAYMENT_METHOD_CARD")!!.cardId)
        assertEquals("PAR3", args.getParcelable<com.renretia.unified.nets.entities.prepaid.NPCHomeResponse>("prepaid.PREPAID_CARD_DATA")!!.par)
        // A default of true makes a missing flag fail this check, so the flag must be present and
        // false.
        assertEquals(false, args.getBoolean("args.ARG_IS_UPDATE", true))
        // config.id equals the ARG_CONTAINER_ID value, so that argument decides which container
        // the new screen lands in.
        assertEquals(2131296700, config.id)
    }
}
