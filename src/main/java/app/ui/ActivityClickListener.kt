package app.ui

import android.content.DialogInterface

/**
 * Button listener of the activity's system dialogs (BaseFragment.showConfirmDialog). Kind 0
 * closes the dialog and drops the activity's reference to it, so that dismissAllDialogs and the
 * pause queue no longer hold it.
 */
class ActivityClickListener(val activity: BaseDialogActivity, val kind: Int) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (kind) {
            else -> {
                dialog?.dismiss()
                if (activity.systemDialog === dialog) {
                    activity.systemDialog = null
                }
            }
        }
    }
}
