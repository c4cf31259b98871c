/*
 * Builds the binding for the auto top-up config layout. It inflates the layout, attaches it to the
 * parent if asked, then looks up each required child by id and hands the views it keeps to the
 * binding constructor. The object is itself the three-argument inflate function, so it can be
 * passed where such a function is expected, as the fragment's base class constructor does. Lookups
 * run in a fixed order inside one run block. The first lookup that finds nothing leaves the block,
 * and the id recorded just before it becomes a resource name in the thrown exception.
 */
package elmelin.config.view

import androidx.viewbinding.ViewBindings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.RelativeLayout
import androidx.appcompat.widget.Toolbar
import com.renretia.unified.nets.customview.CustomButton
import com.renretia.unified.nets.customview.CustomEditText
import com.renretia.unified.nets.customview.CustomTextView
import databinding.FragmentPrepaidATUConfigBinding

/** Inflates the auto top-up config layout and binds its views. */
object ConfigBindingInflater : (LayoutInflater, ViewGroup?, Boolean) -> FragmentPrepaidATUConfigBinding {
    /**
     * The binding it returns wraps the same inflated root whether or not that root was added to
     * parent.
     */
    override fun invoke(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        attachToParent: Boolean
    ): FragmentPrepaidATUConfigBinding {
        // Inflating with false returns the layout's own root rather than the parent, so the
        // RelativeLayout cast at the end can hold. Attaching is done by hand just after.
        val root = inflater.inflate(2131493024, parent, false)
        if (attachToParent) {
            // A true flag with a null parent throws here, before any child lookup.
            parent!!.addView(root)
        }

        // Id of the view being looked up; reported if it is missing
        var missingId = 2131296460
        run {
            // A missing view gives null and leaves the block. A view that exists but has the wrong
            // class is not reported that way, because the cast throws ClassCastException instead.
            val btnSubmit = ViewBindings.findChildViewById(root, 2131296460) as CustomButton? ?: return@run
            missingId = 2131296585
            val viewCardPreview = ViewBindings.findChildViewById<View>(root, 2131296585) ?: return@run
            missingId = 2131296586
            // The result is discarded: this view never reaches the binding, yet its absence still
            // stops binding like any other.
            ViewBindings.findChildViewById<View>(root, 2131296586) ?: return@run
            missingId = 2131296615
            val etAmount = ViewBindings.findChildViewById(root, 2131296615) as CustomEditText? ?: return@run
            missingId = 2131296691
            val flCardPreview = ViewBindings.findChildViewById(root, 2131296691) as FrameLayout? ?: return@run
            missingId = 2131296759
            val ivCardPreview = ViewBindings.findChildViewById(root, 2131296759) as ImageView? ?: return@run
            missingId = 2131296760
            val ivCardPreviewArrow = ViewBindings.findChildViewById(root, 2131296760) as ImageView? ?: return@run
            missingId = 2131296767
            val ivIcon = ViewBindings.findChildViewById(root, 2131296767) as ImageView? ?: return@run
            missingId = 2131296787
            val ivBadge = ViewBindings.findChildViewById(root, 2131296787) as ImageView? ?: return@run
            missingId = 2131296908
            ViewBindings.findChildViewById(root, 2131296908) as LinearLayout? ?: return@run
            missingId = 2131297160
            val rgAmount = ViewBindings.findChildViewById(root, 2131297160) as RadioGroup? ?: return@run
            missingId = 2131297161
            val rgThreshold = ViewBindings.findChildViewById(root, 2131297161) as RadioGroup? ?: return@run
            missingId = 2131297313
            val toolbar = ViewBindings.findChildViewById(root, 2131297313) as Toolbar? ?: return@run
            missingId = 2131297351
            ViewBindings.findChildViewById(root, 2131297351) as CustomTextView? ?: return@run
            missingId = 2131297388
            val tvSubtitle = ViewBindings.findChildViewById(root, 2131297388) as CustomTextView? ?: return@run
            missingId = 2131297397
            val tvInfo = ViewBindings.findChildViewById(root, 2131297397) as CustomTextView? ?: return@run
            missingId = 2131297423
            ViewBindings.findChildViewById(root, 2131297423) as CustomTextView? ?: return@run
            missingId = 2131297534
            ViewBindings.findChildViewById(root, 2131297534) as CustomTextView? ?: return@run
            missingId = 2131297582
            val tvCancel = ViewBindings.findChildViewById(root, 2131297582) as CustomTextView? ?: return@run
            missingId = 2131297618
            val tvHeader = ViewBindings.findChildViewById(root, 2131297618) as CustomTextView? ?: return@run
            missingId = 2131297619
            ViewBindings.findChildViewById(root, 2131297619) as CustomTextView? ?: return@run
            missingId = 2131297625
            ViewBindings.findChildViewById(root, 2131297625) as CustomTextView? ?: return@run
            missingId = 2131297626
            ViewBindings.findChildViewById(root, 2131297626) as CustomTextView? ?: return@run
            missingId = 2131297660
            val tvNote = ViewBindings.findChildViewById(root, 2131297660) as CustomTextView? ?: return@run
            // This return leaves invoke itself, not just the run block, so the throw below is
            // reached only through a return@run. The root must be a RelativeLayout or the cast
            // throws.
            return FragmentPrepaidATUConfigBinding(
                root as RelativeLayout,
                btnSubmit,
                viewCardPreview,
                etAmount,
                flCardPreview,
                ivCardPreview,
                ivCardPreviewArrow,
                ivIcon,
                ivBadge,
                rgAmount,
                rgThreshold,
                toolbar,
                tvSubtitle,
                tvInfo,
                tvCancel,
                tvHeader,
                tvNote
            )
        }
        // missingId is set before each lookup, so it holds the id that failed. For example, if the
        // ivBadge lookup returns null, missingId already holds the id assigned on the line above
        // it, and that id's resource name goes into the message.
        val missingName = root.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $missingName")
    }
}
