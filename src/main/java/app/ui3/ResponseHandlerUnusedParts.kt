package app.ui3

import android.os.Build
import android.view.ViewStructure
import androidx.camera.camera2.internal.compat.quirk.AeFpsRangeLegacyQuirk
import androidx.camera.camera2.internal.compat.quirk.CaptureSessionOnClosedNotCalledQuirk
import java.util.concurrent.ConcurrentHashMap
import tasks.Task2
import app.compat.ViewStructureHelper
import vcc.history2.TransactionLog
import app.items.ListPresenter

/**
 * Library members of the merged ResponseHandler that no app caller reaches (the Bolts task
 * completion, CameraX quirk lookups, the autofill hint), split off verbatim. Not compiled
 * (excluded); kept as text for reference.
 */
internal class ResponseHandlerUnusedParts {
    val kind: Int

    var target: Any? = null

    /**
     * Kind 9 leaves target null, and kind 15 starts an empty concurrent map. Any other kind gets a
     * fresh Task2, which is the type setException casts to.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            9 -> target = null
            15 -> target = ConcurrentHashMap<Any?, Any?>()
            else -> target = Task2<Any?>()
        }
    }

    /**
     * Kind 11 stores the quirk object itself. Any other kind stores only the range of
     * AeFpsRangeLegacyQuirk, or null when the registry has no such quirk.
     */
    constructor(registry: TransactionLog, kind: Int) {
        this.kind = kind
        if (kind == 11) {
            target = registry.find(CaptureSessionOnClosedNotCalledQuirk::class.java)
        } else {
            val quirk = registry.find(AeFpsRangeLegacyQuirk::class.java)
            target = quirk?.range
        }
    }

    fun setHint(h: String) {
        // ViewStructure exists only from API 23, so older versions skip the hint.
        if (Build.VERSION.SDK_INT >= 23) {
            ViewStructureHelper.setHint(target as ViewStructure, h)
        }
    }

    /**
     * Completes the Task2 in target with error e exactly once. A second completion throws
     * IllegalStateException, and the task state is left unchanged.
     */
    fun setException(e: Exception?) {
        val task = target as Task2<Any?>
        synchronized(task.lock) {
            if (task.completed) {
                throw IllegalStateException("Cannot set the error on a completed task.")
            } else {
                task.completed = true
                task.error = e
                (task.lock as java.lang.Object).notifyAll()
                task.runContinuations()
            }
        }
    }

}

/**
 * ResponseHandler kind 14 (app.items.ListPresenter: host, ready, items, publish, listener): no call
 * site constructs ResponseHandler(..., 14), so the branches are moved here verbatim (LEAD 06:52).
 * Not compiled.
 */
internal class ResponseHandlerUnusedKinds(var target: Any?, val kind: Int) {
    fun onSuccess(response: Any?) {
        when (kind) {
            14 -> {
                val list = response as ArrayList<*>
                val presenter = target as ListPresenter
                presenter.host?.hideProgress()
                // Marks the list as loaded before publish reads the new items.
                presenter.ready = true
                presenter.items = list
                presenter.publish()
            }
        }
    }

    fun onFailure3(err: BaseResponse<*>) {
        when (kind) {
            14 -> {
                val presenter = target as ListPresenter
                presenter.host?.hideProgress()
                // On failure the list is left unchanged. Only the listener is notified.
                presenter.listener?.onUpdated()
            }
        }
    }
}
