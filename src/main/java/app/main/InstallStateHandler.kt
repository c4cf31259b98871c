package app.main

import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.zza
import com.renretia.unified.nets.modules.main.view.MainActivity
import com.renretia.unified.nets.utils.AppFlags

class InstallStateHandler(val activity: MainActivity) {
    /**
     * Same status rules as AppUpdateListener kind 0, driven by install state updates. On INSTALLED
     * it passes itself to the manager under the manager's lock.
     */
    fun onInstallStateUpdated(state: zza) {
        val activity = this.activity
        val installStatus = state.a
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
            synchronized(manager) {
                manager.b.b(this)
            }
            return
        }
        // Any other status is ignored.
        val l = AppFlags.DEFAULT_FLAG
    }
}
