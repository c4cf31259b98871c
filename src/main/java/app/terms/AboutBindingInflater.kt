/*
 * Inflates the about screen layout into an AboutBinding: inflate detached, attach by hand when
 * asked, then check required children in order and throw naming the first one missing. Of the six
 * views checked, only the list, the toolbar and the call_center text reach the binding.
 */
package app.terms

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import app.binding.AboutBinding

import androidx.viewbinding.ViewBindings
import com.renretia.unified.R
import com.renretia.unified.nets.customview.CustomTextView

object AboutBindingInflater : Function3<LayoutInflater?, ViewGroup?, Boolean?, AboutBinding> {
    override fun invoke(inflater: LayoutInflater?, parent: ViewGroup?, attachToParent: Boolean?): AboutBinding {
        // attachToRoot is false, so root is the layout's own root view, which must be a
        // LinearLayout for the cast at the return.
        val root = inflater!!.inflate(R.layout.fragment_about, parent, false)
        if (attachToParent!!)
            parent!!.addView(root)


        var requiredId = R.id.list
        // Despite its local name this is the RecyclerView with ID list, which TermsFragment reads
        // as binding.list.
        val swipeToRefresh = ViewBindings.findChildViewById(root, requiredId) as RecyclerView?
        if (swipeToRefresh != null) {

            requiredId = R.id.tool_bar
            val toolbar = ViewBindings.findChildViewById(root, requiredId) as Toolbar?
            if (toolbar != null) {

                requiredId = R.id.call_center

                val textView2 = ViewBindings.findChildViewById(root, requiredId) as CustomTextView?
                if (textView2 != null) {
                    requiredId = R.id.emailCustomerTxt
                    // emailCustomerTxt, tv_footer and tv_help must exist, but none of them is
                    // passed to AboutBinding.
                    val emailCustomerTxt = ViewBindings.findChildViewById(root, requiredId) as CustomTextView?
                    if (emailCustomerTxt != null) {
                        requiredId = R.id.tv_footer
                        val tvFooter = ViewBindings.findChildViewById(root, requiredId) as CustomTextView?
                        if (tvFooter != null) {
                            requiredId = R.id.tv_help
                            val tvHelp = ViewBindings.findChildViewById(root, requiredId) as CustomTextView?
                            if (tvHelp != null) {
                                return AboutBinding(
                                    root as LinearLayout, swipeToRefresh, toolbar,
                                    textView2
                                )
                            }

                        }
                    }
                }


            }

        }
        // requiredId still holds the ID whose lookup failed, for example tv_help when only that
        // view is absent.
        val missingId = root?.getResources()!!.getResourceName(requiredId)
        throw NullPointerException("Missing required view with ID: $missingId")
    }

}
