/*
 * Routes several unrelated callback interfaces through a single object, where the `kind` integer
 * chosen at construction decides what each callback does with the `target` object. Network results
 * flow in through `onSuccess2`/`onFailure2`, which hand the response or error to a holder's
 * service, and through `onSuccess`/`onFailure3`, which update a presenter's or page's fragment.
 * Dialog, expiry and conversion callbacks act on a fragment or a Gson `TypeAdapter`, and the
 * `ContentInfo` getters read a wrapped `ContentInfo`. Callers must pair each kind with a target of
 * the matching type, because the methods cast `target` without checking.
 */
package prepaid.limits

import app.dialog.ActionDialogController
import app.dialog.ConfirmListener

import app.ui.ResponseCallback as TaggedAdapter

import api.client.RawResponseCallback


import app.base.fragment.AuthPresenter

import app.ui.ResponseCallback

import androidx.core.os.bundleOf



import app.cardpayment.CreditCardFragment
import cardpayment.ExpiryListener as ListenerCallback



import app.prepaid.PrepaidPresenter





import json.JsonEncoder
import com.google.gson.Strictness
import com.google.gson.TypeAdapter

import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken



import app.storage.migration.SchemaMigrationHandler


import android.app.NotificationManager
import android.content.ClipData
import android.content.ClipDescription
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.view.ContentInfo
import android.view.View
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.Toast


import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.gson.JsonIOException
import com.renretia.unified.nets.entities.BaseResponse
import com.renretia.unified.nets.utils.DiagnosticsLogger

import retrofit2.Response
import app.callbacks3.CallbackDispatcher
import retrofit2.Converter

import app.webpage.PageSession

import okhttp3.ResponseBody


import app.api.prepaid.PrepaidApiHolder

import app.ui.holder.PromptCallback
import app.ui.holder.TaggedHolder


import app.biometric4.SharedHelper

import app.pagelist.resume.ScanQRFragment as ScanQrFragment



import app.threeds.ThreeDsFragment

import app.atu.TopupViewModel


import app.api.uvmc.UvmcApiHolder



