/*
 * Listens to in-app update install states for MainActivity. A downloaded update is flagged and
 * then completed at once or announced with a snackbar, and once installed the listener removes
 * itself from the update manager under the manager's lock. Other states are ignored.
 */
package app.main

import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.InstallState
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.renretia.unified.nets.modules.main.view.MainActivity
import com.renretia.unified.nets.utils.AppFlags

class InstallStateHandler(val activity: MainActivity) : InstallStateUpdatedListener {
    override fun onStateUpdate(state: InstallState) {
        val activity = this.activity
        val installStatus = state.installStatus()
        if (installStatus == InstallStatus.DOWNLOADED) {
            activity.updateDownloaded = true
            if (activity.autoCompleteUpdate) {
                activity.completeAppUpdate()
                return
            }
            activity.showUpdateSnackbar()
            return
        }
        if (installStatus == InstallStatus.INSTALLED) {
            val manager = activity.appUpdateManager
            // This is the same lock AppUpdateListener takes for its unregister.
            synchronized(manager) {
                manager.unregisterListener(this)
            }
            return
        }
        val l = AppFlags.DEFAULT_FLAG
    }
}
