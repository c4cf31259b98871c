/*
 * Runs RegisterTask before the SDK has started and expects exactly one outcome, failure SDK_ERROR,
 * through the callback. The task reports back asynchronously, so the test polls until the first
 * result arrives. Each round drains the main looper and then sleeps 20 ms, for up to 100 rounds,
 * about two seconds of real time.
 */
package com.quamera.nofsdk.card

import android.os.Looper
import com.zalnovex.nets.hcesdk.callback.StatusCallback
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The older user registration message is refused with SDK_ERROR until the SDK's host link is up. */
@RunWith(RobolectricTestRunner::class)
class RegisterTaskTest {
    @Test
    fun registerBeforeTheSdkStartedReportsSdkError() {
        val results = ArrayList<String>()
        RegisterTask("a@b.example", "80001234", object : StatusCallback<String, String> {
            override fun success(response: String) {
                results.add(response)
            }

            override fun failure(error: String) {
                results.add("failure $error")
            }
        }).execute()
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (results.isNotEmpty()) break
            Thread.sleep(20)
        }

        assertEquals(listOf("failure SDK_ERROR"), results)
    }
}
