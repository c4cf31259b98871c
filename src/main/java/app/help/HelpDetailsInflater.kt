/*
 * Builds HelpDetailsBinding for the help-detail layout and serves as the inflater factory that
 * HelpDetailFragment passes to BaseViewBindingFragment. It inflates the layout, then looks up each
 * required child in turn. It fails with an exception that names the first child it could not find.
 */
package app.help

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.appcompat.widget.Toolbar
import com.renretia.unified.R
import com.renretia.unified.nets.customview.CustomTextView
import app.binding.HelpDetailsBinding
import androidx.viewbinding.ViewBindings

object HelpDetailsInflater : (LayoutInflater, ViewGroup?, Boolean) -> HelpDetailsBinding {
    override fun invoke(p1: LayoutInflater, p2: ViewGroup?, p3: Boolean): HelpDetailsBinding {
        // The layout is inflated with attachToRoot false and is added to the parent by hand only
        // when p3 is true. In that case p2 must be non-null.
        val inflate = p1.inflate(R.layout.fragment_help_detail, p2, false)
        if (p3) p2!!.addView(inflate)
        // i always holds the id being checked at that moment. For example, if tvTitle is missing,
        // the exception message carries tvTitle's resource name.
        var i = R.id.adView
        // adView is only checked for presence. It is not stored in the binding.
        if (ViewBindings.findChildViewById<View>(inflate, R.id.adView) != null) {
            i = R.id.btnClose
            val imageView2 = ViewBindings.findChildViewById(inflate, R.id.btnClose) as ImageView?
            if (imageView2 != null) {
                // The inflated root is itself the LinearLayout. It is passed twice: once as the
                // binding root and once as llCommonContentView.
                val llCommonContentView = inflate as LinearLayout?
                i = R.id.nestedScrollView
                val scrollView = ViewBindings.findChildViewById(inflate, R.id.nestedScrollView) as ScrollView?
                if (scrollView != null) {
                    i = R.id.toolbar
                    val toolbar = ViewBindings.findChildViewById(inflate, R.id.toolbar) as Toolbar?
                    if (toolbar != null) {
                        i = R.id.tvTitle
                        val textView = ViewBindings.findChildViewById(inflate, R.id.tvTitle) as CustomTextView?
                        if (textView != null) {
                            i = R.id.tvToolbarTitle
                            val textView2 = ViewBindings.findChildViewById(inflate, R.id.tvToolbarTitle) as CustomTextView?
                            if (textView2 != null) {
                                i = R.id.wvContent
                                val webView = ViewBindings.findChildViewById(inflate, R.id.wvContent) as WebView?
                                if (webView != null) {
                                    return HelpDetailsBinding(llCommonContentView!!, imageView2, llCommonContentView, scrollView, toolbar, textView, textView2, webView)
                                }
                            }
                        }
                    }
                }
            }
        }
        // This is reached only when one of the lookups returned null.
        throw NullPointerException("Missing required view with ID: " + inflate.resources.getResourceName(i))
    }

}
