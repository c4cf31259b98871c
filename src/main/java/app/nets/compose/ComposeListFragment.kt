/*
 * Shows a Compose list inside a fragment. onCreateView loads a country list through
 * UniqueIdProvider with the fragment's context, then hands that list and the fragment itself, as
 * owner, to ListContent inside a new ComposeView.
 */
package app.nets.compose

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import com.renretia.unified.nets.utils.UniqueIdProvider

class ComposeListFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        // The list is loaded synchronously each time the view is created, before any composition
        // runs.
        val countries = UniqueIdProvider.loadCountryList(context)

        return ComposeView(context).apply {
            setContent {
                ListContent(data = countries, owner = this@ComposeListFragment)
            }
        }
    }
}
