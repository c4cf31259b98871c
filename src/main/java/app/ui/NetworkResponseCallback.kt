/*
 * Receives the raw Retrofit response for a request started by BaseViewModel.fetchData and turns it
 * into a Result. It stores that Result in the shared holder and counts down the latch fetchData
 * waits on. Each path writes the holder before countDown, so the released thread reads the
 * finished result.
 */
package app.ui

import com.google.gson.Gson
import api.client.RawResponseCallback
import com.renretia.unified.nets.entities.ErrorResponse
import java.util.concurrent.CountDownLatch
import retrofit2.Response
import kotlin.jvm.internal.Ref
import java.net.HttpURLConnection

class NetworkResponseCallback(
    private val resultHolder: Ref.ObjectRef<Result<Any?>?>,
    private val viewModel: BaseViewModel,
    private val latch: CountDownLatch
) : RawResponseCallback {

    override fun onSuccess2(response: Response<*>) {
        val result = if (response.isSuccessful) {
            val body = response.body()
            if (body != null) Result.success(body) else Result.failure(Exception("Empty response body"))
        } else {
            // A 401 gets a fixed message, and its error body is never read.
            if (response.code() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                Result.failure(Exception("Unauthorized (401)"))
            } else {
                try {
                    val errorString = response.errorBody()?.string()
                    val errorResponse = errorString?.let {
                        Gson().fromJson(it, ErrorResponse::class.java)
                    }
                    // The message comes from the parsed ErrorResponse first, then the HTTP status
                    // message, then "Unknown error". For example, a 500 whose body parses without
                    // a message uses the status text.
                    val errorMessage = errorResponse?.message ?: response.message() ?: "Unknown error"
                    Result.failure(Exception(errorMessage))
                } catch (e: Exception) {
                    // Reading or parsing the error body failed, for example on malformed JSON, so
                    // the parser's message is wrapped instead.
                    Result.failure(Exception("Error parsing errorBody: ${e.message}"))
                }
            }
        }
        resultHolder.element = result
        latch.countDown()
    }

    override fun onFailure2(throwable: Throwable) {
        val result = Result.failure<Any?>(throwable)
        resultHolder.element = result
        latch.countDown()
    }
}
