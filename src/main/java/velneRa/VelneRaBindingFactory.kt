/*
 * Inflates the top-up confirmation layout and builds a FragmentVelneRaBinding from it. The home
 * button is an included sub-layout, so its view is bound a second time through
 * MultiRootBinding.bindWithImage into a nested binding. nav_back, txt_claim_later and
 * txt_important_note are looked up only so that their absence fails inflation; the binding does
 * not keep them. Any missing id throws a NullPointerException that names the resource.
 */
package velneRa

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Space
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding.FragmentVelneRaBinding
import app.binding.MultiRootBinding
import com.renretia.unified.R
import com.renretia.unified.nets.customview.CustomButton
import com.renretia.unified.nets.customview.CustomTextView

import androidx.viewbinding.ViewBindings

object VelneRaBindingFactory : Function3<LayoutInflater, ViewGroup?, Boolean, FragmentVelneRaBinding> {
    override fun invoke(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentVelneRaBinding {
        // This factory uses the fragment_top_up_confirm layout, which VelneRaFragment also reports
        // from getLayoutResId.
        val root = inflater.inflate(R.layout.fragment_top_up_confirm, parent, false);
        // Attaching is done by hand after inflating with false; a null parent with this flag set
        // to true throws.
        if (attachToParent) {
            parent!!.addView(root)
        };
        val btnTopUp=ViewBindings.findChildViewById<CustomButton>(root, R.id.btn_top_up) ?: run { throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(R.id.btn_top_up))); }
        val btnHomeView=ViewBindings.findChildViewById<View>(root, R.id.btn_home) ?: run { throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(R.id.btn_home))); }
        // A missing child inside the included home-button layout surfaces from this nested bind,
        // not from the lookups in this factory.
        val btnHome = MultiRootBinding.bindWithImage(btnHomeView)
        ViewBindings.findChildViewById<Space>(root, R.id.nav_back) ?: run { throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(R.id.nav_back))); }
        val toolbar=ViewBindings.findChildViewById<Toolbar>(root, R.id.toolbar) ?: run { throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(R.id.toolbar))); }
        val txtAmountTopup=ViewBindings.findChildViewById<CustomTextView>(root, R.id.txt_amount_topup) ?: run { throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(R.id.txt_amount_topup))); }
        ViewBindings.findChildViewById<CustomTextView>(root, R.id.txt_claim_later) ?: run { throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(R.id.txt_claim_later))); }
        ViewBindings.findChildViewById<CustomTextView>(root, R.id.txt_important_note) ?: run { throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(R.id.txt_important_note))); }
        val txtSendEmail=ViewBindings.findChildViewById<CustomTextView>(root, R.id.txt_send_email) ?: run { throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(R.id.txt_send_email))); }
        val txtTopUpAmount=ViewBindings.findChildViewById<CustomTextView>(root, R.id.txt_top_up_amount) ?: run { throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(R.id.txt_top_up_amount))); }
        // The root element must be a ConstraintLayout, and the nested home binding is passed in
        // place of the raw view.
        return FragmentVelneRaBinding(root as ConstraintLayout,btnTopUp,btnHome,toolbar,txtAmountTopup,txtSendEmail,txtTopUpAmount);
    }
}
