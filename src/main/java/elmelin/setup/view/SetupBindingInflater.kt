/*
 * Builds the view binding for the setup layout. It inflates the layout and, when asked, adds it to
 * the parent, then looks up each required child by id in a fixed order. The first missing view
 * ends the chain, and its id is reported through a NullPointerException, so no partial binding is
 * ever returned. When every view is found, nine of them go into an ElmeLinSetupBinding. frame_bg
 * and the four heading and sub-heading texts are only checked for presence and are not stored.
 */
package elmelin.setup.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.binding.ElmeLinSetupBinding
import com.renretia.unified.R
import com.renretia.unified.nets.customview.CustomButton
import com.renretia.unified.nets.customview.CustomTextView

/**
 * Invoked with the inflater, the parent and the attach flag; ElmeLinSetupFragment passes this
 * object to its base class as the binding inflater.
 */
internal object SetupBindingInflater : Function3<LayoutInflater, ViewGroup?, Boolean, ElmeLinSetupBinding> {
    override fun invoke(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ElmeLinSetupBinding {
        val rootView =
            inflater.inflate(R.layout.fragment_auto_topup_setup, parent, false)
        if (attachToParent) {
            // When attachToParent is true, parent must not be null, or the !! throws.
            parent!!.addView(rootView)
        }
        // Id of the first required view that is missing
        val id: Int
        // The order of these lookups decides which id is reported. Example: if both dimView and
        // toolbar are missing, dimView is reported, because it is checked first.
        val btnNext = ViewBindings.findChildViewById<CustomButton>(rootView, R.id.btnNext)
        if (btnNext != null) {
            val dimView = ViewBindings.findChildViewById<View>(rootView, R.id.dimView)
            if (dimView != null) {
                // Checked only for presence; the view itself is not kept in the binding.
                if (ViewBindings.findChildViewById<FrameLayout>(rootView, R.id.frame_bg) != null) {
                    val ibBack = ViewBindings.findChildViewById<ImageView>(rootView, R.id.iv_back)
                    if (ibBack != null) {
                        val ibInfo = ViewBindings.findChildViewById<ImageView>(rootView, R.id.iv_info)
                        if (ibInfo != null) {
                            val pRecyclerView = ViewBindings.findChildViewById<RecyclerView>(rootView, R.id.p_recyclerView)
                            if (pRecyclerView != null) {
                                val toolbar = ViewBindings.findChildViewById<Toolbar>(rootView, R.id.toolbar)
                                if (toolbar != null) {
                                    val tvBalanceDescription = ViewBindings.findChildViewById<CustomTextView>(rootView, R.id.tvBalanceDescription)
                                    if (tvBalanceDescription != null) {
                                        if (ViewBindings.findChildViewById<CustomTextView>(rootView, R.id.tv_heading_pm) != null) {
                                            if (ViewBindings.findChildViewById<CustomTextView>(rootView, R.id.tv_how_it_works) != null) {
                                                if (ViewBindings.findChildViewById<CustomTextView>(rootView, R.id.tv_sub_heading_pm) != null) {
                                                    if (ViewBindings.findChildViewById<CustomTextView>(rootView, R.id.tv_sub_heading_pm_2) != null) {
                                                        val tvTitle = ViewBindings.findChildViewById<CustomTextView>(rootView, R.id.tv_title)
                                                        if (tvTitle != null) {
                                                            // The cast needs the layout's root to be a
                                                            // ConstraintLayout, or it throws ClassCastException.
                                                            return ElmeLinSetupBinding(
                                                                rootView as ConstraintLayout,
                                                                btnNext,
                                                                dimView,
                                                                ibBack,
                                                                ibInfo,
                                                                pRecyclerView,
                                                                toolbar,
                                                                tvBalanceDescription,
                                                                tvTitle
                                                            )
                                                        }
                                                        // Reached only when tv_title alone is missing, since
                                                        // every earlier lookup succeeded.
                                                        id = R.id.tv_title
                                                    } else {
                                                        id = R.id.tv_sub_heading_pm_2
                                                    }
                                                } else {
                                                    id = R.id.tv_sub_heading_pm
                                                }
                                            } else {
                                                id = R.id.tv_how_it_works
                                            }
                                        } else {
                                            id = R.id.tv_heading_pm
                                        }
                                    } else {
                                        id = R.id.tvBalanceDescription
                                    }
                                } else {
                                    id = R.id.toolbar
                                }
                            } else {
                                id = R.id.p_recyclerView
                            }
                        } else {
                            id = R.id.iv_info
                        }
                    } else {
                        id = R.id.iv_back
                    }
                } else {
                    id = R.id.frame_bg
                }
            } else {
                id = R.id.dimView
            }
        } else {
            id = R.id.btnNext
        }
        // getResourceName gives the full "package:id/name" form, so the message names the exact
        // view that is missing.
        throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(id)}")
    }
}
