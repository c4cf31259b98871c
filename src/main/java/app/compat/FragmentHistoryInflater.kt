package app.compat

import android.view.LayoutInflater
import android.view.ViewGroup
import app.binding.PurseDetailBinding

/**
 * Adapts PurseDetailBinding.inflate to the function type the base fragment takes as its
 * inflater.
 */
class FragmentHistoryInflater :
    (LayoutInflater, ViewGroup?, Boolean) -> PurseDetailBinding {
    override fun invoke(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): PurseDetailBinding {
        return PurseDetailBinding.inflate(inflater, parent, attachToParent)
    }

    companion object {
        /**
         * One stateless instance, reused by every fragment that needs it.
         */
        val INFLATER = FragmentHistoryInflater()
    }
}
