package app.main

import android.app.PendingIntent
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.install.model.InstallStatus
import com.renretia.unified.nets.modules.main.view.MainActivity
import com.renretia.unified.nets.utils.AppFlags
import kotlin.Unit

/**
 * Handles one AppUpdateInfo result. Kind 0 reacts to the install status; every other kind may
 * launch the update flow.
 */
class AppUpdateListener(
    val activity: MainActivity,
    val kind: Int
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        val info = p1 as AppUpdateInfo
        if (kind == 0) {
            val activity = this.activity
            val installStatus = info.b
            val flag = AppFlags.DEFAULT_FLAG
            // A finished download either completes the update at once when autoCompleteUpdate is
            // set, or leaves the choice to the user through the snackbar.
            if (installStatus == InstallStatus.DOWNLOADED) {
                activity.updateDownloaded = true
                if (activity.autoCompleteUpdate) {
                    activity.completeAppUpdate()
                } else {
                    activity.showUpdateSnackbar()
                }
            } else if (installStatus == InstallStatus.INSTALLED) {
                val appUpdateManager = activity.appUpdateManager
                val listener = activity.installStateListener
                // The call on the manager is made while holding the manager's lock.
                synchronized(appUpdateManager) {
                    appUpdateManager.b.b(listener)
                }
            }
            return Unit
        }
        val companionId = MainActivity.COMPANION_ID
        // The update flow is considered only when info.a equals 2.
        if (info.a == 2) {
            val activity = this.activity
            val flag = AppFlags.DEFAULT_FLAG
            val appUpdateManager = activity.appUpdateManager
            // Update options: bit 1 is the update type, bit 2 the asset pack deletion flag
            val options = (1 or 2 or 2).toByte()
            // options is always 3 here, so this branch never runs.
            if (options.toInt() != 3) {
                val builder = StringBuilder()
                if ((options.toInt() and 1) == 0) {
                    builder.append(" appUpdateType")
                }
                if ((options.toInt() and 2) == 0) {
                    builder.append(" allowAssetPackDeletion")
                }
                throw IllegalStateException("Missing required properties:" + builder.toString())
            }
            var intentFlexibleUpdate: PendingIntent? = info.f
            val minFlexibleDays = info.d
            val minImmediateDays = info.c
            val intentImmediateUpdate: PendingIntent? = info.e
            // The immediate intent wins. The flexible one is used only when minImmediateDays <=
            // minFlexibleDays, e.g. 1 and 3 picks flexible, while 5 and 3 picks none.
            val intent = intentImmediateUpdate ?: if (minImmediateDays <= minFlexibleDays) intentFlexibleUpdate else null
            // info.g is set before launching, so one info object starts the flow at most once.
            if (intent != null && !info.g) {
                info.g = true
                if (intentImmediateUpdate != null) {
                    intentFlexibleUpdate = intentImmediateUpdate
                } else if (minImmediateDays > minFlexibleDays) {
                    intentFlexibleUpdate = null
                }
                // intentFlexibleUpdate now equals intent, which was checked non-null, so the !!
                // cannot fail here.
                activity.startIntentSenderForResult(intentFlexibleUpdate!!.intentSender, activity.updateRequestCode, null, 0, 0, 0, null)
            }
        }
        return Unit
    }
}
