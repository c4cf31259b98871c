package prepaid.limits

import app.dialog.ActionDialogController
import app.dialog.ConfirmListener

import app.core.TaggedAdapter

import api.client.ResultCallback2

import apiholder.ApiHolder

import app.base.fragment.AuthPresenter

import app.ui.ResponseCallback

import androidx.core.os.bundleOf

import app.camera.support.CameraUtils

import collection.LongKeyMap

import app.cardpayment.CreditCardFragment
import creditcard.ListenerCallback

import app.binding.FragmentAddCreditCardBinding

import dialogs.CancelListener

import app.prepaid.PrepaidPresenter

import factories.CompositeFactory

import functional.FunctionHolder

import inject.ValueProvider

import inputcontent.ContentUriInfo

import json.JsonEncoder
import json.ParseStrictness
import json.ValueAdapter

import jsonstream.TokenReader
import jsonstream.TokenType

import layout.PositionMapper

import legacycontent.Builder

import app.storage.migration.SchemaMigrationHandler

import modules.ModuleProvider
import modules.PrepaidModule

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

import androidx.appcompat.widget.v1
import androidx.viewpager2.widget.j_2

import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.gson.JsonIOException
import com.renretia.unified.nets.entities.BaseResponse
import com.renretia.unified.nets.entities.vcc.wallet.ViewWalletReponse
import com.renretia.unified.nets.modules.deeplink.ProcessActivity
import com.renretia.unified.nets.utils.DiagnosticsLogger

import app.callbacks3.ApiResponse
import app.callbacks3.CallbackDispatcher
import net.ResultListener

import notifications.PageSession

import okhttp3.ResponseBody

import pointer.PointerChange
import pointer.PointerData
import pointer.PointerState

import app.api.prepaid.PrepaidApiHolder

import app.ui.holder.PromptCallback
import app.ui.holder.TaggedHolder

import providers.CachedProvider

import app.biometric4.SharedHelper

import app.pagelist.resume.ScanQrFragment

import oblavo.ChangeOblavoController

import taskhelpers.TaskHelper

import app.threeds.ThreeDsFragment

import app.atu.TopupViewModel

import kotlin.Pair as KeyValuePair

import app.api.uvmc.UvmcApiHolder

import vcc.HomeVccController

import viewcompat.ValueSource
import viewcompat.ViewController

/**
 * One class that fills many callback roles. `kind` picks the branch and `target` holds the object
 * that branch casts to. Calling a method whose branch expects a different target type throws
 * ClassCastException.
 */
