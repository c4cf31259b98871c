/*
 * One object stands in for several unrelated callbacks (response, promotion-prompt and status
 * callbacks), and the integer kind fixed at construction decides which behaviour runs and which
 * types first and second must hold. The context constructor sets up push messaging: it stores the
 * context and a notification service, registers a notification channel on newer systems,
 * subscribes to a topic and requests the messaging token. Each callback casts first and second to
 * the presenter, fragment or request it expects, so a handler built with values of other types
 * throws a ClassCastException when called. The companion stores a string in shared preferences,
 * keyed by the signed-in user's id.
 */
package app.storage.migration

import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.ContentValues
import android.content.Context
import android.content.IntentFilter
import android.content.SharedPreferences
import android.database.Cursor
import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import android.graphics.Bitmap
import android.media.AudioAttributes
import android.media.RingtoneManager
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.util.Log
import android.view.MenuItem
import android.view.ViewGroup
import android.view.WindowInsetsAnimation
import androidx.camera.core.impl.DeferredRunnable
import androidx.compose.runtime.State
import api.client.PaymentMethodApi
import api.client.NotificationApi
import api.client.ApiClient
import api.client.ServiceFactory
import callbacks.PresenterCallback
import retrofit2.Response
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.messaging.FirebaseMessaging
import com.quamera.nofsdk.request.StatusCallback
import com.renretia.unified.nets.UserSessionManager as NetsApp
import com.renretia.unified.nets.entities.BaseResponse
import com.renretia.unified.nets.entities.ErrorDetail
import com.renretia.unified.nets.entities.ciam.NextAction
import com.renretia.unified.nets.entities.ciam.OtpValidateData
import com.renretia.unified.nets.entities.ciam.OtpValidateResponse
import com.renretia.unified.nets.entities.ciam.OtpValidationParams
import com.renretia.unified.nets.entities.paymentmethods.GMTRequest
import com.renretia.unified.nets.entities.prepaid.NPCHomeResponse
import com.renretia.unified.nets.entities.vcc.account.VccUser
import com.renretia.unified.nets.utils.AppPreferences
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.data.ApiHolder as DeregisterPresenter
import app.cardpayment.DeleteCCCallback as RemoveCardResultCallback
import handlers.ResultHandler
import java.io.IOException
import java.lang.reflect.Type
import java.util.ArrayList
import java.util.HashMap
import java.util.Stack
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference
import app.notify.HomePrepaidFragment
import app.notify.SaveHomeResponseCoroutine
import okhttp3.ResponseBody
import presenter.OtpPresenter
import promotion.PrepaidAtuPromotionListener as PromptListener
import services.ServiceProvider
import io.reactivex.Observable
import listeners.LogCompleteListener

/**
 * Shared implementation of many callbacks; [kind] selects which behaviour applies, [first] and
 * [second] hold the values that behaviour works on.
 */
