package app.compat

import android.view.LayoutInflater
import android.view.ViewGroup
import app.binding.MainScreenBinding2

/**
 * Adapts MainScreenBinding2.inflate to the function type the base fragment takes as its
 * inflater.
 */
class FragmentHistoryInflater :
    (LayoutInflater, ViewGroup?, Boolean) -> MainScreenBinding2 {
    override fun invoke(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): MainScreenBinding2 {
        return MainScreenBinding2.inflate(inflater, parent, attachToParent)
    }

    companion object {
        /**
         * One stateless instance, reused by every fragment that needs it.
         */
        val INFLATER = FragmentHistoryInflater()
    }
}
