/*
 * Inflates the card deactivation-reason layout and wraps its views in a binding object, as a
 * three-argument function taking an inflater, an optional parent and an attach flag. It inflates
 * without attaching and then adds the root to the parent only when the flag is true. Each required
 * child is found by id in turn, and the first missing one throws a NullPointerException naming the
 * id. VccDeactivationFragment uses the companion's shared instance.
 */
package app.ui.fragments


import androidx.viewbinding.ViewBindings
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding.FragmentVccDeactivationReasonBinding
import com.renretia.unified.nets.customview.CustomButton
import com.renretia.unified.nets.customview.CustomEditText
import com.renretia.unified.nets.customview.CustomTextView

/**
 * Parameters are untyped, so invoke casts them itself, and a wrong argument type throws
 * ClassCastException before inflating.
 */
class VccDeactivationBindingInflater(
    arity: Int,
    klass: Class<*>,
    name: String,
    signature: String,
    flags: Int
) : Function3<Any?, Any?, Any?, FragmentVccDeactivationReasonBinding> {

    override fun invoke(
        layoutInflater: Any?,
        container: Any?,
        attachToRoot: Any?
    ): FragmentVccDeactivationReasonBinding {

        val inflater = layoutInflater as LayoutInflater
        val parent = container as ViewGroup?
        val attach = attachToRoot as Boolean

        // The parent supplies layout params only; attaching happens below.
        val root = inflater.inflate(2131493069, parent, false)

        // A true flag with a null parent makes the !! throw after inflation.
        if (attach) {
            parent!!.addView(root)
        }

        // Reassigning the one id var keeps the error message tied to the lookup that failed.
        var id = 2131296421
        val confirmButton = ViewBindings.findChildViewById(root, id) as CustomButton? ?: run {
            throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(id)}")
        }

        id = 2131296635
        val etReason = ViewBindings.findChildViewById(root, id) as CustomEditText? ?: run {
            throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(id)}")
        }

        id = 2131296919
        val llReason = ViewBindings.findChildViewById(root, id) as LinearLayout? ?: run {
            throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(id)}")
        }

        id = 2131297313
        val toolbar = ViewBindings.findChildViewById(root, id) as Toolbar? ?: run {
            throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(id)}")
        }

        id = 2131297466
        val deactivateVccLabel = ViewBindings.findChildViewById(root, id) as CustomTextView? ?: run {
            throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(id)}")
        }

        id = 2131297618
        val tvSupport = ViewBindings.findChildViewById(root, id) as CustomTextView? ?: run {
            throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(id)}")
        }

        // The root must be a ConstraintLayout. The binding keeps the root and four views, while
        // the layout and the support text are only checked for presence.
        return FragmentVccDeactivationReasonBinding(
            root as ConstraintLayout,
            confirmButton,
            etReason,
            toolbar,
            deactivateVccLabel
        )
    }

    companion object {
        /**
         * Its arguments describe the binding's static inflate method.
         */
        val inflater = VccDeactivationBindingInflater(
            3,
            FragmentVccDeactivationReasonBinding::class.java,
            "inflate",
            "inflate(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Z)Lcom/renretia/unified/databinding/FragmentVccDeactivationReasonBinding;",
            0
        )
    }
}
