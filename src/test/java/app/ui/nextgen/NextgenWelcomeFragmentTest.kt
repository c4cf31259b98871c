/*
 * Tests the welcome screen, started through WelcomeActivity, against a scripted Backend and a
 * fresh RSA key pair. The registration test follows one chain. The registration URL reply's
 * headers give the start location and the public key, and the start reply gives the auth page. The
 * token reply names the terms stage. The other two tests check the welcome and guest-sheet labels
 * and the guest top-up path through the terms. Each test replaces errors after building the
 * activity, and tearDown stops the backend and then requires errors to be empty.
 */
package app.ui.nextgen

import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Looper
import android.util.Base64
import app.binding.DialogButtonsBinding
import app.terms2.TermsFragment
import app.ui.BaseFragment
import com.renretia.unified.nets.R
import com.renretia.unified.nets.modules.main.view.MainActivity
import com.renretia.unified.nets.modules.welcome.view.WelcomeActivity
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import prepaidhost.Backend
import testhost.waitFor
import java.security.KeyPairGenerator
import javax.crypto.Cipher

@RunWith(RobolectricTestRunner::class)
class NextgenWelcomeFragmentTest {
    /**
     * This starts empty, so tearDown still passes if a test fails before it installs the
     * background error collector.
     */
    private var errors: MutableList<Throwable> = mutableListOf()
    /**
     * The public half is served in the public_key header, and the private half lets the test
     * unseal the key the app sends.
     */
    private val keys = KeyPairGenerator.getInstance("RSA").apply { initialize(2048) }.generateKeyPair()
    private val authPage = "https://id.example/authorize?client=app"
    private val backend = Backend()
        .reply("getRegistrationUrl", "", headers = mapOf(
            "location" to "https://register.example/oblavo/start",
            "public_key" to Base64.encodeToString(keys.public.encoded, Base64.NO_WRAP)))
        .reply("oblavo/start", """{"data":{"sessionId":"S1","authURL":"$authPage"},"next_action":{"url":"https://register.example/next","nonce":"N1"}}""")
        .reply("oblavo/token", """{"next_action":{"stage":"TNC","url":"https://register.example/tnc","nonce":"N2"}}""")
        .start()

    @After
    fun tearDown() {
        backend.stop()
        // Any throwable caught off the main thread during the test fails it here, after the server
        // is stopped.
        org.junit.Assert.assertEquals(emptyList<Throwable>(), errors.toList())
    }

    /**
     * The registration page's key, sealed with its public key, goes to its location; the
     * provider's page opens, its callback's code is exchanged with the kept session, and the
     * exchange's next stage (terms) follows.
     */
    @Test
    fun registerThroughTheIdentityProviderOpensItsPageAndExchangesTheCode() {
        val app = RuntimeEnvironment.getApplication()
        // The session service is declared unbindable, so any attempt by the app to bind it fails
        // on this simulated device.
        shadowOf(app).declareComponentUnbindable(ComponentName(app, "com.google.firebase.sessions.SessionLifecycleService"))
        val controller = Robolectric.buildActivity(WelcomeActivity::class.java).setup()
        val activity = controller.get()
        errors = testhost.BackgroundErrors.install()
        // Runs queued main-thread work, so the welcome fragment is attached before it is looked
        // up.
        shadowOf(Looper.getMainLooper()).idle()
        val welcome = activity.supportFragmentManager.fragments.filterIsInstance<NextgenWelcomeFragment>().single()

        (welcome.binding as DialogButtonsBinding).button.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The dialog exists only after the sign-up tap; the !! fails the test if it was not
        // opened.
        val dialog = welcome.oblavoDialog!!
        val choices = dialog.requireView()
        assertEquals(listOf("Sign up with your digital identity", "Sign up with email"), listOf(R.id.textView2, R.id.textView3)
            .map { choices.findViewById<android.widget.TextView>(it).text.toString() })
        // The dialog's choices ignore taps in the first 700 ms of uptime (debounce from time 0).
        org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofSeconds(1))
        dialog.binding!!.layout.performClick()
        var opened: Intent? = null
        // Polls until the app has started an activity, which happens after the two registration
        // requests have had replies.
        waitFor { opened = shadowOf(activity).nextStartedActivity; opened != null }