class MultiHandler : ActionDialogController, RawResponseCallback, Converter<Any?, Any?>, ResponseCallback,
    ListenerCallback {
    /**
     * Fixed at construction; every `when` in this class branches on it, and the casts in each
     * branch rely on `target` having the type that branch expects, otherwise a
     * `ClassCastException` is thrown at call time.
     */
    @JvmField
    val kind: Int

    /**
     * The object the current kind operates on; its type varies by kind, for example a
     * `PrepaidPresenter` for kind 9 or a `TypeAdapter` for kind 7.
     */
    @JvmField
    var target: Any? = null

    /**
     * Kind 20 (setup BiometricFragment's enrollment interactor): the MultiHandler(controller, 23)
     * through which the enrollment result (app.biometric5.BiometricResultHandler) reaches the screen.
     */
    @JvmField
    var listener: MultiHandler? = null

    /**
     * Leaves `target` null and does not store `flag`; any callback that later casts `target` to a
     * non-null type throws.
     */
    constructor(kind: Int, flag: Boolean) {
        this.kind = kind
    }

    constructor(target: Any?, kind: Int) {
        this.kind = kind
        this.target = target
    }

    /**
     * Always kind 7, for `convert`; only the adapter is kept, and `encoder` is not stored.
     */
    constructor(encoder: JsonEncoder, adapter: TypeAdapter<*>) {
        this.kind = 7
        this.target = adapter
    }

    /**
     * Always kind 10; `getClip`, `getFlags`, `getSource`, `getContentInfo` and the kind-10 branch
     * of `toString` read this object.
     */
    constructor(config: ContentInfo) {
        this.kind = 10
        this.target = config
    }

    private fun releaseResources() {}

    private fun cleanUp() {}

    private fun handleResponseError(errorResponse: BaseResponse<*>) {}

    private fun onStartUp() {}

    private fun onShutDown() {}

    fun onDismissed() {
        val currentKind = this.kind
    }

    /**
     * Kind 8 ignores the failure, kind 9 hides progress and shows the server's message, and kind
     * 14 shows a fixed error; any other kind does nothing.
     */
    override fun onFailure3(errorResponse: BaseResponse<*>) {
        when (this.kind) {
            8 -> {}
            9 -> {
                val presenter = this.target as PrepaidPresenter
                val fragment = presenter.view
                if (fragment != null) {
                    fragment.dismissProgress()
                }
                // `presenter.view` is read again here rather than reused, so this step has its own
                // null check.
                val presenterFragment = presenter.view
                if (presenterFragment != null) {
                    // A null server message becomes an empty string, so `showErrorDescription`
                    // always receives a non-null value.
                    var desc = errorResponse.errorResponse.message
                    if (desc == null) {
                        desc = ""
                    }
                    presenterFragment.showErrorDescription(desc)
                }
            }
            14 -> {
                val fragment = (this.target as PageSession).view
                if (fragment != null) {
                    fragment.showError("Data Not found", "Please try another account")
                }
                val dump = errorResponse.errorResponse.message
                val logger = DiagnosticsLogger.enabled
            }
        }
    }

    /**
     * Passes the response to `SharedHelper.dispatchResult` with a receiver picked by kind: 3 uses
     * the `TopupViewModel`'s nullable callback, 4 the `UvmcApiHolder`'s `uvmcService`, 5 and 6 the
     * `PrepaidApiHolder`'s `refundService` as a `MultiHandler`, and every other kind that same
     * service as a `ResponseCallback`. `onFailure2` mirrors this split.
     */
    override fun onSuccess2(response: Response<*>) {
        when (this.kind) {
            3 -> SharedHelper.dispatchResult(response, (this.target as TopupViewModel).callback as ResponseCallback?)
            4 -> SharedHelper.dispatchResult(response, (this.target as UvmcApiHolder).uvmcService as CallbackDispatcher)
            5 -> SharedHelper.dispatchResult(response, (this.target as PrepaidApiHolder).refundService as MultiHandler)
            6 -> SharedHelper.dispatchResult(response, (this.target as PrepaidApiHolder).refundService as MultiHandler)
            else -> SharedHelper.dispatchResult(response, (this.target as PrepaidApiHolder).refundService as TaggedAdapter)
        }
    }

    /**
     * Valid only when `target` is a `ContentInfo` (the kind-10 constructor); it casts without
     * checking `kind`.
     */
    fun getClip(): ClipData {
        return (this.target as ContentInfo).clip
    }

    /**
     * Kind 17 sends a reset-inputs flag back to the parent and closes the 3DS screen. Any other
     * kind treats `target` as the QR scan fragment and starts its camera.
     */
    override fun onAction() {
        when (this.kind) {
            17 -> {
                val keyValuePair = Pair("KEY_ATU_RESET_INPUTS", java.lang.Boolean.TRUE)
                val resultBundle = bundleOf(keyValuePair)
                val fragment = this.target as ThreeDsFragment
                // The result is posted before the back stack is popped; a listener registered on
                // the parent manager under this request key receives the bundle.
                fragment.parentFragmentManager.setFragmentResult("3DS_VERIFICATION_REQUEST", resultBundle)
                fragment.parentFragmentManager.popBackStack()
            }
            else -> (this.target as ScanQrFragment).startCamera()
        }
    }

    override fun onNoop() {}

    /**
     * Needs `target` to be a `PrepaidLimitsFragment`; `kind` is not checked.
     */
    fun onDismiss() {
        (this.target as PrepaidLimitsFragment).parentFragmentManager.popBackStack()
    }

    override fun onExpiryInvalid() {
        val currentKind = this.kind
    }

    /**
     * Clears both the error text and the background tint of the expiry field, with no kind check,
     * so `target` must be a `CreditCardFragment`.
     */
    override fun onExpiryReset() {
        val fragmentTarget = this.target as CreditCardFragment
        fragmentTarget.getBinding().expDateLayout.setError(null)
        fragmentTarget.getBinding().expDateEditText.getBackground().clearColorFilter()
    }

    /**
     * Used with kind 7. Reads exactly one JSON value from the body with the stored adapter and
     * returns it. Trailing whitespace is accepted, but any further token makes the call fail,
     * either through this `JsonIOException` or through a parse error from `peek`.
     */
    override fun convert(response: Any?): Any? {
        val responseBody = response as ResponseBody
        val charStream = responseBody.charStream()
        val cursorWrapper = JsonReader(charStream)
        // Legacy-strict mode rejects lenient syntax, apart from the few deviations that Gson's
        // older strict parsing accepted.
        cursorWrapper.setStrictness(Strictness.LEGACY_STRICT)
        var parsed: Any? = null
        try {
            parsed = (this.target as TypeAdapter<*>).read(cursorWrapper)
            if (cursorWrapper.peek() != JsonToken.END_DOCUMENT) {
                throw JsonIOException("JSON document was not fully consumed.")
            }
        } finally {
            // Runs on success and on every parse failure, so the body's stream is always released
            // before the result or exception leaves.
            responseBody.close()
        }
        return parsed
    }

    fun getFlags(): Int {
        return (this.target as ContentInfo).flags
    }

    fun getContentInfo(): ContentInfo {
        return this.target as ContentInfo
    }

    fun getSource(): Int {
        return (this.target as ContentInfo).source
    }

    /**
     * Kind 8 refreshes the prompt list, kind 9 confirms with a toast and leaves the screen, and
     * kind 14 reports the notification as read and dismisses it; any other kind does nothing.
     */
    override fun onSuccess(response: Any?) {
        when (this.kind) {
            8 -> {
                val responseBody = response as ResponseBody
                val fragment = (this.target as PromptCallback).fragment
                // A fragment marked closed is skipped, so an adapter that has already been shut
                // down is not refreshed.
                if (fragment != null && !fragment.closed) {
                    val promptAdapter = fragment.promptAdapter
                    if (promptAdapter != null) {
                        promptAdapter.refresh()
                    }
                }
            }
            9 -> {
                val presenter = this.target as PrepaidPresenter
                val fragment = presenter.view
                if (fragment != null) {
                    fragment.dismissProgress()
                }
                val editNameFragment = presenter.view
                if (editNameFragment != null) {
                    val message = editNameFragment.getString(2131821649)
                    // The screen pops once the message is shown.
                    Toast.makeText(editNameFragment.requireContext(), message, Toast.LENGTH_LONG).show()
                    editNameFragment.popBackStack()
                }
            }
            14 -> {
                val responseBody = response as ResponseBody
                val fragment = (this.target as PageSession).view
                if (fragment != null) {
                    // The same id is both sent to the parent under "NotificationDetailRequest" and
                    // used to cancel the system notification; if it is null, the `!!` below throws
                    // after the result has already been posted.
                    val notificationId = fragment.notificationId
                    val keyValuePair = Pair("Notification_Read", notificationId)
                    val resultBundle = bundleOf(keyValuePair)
                    fragment.parentFragmentManager.setFragmentResult("NotificationDetailRequest", resultBundle)
                    // "notification" is the value of `Context.NOTIFICATION_SERVICE`, so the cast
                    // to `NotificationManager` holds.
                    val systemService = fragment.requireContext().getSystemService("notification")
                    val notificationManager = systemService as NotificationManager
                    val longValue = fragment.notificationId
                    notificationManager.cancel(longValue!!.toInt())
                }
            }
        }
    }

    /**
     * Only kind 10 wraps the `ContentInfo`'s own string as "ContentInfoCompat{…}"; all other kinds
     * use `Object`'s default.
     */
    override fun toString(): String {
        return when (kind) {
            10 -> "ContentInfoCompat{" + target + "}"
            else -> super.toString()
        }
    }

    /**
     * Same kind-to-receiver mapping as `onSuccess2`, but the error goes to the holder's
     * `handleError`/`reportError` instead of `dispatchResult`.
     */
    override fun onFailure2(errorResponse: Throwable) {
        when (this.kind) {
            3 -> {
                val viewModel = this.target as TopupViewModel
                viewModel.handleError(errorResponse, viewModel.callback as ResponseCallback?)
            }
            4 -> {
                val holder = this.target as UvmcApiHolder
                holder.reportError(errorResponse, holder.uvmcService as CallbackDispatcher)
            }
            5 -> {
                val holder = this.target as PrepaidApiHolder
                holder.reportError(errorResponse, holder.refundService as MultiHandler)
            }
            6 -> {
                val holder = this.target as PrepaidApiHolder
                holder.reportError(errorResponse, holder.refundService as MultiHandler)
            }
            else -> {
                val holder = this.target as PrepaidApiHolder
                holder.reportError(errorResponse, holder.refundService as TaggedAdapter)
            }
        }
    }

    companion object {
        @JvmStatic
        fun createCollectionItem(rowIndex: Int, columnIndex: Int, startColumn: Int, endColumn: Int, selected: Boolean): MultiHandler {
            val collectionItemInfo = AccessibilityNodeInfo.CollectionItemInfo.obtain(rowIndex, columnIndex, startColumn, endColumn, false, selected)
            // No `when` in this class names kind 15, so callbacks invoked on this object fall
            // through to their `else` branches.
            return MultiHandler(collectionItemInfo as Any, 15)
        }
    }
}
