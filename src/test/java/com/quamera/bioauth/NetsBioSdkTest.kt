/*
 * Sets up the biometric SDK, saves two enrolment values in SecureStorage, then calls disable twice
 * through a callback that queues each result. The first call must succeed and remove both values.
 * The second, with nothing enrolled, must fail with code 90001.
 */
package com.quamera.bioauth

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.quamera.bioauth.controller.SecureStorage
import com.quamera.bioauth.model.BiometricCallBack
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class NetsBioSdkTest {
    private val results = LinkedBlockingQueue<String>()
    private val callBack = object : BiometricCallBack {
        override fun Success(message: String) { results.add(message) }
        override fun Failed(retCode: String, errorMessage: String) { results.add(retCode) }
    }

    @Test
    fun disableRemovesTheEnrolmentAndWithoutOneAnswersNotEnrolled() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        NetsBioSdk.init(context, "http://127.0.0.1:1/")
        val storage = SecureStorage(context)
        // save takes the value and then the key, as the get calls below show.
        storage.save("00", "data")
        storage.save("11", "data2")

        NetsBioSdk.disable(callBack)
        // poll waits up to 5 seconds, since the callback may come from another thread; a timeout
        // yields null and fails the assertion.
        assertEquals("Success", results.poll(5, TimeUnit.SECONDS))
        // The second disable finds no enrolment left, so its queued result is a failure code and
        // not Success.
        NetsBioSdk.disable(callBack)

        assertEquals("90001", results.poll(5, TimeUnit.SECONDS))
        assertNull(storage.get("data"))
        assertNull(storage.get("data2"))
    }
}
