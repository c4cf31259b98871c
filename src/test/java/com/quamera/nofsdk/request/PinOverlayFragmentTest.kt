/*
 * Drives the PIN overlay in Robolectric with one RSA key pair per test instance. overlay()
 * attaches a fragment built from the public key and records each callback as text in the shared
 * results list. enter() types a PIN, submits it with the keyboard's Done action and runs the main
 * looper forward. Each test then reads that list or the latest alert dialog, and the private key
 * decrypts the returned block so its bytes can be checked.
 */
package com.quamera.nofsdk.request

import android.view.inputmethod.EditorInfo
import androidx.fragment.app.FragmentActivity
import com.zalnovex.netspay.api.HCEConfiguration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowAlertDialog
import android.os.Looper
import java.time.Duration
import java.security.KeyPairGenerator
import java.security.interfaces.RSAPublicKey
import javax.crypto.Cipher

/**
 * The PIN overlay over the secure keypad (stand-in): the typed PIN leaves only
 * as an RSA-encrypted ISO-2 PIN block; a bad entry asks again until the try limit, then fails.
 */
@RunWith(RobolectricTestRunner::class)
class PinOverlayFragmentTest {
    /**
     * JUnit makes a new instance for each test method, so each test gets its own 1024-bit pair.
     */
    private val keys = KeyPairGenerator.getInstance("RSA").apply { initialize(1024) }.generateKeyPair()
    private val results = mutableListOf<String>()

    private fun overlay(): PinOverlayFragment {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        HCEConfiguration.init(activity)
        val public = keys.public as RSAPublicKey
        // The public key is handed over as its modulus and exponent written in hexadecimal.
        val fragment = PinOverlayFragment.getInstance(public.modulus.toString(16), public.publicExponent.toString(16), "0A1B", "PIN", "0001", "4444")
        fragment.setCallback(object : PinOverlayFragment.PinBlockCallback {
            override fun pinBlockFailure(errorMessage: String) { results.add("failure $errorMessage") }
            override fun pinBlockSuccess(pinBlock: String, keyId: Int, serverSideId: String) { results.add("$pinBlock $keyId $serverSideId") }
        })
        // commitNow attaches the fragment at once, so its view and pinEditText exist when
        // overlay() returns.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return fragment
    }

    private fun enter(fragment: PinOverlayFragment, pin: String) {
        fragment.pinEditText.setText(pin)
        fragment.pinEditText.onEditorAction(EditorInfo.IME_ACTION_DONE)
        // The overlay answers 800 ms after the submit.
        org.robolectric.Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    @Test
    fun pinLeavesAsAnEncryptedPinBlockAndShortPinsAreRefusedUpToTheLimit() {
        val fragment = overlay()
        enter(fragment, "12")
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing)
        // One short PIN leaves two tries, so three entries are allowed in all.
        assertEquals("You have 2 attempts remaining.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString())

        enter(fragment, "1234")
        // single() fails unless exactly one callback fired; the success text splits on spaces into
        // block, key id and server-side id.
        val (block, keyId, serverSide) = results.single().split(" ")
        val clear = Cipher.getInstance("RSA/ECB/PKCS1Padding").apply { init(Cipher.DECRYPT_MODE, keys.private) }.doFinal(hex(block))
        // ISO-2 block for 1234: 2 for the format, 4 for the PIN length, the four digits, then F
        // fill to 16 nibbles; the bytes 0A1B from the third getInstance argument follow it.
        assertEquals("241234FFFFFFFFFF0A1B", clear.joinToString("") { "%02X".format(it) })
        assertEquals("0 0A1B", "$keyId $serverSide")
        assertTrue(fragment.isRemoving || !fragment.isAdded)

        // Both overlays write into the same list, so it is emptied before the second overlay's
        // outcome is counted.
        results.clear()
        val second = overlay()
        // Only the third short entry produces a callback, a failure; the first two leave the list
        // empty.
        repeat(3) { enter(second, "1") }
        assertEquals(listOf("failure Invalid PIN length"), results)
    }

    /** After a wrong PIN the dialog's OK closes it and gives the PIN field its focus back. */
    @Test
    fun invalidPinDialogOkReturnsToThePin() {
        val fragment = overlay()
        enter(fragment, "12")
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        val ok = dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE)
        assertEquals(android.view.View.VISIBLE, ok.visibility)

        ok.performClick()
        // Main-looper work posted within the next 400 ms runs before the dialog and focus are
        // checked.
        org.robolectric.Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        assertTrue(!dialog.isShowing && fragment.pinEditText.hasFocus())
    }

    /**
     * Reads each pair of hex characters as one byte, e.g. "0A1B" gives 0x0A then 0x1B.
     */
    private fun hex(s: String) = ByteArray(s.length / 2) { s.substring(2 * it, 2 * it + 2).toInt(16).toByte() }

    /**
     * Gives the dialog shadow the short name used in the first test.
     */
    private fun shadowOf(dialog: android.app.AlertDialog) = org.robolectric.Shadows.shadowOf(dialog)
}
