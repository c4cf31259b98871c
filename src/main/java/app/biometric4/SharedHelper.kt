/*
 * Turns network results for several flows into screen actions and error reports, using three
 * untyped slots (owner, payload, store) whose meaning depends on which callback fires. A
 * verify-send success builds VerificationData from a CreateUserResponse and opens the OTP fragment
 * through a RegisterPresenter, and onFailure3 shows the error on that presenter's view. onComplete
 * instead reads a purse record on a background thread and hands the result to a listener.
 * handleFailure maps thrown exceptions, and the companion's handleResponse and checkResponse map
 * Retrofit responses, into BaseResponse values delivered through a ResponseCallback's onFailure3.
 */
package app.biometric4

import android.content.Context
import android.os.Bundle
import java.net.HttpURLConnection
import app.ui.ResponseCallback
import common.AppUpdateListener as UpdateCallback
import api.client.CompletionCallback
import com.renretia.unified.cepas.purse.PurseRecord
import com.renretia.unified.nets.compose.register.otp.view.VerificationData
import com.renretia.unified.nets.entities.BaseResponse
import com.renretia.unified.nets.entities.ErrorDetail
import com.renretia.unified.nets.entities.ErrorDetailDeserializer
import com.renretia.unified.nets.entities.ErrorResponse
import com.renretia.unified.nets.entities.ciam.CreateUserResponse
import com.renretia.unified.nets.entities.ciam.VerifyAccountSendResponse
import com.renretia.unified.nets.entities.splash.AppUpdateResponse
import com.renretia.unified.nets.utils.DiagnosticsLogger
import io.reactivex.functions.Consumer
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLException
import javax.net.ssl.SSLHandshakeException
import com.google.gson.GsonBuilder
import retrofit2.Response
import org.json.JSONException
import com.google.gson.JsonParseException
import app.otp.OtpVerificationFragment as VerifyOtpFragment
import app.messaging.OutputHolder as PurseListener
import app.messaging.BackgroundTask as PurseReadTask
import app.messaging.ResponseHandler as PurseResultHandler
import register.RegisterPresenter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.internal.functions.Functions
import io.reactivex.internal.operators.maybe.MaybeCallbackObserver
import io.reactivex.schedulers.Schedulers
import io.reactivex.internal.operators.maybe.MaybeFromCallable


/**
 * The secondary constructors fill the slots, and each callback casts them to the types it needs.
 * An instance therefore only works for the callbacks whose slot layout it was built with.
 */
open class SharedHelper(open val kind: Int, flag: Boolean) : CompletionCallback, ResponseCallback {
    /**
     * Cast to RegisterPresenter in onSuccess and onFailure3, and to Context in onComplete.
     */
    var owner: Any? = null
    /**
     * Holds a CreateUserResponse for onSuccess or a PurseRecord for onComplete. When handleFailure
     * sees an SSL handshake failure it must be null or an update listener, or the cast there
     * throws.
     */
    var payload: Any? = null
    /**
     * Cast to a non-null String for VerificationData in onSuccess, and to the purse listener in
     * onComplete.
     */
    var store: Any? = null

    /** Where the API holders (PrepaidApiHolder, UvmcApiHolder) hand their request results. */
    var callback: Any? = null
    /**
     * Cleared together with callback in clearRefs; nothing else in this class reads it.
     */
    var extraCallback: Any? = null

    /** Drops the result callbacks, so a closed screen's presenter is no longer reachable from here. */
    open fun clearRefs() {
        callback = null
        extraCallback = null
    }

    /**
     * The slot order differs from the next constructor: here first goes to store, but there first
     * goes to owner.
     */
    constructor(first: Any?, second: Any?, third: Any?, kind: Int) : this(kind, false) { store = first; owner = second; payload = third }
    constructor(first: Any?, second: Any?, third: Any?, kind: Int, flag: Boolean) : this(kind, false) { owner = first; payload = second; store = third }
    /**
     * Leaves store null, so onSuccess, which casts store to a non-null String, fails on an
     * instance built this way.
     */
    constructor(text: String?, kind: Int, value: Any?) : this(kind, false) { owner = value; payload = text }

    constructor(kind: Int) : this(kind, false) {
    }

