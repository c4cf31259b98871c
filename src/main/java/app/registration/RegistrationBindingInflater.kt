package app.registration

import W7.f_2
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding.ConstraintContainerBinding
import com.renretia.unified.R
import functions.TriFunction

internal class RegistrationBindingInflater :
    TriFunction<LayoutInflater, ViewGroup?, Boolean, ConstraintContainerBinding> {
    override fun invoke(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        attachToParent: Boolean
    ): ConstraintContainerBinding {
        val root = inflater.inflate(R.layout.fragment_netsclick_registration, parent, false)
        if (attachToParent) {
            parent!!.addView(root)
        }
        // missingId always holds the id checked last, so the exception names the first view found
        // absent.
        var missingId = R.id.contentLayout
        val contentLayout = f_2.r(root, missingId) as LinearLayout?
        if (contentLayout != null) {
            missingId = R.id.loadingView
            // loadingView is only required to exist. It is not kept in the binding.
            if (f_2.r(root, missingId) != null) {
                // The layout's root must be a ConstraintLayout, or this cast throws.
                return ConstraintContainerBinding(root as ConstraintLayout, contentLayout)
            }
        }
        throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(missingId)}")
    }

    companion object {
        val BINDING_INFLATER = RegistrationBindingInflater()
    }
}
