package app.dialog

/**
 * Listener of the attention, permission and popup-menu dialogs (BaseDialogActivity.showAttentionDialog,
 * showRequestPermission, the saved-card popup): told before the dialog shows, when its menu action
 * closes it, when the user allows a permission request (so the caller checks the permission
 * again) and when the dialog is dismissed.
 */
interface DismissListener {
    fun onDismiss()

    fun onPreShow() {}

    fun dismissMenu() {}

    fun onPermissionCheck() {}
}
