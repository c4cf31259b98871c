/*
 * Gives a NetsBaseViewModel five callbacks that each log under their own name. It then drives the
 * Primary, Secondary and Quaternary response handlers, each built with a kind number, and checks
 * which name heard each success, error reply or failure. The shared heard list keeps the order of
 * the calls.
 */
package app.callback3

import app.ui.ResponseCallback
import com.renretia.unified.nets.entities.BaseResponse
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Response
import java.net.ConnectException

@RunWith(RobolectricTestRunner::class)
class ResponseHandlersTest {
    private val heard = mutableListOf<String>()

    private fun slot(name: String) = object : ResponseCallback {
        override fun onSuccess(obj: Any?) { heard += "$name ok $obj" }
        override fun onFailure3(baseResponse: BaseResponse<*>?) { heard += "$name error ${baseResponse!!.errorResponse.errorCode}" }
    }

    /**
     * Each slot logs "name ok obj" on success or "name error code" on failure, so the list shows
     * both the slot reached and the result.
     */
    private val model = NetsBaseViewModel(0).apply {
        userRepo = slot("user"); profileCache = slot("profile"); walletCache = slot("wallet")
        payment = slot("payment"); accountRepo = slot("account")
    }

    @Test
    fun replyReachesTheSlotItsKindNames() {
        // Pairings as asserted: Primary with kind 1 reaches profile, and Secondary with kind 0
        // reaches payment.
        PrimaryResponseHandler(model, 1).onSuccess2(Response.success("me"))
        SecondaryResponseHandler(model, 0).onSuccess2(Response.success("card"))

        assertEquals(listOf("profile ok me", "payment ok card"), heard)
    }

    @Test
    fun errorsAndFailuresReachTheSameSlotAsReplies() {
        val errorBody = """{"errorCode":4001}""".toResponseBody("application/json".toMediaType())
        // Primary with kind 9 reaches wallet with code 4001, read from the 400 body. Primary with
        // kind 0 reaches user and Quaternary with kind 3 reaches account, each ConnectException
        // giving -2.
        PrimaryResponseHandler(model, 9).onSuccess2(Response.error<Any>(400, errorBody))
        PrimaryResponseHandler(model, 0).onFailure2(ConnectException("down"))
        QuaternaryResponseHandler(model, 3).onFailure2(ConnectException("down"))

        assertEquals(listOf("wallet error 4001", "user error -2", "account error -2"), heard)
    }
}
