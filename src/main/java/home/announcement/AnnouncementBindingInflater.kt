/*
 * Inflates the announcement row layout and builds its binding by looking up the image, title,
 * description and readMore views in turn. Lookup stops at the first missing view and throws with
 * that view's resource name. Otherwise the root and all four views go into the binding.
 */
package home.announcement

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import com.renretia.unified.R
import com.renretia.unified.databinding.ContainerAnnouncementBinding
import com.renretia.unified.nets.customview.CustomTextView

/**
 * Inflates [ContainerAnnouncementBinding], failing when a required child view is missing.
 */
object AnnouncementBindingInflater : (LayoutInflater, ViewGroup?, Boolean) -> ContainerAnnouncementBinding {
    override fun invoke(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ContainerAnnouncementBinding {
        // Inflates without attaching and adds the view itself when asked. attachToParent true with
        // a null parent throws at parent!!.
        val root = inflater.inflate(R.layout.container_announcement, parent, false).also { view ->
            when(attachToParent) {
                true -> parent!!.addView(view)
                false -> {}
            }
        }

        // ID of the view that is looked up last, reported if it is missing
        var id = R.id.image
        val imageView = ViewBindings.findChildViewById(root, R.id.image) as ImageView?
        if (imageView != null) {
            id = R.id.title
            val customTextView = ViewBindings.findChildViewById(root, R.id.title) as CustomTextView?
            if (customTextView != null) {
                id = R.id.description
                val customTextView2 = ViewBindings.findChildViewById(root, R.id.description) as CustomTextView?
                if (customTextView2 != null) {
                    id = R.id.readMore
                    val customTextView3 = ViewBindings.findChildViewById(root, R.id.readMore) as CustomTextView?
                    if (customTextView3 != null) {
                        // root is cast to ConstraintLayout, so a layout with any other root type
                        // throws here.
                        return ContainerAnnouncementBinding(
                            root as ConstraintLayout,
                            imageView,
                            customTextView,
                            customTextView2,
                            customTextView3,
                        )
                    }
                }
            }
        }

        // Example: image and title are found but description is not, so id was last set to
        // R.id.description and the message names that ID.
        throw NullPointerException("Missing required view with ID: ".plus(root.resources.getResourceName(id)))
    }
}
