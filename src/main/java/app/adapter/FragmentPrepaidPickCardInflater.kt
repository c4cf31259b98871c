/*
 * Inflates the fragment_prepaid_card layout and builds a FragmentPrepaidCardBinding from it,
 * stopping with an exception when the layout lacks a view the binding needs. The lookups run in
 * one fixed nested chain. Before each step the chain records the id it is about to search for, so
 * a null result falls through with that id still set. Some views are only checked for presence,
 * while the image, the included layout's binding, the refresh container and the list go into the
 * binding.
 */
package app.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import app.binding.FragmentPrepaidCardBinding
import app.binding.InflatedLayoutBinding
import com.renretia.unified.R
import com.renretia.unified.nets.customview.CustomTextView
import androidx.viewbinding.ViewBindings

object FragmentPrepaidPickCardInflater : Function3<LayoutInflater, ViewGroup?, Boolean, FragmentPrepaidCardBinding> {
    override fun invoke(p1: LayoutInflater, p2: ViewGroup?, p3: Boolean): FragmentPrepaidCardBinding {
        // The view is inflated detached so the lookups can run on its own root. When p3 is true it
        // is then added to p2, so p2 must be non-null or the !! throws.
        val v = p1.inflate(R.layout.fragment_prepaid_card, p2, false)
        if (p3) {
            p2!!.addView(v)
        }
        // Id of the view being looked up, reported by name when it is missing
        var id = 2131296585
        if (ViewBindings.findChildViewById<View>(v, 2131296585) != null) {
            id = 2131296773
            val image: ImageView? = ViewBindings.findChildViewById(v, 2131296773)
            if (image != null) {
                id = 2131296788
                if (ViewBindings.findChildViewById<ImageView>(v, 2131296788) != null) {
                    id = 2131296913
                    if (ViewBindings.findChildViewById<RelativeLayout>(v, 2131296913) != null) {
                        id = 2131296981
                        val included = ViewBindings.findChildViewById<View>(v, 2131296981)
                        if (included != null) {
                            // The included view must be a LinearLayout; anything else throws
                            // ClassCastException here, before the remaining lookups run.
                            val includedBinding = InflatedLayoutBinding(included as LinearLayout, 0)
                            id = 2131297103
                            val container: SwipeRefreshLayout? = ViewBindings.findChildViewById(v, 2131297103)
                            if (container != null) {
                                id = 2131297189
                                val list: RecyclerView? = ViewBindings.findChildViewById(v, 2131297189)
                                if (list != null) {
                                    id = 2131297423
                                    if (ViewBindings.findChildViewById<CustomTextView>(v, 2131297423) != null) {
                                        id = 2131297618
                                        if (ViewBindings.findChildViewById<CustomTextView>(v, 2131297618) != null) {
                                            // Reached only when all eight lookups succeeded; the
                                            // root must also be a RelativeLayout for this cast.
                                            return FragmentPrepaidCardBinding(
                                                v as RelativeLayout,
                                                image,
                                                includedBinding,
                                                container,
                                                list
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
        // The name comes from the id recorded last, which is the first view in the chain that was
        // not found.
        val resourceName = v.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
}
