package com.quamera.nofsdk.request

import android.os.Looper
import app.data.ApiHolder
import app.storage.migration.SchemaMigrationHandler
import app.ui.ResponseCallback
import com.quamera.nofsdk.exception.ServiceNotInitializedException
import com.renretia.unified.nets.entities.BaseResponse
import com.renretia.unified.nets.entities.paymentmethods.GMTRequest
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Deregistering the card, as the saved-card screen calls it, and its pre-checks. */
@RunWith(RobolectricTestRunner::class)
class DeregistrationTest {
    @Before
    @After
    fun clear() {
        NofService.setErrorDetected(ArrayList<Any>())
    }

    /** As CardActionClickListener hands the result to SchemaMigrationHandler 20: what the saved-card screen is told. */
    private fun screen(errors: MutableList<String?>) =
        SchemaMigrationHandler(
            20,
            ApiHolder(6, false).apply {
                resultCallback =
                    object : ResponseCallback {
                        override fun onSuccess(obj: Any?) {}

                        override fun onFailure3(baseResponse: BaseResponse<*>?) {
                            errors.add(baseResponse!!.errorResponse.message)
                        }
                    }
            },
            GMTRequest(null, "M1", "MU-1", 7L),
            false,
        )

    @Test
    fun deregistrationPreChecksReportAppErrorsAndAnUnreadySecurityService() {
        val errors = ArrayList<String?>()
        // Before the SDK has started the call itself is refused.
        assertTrue(runCatching { Deregistration().invoke(screen(errors)) }.exceptionOrNull() is ServiceNotInitializedException)

        // The security service never came up on this device: 9980 (or 200051 when permissions are missing).
        PreCheckCallback(Deregistration(), screen(errors)).onScanCompleted()
        shadowOf(Looper.getMainLooper()).idle()
        // A recorded application error wins over everything else.
        NofService.setErrorDetected(arrayListOf("9988"))
        PreCheckCallback(Deregistration(), screen(errors)).onScanCompleted()
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(errors[0], errors[0] == "Deregistration failed (9980)" || errors[0] == "Deregistration failed (200051)")
        assertEquals("Deregistration failed (9988)", errors[1])
    }

    /** Checks passed but the payment service never started: the saved-card screen is told, not left waiting. */
    @Test
    fun deregistrationWithoutThePaymentServiceReportsAFailure() {
        val errors = ArrayList<String?>()
        NofService.setVkeyInitialized(true)
        NofService.setThreatClass("")
        com.zalnovex.netspay.api.NetspayService.SINGLETON = null
        try {
            PreCheckCallback(Deregistration(), screen(errors)).onScanCompleted()
            shadowOf(Looper.getMainLooper()).idle()
        } finally {
            NofService.setVkeyInitialized(false)
        }

        assertEquals(listOf("Deregistration failed (99)"), errors)
    }
}
