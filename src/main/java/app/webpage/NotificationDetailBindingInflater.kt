/*
 * Inflates the notification detail layout and collects its required child views into a
 * FragmentNotificationDetailsBinding. It is a function type, so its shared instance can be handed
 * to the base fragment's constructor in place of a generated inflate method. Each lookup runs only
 * after the previous one succeeded, and the first view that is missing ends the chain with an
 * exception naming its resource.
 */
package app.webpage

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import com.renretia.unified.R
import com.renretia.unified.databinding.FragmentNotificationDetailsBinding
import app.binding.HeaderBinding
import com.renretia.unified.nets.customview.CustomTextView

class NotificationDetailBindingInflater : (LayoutInflater, ViewGroup?, Boolean) -> FragmentNotificationDetailsBinding {
    override fun invoke(inflater: LayoutInflater, parent: ViewGroup?, attachToRoot: Boolean): FragmentNotificationDetailsBinding {
        // Inflating with attach false returns the layout root itself rather than the parent, which
        // the cast below needs; attaching is then done by hand, and parent!! throws if attaching
        // is asked for without a parent.
        val view = inflater.inflate(R.layout.fragment_notification_details, parent, false)
        if (attachToRoot) {
            parent!!.addView(view)
        }
        // missingId always holds the ID being looked up, and each success moves it to the next
        // one; if the toolbar is absent, for example, the throw below names R.id.toolbar.
        var missingId = R.id.close_image
        val closeImage = ViewBindings.findChildViewById<ImageView>(view, R.id.close_image)
        if (closeImage != null) {
            missingId = R.id.main_top_bar
            val mainTopBar = ViewBindings.findChildViewById<View>(view, R.id.main_top_bar)
            if (mainTopBar != null) {
                // The top bar is an included layout, so it is wrapped in its own HeaderBinding
                // rather than kept as a plain view.
                val headerBinding = HeaderBinding.bind(mainTopBar)
                missingId = R.id.toolbar
                val toolbar = ViewBindings.findChildViewById<Toolbar>(view, R.id.toolbar)
                if (toolbar != null) {
                    missingId = R.id.subtitle_text
                    val subtitleText = ViewBindings.findChildViewById<CustomTextView>(view, R.id.subtitle_text)
                    if (subtitleText != null) {
                        missingId = R.id.title_text
                        val titleText = ViewBindings.findChildViewById<CustomTextView>(view, R.id.title_text)
                        if (titleText != null) {
                            missingId = R.id.web_view
                            val webView = ViewBindings.findChildViewById<WebView>(view, R.id.web_view)
                            if (webView != null) {
                                // The root must be a ConstraintLayout, otherwise the cast throws
                                // ClassCastException.
                                return FragmentNotificationDetailsBinding(
                                    view as ConstraintLayout,
                                    closeImage,
                                    headerBinding,
                                    toolbar,
                                    subtitleText,
                                    titleText,
                                    webView
                                )
                            }
                        }
                    }
                }
            }
        }
        // getResourceName returns the full package:type/entry form of the ID.
        val missingView = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + missingView)
    }

    companion object {
        /**
         * The inflater holds no state, so one instance serves every fragment.
         */
        val INSTANCE = NotificationDetailBindingInflater()
    }
}
