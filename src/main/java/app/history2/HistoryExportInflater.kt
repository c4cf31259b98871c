package app.history2

import android.view.LayoutInflater
import android.view.ViewGroup
import app.binding.MainListBinding

/**
 * Binding factory for the base fragment. It only forwards to MainListBinding.inflate
 * with the same three arguments.
 */
object HistoryExportInflater : (LayoutInflater, ViewGroup?, Boolean) -> MainListBinding {
    override fun invoke(inflater: LayoutInflater, container: ViewGroup?, attachToParent: Boolean): MainListBinding =
        MainListBinding.inflate(inflater, container, attachToParent)
}
