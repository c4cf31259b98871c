package com.quamera.nofsdk.request

import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.j256.ormlite.android.apptools.OpenHelperManager
import com.quamera.nofsdk.R
import com.zalnovex.nets.hcesdk.orm.DB
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Card registration. */
@RunWith(RobolectricTestRunner::class)
class RegistrationTest {
    private class Results : StatusCallback<String, String> {
        val seen = ArrayList<String>()

        override fun success(response: String) {
            seen.add("success $response")
        }

        override fun failure(error: String) {
            seen.add("failure $error")
        }
    }

    @After
    fun close() {
        OpenHelperManager.releaseHelper()
        DB::class.java.getDeclaredField("db").apply { isAccessible = true }.set(null, null)
    }

    /** After the pre-checks pass, registration opens the SDK's web registration screen by its action. */
    @Test
    fun registrationOpensTheWebRegistrationScreen() {
        val context = RuntimeEnvironment.getApplication()
        NofService.appContext = context
        DB.initialise(context)
        val registration = Registration("12345678901", "user-1")

        Registration.beginRegistration(registration, Results())

        val started = shadowOf(context).nextStartedActivity
        assertEquals("com.renretia.unified.action.nofregistration", started.action)
        val screen = context.packageManager.resolveActivity(started, 0)
        assertEquals(NofRegistrationWebViewActivity::class.java.name, screen?.activityInfo?.name)
    }

    /** A registration screen that Android recreates (e.g. on rotation) ends the flow as a cancel, so the caller hears of it. */
    @Test
    fun recreatedRegistrationScreenReportsACancel() {
        val context = RuntimeEnvironment.getApplication()
        NofService.appContext = context
        DB.initialise(context)
        val results = Results()
        Registration.beginRegistration(Registration("12345678901", "user-1"), results)
        val started = shadowOf(context).nextStartedActivity

        Robolectric.buildActivity(NofRegistrationWebViewActivity::class.java, started).create(android.os.Bundle())

        assertEquals(listOf("failure 9992"), results.seen)
    }

    /** MID and MUID are checked in order: missing MID 9995, MID not 11 characters 9983, missing MUID 9995. */
    @Test
    fun merchantIdsAreCheckedBeforeRegistering() {
        val results = Results()
        assertFalse(Registration.checkParams(Registration(" ", "u"), results))
        assertFalse(Registration.checkParams(Registration("1234567890", "u"), results))
        assertFalse(Registration.checkParams(Registration(" 12345678901 ", ""), results))
        assertTrue(Registration.checkParams(Registration(" 12345678901 ", "u"), results))
        assertEquals(listOf("failure 9995", "failure 9983", "failure 9995"), results.seen)
    }

    /** The registration's PIN step opens the PIN overlay for issuer 9999 (the app's fifth issuer key), as the web screen does. */
    @Test
    fun registrationPinOverlayOpensForIssuer9999() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        com.zalnovex.netspay.api.HCEConfiguration.init(activity) // as the SDK start does
        val overlay = PinOverlayFragment.getInstance("00C1", "03", "0A1B", "Please enter your card PIN", "9999", "8888")

        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, overlay).commitNow()

        assertEquals("8888", overlay.requireView().findViewById<TextView>(R.id.cardInfoLast4digit).text.toString())
    }
}
