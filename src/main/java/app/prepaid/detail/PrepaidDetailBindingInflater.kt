/*
 * Inflates the prepaid history detail layout and builds a FragmentPrepaidHistoryDetailBinding from
 * the views inside it. The invoke method inflates the layout without attaching it and adds it to
 * the container only when asked. It then looks up every required id, either under the root or
 * under the nested panel, and throws through missingView as soon as one is absent. Some ids are
 * looked up only to prove they exist and are not kept. The panel views that are kept go into a
 * DetailPanelBinding, which is passed with the root-level views into the binding constructor. One
 * shared instance lives in the companion object.
 */
package app.prepaid.detail

import androidx.viewbinding.ViewBindings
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
 * Implemented as a three-argument function type, so an instance can be passed wherever an inflate
 * function of that shape is expected, as the fragment's base class constructor does.
 */
class PrepaidDetailBindingInflater : (LayoutInflater, ViewGroup?, Boolean) -> FragmentPrepaidHistoryDetailBinding {
    override fun invoke(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attached: Boolean
    ): FragmentPrepaidHistoryDetailBinding {
        // The layout is inflated with attachToRoot false, so the container's layout params are
        // applied but the view is not yet added; adding it is left to the explicit branch below.
        val root = inflater.inflate(R.layout.fragment_prepaid_history_detail, container, false)
        if (attached) {
            // A caller that passes attached as true must also supply a container, or the non-null
            // assertion throws NullPointerException.
            container!!.addView(root)
        }
        val actionLayout = ViewBindings.findChildViewById<ConstraintLayout>(root, R.id.action_layout)
            ?: missingView(
                root,
                R.id.action_layout
            )
        // The result is discarded: the lookup only checks that the layout contains the view and
        // fails early if it does not.
        ViewBindings.findChildViewById<ImageView>(root, R.id.export_action) ?: missingView(
            root,
            R.id.export_action
        )
        ViewBindings.findChildViewById<ImageView>(root, R.id.info_action) ?: missingView(
            root,
            R.id.info_action
        )
        // The panel is found as a plain View and then cast, so a panel that is not a
        // ConstraintLayout fails with ClassCastException instead of through missingView.
        val panelView = ViewBindings.findChildViewById<View>(root, R.id.panel)
            ?: missingView(root, R.id.panel)
        val panelLayout = panelView as ConstraintLayout
        // From here on, lookups search within the panel, not the root, so these ids must be
        // descendants of the panel.
        ViewBindings.findChildViewById<ImageView>(panelView, R.id.arrow_view) ?: missingView(
            panelView,
            R.id.arrow_view
        )
        ViewBindings.findChildViewById<ImageView>(panelView, R.id.image_view) ?: missingView(
            panelView,
            R.id.image_view
        )
        ViewBindings.findChildViewById<ImageView>(panelView, R.id.image_view_bottom_left) ?: missingView(
            panelView,
            R.id.image_view_bottom_left
        )
        ViewBindings.findChildViewById<ImageView>(panelView, R.id.image_view_secondary) ?: missingView(
            panelView,
            R.id.image_view_secondary
        )
        ViewBindings.findChildViewById<View>(panelView, R.id.panel_container) ?: missingView(
            panelView,
            R.id.panel_container
        )
        val primaryText = ViewBindings.findChildViewById<CustomTextView>(panelView, R.id.primary_text)
            ?: missingView(panelView, R.id.primary_text)
        val secondaryText = ViewBindings.findChildViewById<CustomTextView>(panelView, R.id.secondary_text)
            ?: missingView(panelView, R.id.secondary_text)
        ViewBindings.findChildViewById<CustomTextView>(panelView, R.id.secondary_text_with_unit) ?: missingView(
            panelView,
            R.id.secondary_text_with_unit
        )
        val tertiaryText = ViewBindings.findChildViewById<CustomTextView>(panelView, R.id.tertiary_text)
            ?: missingView(panelView, R.id.tertiary_text)
        ViewBindings.findChildViewById<CustomTextView>(panelView, R.id.starting_text) ?: missingView(
            panelView,
            R.id.starting_text
        )
        val quaternaryText = ViewBindings.findChildViewById<CustomTextView>(panelView, R.id.quaternary_text)
            ?: missingView(panelView, R.id.quaternary_text)
        val iconView = ViewBindings.findChildViewById<CustomTextView>(panelView, R.id.icon_view)
            ?: missingView(panelView, R.id.icon_view)
        val footerView = ViewBindings.findChildViewById<CustomTextView>(panelView, R.id.footer_view)
            ?: missingView(panelView, R.id.footer_view)
        val dividerView = ViewBindings.findChildViewById<CustomTextView>(panelView, R.id.divider_view)
            ?: missingView(panelView, R.id.divider_view)
        // The arguments are positional and several share the CustomTextView type, so swapping two
        // of them would still compile but would bind the wrong view to a field.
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
        val toolbar = ViewBindings.findChildViewById<Toolbar>(root, R.id.toolbar) ?: missingView(
            root,
            R.id.toolbar
        )
        val additionalInfo = ViewBindings.findChildViewById<CustomTextView>(root, R.id.additional_info)
            ?: missingView(root, R.id.additional_info)
        ViewBindings.findChildViewById<CustomTextView>(root, R.id.loading) ?: missingView(root, R.id.loading)
        val title = ViewBindings.findChildViewById<CustomTextView>(root, R.id.title) ?: missingView(
            root,
            R.id.title
        )
        val s2pBadge = ViewBindings.findChildViewById<CustomTextView>(root, R.id.s2p_badge) ?: missingView(root, R.id.s2p_badge)
        // The root is cast here, so the layout's top-level element must be a ConstraintLayout.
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
     * Returning Nothing lets the call sit on the right of the elvis operator while the left side
     * keeps its non-null type; the message uses the full resource name of the id, not its raw
     * integer.
     */
    private fun missingView(view: View, viewId: Int): Nothing {
        throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(viewId)}")
    }

    companion object {
        /**
         * The class holds no state, so this single instance can be reused for every inflation.
         */
        val INFLATER = PrepaidDetailBindingInflater()
    }
}
