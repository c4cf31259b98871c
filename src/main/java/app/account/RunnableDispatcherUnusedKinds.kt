/*
 * Runs one deferred step picked by an integer kind on a target handed to run. Each kind casts the
 * target to the one type it expects. The steps cover small UI changes on app fragments, invoking
 * pending or deferred actions, and a Compose content-capture change check. They also cover camera
 * open and close, future cancellation, and activity recreation with a reflective relaunch path.
 * Kind 21 dispatches pause and stop lifecycle events, kind 22 switches the Firestore client's
 * user, and the remaining kinds call into library objects. The constructor arguments are not
 * stored, so run takes its target and kind again.
 */
package app.account

import action.PendingAction
import android.app.Activity
import android.os.Build
import android.os.Trace
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.N_2
import app.account2.AccountDetailsFragment
import app.binding.AccountDeleteConfirmationBinding
import app.binding.TermsBinding
import app.dispatch.DispatchLambda
import app.ui.ActionClickListener
import app.ui.BaseFragment
import assertion.Assertions
import app.ui.ResultCallback
import camera.CameraController
import camera.CameraState
import camera.CameraStateCallback
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.firestore.FirebaseFirestoreException
import com.pririmex.digital.E_2
import com.pririmex.digital.I_2
import com.pririmex.digital.Pririmex
import com.renretia.unified.nets.modules.welcome.view.WelcomeActivity
import com.caldefen.android.db
import com.caldefen.android.dm
import com.caldefen.android.ep
import contentcapture.ContentCaptureEvent
import contentcapture.ContentCaptureEventType
import contentcapture.ContentCaptureManager
import deferred.DeferredAction
import future.CancellableFuture
import holder.ObjectHolder
import identity.User
import java.lang.reflect.Method
import java.util.Arrays
import local.LocalStoreTask
import logging.Logger
import model.DocumentKey
import persistence.Persistence
import sheet.BottomSheetFragment
import support.SupportFragment
import sync.SyncClient
import task.DelayedTask

/**
 * merged-table branches split off RunnableDispatcher: library internals (Compose content capture,
 * androidx activity/lifecycle/recreate internals, camera, futures, Firestore client, feedback and
 * protection libraries) and app kinds nothing constructs (0, 1, 2, 4, 5, 12, 26; kind 9 as written,
 * whose only construction site passes AccountDeleteConfirmationFragment). No caller; not compiled.
 */
internal class RunnableDispatcherUnusedKinds(target: Any, kind: Int) {
    /**
     * The delay is dropped, and the fragment is passed on with kind 5.
     */
    constructor(delay: Long, fragment: BaseFragment) : this(fragment, 5)

