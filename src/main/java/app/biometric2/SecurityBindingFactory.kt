/*
 * Inflates the security screen layout and builds its FragmentSecurityBinding; it matches the
 * inflate signature that BiometricSettingsFragment passes to its base class. Five child ids are
 * looked up in a fixed order. Only the switch and the toolbar go into the binding, next to the
 * root. The content layout and the two text views must exist but are not stored.
 */
package app.biometric2

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import com.renretia.unified.R
import com.renretia.unified.nets.customview.CustomTextView
import databinding.FragmentSecurityBinding
import androidx.viewbinding.ViewBindings

object SecurityBindingFactory {
    fun inflate(inflater: LayoutInflater, container: ViewGroup?, attachToParent: Boolean): FragmentSecurityBinding {
        // The view is inflated unattached so it can be returned; attaching is done explicitly, and
        // passing attachToParent true with a null container throws at the !!.
        val view = inflater.inflate(R.layout.fragment_security, container, false)
        if (attachToParent) {
            container!!.addView(view)
        }

        // Required child views are checked in order; the first missing one is reported
        var missingId = R.id.layout_content
        if (ViewBindings.findChildViewById(view, missingId) as LinearLayout? != null) {
            missingId = R.id.switch_biometric
            val switchBiometric = ViewBindings.findChildViewById(view, missingId) as SwitchCompat?
            if (switchBiometric != null) {
                missingId = R.id.toolbar
                val toolbar = ViewBindings.findChildViewById(view, missingId) as Toolbar?
                if (toolbar != null) {
                    missingId = R.id.tv_subtitle
                    if (ViewBindings.findChildViewById(view, missingId) as CustomTextView? != null) {
                        missingId = R.id.tv_title
                        if (ViewBindings.findChildViewById(view, missingId) as CustomTextView? != null) {
                            // The layout's root must be a ConstraintLayout, or this cast throws
                            // ClassCastException.
                            val constraintLayout = view as ConstraintLayout
                            val binding = FragmentSecurityBinding(
                                constraintLayout,
                                switchBiometric,
                                toolbar
                            )
                            return binding
                        }
                    }
                }
            }
        }
        // missingId still holds the id of the lookup that failed; for example, R.id.toolbar if the
        // switch was found but the toolbar was not, so the message names that view.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
}
