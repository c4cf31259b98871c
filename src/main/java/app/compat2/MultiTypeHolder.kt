package app.compat2

import android.content.Context
import android.nfc.Tag
import app.ui.BaseDialogActivity
import com.google.android.gms.tasks.TaskExecutors
import com.google.android.gms.tasks.Tasks
import com.renretia.unified.nets.MainApplication
import com.renretia.unified.nets.modules.main.view.MainActivity
import com.renretia.unified.nets.utils.DiagnosticsLogger
import app.main.MultiTapBroadcaster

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
    constructor(kind: Int, overloadSelector: Char) {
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
        // a second tap within 3 seconds of the last one is treated as a repeated tap
        var isRepeatTap = false
        if (data as Long? != null) {
            if (currentTimeMillis - (data as Long?)!! < 3000) {
                this.size++
            }
            if (this.size >= 1) {
                this.size = 0
                isRepeatTap = true
            }
        }
        if (!isRepeatTap) {
            data = currentTimeMillis
        }


        val cepasActivity: MainActivity? = callback as MainActivity?
        cepasActivity!!
        if (!isRepeatTap) {
            (cepasActivity.application as MainApplication).setFlag(java.lang.Boolean.FALSE)
            cepasActivity.handleNewCepasCard(tag!!)
        } else {
            // A repeated tap: the multi-tap broadcast goes out on the main thread.
            Tasks.forResult<Any?>(null).continueWith(TaskExecutors.MAIN_THREAD, MultiTapBroadcaster(cepasActivity))
        }

    }

}