/*
 * Keeps the references that purse screens use to open a purse, show its detail or show a
 * notification, and drops them all in onDestroy. openPurse runs an API expiry check that carries
 * the record and the listener. The two show methods add a fragment to fl_body_fragment through the
 * router host's activity. The activity field is the one CardReadFailureHandler reads; navigation
 * does not use it.
 */
package purse

import app.messaging.OutputHolder
import router.PurseRouter
import app.compat.PurseDetailFragment
import app.biometric4.SharedHelper
import app.ui.Destroyable
import app.webpage.NotificationDetailFragment
import api.client.ApiClient
import android.content.Context
import android.os.Bundle
import com.renretia.unified.R
import com.renretia.unified.cepas.purse.PurseRecord
import com.renretia.unified.nets.modules.main.view.MainActivity

class PurseNavigator : Destroyable {
    var activity: MainActivity? = null
    var listener: OutputHolder? = null
    var host: PurseRouter? = null

    fun openPurse(ctx: Context, record: PurseRecord?) {
        // Does nothing when no listener is set or ApiClient has no instance.
        val outputHolder = listener ?: return
        ApiClient.instance?.let { ApiClient.checkExpiry(it, SharedHelper(ctx, record, outputHolder, 4, false)) }
    }

    fun showPurseDetail(purseRecord: PurseRecord) {
        // Both show methods return without effect once host is cleared, as it is after onDestroy.
        val hostActivity = host?.activity ?: return
        val fm = hostActivity.supportFragmentManager
        val args = Bundle().apply {
            putParcelable("args.ARGS_DATA", purseRecord)
            putBoolean("args.ARGS_REFUND_SERVICES", false)
        }
        val fragment = PurseDetailFragment().apply { arguments = args }
        hostActivity.addFragment(fm, R.id.fl_body_fragment, fragment, true)
    }

    fun showNotification(notificationId: Long, notificationType: String?, notificationTitle: String?) {
        val hostActivity = host?.activity ?: return
        val args = Bundle().apply {
            putLong("args.ARG_NOTIFICATION_ID", notificationId)
            putString("args.ARG_NOTIFICATION_TITLE", notificationTitle)
            putString("args.ARG_NOTIFICATION_TYPE", notificationType)
        }
        val fragment = NotificationDetailFragment().apply { arguments = args }
        // On the back stack, as the purse detail is: a delete's popBackStack then closes the page.
        hostActivity.addFragment(hostActivity.supportFragmentManager, R.id.fl_body_fragment, fragment, true)
    }

    override fun onDestroy() {
        listener = null
        host = null
        activity = null
    }
}
