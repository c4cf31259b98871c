/*
 * Builds the scan screen's view binding by inflating the layout and looking up each required child
 * view in turn. The first missing view stops the chain and raises a NullPointerException naming
 * that view's resource. A layout that lacks any of these views therefore fails at inflation rather
 * than later. The fragment passes this object to its base class as its inflater.
 */
package app.pagelist.resume

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.appcompat.widget.Toolbar
import androidx.camera.view.PreviewView
import androidx.constraintlayout.widget.ConstraintLayout
import com.renretia.unified.databinding.FragmentScanqrBinding
import com.renretia.unified.nets.customview.CustomButton
import com.renretia.unified.nets.customview.CustomTextView
import com.renretia.unified.nets.customview.ViewFinderCameraX

/**
 * A function object with the (inflater, parent, attach) shape, so it can be passed wherever a
 * binding factory of that type is expected.
 */
object ScanQrBindingInflater :
    (LayoutInflater, ViewGroup?, Boolean) -> FragmentScanqrBinding {

    override fun invoke(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        attachToParent: Boolean
    ): FragmentScanqrBinding {
        // The same layout id the fragment returns from getLayoutResId. It is inflated without
        // attaching; when attachToParent is true the view is added by hand, and a null parent then
        // throws.
        val view = inflater.inflate(2131493053, parent, false)
        if (attachToParent) {
            parent!!.addView(view)
        }
        // Id of the view being looked up, reported when it is missing
        var id = 2131296357
        val viewFinder = androidx.viewbinding.ViewBindings.findChildViewById<android.view.View>(view, 2131296357) as ViewFinderCameraX?
        if (viewFinder != null) {
            id = 2131296376
            val btnOpenSettings = androidx.viewbinding.ViewBindings.findChildViewById<android.view.View>(view, 2131296376) as CustomButton?
            if (btnOpenSettings != null) {
                id = 2131296833
                val ivScanFrame = androidx.viewbinding.ViewBindings.findChildViewById<android.view.View>(view, 2131296833) as ImageView?
                if (ivScanFrame != null) {
                    id = 2131296821
                    val ivScanAction = androidx.viewbinding.ViewBindings.findChildViewById<android.view.View>(view, 2131296821) as ImageView?
                    if (ivScanAction != null) {
                        id = 2131296907
                        val layoutPermission = androidx.viewbinding.ViewBindings.findChildViewById<android.view.View>(view, 2131296907) as RelativeLayout?
                        if (layoutPermission != null) {
                            // The layout's root must be a ConstraintLayout, or this cast throws
                            // ClassCastException.
                            val root = view as ConstraintLayout
                            id = 2131297313
                            val toolbar = androidx.viewbinding.ViewBindings.findChildViewById<android.view.View>(view, 2131297313) as Toolbar?
                            if (toolbar != null) {
                                id = 2131297374
                                // These two text views must exist but are not kept in the binding.
                                if ((androidx.viewbinding.ViewBindings.findChildViewById<android.view.View>(view, 2131297374) as CustomTextView?) != null) {
                                    id = 2131297375
                                    if ((androidx.viewbinding.ViewBindings.findChildViewById<android.view.View>(view, 2131297375) as CustomTextView?) != null) {
                                        id = 2131297562
                                        val tvScanHint = androidx.viewbinding.ViewBindings.findChildViewById<android.view.View>(view, 2131297562) as CustomTextView?
                                        if (tvScanHint != null) {
                                            id = 2131297689
                                            val previewView = androidx.viewbinding.ViewBindings.findChildViewById<android.view.View>(view, 2131297689) as PreviewView?
                                            if (previewView != null) {
                                                // Reached only when all ten lookups succeed; the
                                                // binding gets the root and eight of the views.
                                                return FragmentScanqrBinding(
                                                    root,
                                                    viewFinder,
                                                    btnOpenSettings,
                                                    ivScanFrame,
                                                    ivScanAction,
                                                    layoutPermission,
                                                    toolbar,
                                                    tvScanHint,
                                                    previewView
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
        // getResourceName turns the last id tried into its resource name for the message.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
}
