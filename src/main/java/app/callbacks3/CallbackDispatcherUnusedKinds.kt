/*
 * Adapts one untyped target object to many listener interfaces, casting it to whatever type each
 * callback expects. The four kind-switched methods (onFailure3, onFailure2, onSuccess2, onSuccess)
 * branch on their own kind parameter, which shadows the constructor field. The interface overrides
 * ignore kind entirely and cast target directly. The two secondary constructors build the target
 * from a Context: a GestureDetector tagged 12, or a content provider client tagged 2. A target of
 * the wrong type for the method called fails with ClassCastException at the cast.
 */
package app.callbacks3

import reactive.RxObserver
import listeners.FailureListener
import app.dialog.ActionDialogController
import concurrent.ContentQuery
import cardform.CardFormListener
import base.ResultListener
import androidx.lifecycle.Observer
import kotlin.coroutines.Continuation
import java.util.concurrent.ExecutorService
import java.util.LinkedHashSet
import java.lang.reflect.Type
import subscription.SubscriptionHandle
import session.CaptureSession
import rxresult.CallResult
import retrofit2.HttpException
import prompt.PromptFragment
import io.reactivex.exceptions.CompositeException
import futures.CompletionHandler
import errors.ErrorUtils
import databinding.FragmentCardEntryBinding
import completion.CompletionFragment
import cardentry.CardEntryFragment
import android.util.Log
import android.view.GestureDetector
import android.os.RemoteException
import android.net.Uri
import android.graphics.drawable.Drawable
import android.database.Cursor
import android.content.Context
import android.app.Activity.RESULT_OK
import java.util.ArrayList
import vcc.VccPresenter
import preferences.PreferencesPresenter
import databinding.FragmentPreferencesBinding
import com.renretia.unified.nets.entities.vcc.transaction.VCCTransactionResponse
import com.renretia.unified.nets.entities.user.UserPreferences
import app.ui.ResponseCallback as ServiceCallback
import app.ui.ResponseCallback as ResultCallback
import app.biometric4.SharedHelper as ApiQuery
import app.ui.ResponseCallback as ApiCallback
import app.biometric4.SharedHelper as ApiRequest


/**
 * Branches split off CallbackDispatcher (moved verbatim): library internals and kinds that nothing
 * constructs. Not compiled (excluded-sources.txt), kept as text.
 */
