/*
 * Inflates the registration layout into a ConstraintContainerBinding after checking the required
 * children in order. contentLayout is checked first and then loadingView. loadingView is only
 * verified and is not kept in the binding.
 */
package app.registration

import androidx.viewbinding.ViewBindings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding.ConstraintContainerBinding
import com.renretia.unified.R


internal class RegistrationBindingInflater :
    Function3<LayoutInflater, ViewGroup?, Boolean, ConstraintContainerBinding> {
    override fun invoke(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        attachToParent: Boolean
    ): ConstraintContainerBinding {
        val root = inflater.inflate(R.layout.fragment_netsclick_registration, parent, false)
        if (attachToParent) {
            parent!!.addView(root)
        }
        // missingId always holds the id checked last, so the exception names the first absent
        // view. For example, if contentLayout is found but loadingView is not, the message names
        // loadingView.
        var missingId = R.id.contentLayout
        val contentLayout = ViewBindings.findChildViewById(root, missingId) as LinearLayout?
        if (contentLayout != null) {
            missingId = R.id.loadingView
            if (ViewBindings.findChildViewById<View>(root, missingId) != null) {
                // The layout root must be a ConstraintLayout.
                return ConstraintContainerBinding(root as ConstraintLayout, contentLayout)
            }
        }
        throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(missingId)}")
    }

    companion object {
        val BINDING_INFLATER = RegistrationBindingInflater()
    }
}
