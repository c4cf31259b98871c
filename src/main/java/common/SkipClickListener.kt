package common

import android.content.DialogInterface

/** "Skip" on the optional-update dialog: closes the dialog, the app goes on. */
class SkipClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog?.dismiss()
    }

    companion object {
        @JvmField
        val instance = SkipClickListener()
    }
}
