package app.history.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import app.binding.MainListBinding

/**
 * Inflater passed to the history export fragment for creating its view binding.
 */
object HistoryExportInflater {
  val INFLATER: (LayoutInflater, ViewGroup?, Boolean) -> MainListBinding = { inflater, parent, attachToParent ->
    inflate(inflater, parent, attachToParent)
  }


  fun inflate(
    inflater: LayoutInflater,
    parent: ViewGroup?,
    attachToParent: Boolean,
  ): MainListBinding = MainListBinding.inflate(inflater, parent, attachToParent)
}
