/*
 * Turns a callback-based ApiClient request into a suspend call. On the IO dispatcher it starts the
 * request with a NetworkResponseCallback, which stores a Result in a shared holder and counts down
 * a latch. It then blocks that IO thread until the latch opens and returns the stored Result.
 */
package app.ui

import androidx.lifecycle.ViewModel
import api.client.ApiClient
import java.util.concurrent.CountDownLatch
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import io.reactivex.Observable

/**
 * Common stuff for ViewModel
 */
abstract class BaseViewModel : ViewModel() {
    suspend fun fetchData(request: Observable<*>): Result<Any?> {
        return withContext(Dispatchers.IO) {
            try {
                // Get result from the API client using a callback
                val resultHolder = Ref.ObjectRef<Result<Any?>?>()
                val latch = CountDownLatch(1)

                ApiClient.instance?.request(
                    request, NetworkResponseCallback(resultHolder, this@BaseViewModel, latch)
                )
                // Wait for the callback
                latch.await()
                // If the holder is still empty, this returns a generic "Unknown error" failure.
                resultHolder.element ?: Result.failure(Exception("Unknown error"))
            } catch (e: Throwable) {
                // Any throwable, including an InterruptedException from await, is returned as a
                // failure rather than thrown.
                Result.failure(e)
            }
        }
    }

}
