package app.npc

import android.view.LayoutInflater
import android.view.ViewGroup
import app.databinding.ViewpagerImageBinding

/**
 * Arguments go straight to inflate: the inflater, an optional parent and the attach-to-parent
 * flag.
 */
object ViewpagerImageInflater : (LayoutInflater, ViewGroup?, Boolean) -> ViewpagerImageBinding {

    override fun invoke(p1: LayoutInflater, p2: ViewGroup?, p3: Boolean): ViewpagerImageBinding {
        return ViewpagerImageBinding.inflate(p1, p2, p3)
    }
}
