/*
 * Builds the auto top-up edit screen's view binding by hand. It inflates the layout detached,
 * attaches it to group itself when asked, then looks up each view by id and throws as soon as one
 * is missing. Views that the binding holds are kept in locals and passed to the ElmeLinEditBinding
 * constructor; the rest are looked up only to prove they are present. The object is a plain
 * function value, so the fragment can hand it to its base class as the inflater.
 */
package app.payment.fragments

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.RelativeLayout
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import com.renretia.unified.R
import com.renretia.unified.nets.customview.CustomButton
import com.renretia.unified.nets.customview.CustomTextView
import app.binding.ElmeLinEditBinding

/**
 * Builds ElmeLinEditBinding from fragment_auto_topup_edit. Every id looked up here must exist in
 * that layout, or inflation stops with a NullPointerException naming the missing resource.
 */
object ElmeLinEditInflater : (LayoutInflater, ViewGroup?, Boolean) -> ElmeLinEditBinding {
    /**
     * Because the view is added to group before any lookup runs, an exception from a missing id
     * leaves the inflated view already attached to group.
     */
    override fun invoke(
        inflater: LayoutInflater,
        group: ViewGroup?,
        attach: Boolean
    ): ElmeLinEditBinding {
        // Inflating with attachToRoot false makes inflate return the layout's own root, not group,
        // which the RelativeLayout cast at the end relies on.
        val view = inflater.inflate(R.layout.fragment_auto_topup_edit, group, false)
        // When attach is true, group must not be null, or the !! throws before any lookup.
        if (attach) group!!.addView(view)
        // getResourceName gives the full "package:type/entry" name, so the message says exactly
        // which id the layout lacks.
        val btSubmit = view.findViewById<CustomButton>(R.id.bt_submit)
            ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(
                R.id.bt_submit
            )}")
        // findViewById searches the whole inflated tree, root included, and returns the first view
        // with this id.
        val customSpace = view.findViewById<View>(R.id.custom_space)
            ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(
                R.id.custom_space
            )}")
        // The result is discarded: the check only fails inflation early if this view is absent,
        // since the binding has no field for it.
        view.findViewById<View>(R.id.custom_space2)
            ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(
                R.id.custom_space2
            )}")
        view.findViewById<View>(R.id.custom_space3)
            ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(
                R.id.custom_space3
            )}")
        val flContent = view.findViewById<FrameLayout>(R.id.fl_content)
            ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(
                R.id.fl_content
            )}")
        val headingContainer = view.findViewById<ConstraintLayout>(R.id.heading_container)
            ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(
                R.id.heading_container
            )}")
        val ivCardArrow = view.findViewById<ImageView>(R.id.iv_card_arrow)
            ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(
                R.id.iv_card_arrow
            )}")
        val ivCardLogo = view.findViewById<ImageView>(R.id.iv_card_logo)
            ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(
                R.id.iv_card_logo
            )}")
        val ivCardIcon = view.findViewById<ImageView>(R.id.ivCardIcon)
            ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(
                R.id.ivCardIcon
            )}")
        val ivVirtualCard = view.findViewById<ImageView>(R.id.iv_virtual_card)
            ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(
                R.id.iv_virtual_card
            )}")
        // This container is only checked for presence; the card views inside it are passed on
        // separately.
        view.findViewById<LinearLayout>(R.id.cardLayout)
            ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(
                R.id.cardLayout
            )}")
        val rgThreshold = view.findViewById<RadioGroup>(R.id.rgThreshold)
            ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(
                R.id.rgThreshold
            )}")
        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
            ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(
                R.id.toolbar
            )}")
        // As with the other discarded lookups, this title view is only checked for presence and is
        // not passed to the binding.
        view.findViewById<CustomTextView>(R.id.topTitle)
            ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(
                R.id.topTitle
            )}")
        view.findViewById<CustomTextView>(R.id.topupTitle)
            ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(
                R.id.topupTitle
            )}")
        val tvCardNumber = view.findViewById<CustomTextView>(R.id.tvCardNumber)
            ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(
                R.id.tvCardNumber
            )}")
        val tvChangeCard = view.findViewById<CustomTextView>(R.id.tvChangeCard)
            ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(
                R.id.tvChangeCard
            )}")
        view.findViewById<CustomTextView>(R.id.topupTitleMsg)
            ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(
                R.id.topupTitleMsg
            )}")
        view.findViewById<CustomTextView>(R.id.tvAmountDesc)
            ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(
                R.id.tvAmountDesc
            )}")
        view.findViewById<CustomTextView>(R.id.tv_card_expiry)
            ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(
                R.id.tv_card_expiry
            )}")
        view.findViewById<CustomTextView>(R.id.tv_card_name)
            ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(
                R.id.tv_card_name
            )}")
        // This is the last lookup, so every check above must pass before the binding is created.
        val tvVirtualCardDesc = view.findViewById<CustomTextView>(R.id.tv_virtual_card_desc)
            ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(
                R.id.tv_virtual_card_desc
            )}")
        // The layout root must be a RelativeLayout, or the cast throws ClassCastException. The
        // argument order must match the ElmeLinEditBinding constructor.
        return ElmeLinEditBinding(view as RelativeLayout, btSubmit, customSpace,
            flContent,
            headingContainer,
            ivCardArrow,
            ivCardLogo,
            ivCardIcon,
            ivVirtualCard,
            rgThreshold,
            toolbar,
            tvCardNumber,
            tvChangeCard,
            tvVirtualCardDesc
        )
    }
}
