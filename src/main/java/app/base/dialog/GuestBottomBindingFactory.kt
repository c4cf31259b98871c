/*
 * Builds the binding for the guest bottom-sheet layout. It inflates without attaching, attaches on
 * request, then looks up five required children in order, storing each id in missingId first so
 * that the exception names the first one absent. The three buttons go into the binding with the
 * root; the other two children are only checked for presence.
 */
package app.base.dialog

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.renretia.unified.R
import com.renretia.unified.databinding.AccountrequestGuestBottomlayoutBinding
import com.renretia.unified.nets.customview.CustomButton
import com.renretia.unified.nets.customview.CustomTextView
import androidx.viewbinding.ViewBindings

object GuestBottomBindingFactory : (LayoutInflater, ViewGroup?, Boolean) -> AccountrequestGuestBottomlayoutBinding {
    override fun invoke(p1: LayoutInflater, p2: ViewGroup?, p3: Boolean): AccountrequestGuestBottomlayoutBinding {
      val view = p1.inflate(R.layout.accountrequest_guest_bottomlayout, p2, false)
      if (p3) {
        p2!!.addView(view)
      }
      // id of the first required child that is missing
      var missingId = 2131296411
      val firstButton = ViewBindings.findChildViewById<android.view.View>(view, 2131296411) as CustomButton?
      if (firstButton != null) {
        missingId = 2131296467
        val secondButton = ViewBindings.findChildViewById<android.view.View>(view, 2131296467) as CustomButton?
        if (secondButton != null) {
          missingId = 2131296469
          val thirdButton = ViewBindings.findChildViewById<android.view.View>(view, 2131296469) as CustomButton?
          if (thirdButton != null) {
            missingId = 2131297108
            // Only presence is checked here, so a view of any type passes.
            if (ViewBindings.findChildViewById<android.view.View>(view, 2131297108) != null) {
              missingId = 2131297618
              if ((ViewBindings.findChildViewById<android.view.View>(view, 2131297618) as CustomTextView?) != null) {
                // The cast requires the layout's root to be a ConstraintLayout.
                return AccountrequestGuestBottomlayoutBinding(view as ConstraintLayout, firstButton, secondButton, thirdButton)
              }
            }
          }
        }
      }
      val resourceName = view.resources.getResourceName(missingId)
      throw NullPointerException("Missing required view with ID: " + resourceName)
    }
}
