/*
 * Inflates the prepaid history screen layout and wraps its views in a
 * FragmentPrepaidHistoryLv2Binding. The root is inflated without attaching and is added to the
 * parent only on request. Each required view is then looked up by id, and the first one missing
 * throws a NullPointerException whose message carries the resource name. Views inside the
 * five_section and card_view subtrees are searched only within those subtrees and go into a nested
 * FiveSectionBinding and DetailCardBinding. Those two bindings, plus the views found from the
 * root, make the returned outer binding.
 */
package app.card.detail

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.binding.DetailCardBinding
import app.binding.FiveSectionBinding
import app.binding.FragmentPrepaidHistoryLv2Binding

import com.renretia.unified.R
import com.renretia.unified.nets.customview.CustomTextView

/**
 * As a stateless object implementing Function3, this single instance can be passed wherever a
 * function taking the inflater, parent and attach flag is expected.
 */
object PrepaidHistoryBindingInflater : Function3<LayoutInflater, ViewGroup?, Boolean, FragmentPrepaidHistoryLv2Binding> {
    override fun invoke(layoutInflater: LayoutInflater, viewGroup: ViewGroup?, attachToParent: Boolean): FragmentPrepaidHistoryLv2Binding {
        // Inflating against viewGroup with attach set to false lets the parent supply layout
        // parameters, while leaving the choice to attach to the flag below.
        val rootView = layoutInflater.inflate(R.layout.fragment_prepaid_history_lv_2, viewGroup, false)
        if (attachToParent) {
            // A caller that asks to attach must pass a non-null parent; with a null parent the !!
            // throws NullPointerException before any view lookup runs.
            viewGroup!!.addView(rootView)
        }
        // These vals are declared without values and assigned inside the let lambda, which Kotlin
        // accepts because let runs its block exactly once.
        val fiveSectionBinding: FiveSectionBinding
        val detailCardBinding: DetailCardBinding
        val fragmentPrepaidHistoryLv2Binding: FragmentPrepaidHistoryLv2Binding
        // The lookups run top to bottom, so only the first missing id is reported even if several
        // are absent.
        rootView.let { view ->
            view.findViewById<LinearLayout>(R.id.content_root)
                ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.content_root)}")
            // The views that follow are searched on view3, so matching ids elsewhere in the layout
            // do not satisfy them.
            val view3 = view.findViewById<View>(R.id.five_section)
                ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.five_section)}")
            // The status image, data container and separator are checked here but are not passed
            // to FiveSectionBinding.
            view3.findViewById<ImageView>(R.id.section_status)
                ?: throw NullPointerException("Missing required view with ID: ${view3.resources.getResourceName(R.id.section_status)}")
            view3.findViewById<LinearLayout>(R.id.section_data)
                ?: throw NullPointerException("Missing required view with ID: ${view3.resources.getResourceName(R.id.section_data)}")
            val section_row_1 = view3.findViewById<LinearLayout>(R.id.section_row_1)
                ?: throw NullPointerException("Missing required view with ID: ${view3.resources.getResourceName(R.id.section_row_1)}")
            val section_row_2 = view3.findViewById<LinearLayout>(R.id.section_row_2)
                ?: throw NullPointerException("Missing required view with ID: ${view3.resources.getResourceName(R.id.section_row_2)}")
            val section_row_3 = view3.findViewById<LinearLayout>(R.id.section_row_3)
                ?: throw NullPointerException("Missing required view with ID: ${view3.resources.getResourceName(R.id.section_row_3)}")
            val section_row_4 = view3.findViewById<LinearLayout>(R.id.section_row_4)
                ?: throw NullPointerException("Missing required view with ID: ${view3.resources.getResourceName(R.id.section_row_4)}")
            view3.findViewById<View>(R.id.section_separator)
                ?: throw NullPointerException("Missing required view with ID: ${view3.resources.getResourceName(R.id.section_separator)}")
            // The five value text views are required to exist but are not stored in any binding.
            view3.findViewById<CustomTextView>(R.id.value_row_1)
                ?: throw NullPointerException("Missing required view with ID: ${view3.resources.getResourceName(R.id.value_row_1)}")
            view3.findViewById<CustomTextView>(R.id.value_row_2)
                ?: throw NullPointerException("Missing required view with ID: ${view3.resources.getResourceName(R.id.value_row_2)}")
            view3.findViewById<CustomTextView>(R.id.value_row_3)
                ?: throw NullPointerException("Missing required view with ID: ${view3.resources.getResourceName(R.id.value_row_3)}")
            view3.findViewById<CustomTextView>(R.id.value_row_4)
                ?: throw NullPointerException("Missing required view with ID: ${view3.resources.getResourceName(R.id.value_row_4)}")
            view3.findViewById<CustomTextView>(R.id.value_row_5)
                ?: throw NullPointerException("Missing required view with ID: ${view3.resources.getResourceName(R.id.value_row_5)}")
            // The cast throws ClassCastException if the five_section view is not a LinearLayout;
            // only the four row layouts are kept in the binding.
            fiveSectionBinding = FiveSectionBinding(view3 as LinearLayout, section_row_1, section_row_2, section_row_3, section_row_4, 1)

            // The card lookups are scoped to the card_view subtree, the same way the five_section
            // lookups above are.
            val view4 = view.findViewById<View>(R.id.card_view)
                ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.card_view)}")
            val backBtn = view4.findViewById<ImageView>(R.id.back_btn)
                ?: throw NullPointerException("Missing required view with ID: ${view4.resources.getResourceName(R.id.back_btn)}")
            val menuBtn = view4.findViewById<ImageView>(R.id.menu_btn)
                ?: throw NullPointerException("Missing required view with ID: ${view4.resources.getResourceName(R.id.menu_btn)}")
            // This cast runs before the remaining card lookups, so a card_view that is not a
            // RelativeLayout throws ClassCastException before any later missing id is reported.
            val cardRoot = view4 as RelativeLayout
            // Both buttons and both icon views in this section are checked only for presence and
            // are left out of DetailCardBinding.
            view4.findViewById<RelativeLayout>(R.id.top_up_btn)
                ?: throw NullPointerException("Missing required view with ID: ${view4.resources.getResourceName(R.id.top_up_btn)}")
            view4.findViewById<RelativeLayout>(R.id.access_card_number_btn)
                ?: throw NullPointerException("Missing required view with ID: ${view4.resources.getResourceName(R.id.access_card_number_btn)}")
            val labelExpiryDate = view4.findViewById<CustomTextView>(R.id.label_expiry_date)
                ?: throw NullPointerException("Missing required view with ID: ${view4.resources.getResourceName(R.id.label_expiry_date)}")
            val labelTotalCredits = view4.findViewById<CustomTextView>(R.id.label_total_credits)
                ?: throw NullPointerException("Missing required view with ID: ${view4.resources.getResourceName(R.id.label_total_credits)}")
            val labelBalanceValue = view4.findViewById<CustomTextView>(R.id.label_balance_value)
                ?: throw NullPointerException("Missing required view with ID: ${view4.resources.getResourceName(R.id.label_balance_value)}")
            val labelTotalCreditsValue = view4.findViewById<CustomTextView>(R.id.label_total_credits_value)
                ?: throw NullPointerException("Missing required view with ID: ${view4.resources.getResourceName(R.id.label_total_credits_value)}")
            val labelCardNumber = view4.findViewById<CustomTextView>(R.id.label_card_number)
                ?: throw NullPointerException("Missing required view with ID: ${view4.resources.getResourceName(R.id.label_card_number)}")
            val labelCardStatus = view4.findViewById<CustomTextView>(R.id.label_card_status)
                ?: throw NullPointerException("Missing required view with ID: ${view4.resources.getResourceName(R.id.label_card_status)}")
            view4.findViewById<CustomTextView>(R.id.kind_icon_view)
                ?: throw NullPointerException("Missing required view with ID: ${view4.resources.getResourceName(R.id.kind_icon_view)}")
            view4.findViewById<CustomTextView>(R.id.card_icon_header)
                ?: throw NullPointerException("Missing required view with ID: ${view4.resources.getResourceName(R.id.card_icon_header)}")
            val labelCardName = view4.findViewById<CustomTextView>(R.id.label_card_name)
                ?: throw NullPointerException("Missing required view with ID: ${view4.resources.getResourceName(R.id.label_card_name)}")
            // Of the card's views, only the root, the back and menu buttons and seven labels are
            // stored in the card binding.
            detailCardBinding = DetailCardBinding(
                cardRoot,
                backBtn,
                menuBtn,
                labelExpiryDate,
                labelTotalCredits,
                labelBalanceValue,
                labelTotalCreditsValue,
                labelCardNumber,
                labelCardStatus,
                labelCardName
            )

            // These views are searched from the root view again, not from either subtree.
            val recyclerView = view.findViewById<RecyclerView>(R.id.recycler_view)
                ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.recycler_view)}")
            val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
                ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.toolbar)}")
            // The title view must exist but is not kept in the outer binding.
            view.findViewById<CustomTextView>(R.id.toolbar_title)
                ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.toolbar_title)}")
            val txtDisclaimer = view.findViewById<CustomTextView>(R.id.txt_disclaimer)
                ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.txt_disclaimer)}")
            // The root is cast to ConstraintLayout, so a different root type in the layout throws
            // ClassCastException here, after all the lookups have passed.
            fragmentPrepaidHistoryLv2Binding = FragmentPrepaidHistoryLv2Binding(
                view as ConstraintLayout,
                fiveSectionBinding,
                detailCardBinding,
                recyclerView,
                toolbar,
                txtDisclaimer
            )
        }
        // When control reaches here every lookup has succeeded, so the binding is fully built; any
        // earlier failure leaves by exception without returning a binding.
        return fragmentPrepaidHistoryLv2Binding
    }
}
