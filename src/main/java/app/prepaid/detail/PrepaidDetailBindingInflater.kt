package app.prepaid.detail

import W7.f_2
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import com.renretia.unified.R
import app.binding.DetailPanelBinding
import com.renretia.unified.databinding.FragmentPrepaidHistoryDetailBinding
import com.renretia.unified.nets.customview.CustomTextView

/**
 * Matches the shape of a view-binding inflate function, so one instance can be handed to the base
 * fragment as its inflater.
 */
class PrepaidDetailBindingInflater : (LayoutInflater, ViewGroup?, Boolean) -> FragmentPrepaidHistoryDetailBinding {
    override fun invoke(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attached: Boolean
    ): FragmentPrepaidHistoryDetailBinding {
        // Inflated with attachToRoot false and added by hand below. Passing attached as true with
        // a null container throws at the non-null assertion.
        val root = inflater.inflate(R.layout.fragment_prepaid_history_detail, container, false)
        if (attached) {
            container!!.addView(root)
        }
        val actionLayout = f_2.r<ConstraintLayout>(root, R.id.action_layout)
            ?: missingView(
                root,
                R.id.action_layout
            )
        // The result is discarded, but a missing view still aborts inflation, so the layout must
        // keep every view checked here.
        f_2.r<ImageView>(root, R.id.export_action) ?: missingView(
            root,
            R.id.export_action
        )
        f_2.r<ImageView>(root, R.id.info_action) ?: missingView(
            root,
            R.id.info_action
        )
        val panelView = f_2.r<View>(root, R.id.panel)
            ?: missingView(root, R.id.panel)
        // Throws ClassCastException if the panel in the layout is not a ConstraintLayout.
        val panelLayout = panelView as ConstraintLayout
        // Panel children are looked up under the panel view, not the root.
        f_2.r<ImageView>(panelView, R.id.arrow_view) ?: missingView(
            panelView,
            R.id.arrow_view
        )
        f_2.r<ImageView>(panelView, R.id.image_view) ?: missingView(
            panelView,
            R.id.image_view
        )
        f_2.r<ImageView>(panelView, R.id.image_view_bottom_left) ?: missingView(
            panelView,
            R.id.image_view_bottom_left
        )
        f_2.r<ImageView>(panelView, R.id.image_view_secondary) ?: missingView(
            panelView,
            R.id.image_view_secondary
        )
        f_2.r<View>(panelView, R.id.panel_container) ?: missingView(
            panelView,
            R.id.panel_container
        )
        val primaryText = f_2.r<CustomTextView>(panelView, R.id.primary_text)
            ?: missingView(panelView, R.id.primary_text)
        val secondaryText = f_2.r<CustomTextView>(panelView, R.id.secondary_text)
            ?: missingView(panelView, R.id.secondary_text)
        f_2.r<CustomTextView>(panelView, R.id.secondary_text_with_unit) ?: missingView(
            panelView,
            R.id.secondary_text_with_unit
        )
        val tertiaryText = f_2.r<CustomTextView>(panelView, R.id.tertiary_text)
            ?: missingView(panelView, R.id.tertiary_text)
        f_2.r<CustomTextView>(panelView, R.id.starting_text) ?: missingView(
            panelView,
            R.id.starting_text
        )
        val quaternaryText = f_2.r<CustomTextView>(panelView, R.id.quaternary_text)
            ?: missingView(panelView, R.id.quaternary_text)
        val iconView = f_2.r<CustomTextView>(panelView, R.id.icon_view)
            ?: missingView(panelView, R.id.icon_view)
        val footerView = f_2.r<CustomTextView>(panelView, R.id.footer_view)
            ?: missingView(panelView, R.id.footer_view)
        val dividerView = f_2.r<CustomTextView>(panelView, R.id.divider_view)
            ?: missingView(panelView, R.id.divider_view)
        val panel = DetailPanelBinding(
            panelLayout,
            primaryText,
            secondaryText,
            tertiaryText,
            quaternaryText,
            iconView,
            footerView,
            dividerView
        )
        val toolbar = f_2.r<Toolbar>(root, R.id.toolbar) ?: missingView(
            root,
            R.id.toolbar
        )
        val additionalInfo = f_2.r<CustomTextView>(root, R.id.additional_info)
            ?: missingView(root, R.id.additional_info)
        f_2.r<CustomTextView>(root, R.id.loading) ?: missingView(root, R.id.loading)
        val title = f_2.r<CustomTextView>(root, R.id.title) ?: missingView(
            root,
            R.id.title
        )
        val s2pBadge = f_2.r<CustomTextView>(root, R.id.s2p_badge) ?: missingView(root, R.id.s2p_badge)
        // The root view must be a ConstraintLayout or this cast throws.
        return FragmentPrepaidHistoryDetailBinding(
            root as ConstraintLayout,
            actionLayout,
            panel,
            toolbar,
            additionalInfo,
            title,
            s2pBadge
        )
    }

    /**
     * Returns Nothing, so each elvis above yields a non-null view. The message carries the
     * resource name, and getResourceName throws if the ID is unknown.
     */
    private fun missingView(view: View, viewId: Int): Nothing {
        throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(viewId)}")
    }

    companion object {
        /**
         * The class holds no state, so one shared instance serves every fragment.
         */
        val INFLATER = PrepaidDetailBindingInflater()
    }
}
