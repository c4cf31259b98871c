package app.bramenia

import android.view.LayoutInflater
import android.view.ViewGroup
import app.binding.FragmentBrameNiaConfigBinding

/**
 * A single factory, so every cast to FragmentBrameNiaConfigBinding in the fragment holds.
 */
object TopUpConfigInflater {
    val FACTORY: (LayoutInflater, ViewGroup?, Boolean) -> FragmentBrameNiaConfigBinding =
            FragmentBrameNiaConfigBinding::inflate
}