    /**
     * Expects owner to be a RegisterPresenter, payload a CreateUserResponse and store a String. It
     * hides the loading state and, when the presenter has a navigator with a fragment, replaces
     * that fragment with a VerifyOtpFragment carrying the data under ARG_VERIFICATION_DATA.
     */
    override fun onSuccess(obj: Any?) {
        val response = obj as VerifyAccountSendResponse?
        val presenter = owner as RegisterPresenter
        val label = presenter.label
        val debug = DiagnosticsLogger.enabled
        val createUserResponse = payload as CreateUserResponse
        val data = createUserResponse.data
        val otpMode = data?.otpMode
        val data2 = createUserResponse.data
        val email = data2?.email ?: ""
        val data3 = createUserResponse.data
        val userId = data3?.userId ?: ""
        // If the response, its data or its ttl is missing, the ttl falls back to -1.
        val ttl: Long = response?.data?.ttl?.toLong() ?: -1L
        val data4 = createUserResponse.data
        val onboardingId = data4?.onboardingId ?: ""
        val extra = presenter.extra ?: ""
        val verificationData = VerificationData(otpMode, email, store as String, userId, ttl, onboardingId, response, extra)
        val view = presenter.view
        view?.hideLoading()
        val navigator = presenter.navigator
        if (navigator != null) {
            // Without a view the container value passed to replaceFragment is 0.
            val containerId = if (view != null) 2131296700 else 0
            val fragment = navigator.fragment
            if (fragment != null) {
                val fragmentManager = fragment.parentFragmentManager
                val otpFragment = VerifyOtpFragment()
                val bundle = Bundle()
                bundle.putParcelable("ARG_VERIFICATION_DATA", verificationData)
                otpFragment.arguments = bundle
                fragment.replaceFragment(fragmentManager, containerId, otpFragment, false)
            }
        }
    }

    /**
     * Keeps owner, so onFailure3 still works afterwards, but onSuccess and onComplete will fail
     * their casts on the nulled slots.
     */
    fun clear() {
        payload = null
        store = null
    }

    /** Same as [handleFailure] (the name most holders call). */
    fun reportError(t: Throwable, callback: ResponseCallback?) = handleFailure(t, callback)

    /**
     * Like the neighbouring aliases this only forwards to handleFailure; handleError is the one
     * alias that is open, so a subclass can intercept failures through it.
     */
    fun deliverFailure(t: Throwable, callback: ResponseCallback?) = handleFailure(t, callback)
    open fun handleError(t: Throwable, callback: ResponseCallback?) = handleFailure(t, callback)
    fun dispatchError(t: Throwable, callback: ResponseCallback?) = handleFailure(t, callback)
    fun onRequestFailed(t: Throwable, callback: ResponseCallback?) = handleFailure(t, callback)

    /**
     * Reports the throwable through callback.onFailure3 as a BaseResponse, with code and message
     * depending on the exception type. With a null callback every branch except the SSL handshake
     * one does nothing.
     */
    fun handleFailure(t: Throwable, callback: ResponseCallback?) {
        t.message
        val debug = DiagnosticsLogger.enabled
        t.printStackTrace()
        // SocketTimeoutException, ConnectException and UnknownHostException are IOExceptions, so
        // they must be tested before the generic IOException branch. A timeout gives code -1 with
        // no message.
        if (t is SocketTimeoutException) {
            val baseResponse = BaseResponse<Any>(-1, null as String?, 2131821892)
            if (callback != null) callback.onFailure3(baseResponse)
        } else if (t is ConnectException || t is UnknownHostException) {
            val baseResponse = BaseResponse<Any>(-2, null as String?, 2131820836)
            if (callback != null) callback.onFailure3(baseResponse)
        } else if (t is SSLHandshakeException) {
            val updateCallback = payload as UpdateCallback?
            if (updateCallback != null) {
                updateCallback.onSuccess(AppUpdateResponse("There is a newer version of Google Play Services. Please update and try again. (9)", true, "", false, ""))
            }
        } else if (t is IOException && t !is SSLException) {
            val baseResponse = BaseResponse<Any>(-2, t.message ?: "", 2131820878)
            if (callback != null) callback.onFailure3(baseResponse)
        } else if (t is SSLException) {
            val baseResponse = BaseResponse<Any>(-3, t.message ?: "", 2131820879)
            if (callback != null) callback.onFailure3(baseResponse)
        } else {
            // Anything that is not an IOException gives code -1 with its message and a null third
            // value.
            val baseResponse = BaseResponse<Any>(-1, t.message ?: "", null as Int?)
            if (callback != null) callback.onFailure3(baseResponse)
        }
    }

    /**
     * owner must be a RegisterPresenter. The view is fetched twice, and each call is skipped when
     * the view is null.
     */
    override fun onFailure3(response: BaseResponse<*>) {
        val presenter = owner as RegisterPresenter
        val view = presenter.view
        view?.hideLoading()
        val view2 = presenter.view
        view2?.showError(response, null)
    }

    /**
     * Needs payload as a PurseRecord, owner as a Context and store as the purse listener. The same
     * listener gets the result through a handler in mode 1 and any error through a handler in mode
     * 2.
     */
    override fun onComplete() {
        val record = payload as PurseRecord
        val context = owner as Context
        val task = PurseReadTask(1, context, record)
        // The task runs on the io scheduler and its result is observed on the main thread, so the
        // listener is called on the UI thread.
        val single = MaybeFromCallable(task).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        val listener = store as PurseListener
        val successHandler = PurseResultHandler(listener, 1)
        val onSuccess = Consumer<Any?> { successHandler(it) }
        val errorHandler = PurseResultHandler(listener, 2)
        val onError = Consumer<Throwable> { errorHandler(it) }
        // A Maybe that completes empty calls this no-op action, so the listener hears nothing.
        val emptyAction = Functions.EMPTY_ACTION
        single.subscribe(MaybeCallbackObserver(onSuccess, onError, emptyAction))
    }

