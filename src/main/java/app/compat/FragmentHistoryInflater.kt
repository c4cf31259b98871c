package app.compat

import android.view.LayoutInflater
import android.view.ViewGroup
import com.renretia.unified.databinding.FragmentHistoryBinding

/**
 * Adapts FragmentHistoryBinding.inflate to the function type the base fragment takes as its
 * inflater.
 */
class FragmentHistoryInflater :
    (LayoutInflater, ViewGroup?, Boolean) -> FragmentHistoryBinding {
    override fun invoke(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentHistoryBinding {
        return FragmentHistoryBinding.inflate(inflater, parent, attachToParent)
    }

    companion object {
        /**
         * One stateless instance, reused by every fragment that needs it.
         */
        val INFLATER = FragmentHistoryInflater()
    }
}
