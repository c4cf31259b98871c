/*
 * Inflates the scan-to-pay layout and builds its view binding. It first checks that nine child
 * views exist, in a fixed order, and keeps only the root and the two relative layouts as binding
 * fields. It can be passed wherever a (LayoutInflater, ViewGroup?, Boolean) binding function is
 * expected.
 */
package app.home2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding.FragmentHomescan2payBinding
import androidx.viewbinding.ViewBindings
import com.renretia.unified.R
import com.renretia.unified.nets.customview.CustomTextView

class HomescanBindingFactory : Function3<LayoutInflater, ViewGroup?, Boolean, FragmentHomescan2payBinding> {

    override fun invoke(inflater: LayoutInflater, container: ViewGroup?, attach: Boolean): FragmentHomescan2payBinding {

        // The layout is inflated with attach false, so its layout params come from the container
        // without adding it there. Attaching is then done by hand below.
        val root: View = inflater.inflate(R.layout.fragment_homescan2pay, container, false)

        // If attach is true and container is null, this throws NullPointerException.
        if (attach) container!!.addView(root)

        // Every required child must exist; the id of the first missing one is reported
        var id = R.id.iv_homescan_left
        // id is set to each view's id before that view is looked up, so a failed check leaves it
        // holding that id. For example, if rl_scan is absent, the walk stops with id equal to
        // rl_scan, and that name goes into the exception.
        if ((ViewBindings.findChildViewById(root, R.id.iv_homescan_left) as ImageView?) != null) {
            id = R.id.iv_homescan_right
            if ((ViewBindings.findChildViewById(root, R.id.iv_homescan_right) as ImageView?) != null) {
                id = R.id.iv_homescan_bottom
                if ((ViewBindings.findChildViewById(root, R.id.iv_homescan_bottom) as ImageView?) != null) {
                    id = R.id.ll_homescan
                    if ((ViewBindings.findChildViewById(root, R.id.ll_homescan) as LinearLayout?) != null) {
                        id = R.id.rl_scan
                        // Only rl_scan and rl_enterid are kept as references; the other views are
                        // checked for presence only.
                        val rl1 = ViewBindings.findChildViewById(root, R.id.rl_scan) as RelativeLayout?
                        if (rl1 != null) {
                            id = R.id.rl_enterid
                            val rl2 = ViewBindings.findChildViewById(root, R.id.rl_enterid) as RelativeLayout?
                            if (rl2 != null) {
                                id = R.id.tv_home_scanmsg
                                if ((ViewBindings.findChildViewById(root, R.id.tv_home_scanmsg) as CustomTextView?) != null) {
                                    id = R.id.tv_home_enter
                                    if ((ViewBindings.findChildViewById(root, R.id.tv_home_enter) as CustomTextView?) != null) {
                                        id = R.id.tv_scanenter
                                        if ((ViewBindings.findChildViewById(root, R.id.tv_scanenter) as CustomTextView?) != null) {
                                            // The root is cast to ConstraintLayout, so a layout
                                            // with any other root type throws ClassCastException.
                                            return FragmentHomescan2payBinding(
                                                root as ConstraintLayout,
                                                rl1,
                                                rl2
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

        // getResourceName returns the full package:type/name form used in the message.
        val resourceName = root.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
}
