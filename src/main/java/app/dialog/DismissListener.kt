package app.dialog

/**
 * Listener of the attention and permission dialogs (BaseDialogActivity.showAttentionDialog,
 * showRequestPermission): told when the dialog is dismissed and, for a permission dialog, when the
 * user allows the request so the caller checks the permission again.
 */
interface DismissListener {
    fun onDismiss()

    fun onPermissionCheck() {}
}