internal abstract class CallbackDispatcherUnusedKinds(
    val target: Any?,
    val kind: Int,
) : Layouts, FailureListener, RxObserver, ResultListener, CardFormListener,
    ActionDialogController, Observer<Any?>, ContentQuery {
    /**
     * Kind 26 shows the error on a VccPresenter view and kind 22 hides loading first. Every other
     * kind is treated as a StatusPresenter and shows the fixed "U/K" text instead of the response.
     */
    fun onFailure3(kind: Int, target: Any?, response: BaseResponse<*>) {
        when (kind) {
            26 -> {
                val b = target as VccPresenter
                b.view?.showError(response, null)
                response.errorResponse.message
            }
            22 -> {
                val b = target as PreferencesPresenter
                b.view?.hideLoading()
                b.view?.showError(response, null)
            }
            else -> {
                // The else branch catches every kind not listed, so a non-StatusPresenter target
                // reaching it throws ClassCastException.
                val b = target as StatusPresenter
                b.view?.hideLoading()
                b.view?.showErrorMessage("U/K")
            }
        }
    }

    /**
     * ServiceCallback, ResultCallback and ApiCallback all alias app.ui.ResponseCallback, and
     * ApiQuery and ApiRequest both alias SharedHelper. Kinds 21, 11, 3 and 23 therefore make the
     * same call, and only 20 (CallbackDispatcher) and the else branch (ActionCallback) change the
     * callback's static type.
     */
    fun onFailure2(kind: Int, target: Any?, t: Throwable) {
        when (kind) {
            20 -> {
                val b = target as ApiRequest
                b.onRequestFailed(t, b.callback as CallbackDispatcher?)
            }
            21 -> {
                val b = target as ApiRequest
                b.onRequestFailed(t, b.callback as ResultCallback?)
            }
            11 -> {
                val b = target as ApiRequest
                b.onRequestFailed(t, b.callback as ServiceCallback?)
            }
            3 -> {
                val b = target as ApiRequest
                b.onRequestFailed(t, b.callback as ApiCallback?)
            }
            23 -> {
                val b = target as ApiQuery
                b.onRequestFailed(t, b.callback as ResultCallback?)
            }
            else -> {
                val b = target as ApiRequest
                b.onRequestFailed(t, b.callback as ActionCallback?)
            }
        }
    }

    /**
     * Follows the same kind table as onFailure2. The else branch only calls back when
     * checkResponse passes, and it hands over the raw OkHttp response's "location" header, which
     * is null when that header is absent.
     */
    fun onSuccess2(kind: Int, target: Any?, response: ApiResponse<*>) {
        when (kind) {
            20 -> {
                val b = target as ApiRequest
                ResponseHandler.handleResponse(response, b.callback as CallbackDispatcher?)
            }
            21 -> {
                val b = target as ApiRequest
                ResponseHandler.handleResponse(response, b.callback as ResultCallback?)
            }
            11 -> {
                val b = target as ApiRequest
                ResponseHandler.handleResponse(response, b.callback as ServiceCallback?)
            }
            3 -> {
                val b = target as ApiRequest
                ResponseHandler.handleResponse(response, b.callback as ApiCallback?)
            }
            23 -> {
                val b = target as ApiQuery
                ResponseHandler.handleResponse(response, b.callback as ResultCallback?)
            }
            else -> {
                val b = target as ApiRequest
                if (ResponseHandler.checkResponse(response, b.callback as ActionCallback?)) {
                    // The callback is cast again after the check, and a null callback makes the
                    // safe call skip onSuccess.
                    val callback = b.callback as ActionCallback?
                    callback?.onSuccess(response.raw().header("location"))
                }
            }
        }
    }

    /**
     * Kinds not listed (anything but 26, 22 and 27) are silently ignored here, unlike onFailure3's
     * catch-all.
     */
    fun onSuccess(kind: Int, target: Any?, value: Any?) {
        when (kind) {
            26 -> {
                // Only element 0 is taken, so a list of three transactions shows the first. A null
                // or empty list yields null, which is still stored and shown.
                val list = value as ArrayList<*>?
                val transaction =
                    if (list != null && !list.isEmpty()) list[0] as VCCTransactionResponse? else null
                val b = target as VccPresenter
                b.latestTransaction = transaction
                b.view?.showLatestTransaction(b.cardInfo, transaction)
            }
            22 -> {
                val data = value as UserPreferences?
                val b = target as PreferencesPresenter
                // Preferences are stored even when null, but the switches are only touched for
                // non-null data.
                b.preferences = data
                b.view?.hideLoading()
                b.view?.apply {
                    if (data != null) {
                        // The four promotion and push switches take their values from data, while
                        // the account email and SMS switches are only disabled. All of this
                        // happens between setToggleListenersEnabled(false) and (true).
                        setToggleListenersEnabled(false)
                        (this.requireBinding() as FragmentPreferencesBinding).promotionEmailSwitch.isChecked =
                            data.promotionEmail
                        (this.requireBinding() as FragmentPreferencesBinding).promotionSmsSwitch.isChecked =
                            data.promotionSms
                        (this.requireBinding() as FragmentPreferencesBinding).promotionCallSwitch.isChecked =
                            data.promotionCall
                        (this.requireBinding() as FragmentPreferencesBinding).accountEmailSwitch.isEnabled = false
                        (this.requireBinding() as FragmentPreferencesBinding).accountSmsSwitch.isEnabled = false
                        (this.requireBinding() as FragmentPreferencesBinding).accountPushSwitch.isChecked =
                            data.accountPushNotification
                        setToggleListenersEnabled(true)
                    }
                }
            }
            27 -> {
                val b = target as StatusPresenter
                b.view?.hideLoading()
            }
        }
    }

    override fun onComplete() {
        (target as RxObserver).onComplete()
    }

    /**
     * A non-null error is turned into a value: the observer gets onNext(CallResult()) and then
     * onComplete. A null error throws the NPE, which the catch forwards as onError. If onNext
     * throws, that throwable goes to onError and the return skips onComplete. If onError itself
     * throws, fatal throwables are rethrown by throwIfFatal, and the others are paired with e2 in
     * a CompositeException for RxJavaPlugins' global handler.
     */
    override fun onError(error: Throwable?) {
        val observer = target as RxObserver
        try {
            if (error == null) {
                throw NullPointerException("error == null")
            }
            observer.onNext(CallResult())
        } catch (e2: Throwable) {
            try {
                observer.onError(e2)
            } catch (e3: Throwable) {
                ErrorUtils.throwIfFatal(e3)
                io.reactivex.plugins.RxJavaPlugins.onError(CompositeException(e2, e3))
            }
            return
        }
        observer.onComplete()
    }

    override fun onSubscribe(d: SubscriptionHandle) {
        (target as RxObserver).onSubscribe(d)
    }

    /**
     * A null response throws straight to the caller rather than reaching the observer. A non-null
     * one is forwarded as a fresh CallResult().
     */
    override fun onNext(tResponse: Any?) {
        if (tResponse != null) {
            val observer = target as RxObserver
            observer.onNext(CallResult())
        } else {
            throw NullPointerException("response == null")
        }
    }

    /**
     * A null client does nothing. AutoCloseable is tested before ExecutorService, so a target
     * implementing both is closed, not passed to a_2.r, and release() runs only when neither
     * matches.
     */
    override fun close() {
        (target as ContentProviderClient?)?.apply {
            if (this is AutoCloseable) {
                close()
            } else if (this is ExecutorService) {
                com.google.android.gms.internal.common.a_2.r(this)
            } else {
                release()
            }
        }
    }

    override fun noop() {

    }

    /**
     * The result is set before finish() so the caller receives RESULT_OK, and the transition is
     * overridden right after finish to animate the exit.
     */
    override fun finishWithResult() {
        val b = target as CompletionFragment
        b.requireActivity().setResult(RESULT_OK)
        b.requireActivity().finish()
        b.requireActivity().overridePendingTransition(R.anim.transition_fragment_slide_in_right, R.anim.transition_fragment_slide_in_left)
    }

    /**
     * binding!! throws NullPointerException when the fragment's binding is null. Otherwise both
     * the error text and any tint on the field background are cleared, and a null background is
     * skipped.
     */
    override fun clearCardErrors() {
        val b = target as CardEntryFragment
        (b.binding!! as FragmentCardEntryBinding).inputLayout.error = null
        val background: Drawable? = (b.binding!! as FragmentCardEntryBinding).inputField.background
        background?.clearColorFilter()
    }

    /**
     * A null value is ignored, and a value that is not a CharSequence throws at the cast. The help
     * message is shown only when shouldShowMessage() allows it, but setHelpMessage(null) runs
     * either way.
     */
    override fun onChanged(value: Any?) {
        (value as CharSequence?)?.let { message ->
            val e = target as PromptFragment
            e.apply {
                if (e.shouldShowMessage()) showHelpMessage(message)
                viewModel.setHelpMessage(null)
            }
        }
    }

    /**
     * isSuccessful is OkHttp's 2xx test. A 200 resumes with the body, which may itself be null,
     * while a 404 resumes with an HttpException wrapping the response.
     */
    override fun onResponse(call: CreditCardRefundAdapter, response: ApiResponse) {
        val successful = response.raw.isSuccessful
        val b = target as Continuation<Any?>
        if (successful) {
            b.resumeWith(Result.success(response.body))
            return
        }
        b.resumeWith(Result.failure(HttpException(response)))
    }

    override fun onFailure(call: CreditCardRefundAdapter, t: Throwable) {
        val e = target as Continuation<Any?>
        e.resumeWith(Result.failure(t))
    }

    /**
     * The selection is fixed to "query = ?" with queryExtras as its arguments and no sort order. A
     * null client or a RemoteException returns null, the latter after a warning log.
     */
    override fun queryContentProvider(uri: Uri, projection: Array<out String>?, queryExtras: Array<out String>?): Cursor? {
        (target as ContentProviderClient?)?.let {
            return try {
                it.query(uri, projection, "query = ?", queryExtras, null, null)
            } catch (e: RemoteException) {
                Log.w("FontsProvider", "Unable to query the content provider", e)
                null
            }
        }
        return null
    }

    override fun getType(): Type {
        return target as Type
    }

    /**
     * The future is returned at once while the call is still enqueued. CompletionHandler, given
     * the future and kind 27, completes it later.
     */
    override fun createSubscription(emitter: RequestCall): Any {
        val instance = CallFuture(emitter)
        emitter.enqueue(CompletionHandler(instance, 27))
        return instance
    }

    /**
     * Teardown order: finish the close, tell the session callback, notify the registry, and only
     * then remove the session from the registry set while holding the registry's lock.
     */
    override fun cleanUpAfterError(th: Throwable) {
        val work = target as CaptureSession
        work.finishClose()
        work.callback.onClosed()
        val registry = work.registry
        registry.onSessionFinished(work)
        synchronized(registry.lock) {
            (registry.sessions as LinkedHashSet<Any?>).remove(work)
        }
    }

    constructor(context: Context, listener: GestureDetector.OnGestureListener) : this(
        GestureDetector(context, listener, null),
        12
    )

    /**
     * acquireUnstableContentProviderClient returns null when no provider matches the uri. close
     * and queryContentProvider both tolerate that null target.
     */
    constructor(context: Context, uri: Uri) : this(
        context.contentResolver.acquireUnstableContentProviderClient(uri),
        2
    )
}
