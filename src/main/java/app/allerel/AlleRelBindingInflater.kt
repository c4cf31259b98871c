/*
 * Inflates the learn-more screen layout and builds an AlleRelBinding from four of its child views.
 * INFLATER exposes inflate as a function reference, which AlleRelFragment passes to its base
 * class. The children are looked up one at a time in a fixed order, and the first one missing
 * stops the chain and is named in a NullPointerException.
 */
package app.allerel

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.viewpager2.widget.ViewPager2
import app.binding.AlleRelBinding
import androidx.viewbinding.ViewBindings
import com.google.android.material.tabs.TabLayout
import com.renretia.unified.R
import com.renretia.unified.nets.customview.CustomButton
import com.renretia.unified.nets.customview.CustomTextView

object `AlleRelBindingInflater` {
  val INFLATER: Function3<LayoutInflater, ViewGroup?, Boolean, AlleRelBinding>
    get() {
      return ::inflate;
    }

  fun inflate(
    layoutInflater: LayoutInflater,
    container: ViewGroup?,
    attachToParent: Boolean
  ): AlleRelBinding {
    // Inflated without attaching so that the layout's own root comes back; attaching happens just
    // below, and a null container with attachToParent true fails at the !! operator.
    val parent = layoutInflater.inflate(2131493076, container, false)
    if (attachToParent) {
      container!!.addView(parent)
    }
    val view = parent
    // Id of the view being looked up, reported if it is missing
    var missingId = R.id.button
    val _btnFlowCta = ViewBindings.findChildViewById(view, R.id.button) as CustomButton?
    if (_btnFlowCta != null) {
      missingId = R.id.tabDots
      val _ctaContainer = ViewBindings.findChildViewById(view, R.id.tabDots) as TabLayout?
      if (_ctaContainer != null) {
        missingId = R.id.title
        val _stepInfo = ViewBindings.findChildViewById(view, R.id.title) as CustomTextView?
        if (_stepInfo != null) {
          missingId = R.id.pager
          val _stepProgress = ViewBindings.findChildViewById(view, R.id.pager) as ViewPager2?
          if (_stepProgress != null) {
            // Reached only when all four lookups succeed; the root must be a RelativeLayout or
            // this cast throws.
            return AlleRelBinding(view as RelativeLayout, _btnFlowCta,
                _ctaContainer, _stepInfo, _stepProgress)
          }
        }
      }
    }
    val missingName = view.resources.getResourceName(missingId)
    throw NullPointerException("Missing required view with ID: " + missingName)
  }
}
