package app.home3

import androidx.recyclerview.widget.RecyclerView

/**
 * A card list that the user reorders by dragging (the prepaid cards of the home tab): told when a
 * drag starts and ends, when a card moves, and when the drag settles so the order can be saved.
 * [SmartPromptTouchCallback] drives it from the list's item touch helper.
 */
interface CardOrderListener {
    /** [position] is the touch helper's action state; 0 (idle) means the drag has settled. */
    fun saveCardOrder(position: Int)

    fun onDragStarted(myViewHolder: RecyclerView.ViewHolder)

    fun moveItem(fromPosition: Int, toPosition: Int)

    fun onDragEnded(myViewHolder: RecyclerView.ViewHolder)
}
