/*
 * Calls LambdaDispatcher, built from a target and a kind number, as a function and checks what
 * each kind does with its argument. Kind 8 forwards an export result to a HistoryInteractor's
 * callback, and kind 17 runs the OTP fragment's verification. The tips test reaches its dialog
 * only through the close buttons' clicks. Each test watches real effects: callback values, shown
 * fragments or backend requests.
 */
package app.text.render

import app.interactor.HistoryInteractor
import app.ui.ResponseCallback
import com.renretia.unified.nets.entities.BaseResponse
import com.renretia.unified.nets.entities.ExportPdfResponse
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LambdaDispatcherTest {
    /** Kind 8: the transaction-history export (HistoryExportFragment) reports only a written PDF. */
    @Test
    fun historyExportReportsSuccessOnlyWhenThePdfWasWritten() {
        val heard = mutableListOf<Any?>()
        val interactor = HistoryInteractor(17).apply {
            callback = object : ResponseCallback {
                override fun onSuccess(obj: Any?) { heard += obj }
                override fun onFailure3(baseResponse: BaseResponse<*>?) { heard += "failure" }
            }
        }
        // Kind 8 on the interactor; the dispatcher is then invoked directly with each response.
        val onExported = LambdaDispatcher(interactor, 8)

        // A fresh response is not marked successful, so nothing reaches the callback, not even a
        // failure.
        onExported(ExportPdfResponse())
        onExported(ExportPdfResponse().apply { setSuccess(true) })

        // Only the second call is heard, and it passes true rather than the response object.
        assertEquals(listOf<Any?>(true), heard)
    }

    /** Kinds 4 and 5: the close button of either NFC tips page closes the tips dialog. */
    @Test
    fun closeOnEitherTipsPageClosesTheTipsDialog() {
        val activity = testhost.MainHost.start()
        // A new dialog for each page: page 0 uses the first tips fragment's close button and page
        // 1 the second's.
        for (page in 0..1) {
            val tips = app.nfc.ui.NfcTipsParentDialogFragment(false)
            tips.show(activity.supportFragmentManager, "tips")
            testhost.waitFor { tips.isDialogShowing() }
            val close = if (page == 0) tips.tips1Fragment.getBinding().btnClose else tips.tips2Fragment.getBinding().btnClose

            // Without this clock step the click would fall inside the debounce window and be
            // ignored.
            org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofSeconds(1))   // past the click debounce
            close.performClick()
            testhost.waitFor { !tips.isAdded }

            assertEquals(false, tips.isAdded)
        }
    }

    /** Kind 17 (OTP verify): without the sign-in session id the error is shown and no code is sent. */
    @Test
    fun otpVerifyWithoutSessionIdShowsTheErrorAndSendsNothing() {
        // Records each request to otp/validate; an empty list at the end proves no code was sent.
        val backend = testhost.LocalBackend("otp/validate").start()
        try {
            val activity = testhost.MainHost.start()
            val next = com.renretia.unified.nets.entities.ciam.NextAction("https://auth.example/ciam/otp/validate", "otp", "N-1")
            val data = com.renretia.unified.nets.compose.register.otp.view.VerificationData("SMS", null, "91234567", "jane01", 0L, null,
                com.renretia.unified.nets.entities.ciam.VerifyAccountSendResponse(200, null, null, next), null)
            val fragment = app.otp.OtpVerificationFragment().apply { arguments = android.os.Bundle().apply { putParcelable("ARG_VERIFICATION_DATA", data) } }
            activity.supportFragmentManager.beginTransaction().add(com.renretia.unified.R.id.fragmentContainer, fragment).commitNow()
            // Removed after the fragment is added, so the session id is missing when verification
            // runs.
            com.renretia.unified.nets.UserSessionManager.instance!!.getPreferences().sharedPreferences.edit()
                .remove("com.obvotix.nets.reader.prefs.PREF_SESSION_ID").commit()

            // Kind 17 with the entered code, as if the user finished typing it.
            LambdaDispatcher(fragment, 17)("482913")
            val fm = activity.supportFragmentManager
            testhost.waitFor { fm.fragments.any { it is app.dialog.ImageDialogFragment } }

            val dialog = fm.fragments.filterIsInstance<app.dialog.ImageDialogFragment>().single()
            assertEquals("Missing required information for OTP validation", dialog.requireArguments().getString(".args.ARG_DESCRIPTION"))
            assertEquals(0, backend.requests.size)
        } finally {
            // Stopped in finally, so a failed assertion does not leave the server running.
            backend.stop()
        }
    }
}
