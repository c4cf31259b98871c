/*
 * Suspends while ServiceManager's status is checked on the IO dispatcher. When that status is
 * false, it posts DelayedUiTask kind 6 to the main thread after 500 ms. A missing ServiceManager
 * counts as not false, so nothing is posted.
 */
package app.main

import android.os.Handler
import android.os.Looper
import com.renretia.unified.nets.ServiceManager
import com.renretia.unified.nets.modules.main.view.MainActivity
import com.renretia.unified.nets.utils.AppFlags
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ReaderCheckCoroutine(
    val checkOnly: Boolean,
    val activity: MainActivity
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val m = ServiceManager.instance
        val statusFalse: Boolean = if (m == null) {
            false
        } else {
            val flag = AppFlags.DEFAULT_FLAG
            // checkStatus runs off the main thread, and because its result is compared with false,
            // only a false result leads to the delayed task.
            withContext(Dispatchers.IO) { m.checkStatus() } == false
        }
        if (statusFalse) {
            var skip = false
            if (!checkOnly) {
                val m2 = ServiceManager.instance
                if (m2 == null || !m2.isEnabled()) {
                    val logTag = activity.logTag
                    val z = AppFlags.DEFAULT_FLAG
                    skip = true
                }
            }
            if (!skip && checkOnly) {
                val logTag = activity.logTag
                val z = AppFlags.DEFAULT_FLAG
            }
            val h = Handler(Looper.getMainLooper())
            h.postDelayed(DelayedUiTask(activity, 6), 500L)
        }
    }
}
