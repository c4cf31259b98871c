/*
 * Inflates R.layout.container and builds a ContainerBinding, failing as soon as a required child
 * view is missing. The ids are checked in a fixed order, and id always holds the one being
 * checked, so the exception names the first view not found. content_frame, tv_number,
 * tv_load_history, tv_setup and tv_subtitle are only checked for presence and are not passed to
 * the binding. INFLATER is the shared instance that PrepaidAtuSetUpFragment passes to its base
 * class.
 */
package prepaid.atu.setup

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.binding.ContainerBinding
import com.renretia.unified.R
import com.renretia.unified.nets.customview.CustomButton
import com.renretia.unified.nets.customview.CustomTextView

/** Inflate Binding Class **/
class SetUpBindingInflater : (LayoutInflater, ViewGroup?, Boolean) -> ContainerBinding {
    override fun invoke(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ContainerBinding {
        // The layout is never attached during inflation; attachToParent decides attachment. With
        // attachToParent true, a null parent throws at parent!!.
        val root = inflater.inflate(R.layout.container, parent, false)
        if (attachToParent) parent!!.addView(root)
        // Id of the view being looked up, reported when it is missing
        var id = R.id.btn_next_submit
        // Each following lookup runs only if all earlier ones succeeded, so exactly one id is
        // reported on failure.
        val btnNextSubmit = ViewBindings.findChildViewById<CustomButton>(root, id)
        if (btnNextSubmit != null) {
            id = R.id.cl_input
            val clInput = ViewBindings.findChildViewById<View>(root, id)
            if (clInput != null) {
                id = R.id.content_frame
                // Only its presence is required; the view is not kept.
                if (ViewBindings.findChildViewById<FrameLayout>(root, id) != null) {
                    id = R.id.iv_header
                    val ivHeader = ViewBindings.findChildViewById<ImageView>(root, id)
                    if (ivHeader != null) {
                        id = R.id.iv_info
                        val ivInfo = ViewBindings.findChildViewById<ImageView>(root, id)
                        if (ivInfo != null) {
                            id = R.id.rv_cards
                            val rvCards = ViewBindings.findChildViewById<RecyclerView>(root, id)
                            if (rvCards != null) {
                                id = R.id.toolbar
                                val toolbar = ViewBindings
                                    .findChildViewById<Toolbar>(root, id)
                                if (toolbar != null) {
                                    id = R.id.tv_label
                                    val tvLabel = ViewBindings.findChildViewById<CustomTextView>(root, id)
                                    if (tvLabel != null) {
                                        id = R.id.tv_number
                                        // These four text views must exist but are not stored in
                                        // the binding.
                                        if (ViewBindings.findChildViewById<CustomTextView>(root, id) != null) {
                                            id = R.id.tv_load_history
                                            if (ViewBindings.findChildViewById<CustomTextView>(root, id) != null) {
                                                id = R.id.tv_setup
                                                if (ViewBindings.findChildViewById<CustomTextView>(root, id) != null) {
                                                    id = R.id.tv_subtitle
                                                    if (ViewBindings.findChildViewById<CustomTextView>(root, id) != null) {
                                                        id = R.id.tv_title
                                                        val tvTitle = ViewBindings.findChildViewById<CustomTextView>(root, id)
                                                        if (tvTitle != null) {
                                                            // The root must be a ConstraintLayout, or the cast
                                                            // throws. The arguments must follow
                                                            // ContainerBinding's parameter order.
                                                            return ContainerBinding(
                                                                root as ConstraintLayout,
                                                                btnNextSubmit,
                                                                clInput,
                                                                ivHeader,
                                                                ivInfo,
                                                                rvCards,
                                                                toolbar,
                                                                tvLabel,
                                                                tvTitle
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
        // Reached only when a lookup returned null. getResourceName gives the full
        // "package:type/name" form of that id.
        val resourceId = "Missing required view with ID: ${root.resources.getResourceName(id)}"
        throw NullPointerException(resourceId)
    }

    companion object {
        /**
         * The inflater holds no state, so one instance serves every fragment.
         */
        @JvmField
        val INFLATER = SetUpBindingInflater()
    }
}
