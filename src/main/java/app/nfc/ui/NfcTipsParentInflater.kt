/*
 * Inflates the tips dialog layout with no parent and binds it to NfcTipsParentFragmentBinding.
 * Unlike the other inflaters, it takes only a LayoutInflater, because its root is handed to
 * AlertDialog.Builder.setView rather than to a container. bind requires tabLayout and then
 * viewPager, and throws a NullPointerException with the name of the first one missing.
 */
package app.nfc.ui

import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.renretia.unified.R
import databinding.NfcTipsParentFragmentBinding
import androidx.viewbinding.ViewBindings

object NfcTipsParentInflater :
    (LayoutInflater) -> NfcTipsParentFragmentBinding {
    override fun invoke(inflater: LayoutInflater): NfcTipsParentFragmentBinding {
        val root = inflater.inflate(
            2131493176,
            null,
            false
        )
        return bind(root)
    }

    fun bind(rootView: View): NfcTipsParentFragmentBinding {
        // Id of the view currently looked up, reported if it is missing
        var id = R.id.tabLayout
        val tabLayout = ViewBindings.findChildViewById<View>(
            rootView,
            R.id.tabLayout
        ) as TabLayout?
        if (tabLayout != null) {
            id = R.id.viewPager
            val viewPager = ViewBindings.findChildViewById<View>(
                rootView,
                R.id.viewPager
            ) as ViewPager?
            if (viewPager != null) {
                // The root must be a ConstraintLayout, or this cast fails.
                return NfcTipsParentFragmentBinding(
                    rootView as ConstraintLayout,
                    tabLayout,
                    viewPager
                )
            }
        }

        val resourceName = rootView.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
}
