package support

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import app.account.RunnableDispatcher
import app.ui.BaseFragment2 as BaseFragment
import com.renretia.unified.nets.utils.DiagnosticsLogger

class SupportFragment : BaseFragment() {

    var handler: Handler? = null
    var delayedShown = false

    val supportUrl = "https://www.service.example/for-you/support"
    val delayMillis = 400L

    override fun getThemeResId(): Int? {
        return 2131821123
    }


    override fun onDestroy() {
        super.onDestroy()
        // Drops the pending delayed runnable so it cannot run after the fragment is destroyed.
        handler?.removeCallbacksAndMessages(null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Reading the flag makes sure DiagnosticsLogger is initialised
        val enabled: Boolean? = DiagnosticsLogger.enabled
        // The delayed post is made only while delayedShown is false, and the runnable fires 400 ms
        // later on the main thread.
        if (!delayedShown) {
            handler = Handler(Looper.getMainLooper())
            handler?.postDelayed(RunnableDispatcher(this, 23), delayMillis)
        }
    }

}
