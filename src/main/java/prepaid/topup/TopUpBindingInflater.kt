/*
 * Inflates the prepaid top-up layout and builds its view binding, or fails if a required view is
 * absent. Views are looked up one at a time in a fixed order, and the id variable is set to each
 * view's id just before its lookup. A null result therefore falls out of the nesting with id
 * naming the first missing view, and the thrown exception reports it. flBalance, tviewBalance,
 * tviewOSTitle and tviewTopUP_New are only checked for presence and are not passed into the
 * binding.
 */
package prepaid.topup

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.binding.FragmentPrepaidTopUpBinding
import com.renretia.unified.R
import com.renretia.unified.nets.customview.CustomButton
import com.renretia.unified.nets.customview.CustomTextView
import androidx.viewbinding.ViewBindings

/**
 * A function object, so PrepaidTopUpFragment's base class can call it like a function with an
 * inflater, a parent and an attach flag.
 */
object TopUpBindingInflater : (LayoutInflater, ViewGroup?, Boolean) -> FragmentPrepaidTopUpBinding {
    override operator fun invoke(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentPrepaidTopUpBinding {
        // Always inflated unattached so the view can be added by hand below; asking to attach with
        // a null parent throws at the !!.
        val view = inflater.inflate(R.layout.fragment_prepaid_top_up, parent, false)
        if (attachToParent) {
            parent!!.addView(view)
        }
        // Id of the view being looked up, named in the error when it is missing
        var id = R.id.btn_top_up
        // Each lookup searches only below the inflated root, so the root's own id is never
        // matched.
        val btnTopUp = ViewBindings.findChildViewById(view, R.id.btn_top_up) as CustomButton?
        if (btnTopUp != null) {
            id = R.id.disc_view
            val discView = ViewBindings.findChildViewById<View>(view, R.id.disc_view)
            if (discView != null) {
                id = R.id.flBalance
                if ((ViewBindings.findChildViewById(view, R.id.flBalance) as FrameLayout?) != null) {
                    id = R.id.ivAtu
                    val ivAtu = ViewBindings.findChildViewById(view, R.id.ivAtu) as ImageView?
                    if (ivAtu != null) {
                        id = R.id.ivAtuInfo
                        val ivAtuInfo = ViewBindings.findChildViewById(view, R.id.ivAtuInfo) as ImageView?
                        if (ivAtuInfo != null) {
                            id = R.id.rv_cards
                            val rvCards = ViewBindings.findChildViewById(view, R.id.rv_cards) as RecyclerView?
                            if (rvCards != null) {
                                id = R.id.toolbar
                                val toolbar = ViewBindings.findChildViewById(view, R.id.toolbar) as Toolbar?
                                if (toolbar != null) {
                                    id = R.id.tvAtuLink
                                    val tvAtuLink = ViewBindings.findChildViewById(view, R.id.tvAtuLink) as CustomTextView?
                                    if (tvAtuLink != null) {
                                        id = R.id.tvAtuStatus
                                        val tvAtuStatus = ViewBindings.findChildViewById(view, R.id.tvAtuStatus) as CustomTextView?
                                        if (tvAtuStatus != null) {
                                            id = R.id.tviewBalance
                                            if ((ViewBindings.findChildViewById(view, R.id.tviewBalance) as CustomTextView?) != null) {
                                                id = R.id.tviewOSTitle
                                                if ((ViewBindings.findChildViewById(view, R.id.tviewOSTitle) as CustomTextView?) != null) {
                                                    id = R.id.tviewTopUP_New
                                                    if ((ViewBindings.findChildViewById(view, R.id.tviewTopUP_New) as CustomTextView?) != null) {
                                                        id = R.id.tviewVCCTitle
                                                        val tviewVCCTitle = ViewBindings.findChildViewById(view, R.id.tviewVCCTitle) as CustomTextView?
                                                        if (tviewVCCTitle != null) {
                                                            // Reached only when all eleven lookups succeed. The
                                                            // root must be a ConstraintLayout or the cast
                                                            // throws.
                                                            return FragmentPrepaidTopUpBinding(view as ConstraintLayout, btnTopUp, discView,
                                                                    ivAtu, ivAtuInfo, rvCards, toolbar, tvAtuLink, tvAtuStatus, tviewVCCTitle)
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
        // Example: if rv_cards is the first missing view, id still holds R.id.rv_cards, so the
        // message names that resource.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
}
