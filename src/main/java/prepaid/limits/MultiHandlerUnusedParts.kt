/*
 * Holds two classes tagged by kind, whose members cast a shared target field to the type each kind
 * needs. MultiHandlerUnusedParts picks its target in the constructor: a task helper for kind 12, a
 * view wrapper chosen by API level for kind 11, content-URI info chosen by API level for kind 19,
 * and a plain object or a LongKeyMap otherwise. Its methods then read target as the type they
 * need. MultiHandlerUnusedKinds sends response callbacks to a wallet controller for kind 25 and an
 * API holder for kind 22. onFailure3 and onSuccess send every other kind to a
 * ChangeOblavoController. A target of the wrong type fails with ClassCastException.
 */
package prepaid.limits

import collection.LongKeyMap
import com.google.android.gms.tasks.SuccessContinuation
import dialogs.CancelListener
import factories.CompositeFactory
import functional.FunctionHolder
import inject.ValueProvider
import inputcontent.ContentUriInfo
import layout.PositionMapper
import legacycontent.Builder
import modules.ModuleProvider
import modules.PrepaidModule
import androidx.appcompat.widget.v1
import androidx.viewpager2.widget.j_2
import pointer.PointerChange
import pointer.PointerData
import pointer.PointerState
import providers.CachedProvider
import taskhelpers.TaskHelper
import viewcompat.ValueSource
import viewcompat.ViewController
import apiholder.ApiHolder
import oblavo.ChangeOblavoController
import vcc.HomeVccController
import com.renretia.unified.nets.entities.vcc.wallet.ViewWalletReponse
import com.renretia.unified.nets.modules.deeplink.ProcessActivity
import app.camera.support.CameraUtils

/**
 * Library members of the merged MultiHandler that no app caller reaches (Firebase task continuation,
 * window-insets and content-URI compat constructors, a Dagger component builder, the Compose
 * pointer change set), split off verbatim. Not compiled (excluded); kept as text for reference.
 */
internal abstract class MultiHandlerUnusedParts : CancelListener, ValueSource, SuccessContinuation<Any?, List<*>> {
    /**
     * Set once by each constructor. None of the methods below branch on it; each assumes target
     * already has the type it needs.
     */
    @JvmField
    val kind: Int

    /**
     * Filled by the constructors. buildComponent instead expects a PrepaidModule to have been
     * assigned here.
     */
    @JvmField
    var target: Any? = null

    /**
     * Kind 12 keeps the helper as its target, and then() casts it back to TaskHelper.
     */
    constructor(helper: TaskHelper, mode: Int, extra: Int) {
        this.kind = 12
        this.target = helper
    }

    constructor(view: View) {
        this.kind = 11
        // On API 30 and above the view is wrapped in a ViewController, whose view field is also
        // set; older levels get a TaggedHolder. The type of target therefore depends on the
        // device.
        if (Build.VERSION.SDK_INT >= 30) {
            val controller = ViewController(view, 4)
            controller.view = view
            this.target = controller
        } else {
            this.target = TaggedHolder(view, 4)
        }
    }

    constructor(contentUri: Uri, clipDescription: ClipDescription, clipData: Uri) {
        this.kind = 19
        // API 25 and above uses ContentUriInfo; lower levels use the Builder with the same three
        // arguments.
        this.target = if (Build.VERSION.SDK_INT >= 25) {
            ContentUriInfo(contentUri, clipDescription, clipData)
        } else {
            Builder(contentUri, clipDescription, clipData)
        }
    }

    constructor(kind: Int) {
        this.kind = kind
        // Kind 29 gets a plain Any as its target. Every other kind gets a LongKeyMap built with
        // null, which buildChangeSet uses as its store of pointer states between calls.
        this.target = when (kind) {
            29 -> Any()
            else -> LongKeyMap(null)
        }
    }

    override fun apply(input: Any?): Any? {
        // target must hold a FunctionHolder whose function is a j_2; the input is wrapped in a
        // one-element array for apply_2.
        return ((this.target as FunctionHolder).function as j_2).apply_2(arrayOf(input))
    }

    fun buildComponent(): v1 {
        // Without a PrepaidModule in target, the build stops here with an IllegalStateException
        // naming the module class.
        val prepaidModule = this.target as PrepaidModule? 
            ?: throw IllegalStateException("${PrepaidModule::class.java.getCanonicalName()} must be set")
        val component = v1()
        // Fields a, b and c all wrap the same module, with the indexes 0, 2 and 1. a and b are
        // cached through CachedProvider.of, while c stays a bare ModuleProvider.
        component.a = CachedProvider.of(ModuleProvider(prepaidModule, 0))
        component.b = CachedProvider.of(ModuleProvider(prepaidModule, 2))
        component.c = ModuleProvider(prepaidModule, 1)
        // d to g each combine a, b and c and differ only in their CompositeFactory index (2, 3, 0,
        // 1). a, b and c must be filled before these lines, because they are read here.
        component.d = CachedProvider.of(CompositeFactory(component.a as ValueProvider, component.b as ValueProvider, component.c as ModuleProvider, 2))
        component.e = CachedProvider.of(CompositeFactory(component.a as ValueProvider, component.b as ValueProvider, component.c as ModuleProvider, 3))
        component.f = CachedProvider.of(CompositeFactory(component.a as ValueProvider, component.b as ValueProvider, component.c as ModuleProvider, 0))
        component.g = CachedProvider.of(CompositeFactory(component.a as ValueProvider, component.b as ValueProvider, component.c as ModuleProvider, 1))
        return component
    }

