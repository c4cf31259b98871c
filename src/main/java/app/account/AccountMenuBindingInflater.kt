/*
 * Inflates a layout resource and checks that each expected child view exists. If one is missing,
 * it throws NullPointerException with the resource name. It then wraps the root and a subset of
 * the found views in an AccountMenuBinding. The object is itself a function of inflater, optional
 * parent and attach flag, so it can be passed anywhere such a three-argument binding factory is
 * expected. Lookups whose results are dropped still act as presence checks, so removing those
 * views from the layout breaks inflation.
 */
package app.account

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.Toolbar
import com.renretia.unified.nets.customview.CustomTextView
import app.binding.AccountMenuBinding
import androidx.viewbinding.ViewBindings

/**
 * Invocation order is fixed: inflate, optionally attach, verify every child, then build the
 * binding; the first missing view stops the whole call.
 */
object AccountMenuBindingInflater : (LayoutInflater, ViewGroup?, Boolean) -> AccountMenuBinding {
    override fun invoke(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): AccountMenuBinding {
        // Passing false inflates without attaching. The parent, when given, still supplies layout
        // params for the root. Attaching is left to the next step so it happens only on request.
        val root = inflater.inflate(2131492966, parent, false)
        // A null parent with attachToParent true fails here via the non-null assertion, before any
        // child lookup runs.
        if (attachToParent) parent!!.addView(root)
        // Result is discarded; the lookup only enforces that this view exists and is an ImageView.
        ViewBindings.findChildViewById(root, 2131296823) as ImageView? ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(2131296823))
        val iconView = ViewBindings.findChildViewById(root, 2131296827) as ImageView? ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(2131296827))
        // The seven LinearLayout results are kept in lookup order as itemLayout1 to itemLayout7.
        // The binding constructor receives them positionally in that same order, so reordering
        // these lines changes which view each binding field holds.
        val itemLayout1 = ViewBindings.findChildViewById(root, 2131296891) as LinearLayout? ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(2131296891))
        val itemLayout2 = ViewBindings.findChildViewById(root, 2131296926) as LinearLayout? ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(2131296926))
        val itemLayout3 = ViewBindings.findChildViewById(root, 2131296932) as LinearLayout? ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(2131296932))
        val itemLayout4 = ViewBindings.findChildViewById(root, 2131296945) as LinearLayout? ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(2131296945))
        val itemLayout5 = ViewBindings.findChildViewById(root, 2131296947) as LinearLayout? ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(2131296947))
        val itemLayout6 = ViewBindings.findChildViewById(root, 2131296960) as LinearLayout? ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(2131296960))
        val itemLayout7 = ViewBindings.findChildViewById(root, 2131296970) as LinearLayout? ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(2131296970))
        // Checked for presence only, unlike the seven layouts kept above.
        ViewBindings.findChildViewById(root, 2131296975) as LinearLayout? ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(2131296975))
        val toolbar = ViewBindings.findChildViewById(root, 2131297313) as Toolbar? ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(2131297313))
        // Presence check only; the first kept text view is the next one.
        ViewBindings.findChildViewById(root, 2131297330) as CustomTextView? ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(2131297330))
        // Five CustomTextViews are kept as label1 to label5 and passed to the constructor in this
        // order.
        val label1 = ViewBindings.findChildViewById(root, 2131297341) as CustomTextView? ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(2131297341))
        val label2 = ViewBindings.findChildViewById(root, 2131297418) as CustomTextView? ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(2131297418))
        val label3 = ViewBindings.findChildViewById(root, 2131297434) as CustomTextView? ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(2131297434))
        val label4 = ViewBindings.findChildViewById(root, 2131297435) as CustomTextView? ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(2131297435))
        val label5 = ViewBindings.findChildViewById(root, 2131297449) as CustomTextView? ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(2131297449))
        // These six text views are verified but not passed to the binding.
        ViewBindings.findChildViewById(root, 2131297467) as CustomTextView? ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(2131297467))
        ViewBindings.findChildViewById(root, 2131297489) as CustomTextView? ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(2131297489))
        ViewBindings.findChildViewById(root, 2131297537) as CustomTextView? ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(2131297537))
        ViewBindings.findChildViewById(root, 2131297540) as CustomTextView? ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(2131297540))
        ViewBindings.findChildViewById(root, 2131297558) as CustomTextView? ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(2131297558))
        ViewBindings.findChildViewById(root, 2131297590) as CustomTextView? ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(2131297590))
        // The root is cast to RelativeLayout, so a layout whose top view has another type throws
        // ClassCastException here. This happens after all child checks pass.
        return AccountMenuBinding(
            root as RelativeLayout, iconView, itemLayout1, itemLayout2, itemLayout3, itemLayout4,
            itemLayout5, itemLayout6, itemLayout7, toolbar, label1, label2, label3, label4, label5
        )
    }
}
