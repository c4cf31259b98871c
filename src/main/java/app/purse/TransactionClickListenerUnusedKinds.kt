/*
 * Carries out a click by action number, casting target and payload to the types that number
 * expects. Action 2 shows a popup centred above the clicked view, and actions 7 to 11 dismiss a
 * dialog and then pass the choice on. Every path returns null, and a target or payload of the
 * wrong type throws ClassCastException.
 */
package app.purse

import android.app.AlertDialog
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.app.h
import com.caldefen.android.al
import com.caldefen.android.am
import app.base.fragment.DismissablePopupWindow
import app.binding.InflatedLayoutBinding
import app.dialog.IconDialogFragment
import app.dialog.InfoDialogFragment
import app.dialog.TncDialogFragment
import marketing.ui.MarketingNotificationFragment
import marketing.ui.ReconsiderDialogFragment
import app.nets.payment.NfpPaymentFragment

/** Merged-table branches split off TransactionClickListener: library internals / kinds nothing constructs; no caller (kept verbatim, excluded). */
internal object TransactionClickListenerUnusedKinds {
    fun run(action: Int, target: Any, payload: Any?, view: View): Any? {
        when (action) {
            2 -> {
                val popupWindow = target as DismissablePopupWindow
                // A view can have only one parent, so the root is taken out of any earlier parent
                // before the wrapper adopts it; removeAllViews empties that whole parent.
                val contentView = (payload as InflatedLayoutBinding).rootView as LinearLayout?

                if (contentView?.parent != null) {
                    (contentView.parent as ViewGroup).removeAllViews()
                }

                popupWindow.setBackgroundDrawable(null)
                val wrapperLayout = FrameLayout(view.context)
                wrapperLayout.addView(contentView)
                popupWindow.contentView = wrapperLayout

                val location = IntArray(2)
                view.getLocationOnScreen(location)

                // Measuring with UNSPECIFIED gives the wrapper its natural size before it is
                // shown, which the offsets below need.
                wrapperLayout.measure(
                    android.view.View.MeasureSpec.UNSPECIFIED,
                    android.view.View.MeasureSpec.UNSPECIFIED
                )

                // showAsDropDown places the popup under the anchor, so these offsets move it. With
                // a view 200 wide and a popup 120 wide, xOffset is 100 - 60 = 40, which centres
                // it. With a popup 80 high and a view 50 high, the vertical offset is -130, which
                // lifts it to sit just above the view.
                val xOffset = view.width / 2 - wrapperLayout.measuredWidth / 2
                val popupHeight = 0 - wrapperLayout.measuredHeight - view.height

                popupWindow.showAsDropDown(view, xOffset, popupHeight)
            }
            6 -> {
                am.a(target as al, payload as String, view)
            }
            // The preferences are submitted only when the fragment has a view model; the dialog,
            // which may be null, is dismissed either way.
            7 -> {
                val listener = (target as ReconsiderDialogFragment).viewModel
                if (listener != null) {
                    (listener.host as MarketingNotificationFragment).submitPreferences()
                }
                val dialog = payload as AlertDialog?
                dialog?.dismiss()
            }
            8 -> {
                (target as h).dismiss()
                (payload as NfpPaymentFragment).cardViewModel.onConfirm()
            }
            9 -> {
                (target as AlertDialog).dismiss()
                val listener = (payload as IconDialogFragment).listener
                listener?.onCancel()
            }
            10 -> {
                (target as AlertDialog).dismiss()
                val listener = (payload as InfoDialogFragment).listener
                listener?.onCancel()
            }
            11 -> {
                (target as AlertDialog).dismiss()
                payload as TncDialogFragment
            }
        }
        return null
    }
}
