/*
 * Builds the binding for the registration bottom sheet. invoke inflates the layout unattached and
 * adds it to the parent only on request. bind then requires five children and keeps only the two
 * ConstraintLayouts that receive clicks. A missing child ends in a NullPointerException that names
 * its resource.
 */
package app.ui.nextgen

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.renretia.unified.R
import androidx.viewbinding.ViewBindings
import app.binding.NextgenRegisterDialogBinding
import com.renretia.unified.nets.customview.CustomTextView

object NextgenRegisterDialogBindingInflater : (LayoutInflater, ViewGroup?, Boolean) -> NextgenRegisterDialogBinding {
  override fun invoke(
    inflater: LayoutInflater,
    parent: ViewGroup?,
    attachToParent: Boolean,
  ): NextgenRegisterDialogBinding {
    // Passing parent with attach false lets it supply layout params, while inflate still returns
    // the inflated root itself; parent must be non-null if attachToParent is true.
    val root = inflater.inflate(R.layout.nextgen_register_dialog, parent, false)
    if (attachToParent) {
      parent!!.addView(root)
    }
    return bind(root)
  }

  private fun bind(root: View): NextgenRegisterDialogBinding {
    val layout = ViewBindings.findChildViewById(root, R.id.layout) as ConstraintLayout? ?: throw missingId(root, R.id.layout)
    val secondLayout = ViewBindings.findChildViewById(root, R.id.secondLayout) as ConstraintLayout? ?: throw missingId(root,
        R.id.secondLayout)
    // The image and two text views are looked up only so that a layout lacking them fails here.
    // The binding does not keep them.
    ViewBindings.findChildViewById(root, R.id.imageView2) as ImageView? ?: throw missingId(root, R.id.imageView2)
    ViewBindings.findChildViewById(root, R.id.textView2) as CustomTextView? ?: throw missingId(root, R.id.textView2)
    ViewBindings.findChildViewById(root, R.id.textView3) as CustomTextView? ?: throw missingId(root, R.id.textView3)
    return NextgenRegisterDialogBinding(root as ConstraintLayout, layout, secondLayout)
  }

  private fun missingId(root: View, id: Int): NullPointerException {
    val resourceName = root.resources.getResourceName(id)
    return NullPointerException("Missing required view with ID: $resourceName")
  }
}
