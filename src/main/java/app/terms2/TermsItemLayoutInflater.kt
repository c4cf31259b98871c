/*
 * Inflates terms_item_layout, one row of the terms list, into a LinearCaptionBinding and attaches
 * it to the container only when asked. It requires a captionText child, and a missing caption
 * throws a NullPointerException that names the ID. The root must be a LinearLayout, or the cast in
 * the return fails.
 */
package app.terms2

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.viewbinding.ViewBindings
import com.renretia.unified.R
import app.binding.LinearCaptionBinding
import com.renretia.unified.nets.customview.CustomTextView

object TermsItemLayoutInflater : Function3<LayoutInflater, ViewGroup?, Boolean, LinearCaptionBinding> {

    override fun invoke(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToParent: Boolean
    ): LinearCaptionBinding {
        val root = inflater.inflate(R.layout.terms_item_layout, container, false)
        if (attachToParent) {
            container!!.addView(root)
        }
        val captionText = ViewBindings.findChildViewById(root, R.id.captionText) as CustomTextView?
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.captionText))
        return LinearCaptionBinding(
            root as LinearLayout,
            captionText
        )
    }

}
