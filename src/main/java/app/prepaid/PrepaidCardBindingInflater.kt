/*
 * Inflates the prepaid virtual card layout and wraps its child views in a binding object. It does
 * this as a three-argument function that the base fragment calls with an inflater, an optional
 * parent and an attach flag. The layout is inflated without attaching, and is added to the parent
 * by hand only when the flag is true. Each required child is then looked up by id in turn, and the
 * first missing one ends the call with a NullPointerException naming that id. The companion's
 * shared instance is the one the fragment hands to its base class.
 */
package app.prepaid

import androidx.viewbinding.ViewBindings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding.DetailCardBinding
import app.binding.FragmentPrepaidVirtualLinkCardBinding
import com.renretia.unified.nets.customview.CustomButton
import com.renretia.unified.nets.customview.CustomEditText
import com.renretia.unified.nets.customview.CustomTextView

/**
 * The parameters are typed Any?, so invoke casts each argument itself, and a wrong type fails with
 * ClassCastException before anything is inflated.
 */
class PrepaidCardBindingInflater(
    arity: Int,
    klass: Class<*>,
    name: String,
    signature: String,
    flags: Int
) : Function3<Any?, Any?, Any?, FragmentPrepaidVirtualLinkCardBinding> {

    override fun invoke(
        layoutInflater: Any?,
        container: Any?,
        attachToRoot: Any?
    ): FragmentPrepaidVirtualLinkCardBinding {

        // attachToRoot must be a non-null Boolean. The cast just below throws on null, so callers
        // must always pass the flag explicitly.
        val inflater = layoutInflater as LayoutInflater
        val parent = container as ViewGroup?
        val attach = attachToRoot as Boolean

        // Passing the parent with attach set to false lets the parent supply layout params while
        // the root stays detached. Attaching is left to the check below.
        val root = inflater.inflate(2131493046, parent, false)

        // When attach is true, parent must be non-null, or the !! throws after the layout has
        // already been inflated.
        if (attach) {
            parent!!.addView(root)
        }

        // id is one shared var, reassigned before each lookup, so the error message always names
        // the id being checked. For example, if the second lookup fails, the message reports
        // 2131296492 through getResourceName.
        var id = 2131296460
        val btnSendEmail = ViewBindings.findChildViewById(root, id) as CustomButton? ?: run {
            throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(id)}")
        }

        id = 2131296492
        val cvLayout = ViewBindings.findChildViewById(root, id) as CardView? ?: run {
            throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(id)}")
        }

        id = 2131296623
        val etEmail = ViewBindings.findChildViewById(root, id) as CustomEditText? ?: run {
            throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(id)}")
        }

        id = 2131296859
        // The view found here is the root of a nested layout. DetailCardBinding.bind wraps it, and
        // this outer binding exposes it as cardDetails.
        val cardDetails = ViewBindings.findChildViewById<View>(root, id)?.let { DetailCardBinding.bind(it) } ?: run {
            throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(id)}")
        }

        id = 2131297236
        val noView = ViewBindings.findChildViewById<View>(root, id) ?: run {
            throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(id)}")
        }

        id = 2131297313
        val toolbar = ViewBindings.findChildViewById(root, id) as Toolbar? ?: run {
            throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(id)}")
        }

        id = 2131297391
        val title1 = ViewBindings.findChildViewById(root, id) as CustomTextView? ?: run {
            throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(id)}")
        }

        id = 2131297423
        val title2 = ViewBindings.findChildViewById(root, id) as CustomTextView? ?: run {
            throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(id)}")
        }

        id = 2131297436
        val title3 = ViewBindings.findChildViewById(root, id) as CustomTextView? ?: run {
            throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(id)}")
        }

        id = 2131297481
        val title4 = ViewBindings.findChildViewById(root, id) as CustomTextView? ?: run {
            throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(id)}")
        }

        id = 2131297618
        val tvSupport = ViewBindings.findChildViewById(root, id) as CustomTextView? ?: run {
            throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(id)}")
        }

        // The layout's root must be a ConstraintLayout, or this cast throws. The binding keeps the
        // root plus eight of the views found above; the card view and the plain view are only
        // checked for presence.
        return FragmentPrepaidVirtualLinkCardBinding(
            root as ConstraintLayout,
            btnSendEmail,
            etEmail,
            cardDetails,
            toolbar,
            title1,
            title2,
            title3,
            title4,
            tvSupport
        )
    }

    companion object {
        /**
         * Shared instance used by PrepaidCardFragment. Its arguments describe the binding's static
         * inflate(LayoutInflater, ViewGroup, boolean) method.
         */
        val inflater = PrepaidCardBindingInflater(
            3,
            FragmentPrepaidVirtualLinkCardBinding::class.java,
            "inflate",
            "inflate(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Z)Lcom/renretia/unified/databinding/FragmentPrepaidVirtualLinkCardBinding;",
            0
        )
    }
}
