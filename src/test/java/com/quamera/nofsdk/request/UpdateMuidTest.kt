package com.quamera.nofsdk.request

import com.quamera.nofsdk.exception.ServiceNotInitializedException
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Changing the merchant user id through the SDK's own request (nothing in the app calls it). */
@RunWith(RobolectricTestRunner::class)
class UpdateMuidTest {
    @After
    fun clear() {
        NofService.setErrorDetected(ArrayList<Any>())
        NofService.setMuid("")
    }

    @Test
    fun muidChangeFailsWithARecordedSdkErrorAndIsRefusedBeforeTheSdkStarted() {
        // The request resumes the SDK's threat-scan holder, which the SDK start creates first.
        VGuardService.initialize(RuntimeEnvironment.getApplication())
        val seen = ArrayList<String>()
        val callback =
            object : StatusCallback<String, String> {
                override fun success(response: String) {
                    seen.add("success $response")
                }

                override fun failure(error: String) {
                    seen.add("failure $error")
                }
            }
        NofService.setMuid("old-muid")

        // An error the protection library recorded fails the change at once.
        NofService.setErrorDetected(arrayListOf("9988"))
        UpdateMuid("new-muid").invoke(callback)
        // Without one, an SDK that has not started refuses the call itself.
        NofService.setErrorDetected(ArrayList<Any>())
        val refused = runCatching { UpdateMuid("new-muid").invoke(callback) }.exceptionOrNull()

        assertEquals(listOf("failure 9988"), seen)
        assertTrue(refused is ServiceNotInitializedException)
        assertEquals("old-muid", NofService.getMuid())
    }
}
