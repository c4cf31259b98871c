/*
 * Observes a LiveData. When the home view model's pendingValue is non-null, it passes that value
 * as a string to MainActivity's extraAction and then clears pendingValue, so each value is handed
 * over once. The observed value itself is only cast.
 */
package app.home3

import androidx.lifecycle.Observer
import com.renretia.unified.nets.modules.main.view.MainActivity
import com.renretia.unified.nets.utils.DiagnosticsLogger

class ActivityObserver : Observer<Any?> {
    val fragment: HomeFragment

    constructor(fragment: HomeFragment) : super() {
        this.fragment = fragment
    }

    override fun onChanged(value: Any?) {
        value as String?
        DiagnosticsLogger.isDebug
        if (fragment.getHomeViewModel().pendingValue.value != null) {
            val activity = fragment.activity as MainActivity
            activity.extraAction = fragment.getHomeViewModel().pendingValue.value.toString()
            fragment.getHomeViewModel().pendingValue.value = null
        }
    }
}