class SchemaMigrationHandler : app.ui.ResponseCallback, PromptListener,
    StatusCallback<Any?, Any?> {

    /**
     * Only onSuccess and toString read this to choose a branch; every other callback ignores it.
     */
    val kind: Int
    /**
     * Holds the context, presenter or fragment that the chosen behaviour works on;
     * subscribeToTopic requires it to be a Context.
     */
    val first: Any?
    var second: Any?

    constructor(kind: Int, second: Any?, first: Any?) {
        // The parameters arrive as kind, second, first, so callers pass the second value before
        // the first; the four-argument constructor takes them in field order instead.
        this.kind = kind
        this.second = second
        this.first = first
    }

    /**
     * The Boolean is never read; it only tells this overload apart from the three-argument one,
     * whose value parameters have the same types.
     */
    constructor(kind: Int, first: Any?, second: Any?, unused: Boolean) {
        this.kind = kind
        this.first = first
        this.second = second
    }

    constructor(context: Context, kind: Int) {
        this.kind = kind
        // Every kind falls into the else branch, so every kind gets the same push setup.
        when (kind) {
            else -> {
                // first must be assigned before subscribeToTopic is called below, because that
                // method reads the topic name through it.
                first = context
                second = ServiceFactory.createService(NotificationApi::class.java, null, "https://service.example/rest/") as NotificationApi
                // Notification channels exist only from API 26 (Android O), so older devices skip
                // the whole block.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    val channelId = context.getString(2131820988)
                    val channelName = context.getString(2131820989)
                    val soundUri: Uri = RingtoneManager.getDefaultUri(2)
                    val attributes = AudioAttributes.Builder().setUsage(5).build()
                    val channel = NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT)
                    channel.setSound(soundUri, attributes)
                    val manager = context.getSystemService(NotificationManager::class.java)
                    // If the system returns no NotificationManager, the channel is not created and
                    // no error is raised.
                    manager?.createNotificationChannel(channel)
                }
                subscribeToTopic()
                // The token is only requested here, and its result goes to
                // LogCompleteListener(23).
                FirebaseMessaging.getInstance().token.addOnCompleteListener(LogCompleteListener(23))
                val app = NetsApp.instance
                val preferences: AppPreferences? = app?.preferences()
                val user: VccUser? = preferences?.currentUser()
                val userId: String? = user?.userId
                preferences?.sharedPreferences?.getString(userId, null)
            }
        }
    }


    fun subscribeToTopic() {
        val messaging = FirebaseMessaging.getInstance()
        // The topic is the same string resource that serves as the channel name in the
        // constructor, so the two always match.
        val topic = (first as Context).getString(2131820989)
        messaging.subscribeToTopic(topic).addOnCompleteListener(LogCompleteListener(24))
    }


    override fun onFailure3(response: BaseResponse<*>) {
        // first must be an OtpPresenter, so this handler only suits instances built for OTP
        // screens.
        val presenter = first as OtpPresenter
        presenter.view?.hideLoading()
        // The generic string resource is the default text, or an empty string when there is no
        // view. A server detail message replaces it, so a detail "OTP expired" is shown instead of
        // the generic text.
        var message: String? = presenter.view?.string(2131821727) ?: ""
        message!!
        val errorDetail: ErrorDetail? = response.errorResponse.errorDetail
        if (errorDetail != null) {
            val detailMessage = errorDetail.detailMessage
            if (detailMessage != null) {
                message = detailMessage
            }
        }
        val view = presenter.view
        if (view != null) {
            view.showMessageDialog(null, message, presenter)
        }
    }


    override fun failure(error: Any?) {
        // The cast throws if error is null or not a String.
        val message = error as String
        // first must be the deregistration holder, and nothing is reported when it has no result
        // callback.
        val callback = (first as DeregisterPresenter).resultCallback as app.ui.ResponseCallback?
        callback?.onFailure3(BaseResponse<Any>(0, "Deregistration failed (" + message + ")", 0))
    }

    override fun onConfirm() {
        // The prepaid tab (BroadcastDispatcher kind 5 builds kind 9 with it) goes the way of its
        // card's auto top-up: the card's ATU info opens its set-up or update screen.
        val fragment = first as HomePrepaidFragment
        // second must be an NPCHomeResponse, so instances with kinds that store other values there
        // fail at this cast.
        val home = second as NPCHomeResponse
        // The save runs on the main dispatcher in a scope created for this call alone.
        CoroutineScope(Dispatchers.Main).launch { SaveHomeResponseCoroutine.save(fragment, home) }
    }


    override fun onDismiss() {
        val app = NetsApp.instance
        val preferences: AppPreferences? = app?.preferences()
        if (preferences != null) {
            // apply() writes in the background, and the flag is not set when there is no app
            // instance.
            preferences.sharedPreferences.edit().putBoolean("com.obvotix.nets.reader.prefs.PREF_NPC_ATU_PROMOTION_IGNORED_TXN_DECLINED", true).apply()
        }
    }


    override fun onSuccess(value: Any?) {
        // Only kind 8 is handled; other kinds, and a null response, return without doing anything.
        when (kind) {
            8 -> {
                val response = value as OtpValidateResponse?
                response?.message
                if (response != null) {
                    val presenter = first as OtpPresenter
                    val params = second as OtpValidationParams
                    val data: OtpValidateData? = response.data
                    // A response with no data counts as an invalid OTP.
                    val otpValid: Boolean = data?.isOtpValid ?: false
                    if (otpValid) {
                        val userId = params.userId
                        val nextAction: NextAction? = response.nextAction
                        val url = nextAction?.url ?: ""
                        val app = NetsApp.instance
                        // The session id falls back to an empty string when there is no app
                        // instance or no stored id.
                        val sessionId = if (app == null) {
                            ""
                        } else {
                            app.preferences().sharedPreferences
                                .getString("com.obvotix.nets.reader.prefs.PREF_SESSION_ID", null) ?: ""
                        }
                        val nonce = response.nextAction?.nonce ?: ""
                        // The nonce and URL come from this response's next action, and the fourth
                        // argument is always blank.
                        val nextParams = OtpValidationParams(url, sessionId, nonce, "", userId)
                        val interactor = presenter.interactor
                        if (interactor != null) {
                            // The interactor's next-step callback is set before the request below
                            // is sent.
                            interactor.nextStepCallback = PresenterCallback(presenter, 25)
                        }
                        if (interactor != null) {
                            val nextUrl = nextParams.url
                            nextParams.userId
                            val runner = ApiClient.instance
                            if (runner != null) {
                                // No request is sent when ApiClient has no instance, and its
                                // result goes to ResultHandler(interactor, 18).
                                runner.request(
                                    ServiceProvider.ciamService()
                                        .validateNextAction(nextUrl, nextParams.sessionId, nextParams.nonce, nextParams.userId),
                                    ResultHandler(interactor, 18)
                                )
                            }
                        }
                    } else {
                        val ttl = response.data?.ttl
                        // A ttl of 30 selects 2131821724. A null ttl, or a ttl of 0 or less,
                        // selects 2131821722.
                        val messageId = if (ttl == null || ttl.toInt() <= 0) 2131821722 else 2131821724
                        presenter.view?.hideLoading()
                        val view = presenter.view
                        if (view != null) {
                            val message = view.string(messageId)
                            val nonce = response.nextAction?.nonce
                            // The nonce and URL from this response are passed back with the
                            // message, so a retry continues from the server's latest step.
                            view.showOtpRetry(message, nonce, response.nextAction?.url)
                        }
                    }
                }
            }
        }
    }


    override fun success(result: Any?) {
        // The cast throws unless result is a non-null String, and its value is not used after
        // that.
        result as String
        val app = NetsApp.instance
        // The stored card id is blanked before the removal request is made, even when no request
        // goes out.
        if (app != null) {
            (AppPreferences.of(app.context).sharedPreferences).edit().putString("com.obvotix.nets.reader.prefs.PREF_NC_MUUID", "").apply()
        }
        val api = (first as DeregisterPresenter).gmtApi as PaymentMethodApi?
        if (api != null) {
            // second must be a GMTRequest, and nothing is sent when the API or the stream is null.
            val stream: Observable<Response<ResponseBody>>? = api.removeNetsClickCard(second as GMTRequest)
            if (stream != null) {
                val presenter = first as DeregisterPresenter
                val runner = ApiClient.instance
                if (runner != null) {
                    // RemoveCardResultCallback receives the removal outcome for this presenter.
                    runner.request(stream, RemoveCardResultCallback(presenter))
                }
            }
        }
    }


    override fun toString(): String {
        return when (kind) {
            // For kind 1, second is printed as the end reason and first as the end state, which is
            // the reverse of field order.
            1 -> "AnimationResult(endReason=$second, endState=$first)"
            7 -> "DatabaseInfo(databaseId:$first host:firestore.googleapis.com)"
            26 -> "Bounds{lower=$first upper=$second}"
            else -> super.toString()
        }
    }


    companion object {

        /** Same as [saveForCurrentUser] (the name the push-token callback uses). */
        @JvmStatic
        fun saveUserValue(value: String?) = saveForCurrentUser(value)

        /** Drops the value stored under the current user's id (sign-out). */
        @JvmStatic
        fun clearStorage(value: String?) = saveForCurrentUser(value)

        /** Stores [value] under the current user's id. */
        @JvmStatic
        fun saveForCurrentUser(value: String?) {
            // saveUserValue and clearStorage pass straight through here, so the value given, not
            // the name called, decides the effect.
            val app = NetsApp.instance
            var userId: String? = null
            val preferences: AppPreferences? = app?.preferences()
            if (preferences != null) {
                val user: VccUser? = preferences.currentUser()
                if (user != null) {
                    userId = user.userId
                }
                // Without a current user nothing is written. The key is the user id itself, so the
                // value "abc" for user "u1" is stored as u1=abc.
                if (userId != null) {
                    val editor: SharedPreferences.Editor = preferences.sharedPreferences.edit()
                    // A null value removes the user's key, since putString with null works like
                    // remove.
                    editor.putString(userId, value)
                    // commit() writes synchronously on the calling thread, and its success result
                    // is ignored.
                    editor.commit()
                }
            }
        }
    }
}


/** The NETS Click card removal goes through the card holder's payment-method API. */
private val DeregisterPresenter.gmtApi get() = paymentMethodApi
