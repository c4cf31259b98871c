/*
 * Handles an AppUpdateInfo from the Play in-app update library, and what it does depends on kind.
 * Kind 0 reacts to the install status: a downloaded update is marked on MainActivity and then
 * either completed at once or offered through a snackbar, and an installed one unregisters the
 * activity's install-state listener. Any other kind starts a flexible update flow when an update
 * is available.
 */
package app.main

import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability
import com.renretia.unified.nets.modules.main.view.MainActivity
import com.renretia.unified.nets.utils.AppFlags
import kotlin.Unit

class AppUpdateListener(
    val activity: MainActivity,
    val kind: Int
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        // The cast throws if the callback is handed anything but an AppUpdateInfo.
        val info = p1 as AppUpdateInfo
        if (kind == 0) {
            val activity = this.activity
            val installStatus = info.installStatus()
            val flag = AppFlags.DEFAULT_FLAG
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
                // The unregister call runs while holding the manager's monitor, the same lock
                // InstallStateHandler takes for its own unregister.
                synchronized(appUpdateManager) {
                    appUpdateManager.unregisterListener(listener)
                }
            }
            return Unit
        }
        val companionId = MainActivity.COMPANION_ID
        // The update flow is considered only when an update is available.
        if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
            val activity = this.activity
            val flag = AppFlags.DEFAULT_FLAG
            val appUpdateManager = activity.appUpdateManager
            // The library picks the update intent for the flexible type and starts it at most once
            // per info object.
            appUpdateManager.startUpdateFlowForResult(info, AppUpdateType.FLEXIBLE, activity, activity.updateRequestCode)
        }
        return Unit
    }
}
