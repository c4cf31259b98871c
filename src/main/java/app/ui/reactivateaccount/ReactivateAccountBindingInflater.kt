/*
 * Builds a FragmentReactivateAccountBinding from a layout inflated by id. The root is inflated
 * without attaching, added to the given parent only when asked, and then fifteen children are
 * looked up one after another in a fixed order. Nine of them become binding fields alongside the
 * root, and the other six are only checked for presence. The id variable always holds the id of
 * the lookup in progress, so the first missing view ends the chain with a NullPointerException
 * naming that view's resource.
 */
package app.ui.reactivateaccount

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding.FragmentReactivateAccountBinding
import com.renretia.unified.nets.customview.CustomButton
import com.renretia.unified.nets.customview.CustomEditText
import com.renretia.unified.nets.customview.CustomTextView

import androidx.viewbinding.ViewBindings

/** Inflates the reactivate-account layout and binds its views. */
object ReactivateAccountBindingInflater : Function3<LayoutInflater, ViewGroup?, Boolean, FragmentReactivateAccountBinding> {

    /**
     * When attachToRoot is true, viewGroup must be non-null, since the !! below throws otherwise.
     * The binding is returned only when every lookup succeeds.
     */
    override fun invoke(inflater: LayoutInflater, viewGroup: ViewGroup?, attachToRoot: Boolean): FragmentReactivateAccountBinding {
        // Inflating with attach set to false and adding the view by hand keeps view as the
        // inflated root in both cases, which the final cast to ConstraintLayout relies on.
        val view: View = inflater.inflate(2131493048, viewGroup, false)
        if (attachToRoot) {
            viewGroup!!.addView(view)
        }
        // Id of the view being looked up, reported if it is missing
        var id = 2131296382
        // A null result here or at any later step falls through every enclosing if to the throw at
        // the end. A view of the wrong type instead throws ClassCastException from its cast.
        val codeButton = ViewBindings.findChildViewById(view, 2131296382) as CustomButton?
        if (codeButton != null) {
            id = 2131296421
            val accountButton = ViewBindings.findChildViewById(view, 2131296421) as CustomButton?
            if (accountButton != null) {
                id = 2131296631
                // Example: if codeInput is absent, id was set to 2131296631 just before this
                // lookup, and that id is the one reported after the chain falls through.
                val codeInput = ViewBindings.findChildViewById(view, 2131296631) as CustomEditText?
                if (codeInput != null) {
                    id = 2131296637
                    val accountInput = ViewBindings.findChildViewById(view, 2131296637) as CustomEditText?
                    if (accountInput != null) {
                        id = 2131296976
                        val upperLayout = ViewBindings.findChildViewById(view, 2131296976) as ConstraintLayout?
                        if (upperLayout != null) {
                            id = 2131296977
                            val lowerLayout = ViewBindings.findChildViewById(view, 2131296977) as ConstraintLayout?
                            if (lowerLayout != null) {
                                id = 2131297313
                                val toolbar = ViewBindings.findChildViewById(view, 2131297313) as Toolbar?
                                if (toolbar != null) {
                                    id = 2131297405
                                    // These six CustomTextView lookups only test for presence and
                                    // keep no reference, yet a missing one still fails the whole
                                    // inflation like any field view.
                                    if ((ViewBindings.findChildViewById(view, 2131297405) as CustomTextView?) != null) {
                                        id = 2131297406
                                        if ((ViewBindings.findChildViewById(view, 2131297406) as CustomTextView?) != null) {
                                            id = 2131297484
                                            val primaryTextView = ViewBindings.findChildViewById(view, 2131297484) as CustomTextView?
                                            if (primaryTextView != null) {
                                                id = 2131297486
                                                val secondaryTextView = ViewBindings.findChildViewById(view, 2131297486) as CustomTextView?
                                                if (secondaryTextView != null) {
                                                    id = 2131297495
                                                    if ((ViewBindings.findChildViewById(view, 2131297495) as CustomTextView?) != null) {
                                                        id = 2131297504
                                                        if ((ViewBindings.findChildViewById(view, 2131297504) as CustomTextView?) != null) {
                                                            id = 2131297618
                                                            if ((ViewBindings.findChildViewById(view, 2131297618) as CustomTextView?) != null) {
                                                                id = 2131297621
                                                                if ((ViewBindings.findChildViewById(view, 2131297621) as CustomTextView?) != null) {
                                                                    // Reached only after all fifteen lookups succeed.
                                                                    // The root is cast to ConstraintLayout, and the nine
                                                                    // kept children are passed in the order they were
                                                                    // looked up.
                                                                    return FragmentReactivateAccountBinding(
                                                                        view as ConstraintLayout, codeButton,
                                                                        accountButton, codeInput, accountInput, upperLayout, lowerLayout,
                                                                        toolbar, primaryTextView, secondaryTextView,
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
                            }
                        }
                    }
                }
            }
        }
        // Turns the last recorded id into its resource name for the message; getResourceName
        // throws Resources.NotFoundException if the id has no name.
        val resourceName = view.resources.getResourceName(id)
        // A layout lacking any required view never yields a partial binding; inflation ends here
        // instead.
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
}
