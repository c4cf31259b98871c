/*
 * Inflates the microsite layout and builds its view binding by looking up each required child by
 * id in a fixed order. The first child that is not found ends the lookups, and the exception names
 * it by resource name.
 */
package app.webview

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import androidx.viewbinding.ViewBindings
import app.binding.HeaderBinding
import app.binding.WebViewContainerBinding
import com.renretia.unified.R

/**
 * Builds [WebViewContainerBinding] for the in-app web page [MicrositeFragment] from layout
 * fragment_microsite: header panel, toolbar between two frames, and the web view.
 */
object MicrositeBindingInflater : (LayoutInflater, ViewGroup?, Boolean) -> WebViewContainerBinding {
    override fun invoke(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): WebViewContainerBinding {
        // Inflated unattached so the root can be added by hand below. When attachToParent is true,
        // parent must not be null.
        val root = inflater.inflate(R.layout.fragment_microsite, parent, false)
        if (attachToParent) {
            parent!!.addView(root)
        }
        // id always holds the id currently being looked up. After a failed lookup it therefore
        // names the missing view in the exception.
        var id = R.id.toolbar_panel
        run lookups@{
            val panel = ViewBindings.findChildViewById<View>(root, id) ?: return@lookups
            val header = HeaderBinding.bind(panel)
            id = R.id.left_frame
            val leftFrame = ViewBindings.findChildViewById<FrameLayout>(root, id) ?: return@lookups
            id = R.id.toolbar
            val toolbar = ViewBindings.findChildViewById<Toolbar>(root, id) ?: return@lookups
            id = R.id.right_frame
            val rightFrame = ViewBindings.findChildViewById<FrameLayout>(root, id) ?: return@lookups
            id = R.id.web_view
            val webView = ViewBindings.findChildViewById<WebView>(root, id) ?: return@lookups
            // Reached only when all five lookups succeed. The root must be a LinearLayout, or the
            // cast throws.
            return WebViewContainerBinding(root as LinearLayout, header, leftFrame, toolbar, rightFrame, webView)
        }
        throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
    }
}
