/*
 * Loads a card's nickname through npc/card/infor/PAR1, whose reply holds the name URL-encoded, and
 * checks that the edit field shows it decoded. Saving posts npc/setNPCNickName with the PAR and
 * the new name form-encoded, so a space becomes +, and then shows a toast. A separate test checks
 * that the field keeps only the first 20 characters.
 */
package app.ralneno

import androidx.core.os.bundleOf
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import prepaidhost.Backend
import prepaidhost.hostInMain
import prepaidhost.npcCard
import prepaidhost.waitFor

@RunWith(RobolectricTestRunner::class)
class PrepaidEditNameFragmentTest {
    private val backend = Backend()
        .reply("npc/card/infor/PAR1", """{"cardNickName":"Old%20Name","balance":100}""")
        .reply("npc/setNPCNickName", "{}")
        .start()

    @After
    fun tearDown() = backend.stop()

    private fun open() = hostInMain(PrepaidEditNameFragment().apply { arguments = bundleOf("prepaid.PREPAID_CARD_DATA" to npcCard()) })

    @Test
    fun theCurrentNicknameIsLoadedAndTheNewOneIsSavedForTheCard() {
        val fragment = open()
        // The nickname arrives asynchronously; Old%20Name from the reply must appear as Old Name.
        waitFor { fragment.binding.nameEditText.text.toString() == "Old Name" }
        assertEquals("Old Name", fragment.binding.nameEditText.text.toString())

        fragment.binding.nameEditText.setText("Kid Card")
        fragment.binding.button.performClick()
        // The toast is the sign that the save finished, so the checks below wait for it.
        waitFor { ShadowToast.getLatestToast() != null }

        assertEquals(listOf("GET /uvmcapi/rest/npc/card/infor/PAR1", "POST /uvmcapi/rest/npc/setNPCNickName"), backend.requestsTo("npc/"))
        assertEquals("""{"par":"PAR1","cardNickName":"Kid+Card"}""", backend.bodies["/uvmcapi/rest/npc/setNPCNickName"])
        assertEquals(fragment.getString(2131821649), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aNicknameIsCutAt20Characters() {
        val fragment = open()

        fragment.binding.nameEditText.setText("ABCDEFGHIJKLMNOPQRSTUVWXYZ")

        // 26 letters are set, and the field keeps only A to T, the first 20.
        assertEquals("ABCDEFGHIJKLMNOPQRST", fragment.binding.nameEditText.text.toString())
    }
}
