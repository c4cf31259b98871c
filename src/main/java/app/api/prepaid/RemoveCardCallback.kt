/*
 * Reports the result of a card-removal request to the controller's service, which is cast to
 * CallbackHolder and may be null. A 2xx reply calls onSuccess with a body of "ok". Any other reply
 * first builds an error description, records diagnostics when an error body exists, and then calls
 * controller.handleFailure. Transport errors from onFailure2 also go to handleFailure, so the
 * holder hears about every outcome through one of these two calls.
 */
package app.api.prepaid

import api.client.RawResponseCallback
import app.callback.CallbackHolder
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.renretia.unified.nets.entities.ErrorResponse
import com.renretia.unified.nets.utils.DiagnosticsLogger
import okhttp3.ResponseBody.Companion.toResponseBody
import retrofit2.Response
import java.net.HttpURLConnection

class RemoveCardCallback constructor(@JvmField val controller: PrepaidApiHolder) : RawResponseCallback {
    override fun onSuccess2(response: Response<*>) {
        // The success and failure tests check the same flag in opposite ways, so exactly one
        // branch runs for each response; a null service makes the onSuccess call a no-op.
        if (response.raw().isSuccessful) {
            (controller.service as CallbackHolder?)?.onSuccess("ok".toResponseBody())
        }
        // A non-2xx response records diagnostics and is passed to the holder as a failure.
        if (!response.raw().isSuccessful) {
            val errorBody = response.errorBody()
            if (errorBody != null) {
                var errorStr = ""
                // A 401 skips body parsing and uses the status line, for example "401,
                // Unauthorized".
                if (response.raw().code == HttpURLConnection.HTTP_UNAUTHORIZED) {
                    errorStr = response.raw().code.toString() + ", " + response.raw().message
                } else {
                    errorStr = try {
                        // string() reads the error body, so it is read only once here. A parsed
                        // body gives "message (errorCode)". A null result from Gson, as with an
                        // empty body, falls back to code and message, and a parse error uses the
                        // exception text.
                        val errorResponse: ErrorResponse? = Gson().fromJson(errorBody.string(), ErrorResponse::class.java)
                        if (errorResponse != null) {
                            errorResponse.message + " (" + errorResponse.errorCode + ")"
                        } else {
                            response.raw().code.toString() + ", " + response.raw().message
                        }
                    } catch (ex: JsonParseException) {
                        ex.message.toString()
                    }
                }
                errorStr?.let {
                    DiagnosticsLogger.log("limitSof", "Failed remove AcmeCard")
                    DiagnosticsLogger.setCustomKey("errorCode", "-1234")
                    DiagnosticsLogger.setCustomKey("errorDesc", it)
                    DiagnosticsLogger.setCustomKey("id1", "REMOVE_ACMECARD")
                    DiagnosticsLogger.recordException(Exception("LimitSof"))
                }
            }
            // This exception is always built from the status code and message, never from
            // errorStr, so a parsed server message reaches only the diagnostics. It also runs when
            // errorBody is null.
            controller.handleFailure(
                Exception(response.raw().code.toString() + ", " + response.raw().message),
                controller.service as CallbackHolder?
            )
        }
    }

    /**
     * Transport failures go through handleFailure, not through onSuccess.
     */
    override fun onFailure2(t: Throwable) {
        controller.handleFailure(t, controller.service as CallbackHolder?)
    }

}
