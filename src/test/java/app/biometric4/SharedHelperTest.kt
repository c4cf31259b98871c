/*
 * Checks how SharedHelper turns failures into error codes that it passes to a callback's
 * onFailure3. Thrown exceptions go through dispatchError, and a 502 reply whose body is not JSON
 * goes through handleResponse and checkResponse. Each test collects the codes in order and
 * compares the whole list.
 */
package app.biometric4

import app.ui.ResponseCallback
import builder.ViewBuilder
import com.renretia.unified.nets.entities.BaseResponse
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLException
import okhttp3.ResponseBody.Companion.toResponseBody
import retrofit2.Response

@RunWith(RobolectricTestRunner::class)
class SharedHelperTest {
    @Test
    fun networkFailuresMapToTimeoutNoHostAndTlsCodes() {
        val codes = mutableListOf<Int?>()
        val callback = object : ResponseCallback {
            override fun onSuccess(obj: Any?) {}
            override fun onFailure3(baseResponse: BaseResponse<*>?) { codes += baseResponse!!.errorResponse.errorCode }
        }
        // ViewBuilder(20, false) serves as the SharedHelper whose dispatchError is called.
        val helper: SharedHelper = ViewBuilder(20, false)

        listOf(SocketTimeoutException(), ConnectException(), UnknownHostException(), IOException("reset"),
            SSLException("bad cert"), IllegalStateException("x")).forEach { helper.dispatchError(it, callback) }

        // The expected list traced in order: timeout gives -1; connect, unknown host and plain
        // IOException give -2; SSLException gives -3; and IllegalStateException gives -1.
        assertEquals(listOf<Int?>(-1, -2, -2, -2, -3, -1), codes)
    }

    /** A gateway's HTML error page (not JSON) is reported as a failure with its status, not thrown. */
    @Test
    fun errorPageThatIsNotJsonIsReportedWithItsStatus() {
        val codes = mutableListOf<Int?>()
        val callback = object : ResponseCallback {
            override fun onSuccess(obj: Any?) {}
            override fun onFailure3(baseResponse: BaseResponse<*>?) { codes += baseResponse!!.errorResponse.errorCode }
        }
        val page = "<html><body>502 Bad Gateway</body></html>"

        SharedHelper.handleResponse(Response.error<Any>(502, page.toResponseBody()), callback)
        // Each call gets its own error body, because an OkHttp ResponseBody can be read only once.
        // checkResponse also returns false for the failed reply.
        val ok = SharedHelper.checkResponse(Response.error<Any>(502, page.toResponseBody()), callback)

        assertEquals(listOf<Int?>(502, 502), codes)
        assertEquals(false, ok)
    }
}
