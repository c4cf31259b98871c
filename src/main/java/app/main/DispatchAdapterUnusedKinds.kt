/*
 * A single adapter implements many callback interfaces, with `target` holding the object a
 * callback acts on and `kind` choosing which behaviour runs. The success, observer and
 * fragment-result callbacks forward to app screens: update listeners, VCC stage and deactivation
 * flows, and an action request. The other callbacks serve library-style jobs. These include
 * encoding session events, building instances by constructor or allocator, attaching future
 * completers, and resolving Task continuations. `target` must have the runtime type its kind
 * expects, otherwise the cast throws ClassCastException. The two `then` overloads and `apply` do
 * not read `kind` at all.
 */
package app.main

import com.renretia.unified.nets.modules.main.view.MainActivity
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentResultListener
import androidx.fragment.app.g0_2
import androidx.lifecycle.Observer
import actionhandlers.ActionCallbacks
import actions.ActionFragment
import api.client.ApiClient
import api.client.VccApi
import base.BaseActivity
import callbacks.ResponseDispatcher
import camera.OutputSurfaceHandle
import camera.SettableFutureHolder
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.renretia.unified.nets.modules.vcc.deactivation.step0.view.VCCDeactivationActivity
import components.ComponentRegistry
import components.LazyComponent
import deferred.DeferredHandler
import deferred.DeferredProvider
import functions.ValueMapper
import futures.CompleterResolver
import futures.FutureCompleter
import java.lang.reflect.Constructor
import java.lang.reflect.InvocationTargetException
import mappers.ResultMapper
import microsite.MicrositeDialogFragment
import models.MappedResult
import preview.TextureViewController
import reflect.ReflectionUtils
import reflection.InstanceAllocator
import reflection.InstanceFactory
import result.ResultCallback
import sessions.SessionEvent
import sessions.SessionEvents
import snapshots.SnapshotRegistry
import transport.PayloadTransformer
import vccremoval.DeactivationStepFragment
import velvovo.VccStageFragment

/**
 * Members of the merged DispatchAdapter table split off it (per LEAD 06:52): library internals (Play
 * services Task continuations, Compose snapshot observers, Gson constructors, Firebase session
 * events, CameraX completers, component registries) and app kinds that nothing constructs (2,
 * 15, 16, 21 and the fragment-result else branch, the AppUpdateListener success kinds 0/else).
 * Kept verbatim, not compiled. The supertypes they implemented were:
 * OnSuccessListener<Any?>,
 * CompleterResolver,
 * SuccessContinuation<Any?, Any?>,
 * PayloadTransformer,
 * ValueMapper,
 * ResultMapper,
 * FragmentResultListener,
 * Observer<Any?>,
 * InstanceFactory,
 * Continuation<Any?, Any?>,
 * DeferredHandler,
 */