        // The filter drops every other request the app makes during startup and keeps only the
        // registration chain, in the order it was sent.
        assertEquals(listOf("GET /uvmcapi/rest/auth/getRegistrationUrl", "POST /oblavo/start"), backend.requestsTo("/").filter { "Registration" in it || "oblavo" in it })
        val sent = JSONObject(backend.bodies["/oblavo/start"]!!)
        assertEquals("OBLAVO", sent.getString("context"))
        // The key field is Base64 of RSA-OAEP (SHA-256) ciphertext. Its plaintext is itself
        // Base64, and it decodes to 32 bytes.
        val cipher = Cipher.getInstance("RSA/ECB/OAEPWithSHA-256AndMGF1Padding").apply { init(Cipher.DECRYPT_MODE, keys.private) }
        assertEquals(32, Base64.decode(cipher.doFinal(Base64.decode(sent.getString("key"), Base64.NO_WRAP)), Base64.NO_WRAP).size)
        // The auth URL from the start reply's data reaches the started activity unchanged, as its
        // URL_EXTRA.
        assertEquals(authPage, opened!!.getStringExtra("URL_EXTRA"))

        // Delivers the provider's callback deep link, carrying code C1, to the running activity,
        // as a browser redirect would.
        controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("exampleapp://app.example/spprof/cb?code=C1")))
        waitFor { activity.supportFragmentManager.findFragmentById(R.id.loginContainer) is TermsFragment }
        // The code is exchanged exactly once.
        assertEquals(1, backend.requestsTo("oblavo/token").size)
        // The exchange's answer names the terms as the next stage.
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.loginContainer) is TermsFragment)
    }

    /**
     * Builds and sets up WelcomeActivity with the NFC feature reported as present, installs the
     * error collector and returns the single welcome fragment.
     */
    private fun welcome(): NextgenWelcomeFragment {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).declareComponentUnbindable(ComponentName(app, "com.google.firebase.sessions.SessionLifecycleService"))
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_NFC, true)
        val activity = Robolectric.buildActivity(WelcomeActivity::class.java).setup().get()
        errors = testhost.BackgroundErrors.install()
        shadowOf(Looper.getMainLooper()).idle()
        return activity.supportFragmentManager.fragments.filterIsInstance<NextgenWelcomeFragment>().single()
    }

    /** The welcome screen's controls and the guest sheet's buttons show their words, one under another. */
    @Test
    fun welcomeAndGuestSheetButtonsShowTheirWords() {
        val welcome = welcome()
        val screen = welcome.binding as DialogButtonsBinding
        val controls = listOf(screen.button, screen.textButton, screen.textView)
        assertEquals(listOf("Sign up", "Sign in", "Continue as guest"), controls.map { it.text.toString() })
        // zipWithNext pairs each control with the next one. Each control's bottom must be at or
        // above the next one's top, so the three stack in list order without overlap.
        assertTrue(controls.zipWithNext().all { (upper, lower) -> upper.bottom <= lower.top })

        screen.textView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The sheet is set by the guest tap; !! fails the test if it did not open.
        val sheet = welcome.nfcDialog!!.viewBinding!!
        assertEquals(listOf("Explore the app", "Top up purse card", "Top up prepaid card"),
            listOf(sheet.firstButton, sheet.secondButton, sheet.thirdButton).map { it.text.toString() })
    }

    /** The guest's "top up purse" opens the terms; accepting them starts the main screen with that action. */
    @Test
    fun guestTopUpGoesThroughTheTermsToTheMainScreenWithItsAction() {
        val welcome = welcome()
        val activity = welcome.requireActivity()
        (welcome.binding as DialogButtonsBinding).textView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The sheet's buttons ignore taps in the first 700 ms of uptime (debounce from time 0).
        org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofSeconds(1))
        welcome.nfcDialog!!.viewBinding!!.secondButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The cast fails the test unless the terms screen is the one now shown in the login
        // container.
        val terms = activity.supportFragmentManager.findFragmentById(R.id.loginContainer) as TermsFragment

        // The box is checked directly so that accept is taken.
        terms.binding.acceptCheckBox.isChecked = true
        terms.binding.acceptButton.performClick()

        val started = shadowOf(activity).nextStartedActivity
        assertEquals(MainActivity::class.java.name, started.component!!.className)
        // The action extra is the enum's toString form.
        assertEquals(BaseFragment.NavigationAction.TOPUP_NFP.toString(), started.getStringExtra("ExtraAction"))
    }
}
