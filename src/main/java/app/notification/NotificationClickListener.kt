/*
 * One click handler serves two screens, chosen by the action code. For code 0 on the notification
 * detail screen, it unselects every item and shows the content state while the adapter is in
 * selection mode, and otherwise triggers the activity's back press. For any other code it clears
 * the session's refreshing flag and finishes the hosting activity with a slide transition, but
 * only when the VelvoVoCompleteFragment's component is non-null.
 */
package app.notification

import android.view.View
import com.renretia.unified.nets.UserSessionManager
import app.ui.BaseViewBindingFragment
import torvirel.VelvoVoCompleteFragment

/**
 * Action 0 needs a NotificationDetailFragment host and any other value a VelvoVoCompleteFragment.
 * With the wrong host, the cast throws.
 */
class NotificationClickListener(host: BaseViewBindingFragment<*>, action: Int) : View.OnClickListener {

    private val action: Int

    private val host: BaseViewBindingFragment<*>

    override fun onClick(v: View) {
        when (action) {
            0 -> {
                val adapter = (host as NotificationDetailFragment).adapter
                if (adapter.selectionMode) {
                    // map is used only for its side effect of clearing isSelected on each non-null
                    // entry, headers included.
                    adapter.items.map {
                        it?.isSelected = false
                    }
                    (host as NotificationDetailFragment).showContentState()
                } else host.activity?.onBackPressed()
            }

            else -> {
                (host as VelvoVoCompleteFragment).component?.let {
                    UserSessionManager.instance?.refreshing = false
                    val view = it.view
                    if (view != null) {
                        // requireActivity is only reached once the view is known to be non-null.
                        val activity = view.requireActivity()
                        activity.finish()
                        activity.overridePendingTransition(com.renretia.unified.R.anim.slide_in_right, com.renretia.unified.R.anim.slide_out_left)
                    }
                }
            }
        }
    }

    init {
        this.host = host
        this.action = action
    }
}