internal abstract class DispatchAdapterUnusedKinds(val target: Any, val kind: Int) :
    OnSuccessListener<Any?>,
    Observer<Any?>,
    CompleterResolver,
    SuccessContinuation<Any?, Any?>,
    PayloadTransformer,
    ValueMapper,
    ResultMapper,
    g0_2,
    InstanceFactory,
    Continuation<Any?, Any?>,
    DeferredHandler {

    /**
     * Passes the success result on to `target`, which must be an AppUpdateListener; kind 0 and all
     * other kinds take the same path.
     */
    override fun onSuccess(result: Any?) {
        val owner = target
        when (kind) {
            0 -> {
                val companionId = MainActivity.COMPANION_ID
                (owner as AppUpdateListener).invoke(result)
            }
            else -> {
                val companionId = MainActivity.COMPANION_ID
                (owner as AppUpdateListener).invoke(result)
            }
        }
    }

    /**
     * Under SnapshotRegistry.lock, replaces applyObservers with a new list that omits only the
     * first entry equal to `target`. For example, [a, b, a] without a becomes [b, a]. The old
     * iterable is not edited, so code still holding it sees the previous contents.
     */
    fun removeListener() {
        val observer = target as (Any?, Any?) -> Any?
        synchronized(SnapshotRegistry.lock) {
            val observers: Iterable<Any?> = SnapshotRegistry.applyObservers
            // The size is only a starting capacity: the collection's size when it is known,
            // otherwise 10.
            val list = ArrayList<Any?>(if (observers is Collection<*>) observers.size else 10)
            // Copy every entry except the first one equal to the observer
            var removed = false
            for (item in observers) {
                var keep = true
                if (!removed && item == observer) {
                    removed = true
                    keep = false
                }
                if (keep) {
                    list.add(item)
                }
            }
            SnapshotRegistry.applyObservers = list
        }
    }

    /**
     * Holds the LazyComponent's monitor while reading the provider, so the check cannot interleave
     * with other code synchronized on the same component.
     */
    private fun verifyAbsent(provider: DeferredProvider) {
        synchronized(target as LazyComponent) {
            if (provider.get() != null) {
                throw ClassCastException()
            }
        }
    }

    /**
     * Only kind 2 does anything here; it requires `value` to be a String and `target` to be a
     * MainActivity, and every other kind ignores the change.
     */
    override fun onChanged(value: Any?) {
        val owner = target
        when (kind) {
            2 -> {
                val message = value as String
                val logTag = (owner as MainActivity).logTag
                val flag = AppFlags.DEFAULT_FLAG
            }
        }
    }

    /**
     * Routes a fragment-result bundle by kind. The `key` parameter is not read, and kinds other
     * than 15, 16 and 21 do nothing.
     */
    override fun d(bundle: Bundle, key: String) {
        when (kind) {
            15 -> {
                // Bundle getters return 0 and false for absent keys, so a missing result arrives
                // as stage 0 with going back disallowed. A null stageListener drops the result.
                val stageResult = bundle.getInt("VCC_STAGE_0_RESULT")
                val confirmDeactivation = bundle.getBoolean("CAN_GO_BACK")
                val stageFragment = (target as VccStageFragment)
                stageFragment.stageListener?.onStageResult(stageResult, confirmDeactivation)
            }
            16 -> {
                val companionId = VCCDeactivationActivity.COMPANION_ID
                val removeConfirmed = bundle.getBoolean("KEY_REMOVE_CONFIRMATION")
                val vccDeactReq = (target as VCCDeactivationActivity)
                // Once confirmed, the deactivation step opens in flContainerExt; an unconfirmed
                // result acts as a back press. A null presenter or router skips the step without
                // any signal.
                if (removeConfirmed) {
                    val presenter = vccDeactReq.presenter
                    if (presenter != null) {
                        val router = presenter.router
                        if (router != null) {
                            val host = router.activity
                            val supportFragmentManager = host.supportFragmentManager
                            val deactivating = true
                            val fragment = DeactivationStepFragment()
                            val containerId = R.id.flContainerExt
                            // The fragment receives the same container id that addFragment places
                            // it into, together with the deactivating flag set to true.
                            fragment.arguments = bundleOf(
                                "args.ARG_CONTAINER_ID" to containerId,
                                "args.ARG_IS_DEACTIVATING_VCC" to deactivating
                            )
                            BaseActivity.addFragment(host, supportFragmentManager, R.id.flContainerExt, fragment, false, 24)
                        }
                    }
                } else {
                    vccDeactReq.onBackPressed()
                }
            }
            21 -> {
                // Kind 21 shows loading first and then sends the request built by the presenter's
                // interactor. ResponseDispatcher is tagged with the same kind, 21. When
                // ApiClient.instance is null, no request is sent.
                val callbacks = (target as ActionFragment).delegate as ActionCallbacks?
                if (callbacks != null) {
                    callbacks.screen?.showLoading()
                    callbacks.presenter?.let { presenter ->
                        val client = ApiClient.instance
                        if (client != null) {
                            client.execute((presenter.interactor as VccApi).buildRequest(), ResponseDispatcher(presenter, 21))
                        }
                    }
                }
            }
            // else (MicrositeDialogFragment): moved to DispatchAdapter.onFragmentResult (live: purse2.PurseDialogFragment)
        }
    }

    /**
     * Kind 8 encodes the SessionEvent to a string, logs it, and returns its UTF-8 bytes. Any other
     * kind treats `target` as a one-argument function and returns its result.
     */
    override fun transform(value: Any?): Any? {
        when (kind) {
            8 -> {
                val event = value as SessionEvent
                val s = SessionEvents.SESSION_EVENT_ENCODER.encode(event)
                Log.d("EventGDTLogger", "Session Event: $s")
                return s.toByteArray(Charsets.UTF_8)
            }
            else -> return (target as (Any?) -> Any?).invoke(value)
        }
    }

    /**
     * Kind 25 checks under the LazyComponent's lock. Other kinds check under the
     * ComponentRegistry's monitor, and a null provider value reports missingDependency before the
     * exception.
     */
    override fun handle(provider: DeferredProvider) {
        when (kind) {
            25 -> {
                verifyAbsent(provider)
                return
            }
            else -> {
                val registry = target as ComponentRegistry
                synchronized(registry) {
                    if (provider.get() == null) {
                        registry.missingDependency()
                        throw NullPointerException()
                    }
                    throw ClassCastException()
                }
            }
        }
    }

    /**
     * Kind 19 calls the no-argument constructor in `target`. Other kinds allocate an instance of
     * the Class in `target` through InstanceAllocator.DEFAULT. Both paths wrap failures in a
     * RuntimeException that names the constructor or type.
     */
    override fun create(): Any? {
        val owner = target
        when (kind) {
            19 -> {
                val constructor = owner as Constructor<*>
                try {
                    return constructor.newInstance()
                } catch (e: InstantiationException) {
                    throw RuntimeException(
                        "Failed to invoke constructor '" + ReflectionUtils.describe(constructor) + "' with no args", e
                    )
                } catch (e: InvocationTargetException) {
                    // Passing e.cause makes the constructor's own exception the cause, rather than
                    // the reflection wrapper around it.
                    throw RuntimeException(
                        "Failed to invoke constructor '" + ReflectionUtils.describe(constructor) + "' with no args", e.cause
                    )
                } catch (e: IllegalAccessException) {
                    val sharedHelper = ReflectionUtils.SHARED_HELPER
                    throw RuntimeException(
                        "Unexpected IllegalAccessException occurred (Gson 2.13.1). Certain ReflectionAccessFilter features require Java >= 9 to work correctly. If you are not using ReflectionAccessFilter, report this to the Gson maintainers.",
                        e
                    )
                }
            }
            else -> {
                val type = owner as Class<*>
                try {
                    return InstanceAllocator.DEFAULT.newInstance(type)
                } catch (e: Exception) {
                    throw RuntimeException(
                        "Unable to create instance of " + type + ". Registering an InstanceCreator or a TypeAdapter for this type, or adding a no-args constructor may fix this problem.",
                        e
                    )
                }
            }
        }
    }

    /**
     * Stores the completer on the kind's target and returns a label string for it. Kind 5 appends
     * the holder's hashCode, so labels from different holders can be told apart.
     */
    override fun attachCompleter(completer: FutureCompleter): Any? {
        when (kind) {
            5 -> {
                val holder = target as SettableFutureHolder
                holder.completer = completer
                return "SettableFuture hashCode: " + holder.hashCode()
            }
            6 -> {
                (target as OutputSurfaceHandle).closeCompleter = completer
                return "SurfaceOutputImpl close future complete"
            }
            else -> {
                (target as TextureViewController).nextFrameCompleter.set(completer)
                return "textureViewImpl_waitForNextFrame"
            }
        }
    }

    /**
     * Reading task.result rethrows if the Task failed, so `target` is returned only after a
     * successful task, and the result value itself is discarded.
     */
    override fun then(task: Task<Any?>): Any? {
        task.result
        return target
    }

    /**
     * Ignores the incoming result and returns an already-completed Task holding `target`.
     */
    override fun then(result: Any?): Task<Any?> {
        return Tasks.forResult<Any?>(target)
    }

    /**
     * Applies `target` as a function and casts its output to MappedResult; any other return type
     * throws ClassCastException.
     */
    override fun apply(input: Any?): MappedResult {
        return (target as (Any?) -> Any?).invoke(input) as MappedResult
    }
}