    /**
     * For each pointer row in handler.owner, builds a PointerChange that pairs the row's current
     * values with the previous state kept in target under the same id, then updates that state.
     * The changes are returned keyed by id, together with the handler.
     */
    fun buildChangeSet(handler: SchemaMigrationHandler, mapper: PositionMapper): AuthPresenter {
        val sourceRowSets = handler.owner as ArrayList<*>
        val schemaCapacity = sourceRowSets.size
        // Keyed by row id, so a second row with the same id overwrites the earlier change.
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
            // An id seen for the first time has no previous state. Its own uptime and position
            // become the previous values, and the previous down flag is false.
            if (existingEntry == null) {
                currencyCode = row.uptime
                timestamp = row.position
                synced = false
            } else {
                val remoteCurrency = existingEntry.screenPosition
                // The stored position is in screen coordinates, so mapper converts it to local
                // coordinates before it becomes the previous position.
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
            // Example: a row with id 7 and down true stores PointerState(uptime, screenPosition,
            // true) under 7, and the next call uses it as the previous state. A later row for 7
            // with down false removes it.
            if (deletedFlag) {
                destinationMap.put(inserted, PointerState(row.uptime, row.screenPosition, deletedFlag))
            } else {
                destinationMap.remove(inserted)
            }
        }
        return AuthPresenter(schema, handler)
    }

    /**
     * Returns the list unchanged as an already completed Task; the cast throws if input is not a
     * List.
     */
    override fun then(input: Any?): Task<List<*>> {
        val items = input as List<*>
        (this.target as TaskHelper).javaClass
        return Tasks.forResult(items)
    }

}

/**
 * MultiHandler branches that no call site constructs (moved verbatim, per LEAD 06:52): kind 25
 * (vcc.HomeVccController wallet view; its only trace is dispatch/ForwardingCallback, which nothing
 * constructs), kind 22 (apiholder.ApiHolder, built only in ForwardingCallback), and the former
 * else branch of onFailure3/onSuccess (oblavo.ChangeOblavoController): every live kind that is
 * used as a ResponseCallback (8, 9, 14) has its own branch. Not compiled.
 */
internal abstract class MultiHandlerUnusedKinds(@JvmField val kind: Int) {
    /**
     * Holds what each branch casts it to: a HomeVccController for 25, an ApiHolder for 22 and a
     * ChangeOblavoController otherwise.
     */
    @JvmField
    var target: Any? = null

    fun onFailure3(errorResponse: BaseResponse<*>) {
        when (this.kind) {
            25 -> {
                val fragment = (this.target as HomeVccController).fragment
                // A null fragment skips the error display instead of failing.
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
                // The fragment is read twice, so dismissing progress and showing the error each
                // happen only if the controller still has a fragment at that moment.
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

    fun onSuccess2(response: ApiResponse<*>) {
        when (this.kind) {
            // The reply goes to the dispatcher together with the holder's service, cast to
            // MultiHandler.
            22 -> SharedHelper.dispatchResult(response, (this.target as ApiHolder).service as MultiHandler)
        }
    }

    fun onSuccess(response: Any?) {
        when (this.kind) {
            25 -> {
                val response2 = response as ViewWalletReponse
                val controller = this.target as HomeVccController
                // The wallet reply is stored on the controller before the screen is updated;
                // updateCardInfo gets both the reply and the controller's cardInfo.
                controller.walletResponse = response2
                val fragment3 = controller.fragment
                if (fragment3 != null) {
                    fragment3.updateCardInfo(response2, controller.cardInfo)
                }
            }
            else -> {
                // A null or empty string does nothing, so any progress indicator stays shown.
                val str = response as String?
                if (!TextUtils.isEmpty(str)) {
                    val controller = this.target as ChangeOblavoController
                    val launchActivity = controller.activity
                    if (launchActivity != null) {
                        val logger = DiagnosticsLogger.enabled
                        // The deep link opens only when the controller has a config; progress is
                        // dismissed either way, as long as the activity is present.
                        if (controller.config != null) {
                            val data = str ?: ""
                            val processActivity = ProcessActivity.LAUNCHER
                            CameraUtils.openDeepLink(launchActivity, data)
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

    fun onFailure2(errorResponse: Throwable) {
        when (this.kind) {
            22 -> {
                val holder = this.target as ApiHolder
                // The error goes back to the holder, which reports it against its own service cast
                // to MultiHandler.
                holder.reportError(errorResponse, holder.service as MultiHandler)
            }
        }
    }
}
