/*
 * Builds the view binding for one tutorial page layout and throws when a required child is absent.
 * The get-started button must be present but is not kept in the binding. The image, message and
 * title views are checked next, in that order.
 */
package app.tips

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.renretia.unified.R
import com.renretia.unified.databinding.TutorialViewPagerBinding
import com.renretia.unified.nets.customview.CustomButton
import com.renretia.unified.nets.customview.CustomTextView

object TutorialViewPagerBindingInflater : (LayoutInflater, ViewGroup?, Boolean) -> TutorialViewPagerBinding {
    override fun invoke(p1: LayoutInflater, p2: ViewGroup?, p3: Boolean): TutorialViewPagerBinding {
        val root = p1.inflate(R.layout.tutorial_view_pager, p2, false)
        // p2 must be non-null when p3 is true. Inflating with attachToRoot false still lets the
        // parent supply layout params.
        if (p3) p2!!.addView(root)

        // Id of the first required view that is missing, reported below
        var missingId = R.id.bt_get_started
        // missingId is set in each failing branch rather than before each lookup, so it ends up
        // naming the first view not found.
        if (androidx.viewbinding.ViewBindings.findChildViewById<android.view.View>(root, R.id.bt_get_started) as CustomButton? != null) {
            val rootLayout = root as ConstraintLayout
            val img = androidx.viewbinding.ViewBindings.findChildViewById<android.view.View>(root, R.id.img) as ImageView?
            if (img != null) {
                val message = androidx.viewbinding.ViewBindings.findChildViewById<android.view.View>(root, R.id.message) as CustomTextView?
                if (message != null) {
                    val title = androidx.viewbinding.ViewBindings.findChildViewById<android.view.View>(root, R.id.text_title) as CustomTextView?
                    if (title != null) {
                        return TutorialViewPagerBinding(rootLayout, img, message, title)
                    }
                    missingId = R.id.text_title
                } else {
                    missingId = R.id.message
                }
            } else {
                missingId = R.id.img
            }
        }
        val resourceName = root.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
}
