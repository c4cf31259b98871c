package vcc.intro

import android.os.Bundle
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import prepaidhost.Backend
import prepaidhost.hostInMain
import prepaidhost.waitFor

@RunWith(RobolectricTestRunner::class)
class VccIntroFragmentTest {
    private val backend = Backend().reply("vcc/account/verify", """{"verified":true}""").reply("vcc/wallet/register", "{}").start()

    @After
    fun tearDown() = backend.stop()

    private fun openWithResults(): Pair<VccIntroFragment, MutableList<Bundle>> {
        val fragment = hostInMain(VccIntroFragment())
        val results = mutableListOf<Bundle>()
        fragment.parentFragmentManager.setFragmentResultListener("VCC_STAGE_0_REQUEST_KEY", fragment.requireActivity()) { _, b -> results.add(b) }
        return fragment to results
    }

    @Test
    fun theAgreementCheckboxGatesSubmitWhichRegistersAVerifiedUsersWallet() {
        val (fragment, results) = openWithResults()
        assertFalse(fragment.binding.button.isEnabled)

        fragment.binding.checkBox.isChecked = true
        assertTrue(fragment.binding.button.isEnabled)
        fragment.binding.button.performClick()
        waitFor { results.isNotEmpty() }

        assertEquals(listOf("GET /uvmcapi/rest/vcc/account/verify", "POST /uvmcapi/rest/vcc/wallet/register"), backend.requestsTo("vcc/"))
        assertEquals(2, results.single().getInt("VCC_STAGE_0_RESULT"))
        assertFalse(results.single().getBoolean("CAN_GO_BACK"))
    }

    @Test
    fun laterEndsTheStageWithResult6AndBackAllowed() {
        val (fragment, results) = openWithResults()

        fragment.binding.laterText.performClick()

        assertEquals(6, results.single().getInt("VCC_STAGE_0_RESULT"))
        assertTrue(results.single().getBoolean("CAN_GO_BACK"))
    }
}
