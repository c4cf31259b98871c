/*
 * Inflates one slide layout and binds its image, title and body views into an AlleRelSlideBinding.
 * INFLATER is the function reference that AlleRelFragment passes to TipAdapter.
 */
package app.allerel

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import app.binding.AlleRelSlideBinding
import androidx.viewbinding.ViewBindings
import com.renretia.unified.R
import com.renretia.unified.nets.customview.CustomTextView

object `AlleRelSlideBindingInflater` {
  val INFLATER: Function3<LayoutInflater, ViewGroup?, Boolean, AlleRelSlideBinding>
    get() {
      return ::inflate;
    }

  fun inflate(
    layoutInflater: LayoutInflater,
    container: ViewGroup?,
    attachToParent: Boolean
  ): AlleRelSlideBinding {
    val parent = layoutInflater.inflate(2131493077, container, false)
    if (attachToParent) {
      container!!.addView(parent)
    }
    val view = parent
    // Id of the view being looked up, reported if it is missing
    var missingId = R.id.slideImage
    // missingId is moved forward before each lookup, so if slideTitle is absent the exception
    // names slideTitle, not slideImage.
    val heroIcon = ViewBindings.findChildViewById(view, R.id.slideImage) as ImageView?
    if (heroIcon != null) {
      missingId = R.id.slideTitle
      val title = ViewBindings.findChildViewById(view, R.id.slideTitle) as CustomTextView?
      if (title != null) {
        missingId = R.id.slideBody
        val body = ViewBindings.findChildViewById(view, R.id.slideBody) as CustomTextView?
        if (body != null) {
          return AlleRelSlideBinding(view as RelativeLayout, heroIcon, title, body)
        }
      }
    }
    // Only reached when a lookup returned null; getResourceName turns the stored id into its
    // resource name for the message.
    val missingName = view.resources.getResourceName(missingId)
    throw NullPointerException("Missing required view with ID: " + missingName)
  }
}
