/*
 * Inflates the banner layout into a FragmentBannerBinding. The root is always inflated unattached
 * and is added to the parent only when the attach flag is true. The required children are then
 * looked up in order, and the first one missing is reported in a NullPointerException.
 */
package app.home.nfp

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.viewbinding.ViewBindings
import app.binding.FragmentBannerBinding
import com.renretia.unified.R
import com.renretia.unified.nets.customview.CustomTextView

object BannerBindingInflater : (LayoutInflater, ViewGroup?, Boolean) -> FragmentBannerBinding {

    override fun invoke(p1: LayoutInflater, p2: ViewGroup?, p3: Boolean): FragmentBannerBinding {
        val root = p1.inflate(R.layout.fragment_banner, p2, false)

        if (p3) {
            p2!!.addView(root)
        }

        // missingId is moved forward before each lookup, so it always names the view that failed.
        // For example, if iv_bg exists but tv_label does not, the message names tv_label.
        var missingId = R.id.iv_bg
        val ivBg = ViewBindings.findChildViewById<ImageView>(root, R.id.iv_bg)
        if (ivBg != null) {
            missingId = R.id.tv_label
            val tvLabel = ViewBindings.findChildViewById<CustomTextView>(root, R.id.tv_label)
            if (tvLabel != null) {
                return FragmentBannerBinding(root as LinearLayout, ivBg, tvLabel)
            }
        }

        val resourceName = root.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
}
