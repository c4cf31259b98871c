package app.history2

import android.view.LayoutInflater
import android.view.ViewGroup
import com.renretia.unified.databinding.FragmentHistoryExportBinding

/**
 * Binding factory for the base fragment. It only forwards to FragmentHistoryExportBinding.inflate
 * with the same three arguments.
 */
object HistoryExportInflater : (LayoutInflater, ViewGroup?, Boolean) -> FragmentHistoryExportBinding {
    override fun invoke(inflater: LayoutInflater, container: ViewGroup?, attachToParent: Boolean): FragmentHistoryExportBinding =
        FragmentHistoryExportBinding.inflate(inflater, container, attachToParent)
}
