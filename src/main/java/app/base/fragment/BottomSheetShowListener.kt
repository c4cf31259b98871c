/*
 * Opens a BottomSheetDialog fully expanded when it is shown, finding the sheet by the Material
 * design_bottom_sheet id and switching its BottomSheetBehavior to STATE_EXPANDED. Kind 0 works on
 * the dialog passed to onShow; any other kind works on the stored target, which must then be a
 * BottomSheetDialog.
 */
package app.base.fragment

import android.content.DialogInterface
import android.view.View
import android.widget.FrameLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

class BottomSheetShowListener(private val target: Any, private val kind: Int) : DialogInterface.OnShowListener {

    override fun onShow(dialog: DialogInterface) {
        // A non-zero kind also sets skipCollapsed, which kind 0 leaves untouched.
        if (kind != 0) {
            // Throws ClassCastException if target is not a BottomSheetDialog; the onShow argument
            // is ignored on this path.
            val dialogView = (target as BottomSheetDialog).findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
            // If the sheet view is not found, nothing is changed.
            dialogView?.let {
                val behavior = BottomSheetBehavior.from(it)
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
                behavior.skipCollapsed = true
            }
            return
        }
        // Throws ClassCastException for any dialog that is not a BottomSheetDialog.
        val bottomSheetDialog = dialog as BottomSheetDialog
        val dialogView = bottomSheetDialog.findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)
        dialogView?.let {
            val behavior = BottomSheetBehavior.from(it)
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }
}
