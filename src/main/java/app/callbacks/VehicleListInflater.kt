/*
 * Inflates the vehicle list layout and binds it: the root is inflated detached, added to the
 * parent on request, then each required child view is looked up by id in a fixed order. missingId
 * is updated before each lookup, so the first missing view is the one named in the thrown
 * NullPointerException. Only when all views are present is a FragmentVehicleListBinding built.
 */
package app.callbacks

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView

import com.renretia.unified.nets.customview.CustomTextView

import databinding.FragmentVehicleListBinding
import app.binding.InflatedLayoutBinding


class VehicleListInflater(arity: Int, owner: Class<*>, name: String, signature: String, flags: Int) :
    Function3<LayoutInflater, ViewGroup?, Boolean, FragmentVehicleListBinding> {

    companion object {
        /**
         * One shared instance serves callers that expect a three-argument inflate function.
         */
        val instance = VehicleListInflater(3, FragmentVehicleListBinding::class.java, "inflate",
            "inflate(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Z)Lcom/renretia/unified/databinding/FragmentVehicleListBinding;",
            0)
    }

    override fun invoke(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentVehicleListBinding {
        // Inflating with attach false returns the layout root itself, which is cast and bound
        // below; attaching is done by hand afterwards.
        val root = inflater.inflate(2131493088, parent, false)
        if (attachToParent) {
            // attachToParent true requires a non-null parent, else this throws.
            parent!!.addView(root)
        }
        var missingId = 2131296863
        val includedLayout = androidx.viewbinding.ViewBindings.findChildViewById<android.view.View>(root, 2131296863)
        if (includedLayout != null) {
            // The included layout's own required text view is checked first and reported with its
            // own id, before missingId moves on.
            if ((androidx.viewbinding.ViewBindings.findChildViewById<android.view.View>(includedLayout, 2131297348) as CustomTextView?) == null) {
                val resourceName = includedLayout.getResources().getResourceName(2131297348)
                throw NullPointerException("Missing required view with ID: ".plus(resourceName))
            }
            val includedBinding = InflatedLayoutBinding(includedLayout as RelativeLayout, 1)
            missingId = 2131297151
            val recyclerView = androidx.viewbinding.ViewBindings.findChildViewById<android.view.View>(root, 2131297151) as RecyclerView?
            if (recyclerView != null) {
                missingId = 2131297313
                val toolbar = androidx.viewbinding.ViewBindings.findChildViewById<android.view.View>(root, 2131297313) as Toolbar?
                if (toolbar != null) {
                    missingId = 2131297580
                    val textView = androidx.viewbinding.ViewBindings.findChildViewById<android.view.View>(root, 2131297580) as CustomTextView?
                    if (textView != null) {
                        missingId = 2131297618
                        // This view must exist but is not passed to the binding.
                        if ((androidx.viewbinding.ViewBindings.findChildViewById<android.view.View>(root, 2131297618) as CustomTextView?) != null) {
                            return FragmentVehicleListBinding(root as LinearLayout, includedBinding, recyclerView, toolbar, textView)
                        }
                    }
                }
            }
        }
        // Example: with the include and the list present but no toolbar, missingId is 2131297313
        // here, so the message names that id's resource.
        val resourceName = root.getResources().getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: ".plus(resourceName))
    }
}
