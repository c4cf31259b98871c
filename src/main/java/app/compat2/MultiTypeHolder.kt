package app.compat2

import android.content.Context
import android.nfc.Tag
import app.ui.BaseDialogActivity
import bolts.ExecutorException
import com.renretia.unified.nets.MainApplication
import com.renretia.unified.nets.modules.main.view.MainActivity
import com.renretia.unified.nets.utils.DiagnosticsLogger
import tasks.Continuation2
import app.main.MultiTapBroadcaster
import app.ui3.ResponseHandler
import tasks.CompletionRunnable
import tasks.ContinuationTask
import tasks.Task2

/**
 * Each constructor sets up data, kind and size for one role. Every method casts data to the type
 * its role stores, so calling a method on a holder built for another role throws
 * ClassCastException.
 */
class MultiTypeHolder {
    // The library roles merged into this class (digest MAC, alert-dialog builder, bitmap transcoder,
    // long/char arrays, renderer, SQLite file delete, existence filter) are kept in
    // MultiTypeHolderUnusedKinds.kt, not built.
    var data: Any? = null

    var kind: Int
    var size = 0

    /**
     * Only kind is set; data stays null and size stays 0. The Char argument only selects this
     * overload.
     */
    constructor(kind: Int, c: Char) {
        this.kind = kind
    }

    companion object {
        private var instance: MultiTypeHolder? = null

        /**
         * Synchronized so that concurrent first calls create only one instance. That instance is
         * kind 0 with null data.
         */
        @Synchronized
        fun getInstance(): MultiTypeHolder {
            if (instance == null) {
                instance = MultiTypeHolder(0, '\u0000')
            }
            return instance!!
        }

    }

    /**
     * data holds the time of the last tap handled normally. Because that time is not updated on a
     * repeat, the window is measured from the last normal tap. callback must be a non-null
     * MainActivity, and a normal tap needs a non-null tag.
     */
    fun onTagDiscovered(tag: Tag?, callback: BaseDialogActivity?) {

        val pending = DiagnosticsLogger.flushPending
        val currentTimeMillis = System.currentTimeMillis()
        val l: Long = currentTimeMillis
        // a second tap within 3 seconds of the last one is treated as a repeated tap
        var z = false
        if (data as Long? != null) {
            if (currentTimeMillis - (data as Long?)!! < 3000) {
                this.size++
            }
            if (this.size >= 1) {
                this.size = 0
                z = true
            }
        }
        if (!z) {
            data = l
        }


        val cepasActivity: MainActivity? = callback as MainActivity?
        cepasActivity!!
        if (!z) {
            (cepasActivity.application as MainApplication).setFlag(java.lang.Boolean.FALSE)
            cepasActivity.handleNewCepasCard(tag!!)
        } else {
            val tourCircleTresspassers = Task2.empty()
            val tourGold = Continuation2(0)
            val g = Task2.executor
            val d = ResponseHandler(2)

            // Under the task lock, the continuation is queued if the task is still pending. If the
            // task has already completed, the continuation runs on the executor at once, and a
            // rejected execution is recorded as an error on d.
            val e = synchronized(tourCircleTresspassers.lock) {
                val completed = tourCircleTresspassers.isCompleted()
                if (!completed) tourCircleTresspassers.continuations.add(ContinuationTask(d, tourGold, g, 1))
                completed
            }
            if (e) {
                try {
                    g.execute(CompletionRunnable(d, tourGold, tourCircleTresspassers))
                } catch (e1: Exception) {
                    d.setError(ExecutorException(e1))
                }
            }
            (d.task as Task2).continueWith(Continuation2(1), Task2.executor).continueWith(MultiTapBroadcaster(cepasActivity), Task2.callbackExecutor)
        }

    }

}