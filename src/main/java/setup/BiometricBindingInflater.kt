/*
 * Builds a FragmentBiometricBinding from the fragment_biometric layout. It inflates the layout
 * detached, adds it to the parent on request, and requires every child view by id. The binding
 * then receives only the root, the done button and the not-now text.
 */
package setup

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import com.renretia.unified.R
import com.renretia.unified.databinding.FragmentBiometricBinding
import com.renretia.unified.nets.customview.CustomButton
import com.renretia.unified.nets.customview.CustomTextView

internal object BiometricBindingInflater : (LayoutInflater, ViewGroup?, Boolean) -> FragmentBiometricBinding {
    /**
     * Throws NullPointerException naming the resource when any of the five looked-up views is
     * missing, so a layout that drops one fails at inflation.
     */
    override fun invoke(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentBiometricBinding {
        // Inflated without attaching so that attachment is decided once below; with attachToParent
        // true a null parent makes the !! throw.
        val root = inflater.inflate(R.layout.fragment_biometric, parent, false)
        if (attachToParent) parent!!.addView(root)
        val btnDone = (ViewBindings.findChildViewById(root, R.id.btn_done) as CustomButton?)
            ?: throw NullPointerException("Missing required view with ID: ".plus(root.resources.getResourceName(R.id.btn_done)))
        // only checked for presence, the binding does not keep it
        (ViewBindings.findChildViewById(root, R.id.img_fingerprint) as ImageView?) ?: throw NullPointerException("Missing required view with ID: ".plus(
            root.resources.getResourceName(R.id.img_fingerprint)))
        (ViewBindings.findChildViewById(root, R.id.tv_sub_title) as CustomTextView?)
            ?: throw NullPointerException("Missing required view with ID: ".plus(root.resources.getResourceName(R.id.tv_sub_title)))
        val tvNotNow = (ViewBindings.findChildViewById(root, R.id.tv_not_now) as CustomTextView?)
            ?: throw NullPointerException("Missing required view with ID: ".plus(root.resources.getResourceName(R.id.tv_not_now)))
        (ViewBindings.findChildViewById(root, R.id.tv_title) as CustomTextView?)
            ?: throw NullPointerException("Missing required view with ID: ".plus(root.resources.getResourceName(R.id.tv_title)))
        // The cast requires the layout root to be a ConstraintLayout; any other root type fails
        // here with ClassCastException.
        return FragmentBiometricBinding(root as ConstraintLayout, btnDone, tvNotNow)
    }
}
