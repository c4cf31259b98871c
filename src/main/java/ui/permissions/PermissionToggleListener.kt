package ui.permissions

import android.widget.CompoundButton
import com.renretia.unified.nets.UserSessionManager

/**
 * The NFC toggle of the permissions screens (kind 0: AnonymousPermissionsFragment, kind 1:
 * PermissionsFragment): the choice is kept in the session's preferences on this device; it is
 * not sent to the backend.
 */
class PermissionToggleListener(val kind: Int) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton?, isChecked: Boolean) {
        UserSessionManager.instance?.setNfcAllowed(isChecked)
    }
}
