/*
 * Builds a FragmentNotificationBinding from the fragment_notification layout in the same steps as
 * the biometric binding. The root, done button, subtitle and not-now text are passed to the
 * binding.
 */
package setup

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import com.renretia.unified.R
import com.renretia.unified.databinding.FragmentNotificationBinding
import com.renretia.unified.nets.customview.CustomButton
import com.renretia.unified.nets.customview.CustomTextView

internal object NotificationBindingInflater : (LayoutInflater, ViewGroup?, Boolean) -> FragmentNotificationBinding {
    override fun invoke(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentNotificationBinding {
        val root = inflater.inflate(R.layout.fragment_notification, parent, false)
        // When attachToParent is true, a null parent makes the !! throw NullPointerException.
        if (attachToParent) parent!!.addView(root)
        // Each lookup throws NullPointerException with the resource name when the view is missing,
        // so a broken layout fails at inflation.
        val btnDone = (ViewBindings.findChildViewById(root, R.id.btn_done) as CustomButton?)
            ?: throw NullPointerException("Missing required view with ID: ".plus(root.resources.getResourceName(R.id.btn_done)))
        // only checked for presence, the binding does not keep it
        (ViewBindings.findChildViewById(root, R.id.img_notification) as ImageView?) ?: throw NullPointerException("Missing required view with ID: ".plus(
            root.resources.getResourceName(R.id.img_notification)))
        // Unlike the biometric binding, the subtitle is both checked and stored in the binding.
        val tvSubTitle = (ViewBindings.findChildViewById(root, R.id.tv_sub_title) as CustomTextView?)
            ?: throw NullPointerException("Missing required view with ID: ".plus(root.resources.getResourceName(R.id.tv_sub_title)))
        val tvNotNow = (ViewBindings.findChildViewById(root, R.id.tv_not_now) as CustomTextView?)
            ?: throw NullPointerException("Missing required view with ID: ".plus(root.resources.getResourceName(R.id.tv_not_now)))
        (ViewBindings.findChildViewById(root, R.id.tv_title) as CustomTextView?)
            ?: throw NullPointerException("Missing required view with ID: ".plus(root.resources.getResourceName(R.id.tv_title)))
        // The root must be a ConstraintLayout; otherwise this cast throws ClassCastException.
        return FragmentNotificationBinding(root as ConstraintLayout, btnDone, tvSubTitle, tvNotNow)
    }
}
