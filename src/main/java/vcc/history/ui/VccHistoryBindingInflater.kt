/*
 * Inflates list_screen2 without attaching it, attaches it by hand when asked, then wraps the root
 * and seven child views into a WalletScreenBinding.
 */
package vcc.history.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import app.binding.WalletScreenBinding
import app.binding.WalletFooterBinding
import app.binding.WalletHeaderBinding
import app.binding.WalletSidebarBinding
import com.renretia.unified.R
import com.renretia.unified.nets.customview.CustomTextView

/** Builds WalletFragment's WalletScreenBinding from layout list_screen2. */
object VccHistoryBindingInflater {
    /**
     * Inflating with attach false returns the layout root itself, so the LinearLayout cast holds;
     * when attach is true the parent must be non-null or the !! throws.
     */
    val inflater: (LayoutInflater, ViewGroup?, Boolean) -> WalletScreenBinding = { layoutInflater, parent, attach ->
        val root = layoutInflater.inflate(R.layout.list_screen2, parent, false)
        if (attach) parent!!.addView(root)
        WalletScreenBinding(
            root as LinearLayout,
            WalletHeaderBinding.bind(required<View>(root, R.id.wallet_header)),
            WalletFooterBinding.bind(required<View>(root, R.id.wallet_footer)),
            WalletSidebarBinding.bind(required<View>(root, R.id.back_button)),
            required<RecyclerView>(root, R.id.recycler_view),
            required<Toolbar>(root, R.id.toolbar),
            required<CustomTextView>(root, R.id.more)
        )
    }

    /**
     * A missing child fails here, naming the resource, instead of surfacing later as a null view.
     */
    private fun <T : View> required(root: View, id: Int): T =
        root.findViewById(id) ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
}
