package app.prepaid.atu

import app.notify.HomePrepaidFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import prepaidhost.Backend
import prepaidhost.startSignedIn
import prepaidhost.waitFor

/** The prepaid home's presenter loads the user's cards into the home's view model. */
@RunWith(RobolectricTestRunner::class)
class AtuResetControllerTest {
    private val backend = Backend()
        .reply("npc/cards", """[{"balance":1250,"cardNo":"1111222233334444","displayOrder":0,"expDate":"1229","par":"PAR1","walletStatus":"ACTV","s2PFlag":true}]""")
        .start()

    @After
    fun tearDown() {
        prepaidhost.stopSession()
        backend.stop()
    }

    @Test
    fun cardListReachesThePrepaidHomeAndTheScanToPayCardIsSelected() {
        // Signed in, the prepaid tab asks for the cards itself (signed out, the home's refresh clears them).
        val activity = startSignedIn()
        val home = activity.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
            .filterIsInstance<HomePrepaidFragment>().single()

        waitFor { home.viewModel.npcListLive.value != null }

        assertEquals(listOf("GET /uvmcapi/rest/npc/cards"), backend.requestsTo("npc/cards"))
        val cards = home.viewModel.npcListLive.value!!
        assertEquals(listOf("PAR1"), cards.map { it.par })
        assertEquals(1250L, cards[0].balance)
        // The card flagged for scan-to-pay becomes the selected one.
        assertEquals("PAR1", (home.viewModel.selectionLive.value as com.renretia.unified.nets.entities.prepaid.NPCHomeResponse?)?.par)
    }
}
