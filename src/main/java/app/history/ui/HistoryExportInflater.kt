package app.history.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import app.binding.FragmentHistoryExportBinding

/**
 * Inflater passed to the history export fragment for creating its view binding.
 */
object HistoryExportInflater {
  val INFLATER: (LayoutInflater, ViewGroup?, Boolean) -> FragmentHistoryExportBinding = { inflater, parent, attachToParent ->
    inflate(inflater, parent, attachToParent)
  }


  fun inflate(
    inflater: LayoutInflater,
    parent: ViewGroup?,
    attachToParent: Boolean,
  ): FragmentHistoryExportBinding = FragmentHistoryExportBinding.inflate(inflater, parent, attachToParent)
}