    /**
     * Pairing a kind with a target of the wrong type throws ClassCastException. Kinds 11, 13 and
     * 23, negative kinds and kinds above 28 all reach the else branch as ep.
     */
    fun run(target: Any, kind: Int) {
        when (kind) {
            0 -> (target as AccountMenuFragment).isClickLocked = false
            1 -> {
                // binding!! throws if the fragment has no binding at that moment; otherwise the
                // input field is emptied.
                val binding = (target as AccountDeleteConfirmationFragment).binding!!
                (binding as AccountDeleteConfirmationBinding).inputField.setText("")
            }
            2 -> (target as AccountDetailsFragment).isReady = true
            3 -> (target as DelayedTask).execute()
            4 -> {
                val fragment = target as BaseFragment
                // Shows a confirm dialog built from four resource ids, with ActionClickListener
                // kind 0 on the first listener and null for the second.
                fragment.showConfirmDialog(2131820802, 2131820799, 2131820801, 2131820800, ActionClickListener(fragment, 0), null)
            }
            5 -> {
                val fragment = target as BaseFragment
                // The progress view is hidden only while isViewDestroyed is false.
                if (!fragment.isViewDestroyed) {
                    (fragment.requireBinding() as WebViewContainerBinding).progressView.visibility = View.GONE
                }
            }
            // Kinds 6 and 7 do the same thing.
            6 -> (target as PendingAction).invoke()
            7 -> (target as PendingAction).invoke()
            8 -> (target as DeferredAction).invoke()
            9 -> ((target as SupportFragment).requireBinding() as TermsBinding).acceptButton.isEnabled = true
            10 -> {
                val manager = target as ContentCaptureManager
                // When the manager is not active nothing happens at all, and the snapshots are not
                // updated either.
                val active = manager.isActive()
                val view = manager.view
                if (active) {
                    Trace.beginSection("ContentCapture:changeChecker")
                    try {
                        // The layout is refreshed first, so the semantics nodes compared below
                        // reflect current layout.
                        view.refreshLayout(true)
                        val previousNodes = manager.previousNodes
                        val keys = previousNodes.keys
                        val metadata = previousNodes.metadata
                        // Metadata words are read from 0 through size - 2. With fewer than two
                        // words the disappearance scan is skipped.
                        val lastIndex = metadata.size - 2
                        // Walks the occupied slots of the previous node map and reports nodes that are gone.
                        if (lastIndex >= 0) {
                            var index = 0
                            while (true) {
                                var slots = metadata[index]
                                // A word failing this mask comparison is skipped whole; otherwise
                                // its eight bytes are examined one at a time.
                                if (((slots.inv() shl 7) and slots and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                                    // For index < lastIndex the difference is negative, its
                                    // inverse is non-negative, and the shift gives 0, so count is
                                    // 8. For index == lastIndex the inverse is -1, the shift gives
                                    // 1, and count is 7.
                                    val count = 8 - ((index - lastIndex).inv() ushr 31)
                                    for (offset in 0 until count) {
                                        if ((slots and 0xffL) < 128L) {
                                            // A byte below 128 marks a slot to check. The key sits
                                            // at index * 8 + offset; for example word 2, byte 3
                                            // gives key 19.
                                            val id = keys[(index shl 3) + offset]
                                            // An id missing from currentNodes queues a
                                            // VIEW_DISAPPEAR event stamped with eventTimestamp.
                                            // trySend then signals without suspending.
                                            if (!manager.currentNodes().contains(id)) {
                                                val pendingEvents = manager.pendingEvents
                                                val timestamp = manager.eventTimestamp
                                                val type = ContentCaptureEventType.VIEW_DISAPPEAR
                                                pendingEvents.add(ContentCaptureEvent(id, timestamp, type, null))
                                                manager.eventSignal.trySend(Unit)
                                            }
                                        }
                                        slots = slots shr 8
                                    }
                                    // Only the last word has a count below 8, so this exit and the
                                    // lastIndex check below both end the scan on that word.
                                    if (count != 8) {
                                        break
                                    }
                                }
                                if (index == lastIndex) {
                                    break
                                }
                                index++
                            }
                        }
                        Trace.beginSection("ContentCapture:sendAppearEvents")
                        try {
                            // Appear events are sent after the disappear ones, walking from the
                            // semantics root against rootSnapshot.
                            manager.sendAppearEvents(view.semanticsOwner.rootNode, manager.rootSnapshot)
                        } finally {
                            Trace.endSection()
                        }
                        // Snapshots and previous nodes are updated only after both event passes,
                        // so the next run compares against this state.
                        manager.updateSnapshots(manager.currentNodes())
                        manager.refreshPreviousNodes()
                        manager.hasPendingChanges = false
                    } finally {
                        // Each endSection sits in a finally block, so both trace sections close
                        // even when a step throws.
                        Trace.endSection()
                    }
                }
            }
            12 -> {
                val activity = target as WelcomeActivity
                // Re-handles whatever intent the activity currently holds.
                activity.handleIntent(activity.intent)
            }
            14 -> (target as FragmentActivity).invalidateMenu()
            15 -> {
                val executor = target as androidx.activity.l_2
                val pending = executor.b
                if (pending != null) {
                    // The pending runnable runs at most once, because the field is cleared right
                    // after it runs.
                    pending.run()
                    executor.b = null
                }
            }
            16 -> androidx.activity.n_2.a(target as androidx.activity.n_2)
            17 -> {
                val callback = target as CameraStateCallback
                // The camera is opened, with false, only from PENDING_OPEN; any other state is
                // left alone.
                if (callback.camera.state == CameraState.PENDING_OPEN) {
                    callback.camera.openCamera(false)
                }
            }
            18 -> {
                val holder = target as ObjectHolder
                // It is closed only when OPENED.
                if ((holder.value as CameraController).state == CameraState.OPENED) {
                    (holder.value as CameraController).closeCamera()
                }
            }
            // Passing true lets cancellation interrupt a running task.
            19 -> (target as CancellableFuture).cancel(true)
            20 -> {
                val activity = target as Activity
                // A finishing activity is left alone.
                if (!activity.isFinishing) {
                    val sdk = Build.VERSION.SDK_INT
                    if (sdk >= 28) {
                        activity.recreate()
                    } else {
                        // Older releases relaunch the activity through its thread via reflection.
                        val needsRelaunch = sdk == 26 || sdk == 27
                        val relaunchMethod: Method? = androidx.core.app.f_2.f
                        // On API 26 and 27 the reflected relaunch method must exist. On every path
                        // below 28, at least one of e or d must be non-null, or the code goes
                        // straight to plain recreate.
                        if ((!needsRelaunch || relaunchMethod != null) &&
                            (androidx.core.app.f_2.e != null || androidx.core.app.f_2.d != null)
                        ) {
                            try {
                                // Token and thread are read by reflection. If either is null the
                                // code falls through to the plain recreate.
                                val token = androidx.core.app.f_2.c.get(activity)
                                if (token != null) {
                                    val thread = androidx.core.app.f_2.b.get(activity)
                                    if (thread != null) {
                                        val application = activity.application
                                        val callbacks = androidx.core.app.e_2(activity)
                                        // The callbacks are registered before the relaunch. The
                                        // second DispatchLambda is posted in finally, so it is
                                        // queued even if the relaunch throws.
                                        application.registerActivityLifecycleCallbacks(callbacks)
                                        val handler = androidx.core.app.f_2.g
                                        handler.post(DispatchLambda(10, callbacks, token))
                                        try {
                                            if (needsRelaunch) {
                                                // The !! holds because the check above requires a
                                                // non-null method whenever needsRelaunch is true.
                                                relaunchMethod!!.invoke(thread, token, null, null, 0, false, null, null, false, false)
                                            } else {
                                                activity.recreate()
                                            }
                                        } finally {
                                            handler.post(DispatchLambda(11, application, callbacks))
                                        }
                                        // Returning here skips the fallback recreate below.
                                        return
                                    }
                                }
                            } catch (e: Throwable) {
                                // Falls back to a plain recreate below.
                            }
                        }
                        // Reached when the reflective preconditions fail, when token or thread is
                        // null, or when any throwable is caught.
                        activity.recreate()
                    }
                }
            }
            21 -> {
                val owner = target as N_2
                val resumed = owner.b
                val registry = owner.f
                // When b is 0, c is set and ON_PAUSE is dispatched. Then, if a is also 0 and c is
                // set, ON_STOP follows and d is set.
                if (resumed == 0) {
                    owner.c = true
                    registry.e(androidx.lifecycle.p_2.ON_PAUSE)
                }
                if (owner.a == 0 && owner.c) {
                    registry.e(androidx.lifecycle.p_2.ON_STOP)
                    owner.d = true
                }
            }
            22 -> {
                val client = target as SyncClient
                // Fails hard when the sync engine has not been created yet.
                Assertions.hardAssert(client.syncEngine != null, "SyncEngine not yet initialized")
                val user = User.UNAUTHENTICATED
                Logger.debug("FirestoreClient", "Credential changed. Current user: %s", *arrayOf<Any?>(null))
                val engine = client.syncEngine
                // The new user here is always UNAUTHENTICATED. Local state is reset only if the
                // engine's user differs.
                val sameUser = engine.currentUser.equals(user)
                engine.currentUser = user
                if (!sameUser) {
                    val callbacks = engine.pendingWritesCallbacks
                    val iterator = callbacks.entries.iterator()
                    while (iterator.hasNext()) {
                        // Every pending waitForPendingWrites task fails with a CANCELLED
                        // exception, and then the map is cleared.
                        for (source in iterator.next().value as List<TaskCompletionSource<Void>>) {
                            val code = FirebaseFirestoreException.a_2.CANCELLED
                            val error = FirebaseFirestoreException("'waitForPendingWrites' task is cancelled due to User change.")
                            Assertions.hardAssert(
                                code != FirebaseFirestoreException.a_2.OK,
                                "A FirebaseFirestoreException should never be thrown for OK"
                            )
                            Persistence.checkNotNull(code, "Provided code must not be null.")
                            source.setException(error)
                        }
                    }
                    callbacks.clear()
                    val localStore = engine.localStore
                    // Batches are read before the switch and again after the queue restarts. Keys
                    // from both sets are reloaded, so documents touched by either user's pending
                    // mutations refresh.
                    val oldBatches = localStore.mutationQueue.allBatches()
                    localStore.switchUser(user)
                    val startIndexManager = LocalStoreTask(localStore, 0)
                    val persistence = localStore.persistence
                    // The IndexManager is started before the MutationQueue, each in its own
                    // transaction.
                    persistence.runTransaction("Start IndexManager", startIndexManager)
                    persistence.runTransaction("Start MutationQueue", LocalStoreTask(localStore, 1))
                    val newBatches = localStore.mutationQueue.allBatches()
                    var changedKeys = DocumentKey.EMPTY_SET
                    for (batches in Arrays.asList(oldBatches, newBatches)) {
                        for (batch in batches) {
                            for (mutation in batch.mutations) {
                                changedKeys = changedKeys.insert(mutation.key)
                            }
                        }
                    }
                    localStore.localDocuments.loadDocuments(changedKeys)
                    engine.emitNewSnapshots()
                }
                val remoteStore = engine.remoteStore
                // Streams restart only if the remote store had started.
                if (remoteStore.isStarted) {
                    Logger.debug("RemoteStore", "Restarting streams for new credential.")
                    remoteStore.restartNetwork()
                }
            }
            24 -> (target as Pririmex).d.k()
            25 -> {
                val callback = (target as I_2).l.j
                when (callback.kind) {
                    // Kind 20 hands the payload map to E_2.a; any other kind goes to
                    // ResultCallback.deliver. A payload that is not a HashMap throws.
                    20 -> (callback.receiver as E_2).a(callback.payload as HashMap<*, *>)
                    else -> (callback.receiver as ResultCallback).deliver(callback.payload as HashMap<*, *>)
                }
            }
            // Dismisses the bottom sheet.
            26 -> (target as BottomSheetFragment).dismissSheet()
            27 -> db.a(target as db)
            28 -> dm.a(target as dm)
            else -> ep.a(target as ep)
        }
    }
}
