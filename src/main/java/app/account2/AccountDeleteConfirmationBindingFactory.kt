/*
 * Builds the view binding for the confirmation layout. It inflates the layout, attaches it to the
 * parent only when asked, then looks up nine required children in a fixed order. Before each
 * lookup the id is stored in missingId, so a null result falls through the nesting to the throw,
 * and the message names the first child that is absent. Seven of the children are handed to the
 * binding along with the root; the other two are only checked for presence.
 */
package app.account2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import com.renretia.unified.R
import com.renretia.unified.databinding.FragmentAccDeleteConfirmationBinding
import com.renretia.unified.nets.customview.CustomButton
import com.renretia.unified.nets.customview.CustomTextView
import com.renretia.unified.nets.customview.SlideButton
import androidx.viewbinding.ViewBindings

object AccountDeleteConfirmationBindingFactory : (LayoutInflater, ViewGroup?, Boolean) -> FragmentAccDeleteConfirmationBinding {
    override fun invoke(p1: LayoutInflater, p2: ViewGroup?, p3: Boolean): FragmentAccDeleteConfirmationBinding {
      // Inflating with attachToRoot false makes inflate return the layout root itself rather than
      // the parent, which the child lookups and the ConstraintLayout cast below rely on.
      val view = p1.inflate(R.layout.fragment_acc_delete_confirmation, p2, false)
      if (p3) {
        // A true p3 requires a parent; a null p2 fails here with a NullPointerException.
        p2!!.addView(view)
      }
      // id of the first required child that is missing
      var missingId = 2131296437
      val slideButton = ViewBindings.findChildViewById(view, 2131296437) as SlideButton?
      if (slideButton != null) {
        missingId = 2131296439
        if ((ViewBindings.findChildViewById(view, 2131296439) as CustomButton?) != null) {
          missingId = 2131296471
          val firstButton = ViewBindings.findChildViewById(view, 2131296471) as CustomButton?
          if (firstButton != null) {
            missingId = 2131296472
            val secondButton = ViewBindings.findChildViewById(view, 2131296472) as CustomButton?
            if (secondButton != null) {
              missingId = 2131296583
              val divider: View? = ViewBindings.findChildViewById(view, 2131296583)
              if (divider != null) {
                missingId = 2131297313
                val toolbar = ViewBindings.findChildViewById(view, 2131297313) as Toolbar?
                if (toolbar != null) {
                  missingId = 2131297423
                  val messageText = ViewBindings.findChildViewById(view, 2131297423) as CustomTextView?
                  if (messageText != null) {
                    missingId = 2131297618
                    if ((ViewBindings.findChildViewById(view, 2131297618) as CustomTextView?) != null) {
                      missingId = 2131297706
                      val contentLayout = ViewBindings.findChildViewById(view, 2131297706) as LinearLayout?
                      if (contentLayout != null) {
                        // This is reached only when all nine lookups succeeded, and the cast
                        // requires the layout's top element to be a ConstraintLayout.
                        return FragmentAccDeleteConfirmationBinding(
                          view as ConstraintLayout, slideButton, firstButton, secondButton, divider,
                          toolbar, messageText, contentLayout
                        )
                      }
                    }
                  }
                }
              }
            }
          }
        }
      }
      // For example, if the first four children exist and the fifth does not, missingId still
      // holds 2131296583, and its resource name goes into the message.
      val resourceName = view.resources.getResourceName(missingId)
      throw NullPointerException("Missing required view with ID: " + resourceName)
    }
}
