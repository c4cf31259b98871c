/*
 * Builds the ConstraintToolbarBinding for the termination layout by inflating it and looking up
 * each required view in a fixed order. The order is: the children of root_content, then
 * container_panel, then the children of a side view, then the toolbar. Found views are packed into
 * ItemRowBinding and MultiRootBinding objects, which the fragment reaches as appBar, contentPanel
 * and sidePanel. Three variables track the id being looked up at each level, so when a lookup
 * returns null the thrown NullPointerException can name that exact view. Some children are only
 * checked for presence and are not stored.
 */
package app.prepaid.home

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ScrollView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding.ConstraintToolbarBinding
import app.binding.ItemRowBinding
import app.binding.MultiRootBinding
import com.renretia.unified.R
import com.renretia.unified.nets.customview.CustomButton
import com.renretia.unified.nets.customview.CustomTextView
import androidx.viewbinding.ViewBindings

class PrepaidCardTerminateInflater : Function3<Any?, Any?, Any?, ConstraintToolbarBinding> {
    /**
     * The untyped parameters are cast to LayoutInflater, ViewGroup? and Boolean, so an argument of
     * another type fails at its cast. The layout is inflated without attaching and is added to the
     * parent only when the flag is true. In that case a null parent fails at parent!!.
     */
    override fun invoke(layoutInflater: Any?, viewGroup: Any?, attachToParent: Any?): ConstraintToolbarBinding {
        val inflater = layoutInflater as LayoutInflater
        val parent = viewGroup as ViewGroup?
        val view = inflater.inflate(R.layout.fragment_prepaid_card_terminate, parent, false)
        if (attachToParent as Boolean) {
            parent!!.addView(view)
        }
        // Id of the view that is looked up last; reported when it is missing
        var missingId = R.id.root_content
        // The labelled run block lets a failed top-level lookup jump out with return@findViews to
        // the single throw after the block, instead of repeating the throw at every level.
        run findViews@{
            val rootContent = ViewBindings.findChildViewById<View>(view, R.id.root_content)
            if (rootContent != null) {
                // Tracks lookups inside root_content, and its name is resolved from rootContent's
                // resources. For example, if the first button is found but the second is not, this
                // variable already holds the second id, and the exception names that view.
                var rowMissingId = 2131296475
                val positiveButton = ViewBindings.findChildViewById(rootContent, 2131296475) as CustomButton?
                if (positiveButton != null) {
                    rowMissingId = 2131296476
                    val negativeButton = ViewBindings.findChildViewById(rootContent, 2131296476) as CustomButton?
                    if (negativeButton != null) {
                        rowMissingId = 2131297525
                        val messageText = ViewBindings.findChildViewById(rootContent, 2131297525) as CustomTextView?
                        if (messageText != null) {
                            rowMissingId = 2131297526
                            if ((ViewBindings.findChildViewById(rootContent, 2131297526) as CustomTextView?) != null) {
                                // Built only after all four root_content children are found. The
                                // fourth child must exist but is not passed into the row binding.
                                val appBar = ItemRowBinding(
                                    rootContent as ConstraintLayout,
                                    positiveButton,
                                    negativeButton,
                                    messageText,
                                    3
                                )
                                // missingId is always updated before its lookup, so a null result
                                // leaves it pointing at the view that was not found.
                                missingId = R.id.container_panel
                                val contentView = ViewBindings.findChildViewById<View>(view, R.id.container_panel)
                                if (contentView != null) {
                                    // MultiRootBinding.bind does its own work on container_panel.
                                    // This method only checks that container_panel itself exists.
                                    val contentPanel = MultiRootBinding.bind(contentView)
                                    missingId = 2131296875
                                    val sideView = ViewBindings.findChildViewById<View>(view, 2131296875)
                                    if (sideView != null) {
                                        // The side view's children are checked one after another.
                                        // Only the first button and the text view found fifth go
                                        // into the binding; the others only need to be present.
                                        var sideMissingId = 2131296397
                                        val confirmButton = ViewBindings.findChildViewById(sideView, 2131296397) as CustomButton?
                                        if (confirmButton != null) {
                                            sideMissingId = 2131296832
                                            if ((ViewBindings.findChildViewById(sideView, 2131296832) as ImageView?) != null) {
                                                sideMissingId = 2131297424
                                                if ((ViewBindings.findChildViewById(sideView, 2131297424) as CustomTextView?) != null) {
                                                    sideMissingId = 2131297425
                                                    if ((ViewBindings.findChildViewById(sideView, 2131297425) as CustomTextView?) != null) {
                                                        sideMissingId = 2131297664
                                                        val labelText = ViewBindings.findChildViewById(sideView, 2131297664) as CustomTextView?
                                                        if (labelText != null) {
                                                            sideMissingId = 2131297618
                                                            if ((ViewBindings.findChildViewById(sideView, 2131297618) as CustomTextView?) != null) {
                                                                val sidePanel = MultiRootBinding(
                                                                    sideView as ScrollView,
                                                                    confirmButton as View,
                                                                    labelText,
                                                                    2
                                                                )
                                                                // The toolbar is looked up last. If it is null, the
                                                                // code leaves the block with missingId set to the
                                                                // toolbar id, and the exception after the block
                                                                // names it.
                                                                missingId = R.id.toolbar
                                                                val toolbar = ViewBindings.findChildViewById(view, R.id.toolbar) as Toolbar?
                                                                if (toolbar != null) {
                                                                    // The only normal exit: it is reached only when
                                                                    // every required view above was found.
                                                                    return ConstraintToolbarBinding(
                                                                        view as ConstraintLayout,
                                                                        appBar,
                                                                        contentPanel,
                                                                        sidePanel,
                                                                        toolbar
                                                                    )
                                                                }
                                                                return@findViews
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                        // Reached when any side-view child is missing. It throws
                                        // here, using sideMissingId and the side view's resources,
                                        // rather than falling through to the throw at the end.
                                        val resourceName = sideView.resources.getResourceName(sideMissingId)
                                        throw NullPointerException("Missing required view with ID: " + resourceName)
                                    }
                                }
                                // Reached when container_panel or the side view is missing.
                                // missingId already holds that view's id for the throw after the
                                // block.
                                return@findViews
                            }
                        }
                    }
                }
                // Reached when any root_content child is missing. rowMissingId holds the id of the
                // child that was not found.
                val resourceName = rootContent.resources.getResourceName(rowMissingId)
                throw NullPointerException("Missing required view with ID: " + resourceName)
            }
        }
        // Reached when root_content itself, container_panel, the side view or the toolbar is
        // missing; the message uses the last value set in missingId.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
}
