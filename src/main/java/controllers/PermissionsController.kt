package controllers

import app.api.uvmc.UvmcApiHolder
import com.renretia.unified.nets.entities.user.UserPreferences
import ui.permissions.PermissionsFragment

/**
 * Presenter of PermissionsFragment: holds the screen, the API holder that sends
 * user/preference requests (its replies come back through TaggedCallback kind 22), and the last
 * preferences read from or sent to the backend.
 */
class PermissionsController {
    var fragment: PermissionsFragment? = null

    var holder: UvmcApiHolder? = null

    var preferences: UserPreferences? = null

    /** Called from the fragment's onDestroy: drops the screen and the holder's references. */
    fun onDestroy() {
        holder?.clearRefs()
        holder = null
        fragment = null
    }
}
