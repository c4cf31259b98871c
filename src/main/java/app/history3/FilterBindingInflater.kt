/*
 * Inflates the history filter layout and wraps it in its view binding, in the (inflater,
 * container, attach) function shape that FilterFragment hands to its base class.
 */
package app.history3

import android.view.LayoutInflater
import android.view.ViewGroup
import com.renretia.unified.R
import app.binding.FragmentHistoryFiltersBinding

internal object FilterBindingInflater :
    (LayoutInflater, ViewGroup?, Boolean) -> FragmentHistoryFiltersBinding {
    override fun invoke(
        inflater: LayoutInflater, container: ViewGroup?, attachToRoot: Boolean,
    ): FragmentHistoryFiltersBinding {
        val root = inflater.inflate(R.layout.fragment_history_filters, container, false)

        if (attachToRoot) {
            // When attachToRoot is true, container must not be null, or this throws.
            container!!.addView(root)
        }

        return FragmentHistoryFiltersBinding.bind(root)
    }
}
