/*
 * Builds the binding for one learn-more slide. It inflates the layout by raw resource id and
 * optionally adds it to the parent. It then requires an ImageView and a CustomTextView under a
 * root that must be a RelativeLayout. A missing child throws a NullPointerException naming its
 * resource.
 */
package app.ui.prepaid

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.viewbinding.ViewBindings
import com.renretia.unified.databinding.FragmentPrepaidLearnmoreSlideBinding
import com.renretia.unified.nets.customview.CustomTextView

object PrepaidLearnMoreSlideBindingInflater :
    (LayoutInflater, ViewGroup?, Boolean) -> FragmentPrepaidLearnmoreSlideBinding {
    override fun invoke(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentPrepaidLearnmoreSlideBinding {
        // Inflating unattached and adding the view by hand keeps the returned view as the slide
        // root; parent must be non-null when attachToParent is true.
        val root = inflater.inflate(2131493035, parent, false)
        if (attachToParent) {
            parent!!.addView(root)
        }
        return bind(root)
    }

    private fun bind(root: View): FragmentPrepaidLearnmoreSlideBinding {
        val imageView = ViewBindings.findChildViewById(root, 2131296775) as ImageView? ?: throw missingId(root, 2131296775)
        val textView = ViewBindings.findChildViewById(root, 2131297618) as CustomTextView? ?: throw missingId(root, 2131297618)
        return FragmentPrepaidLearnmoreSlideBinding(root as RelativeLayout, imageView, textView)
    }

    private fun missingId(root: View, id: Int): NullPointerException {
        val resourceName = root.resources.getResourceName(id)
        return NullPointerException("Missing required view with ID: $resourceName")
    }
}
