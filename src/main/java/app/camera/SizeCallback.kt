/*
 * Writes an int into sizeState, chosen by selector. Kind 0 takes the height of the
 * LayoutCoordinates it receives; any other kind casts its argument to Int and passes it to
 * IntStateSetter.set.
 */
package app.camera

import androidx.compose.runtime.MutableIntState
import app.state.IntStateSetter

class SizeCallback(
    val sizeState: MutableIntState,
    val selector: Int,
) : (Any?) -> Any? {

    override fun invoke(o: Any?): Any? {
        when (selector) {
            0 -> {
                val coords = o as androidx.compose.ui.layout.LayoutCoordinates
                // Low 32 bits of the packed size
                val height = coords.size.height
                sizeState.intValue = height
                return Unit
            }
            else -> {
                // A non-Int argument throws ClassCastException here.
                val newSize = o as Int
                IntStateSetter.set(sizeState, newSize)
                return Unit
            }
        }
    }
}
