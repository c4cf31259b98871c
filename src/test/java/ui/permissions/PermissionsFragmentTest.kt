/*
 * Hosts the permissions screen against a stubbed backend that serves stored preferences. After one
 * GET, six toggles must mirror the stored values. Flipping the promotion-email toggle must POST a
 * body with that flag changed and the other values kept.
 */
package ui.permissions

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import prepaidhost.Backend
import prepaidhost.hostInMain
import prepaidhost.waitFor

@RunWith(RobolectricTestRunner::class)
class PermissionsFragmentTest {
    /**
     * The flags mix true and false, so the toggle check below can catch a toggle bound to the
     * wrong flag.
     */
    private val stored = """{"accountEmail":true,"accountPushNotification":false,"accountSms":true,"promotionCall":false,
        "promotionEmail":false,"promotionPushNotification":false,"promotionSms":true,"systemEmail":true,
        "systemInAppPromotionNotification":false,"systemPushNotification":true,"systemSms":false,"userId":"u1","promoFlg":null}"""
    private val backend = Backend().reply("user/preference", stored).start()

    @After
    fun tearDown() = backend.stop()

    /** The stored preferences set the toggles; flipping one posts the whole preferences with it changed. */
    @Test
    fun storedPreferencesSetTheTogglesAndAFlipPostsThem() {
        val fragment = hostInMain(PermissionsFragment())
        val binding = fragment.binding
        // Waiting until the presenter holds the fetched preferences avoids reading the toggles
        // before they are set.
        waitFor { fragment.presenter?.preferences != null }
        assertEquals(listOf(true, false, true, false, false, true),
            listOf(binding.button, binding.button1, binding.button2, binding.button4, binding.button5, binding.button6).map { it.isChecked })
        assertEquals(listOf("GET /uvmcapi/rest/user/preference"), backend.requestsTo("user/preference"))

        binding.button5.performClick()
        waitFor { backend.requestsTo("POST /uvmcapi/rest/user/preference").isNotEmpty() }
        // A missing body falls back to an empty string, so the assertion below fails and prints it
        // instead of throwing here.
        val body = backend.bodies["/uvmcapi/rest/user/preference"] ?: ""
        assertTrue(body, body.contains("\"promotionEmail\":true") && body.contains("\"accountEmail\":true") && body.contains("\"promotionSms\":true"))
    }
}
