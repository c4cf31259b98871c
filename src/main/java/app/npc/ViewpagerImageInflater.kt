/*
 * Wraps CardImageBinding2.inflate as a function value, passing the inflater, parent and attach
 * flag straight through.
 */
package app.npc

import android.view.LayoutInflater
import android.view.ViewGroup
import app.binding.CardImageBinding2

object ViewpagerImageInflater : (LayoutInflater, ViewGroup?, Boolean) -> CardImageBinding2 {

    override fun invoke(p1: LayoutInflater, p2: ViewGroup?, p3: Boolean): CardImageBinding2 {
        return CardImageBinding2.inflate(p1, p2, p3)
    }
}
