/*
 * Inflates the fragment_terms layout into a FragmentTermsBinding and attaches the root to the
 * given container only when asked. Before building the binding, it checks that every expected
 * child view exists. The object is a three-argument function, so it can be passed straight to a
 * binding-based fragment, as TermsFragment does. Lookups run in order, and the first missing ID
 * throws a NullPointerException that names it. Only six values reach the binding, and the lookups
 * without an assignment serve only to check that a view exists.
 */
package app.terms2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.recyclerview.widget.RecyclerView

import androidx.viewbinding.ViewBindings
import com.renretia.unified.R
import app.binding.FragmentTermsBinding
import com.renretia.unified.nets.customview.CustomButton
import com.renretia.unified.nets.customview.CustomTextView

object FragmentTermsInflater : Function3<LayoutInflater, ViewGroup?, Boolean, FragmentTermsBinding> {

    override fun invoke(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToParent: Boolean
    ): FragmentTermsBinding {
        // Inflating with attachToParent false and adding the view by hand below keeps view
        // pointing at the inflated root rather than at the container. The later cast to
        // FrameLayout depends on that.
        val view = inflater.inflate(R.layout.fragment_terms, container, false)
        if (attachToParent) {
            // The container must be non-null whenever attachToParent is true, otherwise this line
            // throws a NullPointerException.
            container!!.addView(view)
        }
        // Each lookup casts to the expected widget type. A view that has the ID but is of another
        // type throws ClassCastException instead of the missing-view message.
        val acceptButton = ViewBindings.findChildViewById(view, R.id.acceptButton) as CustomButton?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.acceptButton))
        val acceptCheckBox = ViewBindings.findChildViewById(view, R.id.acceptCheckBox) as CheckBox?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.acceptCheckBox))
        // The result is discarded here and in the later lookups that have no assignment; they only
        // make inflation fail early when the layout lacks the ID.
        ViewBindings.findChildViewById(view, R.id.imageTop) as ImageView?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.imageTop))
        ViewBindings.findChildViewById(view, R.id.imageBottom) as ImageView?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.imageBottom))
        ViewBindings.findChildViewById(view, R.id.contentLayout) as LinearLayout?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.contentLayout))
        // The root view also serves as the container layout
        val termsContainer = view as FrameLayout
        val termsRecyclerView = ViewBindings.findChildViewById(view, R.id.termsRecyclerView) as RecyclerView?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.termsRecyclerView))
        val termsScrollView = ViewBindings.findChildViewById(view, R.id.termsScrollView) as ScrollView?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.termsScrollView))
        ViewBindings.findChildViewById(view, R.id.divider) as View?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.divider))
        ViewBindings.findChildViewById(view, R.id.termsNoteText) as CustomTextView?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.termsNoteText))
        ViewBindings.findChildViewById(view, R.id.textCommentNote1) as CustomTextView?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.textCommentNote1))
        ViewBindings.findChildViewById(view, R.id.textCommentNote2) as CustomTextView?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.textCommentNote2))
        ViewBindings.findChildViewById(view, R.id.captionText) as CustomTextView?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.captionText))
        // The same FrameLayout root is passed twice, once as the binding root and once as
        // termsContainer. TermsFragment compares the scroll content's height against
        // termsContainer.
        return FragmentTermsBinding(
            termsContainer,
            acceptButton,
            acceptCheckBox,
            termsContainer,
            termsRecyclerView,
            termsScrollView
        )
    }

}
