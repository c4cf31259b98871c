/*
 * Inflates the export screen layout and checks that each view it needs is present, building a
 * FragmentNpcExportBinding from the root and the five views the fragment uses. The object is a
 * Function3 handed to the fragment base class as INSTANCE, which calls invoke with an inflater, an
 * optional parent and an attach flag. Lookups run in a fixed nested order, and the first missing
 * view stops the chain and is reported by its resource name.
 */
package ui.npcexport

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.renretia.unified.nets.customview.CustomButton
import com.renretia.unified.nets.customview.CustomTextView
import app.binding.FragmentNpcExportBinding
import androidx.viewbinding.ViewBindings

/**
 * Holds no state, so the single INSTANCE can be shared by every fragment that uses it.
 */
class NpcExportBindingInflater :
    Function3<LayoutInflater, ViewGroup?, Boolean, FragmentNpcExportBinding> {

    override fun invoke(
        layoutInflater: LayoutInflater,
        viewGroup: ViewGroup?,
        attachToParent: Boolean,
    ): FragmentNpcExportBinding {
        // Inflated with attachToRoot false so the returned view is the layout root itself rather
        // than the parent; attaching is done by hand below.
        val view: View = layoutInflater.inflate(2131493016, viewGroup, false)
        if (attachToParent) {
            // Throws if attachToParent is true while viewGroup is null.
            viewGroup!!.addView(view)
        }
        // index is set to each ID just before its lookup, so when a lookup returns null it still
        // holds the ID of the view that was missing.
        var index = 2131296404
        // A view found with a different type fails the cast with ClassCastException instead of
        // reaching the missing-view error.
        val exportButton = ViewBindings.findChildViewById(view, 2131296404) as CustomButton?
        if (exportButton != null) {
            index = 2131296699
            // The frame, both linear layouts and three of the text views are only checked for
            // presence; they are not passed into the binding.
            if (ViewBindings.findChildViewById(view, 2131296699) as FrameLayout? != null) {
                index = 2131296892
                if (ViewBindings.findChildViewById(view, 2131296892) as LinearLayout? != null) {
                    index = 2131296943
                    if (ViewBindings.findChildViewById(view, 2131296943) as LinearLayout? != null) {
                        index = 2131297140
                        val recyclerView = ViewBindings.findChildViewById(view, 2131297140) as RecyclerView?
                        if (recyclerView != null) {
                            index = 2131297313
                            val toolbar = ViewBindings.findChildViewById(view, 2131297313) as Toolbar?
                            if (toolbar != null) {
                                index = 2131297411
                                if (ViewBindings.findChildViewById(view, 2131297411) as CustomTextView? != null) {
                                    index = 2131297451
                                    if (ViewBindings.findChildViewById(view, 2131297451) as CustomTextView? != null) {
                                        index = 2131297591
                                        val selectAll = ViewBindings.findChildViewById(view, 2131297591) as CustomTextView?
                                        if (selectAll != null) {
                                            index = 2131297592
                                            val summaryText = ViewBindings.findChildViewById(view, 2131297592) as CustomTextView?
                                            if (summaryText != null) {
                                                index = 2131297618
                                                if (ViewBindings.findChildViewById(view, 2131297618) as CustomTextView? != null) {
                                                    // Reached only when all eleven lookups succeed; the
                                                    // root cast fails with ClassCastException if the
                                                    // layout root is not a ConstraintLayout.
                                                    return FragmentNpcExportBinding(
                                                        view as ConstraintLayout,
                                                        exportButton,
                                                        recyclerView,
                                                        toolbar,
                                                        selectAll,
                                                        summaryText,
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
        // Turns the saved ID into its resource name for the message, so a missing toolbar is
        // reported by its ID name rather than a raw integer.
        val resourceName = view.getResources().getResourceName(index)
        throw NullPointerException("Missing required view with ID: ".plus(resourceName))
    }

    companion object {
        val INSTANCE = NpcExportBindingInflater()
    }
}
