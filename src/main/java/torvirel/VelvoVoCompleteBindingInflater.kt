/*
 * Inflates the setup-complete layout and builds its view binding. It fails fast with a
 * NullPointerException naming the resource of any required view that is not found. Every listed ID
 * is checked, but the binding keeps only seven views: the root RelativeLayout, button_main,
 * ll_card_details, ll2, ll_set_psw, rl1 and tv_i_1_1. VelvoVoCompleteFragment passes this object
 * to its base class, so each call builds a fresh binding over a new view tree.
 */
package torvirel

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.renretia.unified.R
import com.renretia.unified.databinding.FragmentVelvoVoCompleteBinding
import com.renretia.unified.nets.customview.CustomButton
import com.renretia.unified.nets.customview.CustomTextView

/**
 * Implementing the three-argument function type lets the object itself be passed wherever an
 * inflate function is expected.
 */
object VelvoVoCompleteBindingInflater : (LayoutInflater, ViewGroup?, Boolean) -> FragmentVelvoVoCompleteBinding {
    override fun invoke(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentVelvoVoCompleteBinding {
        // Inflating with attachToRoot false always returns the layout's own root, not the parent.
        // Attaching happens by hand below.
        val view = inflater.inflate(R.layout.fragment_vcc_setup_complete, parent, false)
        // When attachToParent is true, parent must be non-null, or !! throws.
        if (attachToParent) parent!!.addView(view)
        // getResourceName turns the integer ID into its full name, such as package:id/button_main,
        // for the message.
        val button_main = view.findViewById<CustomButton>(R.id.button_main)
            ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.button_main)}")
        // This view is looked up only to check that it exists, with no binding field. Removing it
        // from the layout still fails here unless this check goes too.
        view.findViewById<ImageView>(R.id.iv_app_icon)
            ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.iv_app_icon)}")
        view.findViewById<ImageView>(R.id.iv_card)
            ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.iv_card)}")
        val ll_card_details = view.findViewById<LinearLayout>(R.id.ll_card_details)
            ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.ll_card_details)}")
        view.findViewById<LinearLayout>(R.id.ll1)
            ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.ll1)}")
        val ll2 = view.findViewById<LinearLayout>(R.id.ll2)
            ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.ll2)}")
        val ll_set_psw = view.findViewById<LinearLayout>(R.id.ll_set_psw)
            ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.ll_set_psw)}")
        val rl1 = view.findViewById<RelativeLayout>(R.id.rl1)
            ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.rl1)}")
        view.findViewById<CustomTextView>(R.id.tv_i_1)
            ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.tv_i_1)}")
        val tv_i_1_1 = view.findViewById<CustomTextView>(R.id.tv_i_1_1)
            ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.tv_i_1_1)}")
        view.findViewById<CustomTextView>(R.id.tv_vcc)
            ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.tv_vcc)}")
        view.findViewById<CustomTextView>(R.id.tv_vcc_name)
            ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.tv_vcc_name)}")
        view.findViewById<CustomTextView>(R.id.tv_vcc_active)
            ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.tv_vcc_active)}")
        view.findViewById<CustomTextView>(R.id.tv_vcc_active_info)
            ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.tv_vcc_active_info)}")

        // The cast requires the layout's root element to be a RelativeLayout, or it throws
        // ClassCastException. The arguments are positional, so their order must follow the
        // binding's constructor.
        return FragmentVelvoVoCompleteBinding(view as RelativeLayout,button_main,ll_card_details,ll2,ll_set_psw,rl1,tv_i_1_1)
    }
}