class MultiHandler : ActionDialogController, CancelListener, ResultCallback2, ResultListener, ResponseCallback, 
    ValueSource, SuccessContinuation<Any?, List<*>>, ListenerCallback, ConfirmListener {
    @JvmField
    val kind: Int

    @JvmField
    var target: Any? = null

    /**
     * flag is not stored, and target stays null until it is assigned from outside.
     */
    constructor(kind: Int, flag: Boolean) {
        this.kind = kind
    }

    constructor(target: Any?, kind: Int) {
        this.kind = kind
        this.target = target
    }

    /**
     * mode and extra are ignored; kind is always 12 here.
     */
    constructor(helper: TaskHelper, mode: Int, extra: Int) {
        this.kind = 12
        this.target = helper
    }

    /**
     * Only the adapter is kept, and parseBody reads with it. The encoder is dropped.
     */
    constructor(encoder: JsonEncoder, adapter: ValueAdapter) {
        this.kind = 7
        this.target = adapter
    }

    /**
     * API 30 and above wrap the view in a ViewController; older levels use a TaggedHolder. Both
     * are built with 4.
     */
    constructor(view: View) {
        this.kind = 11
        if (Build.VERSION.SDK_INT >= 30) {
            val controller = ViewController(view, 4)
            controller.view = view
            this.target = controller
        } else {
            this.target = TaggedHolder(view, 4)
        }
    }

    /**
     * API 25 and above store a ContentUriInfo; older levels store a Builder built from the same
     * three values.
     */
    constructor(contentUri: Uri, clipDescription: ClipDescription, clipData: Uri) {
        this.kind = 19
        this.target = if (Build.VERSION.SDK_INT >= 25) {
            ContentUriInfo(contentUri, clipDescription, clipData)
        } else {
            Builder(contentUri, clipDescription, clipData)
        }
    }

    /**
     * Kind 29 gets a plain marker object. Every other kind gets an empty LongKeyMap, which
     * buildChangeSet uses as its per-id state.
     */
    constructor(kind: Int) {
        this.kind = kind
        this.target = when (kind) {
            29 -> Any()
            else -> LongKeyMap(null)
        }
    }

    /**
     * Kind 10 wraps a ContentInfo. getClip, getFlags, getSource and toString all read from it.
     */
    constructor(config: ContentInfo) {
        this.kind = 10
        this.target = config
    }

    private fun releaseResources() {}

    private fun cleanUp() {}

    private fun handleResponseError(errorResponse: BaseResponse) {}

    private fun onStartUp() {}

    private fun onShutDown() {}

    override fun onDismissed() {
        val currentKind = this.kind
    }

    /**
     * Kind 8 ignores failures. The other kinds reach their fragment through the target and do
     * nothing when it is null.
     */
    override fun onFailure3(errorResponse: BaseResponse) {
        when (this.kind) {
            8 -> {}
            9 -> {
                val presenter = this.target as PrepaidPresenter
                val fragment = presenter.view
                if (fragment != null) {
                    fragment.dismissProgress()
                }
                val presenterFragment = presenter.view
                if (presenterFragment != null) {
                    // A null message is shown as an empty description rather than skipped.
                    var desc = errorResponse.errorResponse.message
                    if (desc == null) {
                        desc = ""
                    }
                    presenterFragment.showErrorDescription(desc)
                }
            }
            14 -> {
                val fragment = (this.target as PageSession).fragment
                if (fragment != null) {
                    fragment.showError("Data Not found", "Please try another account")
                }
                val dump = errorResponse.errorResponse.message
                val logger = DiagnosticsLogger.enabled
            }
            25 -> {
                val fragment = (this.target as HomeVccController).fragment
                if (fragment != null) {
                    fragment.showResponseError(errorResponse, null)
                }
                val dump = errorResponse.errorResponse.message
                val logger = DiagnosticsLogger.enabled
            }
            else -> {
                // Every kind not listed above lands here, so its target must be a
                // ChangeOblavoController.
                val controller = this.target as ChangeOblavoController
                val fragment = controller.fragment
                if (fragment != null) {
                    fragment.dismissProgress()
                }
                val fragment2 = controller.fragment
                if (fragment2 != null) {
                    fragment2.showResponseError(errorResponse, null)
                }
            }
        }
    }

    /**
     * Each kind forwards to the dispatcher its holder owns. Kinds 5 and 6 take the same path, and
     * any unlisted kind expects a TaggedAdapter service.
     */
    override fun onSuccess2(response: ApiResponse<*>) {
        when (this.kind) {
            3 -> SharedHelper.dispatchResult(response, (this.target as TopupViewModel).callback)
            4 -> SharedHelper.dispatchResult(response, (this.target as UvmcApiHolder).uvmcService as CallbackDispatcher)
            5 -> SharedHelper.dispatchResult(response, (this.target as PrepaidApiHolder).refundService as MultiHandler)
            6 -> SharedHelper.dispatchResult(response, (this.target as PrepaidApiHolder).refundService as MultiHandler)
            22 -> SharedHelper.dispatchResult(response, (this.target as ApiHolder).service as MultiHandler)
            else -> SharedHelper.dispatchResult(response, (this.target as PrepaidApiHolder).refundService as TaggedAdapter)
        }
    }

    override fun getClip(): ClipData {
        return (this.target as ContentInfo).clip
    }

    /**
     * The single input is wrapped in a one-element array before it is applied.
     */
    override fun apply(input: Any?): Any? {
        return ((this.target as FunctionHolder).function as j_2).apply_2(arrayOf(input))
    }

    /**
     * A null target gives IllegalStateException; a target of another type gives
     * ClassCastException.
     */
    fun buildComponent(): v1 {
        val prepaidModule = this.target as PrepaidModule? 
            ?: throw IllegalStateException("${PrepaidModule::class.java.getCanonicalName()} must be set")
        val component = v1()
        // a, b and c must be assigned before d to g, because those read them. Only a, b and d to g
        // are wrapped in CachedProvider.
        component.a = CachedProvider.of(ModuleProvider(prepaidModule, 0))
        component.b = CachedProvider.of(ModuleProvider(prepaidModule, 2))
        component.c = ModuleProvider(prepaidModule, 1)
        component.d = CachedProvider.of(CompositeFactory(component.a as ValueProvider, component.b as ValueProvider, component.c as ModuleProvider, 2))
        component.e = CachedProvider.of(CompositeFactory(component.a as ValueProvider, component.b as ValueProvider, component.c as ModuleProvider, 3))
        component.f = CachedProvider.of(CompositeFactory(component.a as ValueProvider, component.b as ValueProvider, component.c as ModuleProvider, 0))
        component.g = CachedProvider.of(CompositeFactory(component.a as ValueProvider, component.b as ValueProvider, component.c as ModuleProvider, 1))
        return component
    }

    override fun onAction() {
        when (this.kind) {
            17 -> {
                // The result bundle carries KEY_ATU_RESET_INPUTS = true under
                // "3DS_VERIFICATION_REQUEST". It is posted before the back stack is popped.
                val keyValuePair = KeyValuePair("KEY_ATU_RESET_INPUTS", java.lang.Boolean.TRUE)
                val resultBundle = bundleOf(keyValuePair)
                val fragment = this.target as ThreeDsFragment
                fragment.parentFragmentManager.setFragmentResult("3DS_VERIFICATION_REQUEST", resultBundle)
                fragment.parentFragmentManager.Q()
            }
            else -> (this.target as ScanQrFragment).startCamera()
        }
    }

    override fun onNoop() {}

    override fun onDismiss() {
        (this.target as PrepaidLimitsFragment).parentFragmentManager.Q()
    }

    override fun onReset() {
        val currentKind = this.kind
    }

    /**
     * Clears both the error text and the tint on the input background.
     */
    override fun clearFieldError() {
        val fragmentTarget = this.target as CreditCardFragment
        (fragmentTarget.getBinding() as FragmentAddCreditCardBinding).inputLayout.setError(null)
        (fragmentTarget.getBinding() as FragmentAddCreditCardBinding).inputBox.getBackground().clearColorFilter()
    }

    /**
     * Reads exactly one JSON value in LEGACY_STRICT mode. Any token left after it raises
     * JsonIOException. The body is closed in finally whether parsing succeeds or throws.
     */
    override fun parseBody(response: Any?): Any? {
        val responseBody = response as ResponseBody
        val charStream = responseBody.charStream()
        val cursorWrapper = TokenReader(charStream)
        cursorWrapper.setStrictness(ParseStrictness.LEGACY_STRICT)
        var parsed: Any? = null
        try {
            parsed = (this.target as ValueAdapter).read(cursorWrapper)
            if (cursorWrapper.peek() != TokenType.END_DOCUMENT) {
                throw JsonIOException("JSON document was not fully consumed.")
            }
        } finally {
            responseBody.close()
        }
        return parsed
    }

    override fun getFlags(): Int {
        return (this.target as ContentInfo).flags
    }

    override fun getContentInfo(): ContentInfo {
        return this.target as ContentInfo
    }

    override fun getSource(): Int {
        return (this.target as ContentInfo).source
    }

    override fun onSuccess(response: Any?) {
        when (this.kind) {
            8 -> {
                val responseBody = response as ResponseBody
                val fragment = (this.target as PromptCallback).fragment
                // A closed fragment is not refreshed, even if it is still referenced.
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
                    // A duration of 1 is Toast.LENGTH_LONG. The screen pops once the message is
                    // shown.
                    Toast.makeText(editNameFragment.requireContext(), message, 1).show()
                    editNameFragment.popBackStack()
                }
            }
            14 -> {
                val responseBody2 = response as ResponseBody
                val fragment2 = (this.target as PageSession).fragment
                if (fragment2 != null) {
                    // The id goes back to the requester and then cancels the system notification.
                    // toInt keeps the low 32 bits of the Long, and a null id throws at the !!.
                    val notificationId = fragment2.notificationId
                    val keyValuePair2 = KeyValuePair("Notification_Read", notificationId)
                    val resultBundle2 = bundleOf(keyValuePair2)
                    fragment2.parentFragmentManager.setFragmentResult("NotificationDetailRequest", resultBundle2)
                    val systemService = fragment2.requireContext().getSystemService("notification")
                    val notificationManager = systemService as NotificationManager
                    val longValue = fragment2.notificationId
                    notificationManager.cancel(longValue!!.toInt())
                }
            }
            25 -> {
                // The response is stored on the controller before the UI update, so it is kept
                // even when the fragment is gone.
                val response2 = response as ViewWalletReponse
                val controller = this.target as HomeVccController
                controller.walletResponse = response2
                val fragment3 = controller.fragment
                if (fragment3 != null) {
                    fragment3.updateCardInfo(response2, controller.cardInfo)
                }
            }
            else -> {
                val str = response as String?
                if (!TextUtils.isEmpty(str)) {
                    val controller = this.target as ChangeOblavoController
                    val launchActivity = controller.activity
                    if (launchActivity != null) {
                        val logger = DiagnosticsLogger.enabled
                        // ProcessActivity launches only when config is set. Once an activity
                        // exists, progress is dismissed either way.
                        if (controller.config != null) {
                            val data = str ?: ""
                            val processActivity = ProcessActivity.requestCode
                            CameraUtils.launchProcessActivity(launchActivity, data)
                        }
                        val fragment4 = controller.fragment
                        if (fragment4 != null) {
                            fragment4.dismissProgress()
                        }
                    }
                }
            }
        }
    }

    /**
     * Pairs each row's current values with the state last stored for its id. For a first-seen id,
     * the row's own uptime and position serve as the previous values and synced is false. Example:
     * id 1 down at uptime 100 gives previous uptime 100. Its state is then stored, and the next
     * row for id 1 reads it.
     */
    fun buildChangeSet(handler: SchemaMigrationHandler, mapper: PositionMapper): AuthPresenter {
        val sourceRowSets = handler.owner as ArrayList<*>
        val schemaCapacity = sourceRowSets.size
        // Sized to the row count, since each row adds one entry.
        val schema = LongKeyMap(schemaCapacity)
        val count = sourceRowSets.size
        for (index in 0 until count) {
            val row = sourceRowSets[index] as PointerData
            val touched = row.id
            val destinationMap = this.target as LongKeyMap
            val existingEntry = destinationMap.get(touched) as PointerState?
            val currencyCode: Long
            val timestamp: Long
            val synced: Boolean
            if (existingEntry == null) {
                currencyCode = row.uptime
                timestamp = row.position
                synced = false
            } else {
                val remoteCurrency = existingEntry.screenPosition
                // The stored screen position is converted into local coordinates through the
                // mapper.
                timestamp = mapper.screenToLocal(remoteCurrency)
                currencyCode = existingEntry.uptime
                synced = existingEntry.down
            }
            val syncRank = row.history
            val txRank = row.scrollDelta
            val remoteTx = row.originalPosition
            schema.put(touched, PointerChange(touched, row.uptime, row.position, row.down, row.pressure, currencyCode, timestamp, synced, row.type, syncRank, txRank, remoteTx))
            val inserted = row.id
            val deletedFlag = row.down
            // Rows that are down keep their state for the next call; any other row removes its id.
            if (deletedFlag) {
                destinationMap.put(inserted, PointerState(row.uptime, row.screenPosition, deletedFlag))
            } else {
                destinationMap.remove(inserted)
            }
        }
        return AuthPresenter(schema, handler)
    }

    /**
     * Passes the list through unchanged as an already completed Task. Input that is not a List
     * throws ClassCastException.
     */
    override fun then(input: Any?): Task<List<*>> {
        val items = input as List<*>
        (this.target as TaskHelper).javaClass
        return Tasks.forResult(items)
    }

    /**
     * Only kind 10 wraps a ContentInfo; every other kind uses the default text.
     */
    override fun toString(): String {
        return when (kind) {
            10 -> "ContentInfoCompat{" + target + "}"
            else -> super.toString()
        }
    }

    /**
     * Routes the same way as onSuccess2, so each kind reports to the same service it dispatches
     * results to.
     */
    override fun onFailure2(errorResponse: Throwable) {
        when (this.kind) {
            3 -> {
                val viewModel = this.target as TopupViewModel
                viewModel.handleError(errorResponse, viewModel.callback)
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
            22 -> {
                val holder = this.target as ApiHolder
                holder.reportError(errorResponse, holder.service as MultiHandler)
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
            // Arguments go by position to obtain(rowIndex, rowSpan, columnIndex, columnSpan,
            // heading, selected), so the middle three fill those slots whatever their names.
            // heading is always false. Kind 15.
            val collectionItemInfo = AccessibilityNodeInfo.CollectionItemInfo.obtain(rowIndex, columnIndex, startColumn, endColumn, false, selected)
            return MultiHandler(collectionItemInfo as Any, 15)
        }
    }
}
