/*
 * Runs one of nine jobs chosen by kind, casting n and x to whatever that job needs. The jobs are:
 * dropping a registry entry, passing a capture result to callbacks, releasing a surface pair,
 * answering or changing use-case attachment, resetting a session surface, activating an
 * experiment, triggering campaigns, or submitting a purse record. Each call reads only kind, n and
 * x.
 */
package dispatch

import android.graphics.SurfaceTexture
import android.hardware.camera2.TotalCaptureResult
import android.util.ArrayMap
import android.util.Log
import android.view.Surface

import androidx.camera.core.impl.o0_2
import androidx.camera.core.impl.p0_2
import androidx.camera.core.impl.r0_2
import androidx.camera.core.impl.z0_2
import androidx.camera.core.impl.j_2

import com.google.firebase.abt.AbtException
import com.renretia.unified.cepas.purse.PurseRecord
import app.ui.util.CommonUtils
import app.home3.HomeFragment
import messaging.ExperimentActivator
import messaging.ImpressionTracker
import model.ActiveExperiment
import experiments.ExperimentPayload
import futures.ReplyCallback

import java.util.Date

// Shared Runnable implementation; [kind] selects the task run with [n] and [x].
class DispatchRunnable(
    val kind: Int,
    val n: Any,
    val x: Any
) :
    Runnable {

    /**
     * A mismatched n or x makes the branch's cast throw ClassCastException; in kind 1, x is only
     * cast once there is a callback to give it to.
     */
    override fun run() {
        when (kind) {

            // Removes the entry from both the pending set and the callback map, so neither keeps
            // an entry the other has dropped.
            0 -> {
                val manager = n as SessionConfigManager
                val messageType = manager.registry
                val entry = x as j_2
                (messageType.pending as HashSet<j_2>).remove(entry)
                (messageType.callbacks as ArrayMap<j_2, Any>).remove(entry)
            }

            1 -> {
                val captureTracker = n as CaptureTracker
                // Remove every callback that reports it is done with this capture result
                val completed = HashSet<CaptureCallback>()
                val callbacks = captureTracker.callbacks as HashSet<CaptureCallback>
                for (callback in callbacks) {
                    // A callback returning true is removed; one returning false stays for later
                    // results.
                    if (callback.onCaptureResult(x as TotalCaptureResult)) {
                        completed.add(callback)
                    }
                }
                if (!completed.isEmpty()) {
                    callbacks.removeAll(completed)
                }
            }

            2 -> {
                (n as Surface)
                    .release()
                (x as SurfaceTexture)
                    .release()
            }

            3 -> {
                val executor =
                    n as ExecutorHolder
                val task = executor.currentTask
                val callback = x as ReplyCallback
                // With no current task the reply is false; otherwise it is whether the store
                // reports the task's key as attached.
                if (task == null) {
                    callback.respond(false)
                } else {
                    val useCaseId =
                        ExecutorHolder.keyOf(task)
                    val active =
                        executor.store.isAttached(useCaseId)
                    callback.respond(active)
                }
            }

            // Clears f on the entry and drops the entry when e is false; an unknown id changes
            // nothing in the map.
            4 -> {
                val executor =
                    n as ExecutorHolder
                val useCaseId = x as String
                executor.logMessage("Use case $useCaseId INACTIVE", null)
                val useCases = executor.store.useCases as LinkedHashMap<String, z0_2>
                if (useCases.containsKey(useCaseId)) {
                    val userCaseEntry =
                        useCases.get(useCaseId)
                    userCaseEntry?.f = false
                    if (!userCaseEntry!!.e) {
                        useCases.remove(useCaseId)
                    }
                }
                // Called whether or not the id was present, so every inactive report ends in a
                // refresh.
                executor.refreshState()
            }

            // Hands x to n.a with the surface-needs-reset session error.
            5 -> {
                (n as o0_2)
                    .a(x as r0_2, p0_2.SESSION_ERROR_SURFACE_NEEDS_RESET)
            }

            6 -> {
                val activator =
                    n as ExperimentActivator
                try {
                    val experiment = x as ActiveExperiment
                    CommonUtils.logDebug("Updating active experiment: ${experiment.toString()}")
                    val provider = activator.abt
                    // The payload copies every field of the active experiment, with its start time
                    // turned into a Date.
                    val info = ExperimentPayload(
                        experiment.experimentId(),
                        experiment.variantId(),
                        experiment.experimentName(),
                        Date(experiment.startTimeMillis()),
                        experiment.triggerEvent(),
                        experiment.timeToLiveMillis()
                    )
                    provider.reset()
                    ExperimentPayload.restore(info.toMap())
                    val infoList: MutableList<ExperimentPayload> = ArrayList()
                    val info2 = info.toMap()
                    // Only the copy passed to setActive loses triggerEvent; restore above was
                    // given the full map.
                    info2.remove("triggerEvent")
                    infoList.add(ExperimentPayload.fromMap(info2))
                    provider.setActive(infoList)
                } catch (e: AbtException) {
                    Log.e(
                        "FIAM.Headless",
                        "Unable to set experiment as active with ABT, missing analytics?\n" + e.message
                    )
                }
            }
            // Starts campaign triggering on the fragment held by the tracker's observer.
            7 -> {
                val tracker =
                    n as ImpressionTracker
                tracker.observer.fragment.triggerCampaigns()
            }

            else -> {
                // Any kind outside 0 to 7 lands here and submits x to the account view model's
                // transactions.
                val fragment =
                    n as HomeFragment
                val transaction2 = x as PurseRecord
                fragment.getAccountViewModel()
                    .transactions.submit(transaction2)
            }
        }
    }
}
