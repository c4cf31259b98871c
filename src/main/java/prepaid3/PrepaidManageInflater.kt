/*
 * Builds FragmentPrepaidManageBinding from the fragment_prepaid_manage layout, as a function value
 * that BaseViewBindingFragment receives through INFLATOR. It inflates the layout without attaching
 * it, adds the root to the parent if asked, then looks up each required child in turn. The first
 * missing id ends the build with a NullPointerException that names the resource. Only some of the
 * found views are kept in the binding, but every looked-up view must exist.
 */
package prepaid3

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout

import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout

import com.renretia.unified.R
import com.renretia.unified.nets.customview.CustomButton
import com.renretia.unified.nets.customview.CustomTextView

import databinding.FragmentPrepaidManageBinding
import androidx.viewbinding.ViewBindings

/**
 * The constructor is private, so INFLATOR is the only instance.
 */
internal class PrepaidManageInflater private constructor() :
    (LayoutInflater, ViewGroup?, Boolean) -> FragmentPrepaidManageBinding {

    override fun invoke(
        layoutInflater: LayoutInflater,
        viewGroup: ViewGroup?,
        attachToParent: Boolean
    ): FragmentPrepaidManageBinding {
        // With attachToRoot false, inflate returns the layout's own root, which is needed for the
        // ConstraintLayout cast at the end.
        val root = layoutInflater.inflate(R.layout.fragment_prepaid_manage, viewGroup, /* attachToRoot= */ false)
        if (attachToParent) {
            // A true attachToParent needs a non-null parent, or this line throws.
            viewGroup!!.addView(root)
        }

        // A view with this id but of another type fails the cast with ClassCastException instead
        // of yielding null.
        val btnNext = ViewBindings.findChildViewById(root, R.id.btn_next) as CustomButton?
        if (btnNext == null) {
            return error(root, R.id.btn_next)
        }
        val cbTerm = ViewBindings.findChildViewById(root, R.id.cb_terms) as CheckBox?
        if (cbTerm == null) {
            return error(root, R.id.cb_terms)
        }

        // This view and include_loading's siblings tv_message, tv_title and tv_terms1 are checked
        // for presence although the binding keeps no reference to them.
        val includeLoading = ViewBindings.findChildViewById(root, R.id.include_loading) as LinearLayout?
        if (includeLoading == null) {
            return error(root, R.id.include_loading)
        }

        val loadingView = ViewBindings.findChildViewById(root, R.id.loading_view) as LinearLayout?
        if (loadingView == null) {
            return error(root, R.id.loading_view)
        }

        val linkCardFragLayout = ViewBindings.findChildViewById(root, R.id.link_card_frag_layout) as LinearLayout?
        if (linkCardFragLayout == null) {
            return error(root, R.id.link_card_frag_layout)
        }

        val tb = ViewBindings.findChildViewById(root, R.id.tb) as Toolbar?
        if (tb == null) {
            return error(root, R.id.tb)
        }

        val tvMessage = ViewBindings.findChildViewById(root, R.id.tv_message) as CustomTextView?
        if (tvMessage == null) {
            return error(root, R.id.tv_message)
        }

        val tvTitle = ViewBindings.findChildViewById(root, R.id.tv_title) as CustomTextView?
        if (tvTitle == null) {
            return error(root, R.id.tv_title)
        }

        val tvTerms = ViewBindings.findChildViewById(root, R.id.tv_terms) as CustomTextView?
        if (tvTerms == null) {
            return error(root, R.id.tv_terms)
        }

        val tvTerms1 = ViewBindings.findChildViewById(root, R.id.tv_terms1) as CustomTextView?
        if (tvTerms1 == null) {
            return error(root, R.id.tv_terms1)
        }
        // The layout's root element must be a ConstraintLayout for this cast to succeed.
        return FragmentPrepaidManageBinding(
            root as ConstraintLayout,
            btnNext,
            cbTerm,
            linkCardFragLayout,
            tb,
            tvTerms,
        )
    }

    /**
     * Returning Nothing lets each check write return error(...) in a function that returns a
     * binding.
     */
    private inline fun error(root: View, id: Int): Nothing {
        throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
    }

    companion object {
        @JvmField
        val INFLATOR: PrepaidManageInflater = PrepaidManageInflater()
    }
}