    companion object {
        /** Same as [handleResponse] (the name most callbacks call). */
        @JvmStatic
        fun dispatchResult(resultType: Response<*>, callback: ResponseCallback?) = handleResponse(resultType, callback)
        @JvmStatic
        fun deliver(resultType: Response<*>, callback: ResponseCallback?) = handleResponse(resultType, callback)
        @JvmStatic
        fun deliverResponse(resultType: Response<*>, callback: ResponseCallback?) = handleResponse(resultType, callback)
        /** Same as [checkResponse]. */
        @JvmStatic
        fun isSuccessful(resultType: Response<*>, callback: ResponseCallback?) = checkResponse(resultType, callback)

        /**
         * A 2xx response passes its body, possibly null, to callback.onSuccess. Every other
         * response is turned into a failure, except when there is no error body.
         */
        @JvmStatic
        fun handleResponse(resultType: Response<*>, callback: ResponseCallback?) {
            val response = resultType.raw()
            if (response.isSuccessful) {
                if (callback != null) callback.onSuccess(resultType.body())
                return
            }
            val responseBody = resultType.errorBody()
            // A failed response with no error body returns without any callback, so the caller is
            // never told.
            responseBody ?: return
            // A 401 skips body parsing and reports the HTTP code and message with 0 as the third
            // value.
            if (response.code == HttpURLConnection.HTTP_UNAUTHORIZED) {
                val baseResponse = BaseResponse<Any>(response.code, response.message, 0)
                if (callback != null) callback.onFailure3(baseResponse)
                return
            }
            try {
                val builder = GsonBuilder()
                builder.registerTypeAdapter(ErrorDetail::class.java, ErrorDetailDeserializer())
                // string() consumes the error body, so only one of handleResponse or checkResponse
                // can read it for a given response. Gson yields null for an empty body, which
                // leads to the generic code-and-message report below.
                val errorRes = builder.create().fromJson(responseBody.string(), ErrorResponse::class.java) as ErrorResponse?
                if (errorRes != null) {
                    val baseResponse = BaseResponse<Any>(errorRes)
                    if (callback != null) callback.onFailure3(baseResponse)
                } else {
                    val baseResponse = BaseResponse<Any>(response.code, response.message ?: "", 0)
                    if (callback != null) callback.onFailure3(baseResponse)
                }
            } catch (jsonException: JSONException) {
                // A parse failure still reports a failure with the HTTP code and message, so the
                // caller hears of the error either way.
                val baseResponse = BaseResponse<Any>(response.code, response.message, 0)
                if (callback != null) callback.onFailure3(baseResponse)
                jsonException.message
                val debug = DiagnosticsLogger.enabled
            } catch (parseException: JsonParseException) {
                val baseResponse = BaseResponse<Any>(response.code, response.message, 0)
                if (callback != null) callback.onFailure3(baseResponse)
            }
        }

        /**
         * Same mapping as handleResponse, but success returns true without calling the callback,
         * so the caller reads the body itself. Every false result has already gone to onFailure3,
         * except when the error body is null.
         */
        @JvmStatic
        fun checkResponse(resultType: Response<*>, callback: ResponseCallback?): Boolean {
            val response = resultType.raw()
            if (response.isSuccessful) {
                return true
            }
            val responseBody = resultType.errorBody()
            responseBody ?: return false
            if (response.code == HttpURLConnection.HTTP_UNAUTHORIZED) {
                val baseResponse = BaseResponse<Any>(response.code, response.message, 0)
                if (callback != null) callback.onFailure3(baseResponse)
                return false
            }
            try {
                val builder = GsonBuilder()
                builder.registerTypeAdapter(ErrorDetail::class.java, ErrorDetailDeserializer())
                val errorRes = builder.create().fromJson(responseBody.string(), ErrorResponse::class.java) as ErrorResponse?
                if (errorRes != null) {
                    val baseResponse = BaseResponse<Any>(errorRes)
                    if (callback != null) callback.onFailure3(baseResponse)
                    return false
                }
                val baseResponse = BaseResponse<Any>(response.code, response.message ?: "", 0)
                if (callback != null) callback.onFailure3(baseResponse)
                return false
            } catch (jsonException: JSONException) {
                val baseResponse = BaseResponse<Any>(response.code, response.message, 0)
                if (callback != null) callback.onFailure3(baseResponse)
                jsonException.message
                val debug = DiagnosticsLogger.enabled
                return false
            } catch (parseException: JsonParseException) {
                val baseResponse = BaseResponse<Any>(response.code, response.message, 0)
                if (callback != null) callback.onFailure3(baseResponse)
                return false
            }
        }

    }
}
