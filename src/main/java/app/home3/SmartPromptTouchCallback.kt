/*
 * Drives drag and swipe on a RecyclerView in two modes. In mode 0, items are dragged to reorder
 * them. onSelectedChanged reports a drag start and saves the order, onMove forwards the positions
 * to moveItem, and clearView reports the drag end; start and end are reported only for
 * NfpViewHolder or VccCardViewHolder. In mode 1, only swipes are allowed, and onSwiped hands the
 * swiped SmartPrompt to the adapter's SmartPromptFragment listener for dismissal.
 */
package app.home3

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import androidx.recyclerview.widget.ItemTouchHelper
import app.list.CardAdapter
import app.pagelist.SmartPromptFragment
import app.home.nfp.NfpViewHolder
import app.wallet.VccCardViewHolder
import com.renretia.unified.nets.entities.notification.SmartPrompt
import java.util.ArrayList

/**
 * The constructor fixes mode: 0 for a CardOrderListener adapter and 1 for a CardAdapter. Every override
 * branches on it.
 */
class SmartPromptTouchCallback : ItemTouchHelper.Callback {
    val mode: Int
    val adapter: RecyclerView.Adapter<*>

    constructor(adapter: CardAdapter) : super() {
        this.mode = 1
        this.adapter = adapter
    }

    constructor(adapter: CardOrderListener) : super() {
        this.mode = 0
        this.adapter = adapter as RecyclerView.Adapter<*>
    }

    override fun chooseDropTarget(selected: ViewHolder, dropTargets: MutableList<ViewHolder>, curX: Int, curY: Int): ViewHolder? {
        when (mode) {
            0 -> {
                // Mode 0 takes the first candidate rather than the default choice; an empty list
                // falls back to the default.
                if (!dropTargets.isEmpty()) return dropTargets[0] as ViewHolder
                return super.chooseDropTarget(selected, dropTargets, curX, curY)
            }
            else -> return super.chooseDropTarget(selected, dropTargets, curX, curY)
        }
    }

    override fun clearView(recyclerView: RecyclerView, viewHolder: ViewHolder) {
        when (mode) {
            0 -> {
                // Drag end is reported only for these two holder types; other holders just get the
                // default cleanup.
                if (viewHolder is NfpViewHolder || viewHolder is VccCardViewHolder) {
                    (adapter as CardOrderListener).onDragEnded(viewHolder)
                }
                super.clearView(recyclerView, viewHolder)
            }
            else -> super.clearView(recyclerView, viewHolder)
        }
    }

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: ViewHolder): Int {
        when (mode) {
            // Drag flags 3 are UP plus DOWN (1 and 2), and no swipe is allowed.
            0 -> return ItemTouchHelper.Callback.makeMovementFlags(3, 0)
            else -> {
                // Single item or any item but the first can be swiped away
                val recyclerAdapter = recyclerView.adapter
                // Swipe flag 8 is RIGHT. Example: with three items, position 0 cannot be swiped
                // but positions 1 and 2 can.
                if ((recyclerAdapter?.itemCount ?: 0) == 1) {
                    return ItemTouchHelper.Callback.makeMovementFlags(0, 8)
                }
                if (viewHolder.absoluteAdapterPosition != 0) {
                    return ItemTouchHelper.Callback.makeMovementFlags(0, 8)
                }
                return ItemTouchHelper.Callback.makeMovementFlags(0, 0)
            }
        }
    }

    override fun onMove(recyclerView: RecyclerView, viewHolder: ViewHolder, target: ViewHolder): Boolean {
        when (mode) {
            0 -> {
                val fromPosition = viewHolder.absoluteAdapterPosition
                val toPosition = target.absoluteAdapterPosition
                (adapter as CardOrderListener).moveItem(fromPosition, toPosition)
            }
            else -> return false
        }
        // Returning true tells ItemTouchHelper that mode 0 applied the move.
        return true
    }

    override fun onSelectedChanged(viewHolder: ViewHolder?, actionState: Int) {
        when (mode) {
            0 -> {
                // actionState 0 is the idle state, so drag start is reported only for active
                // states. saveCardOrder runs on every state change, idle included.
                if (actionState != 0 && (viewHolder is NfpViewHolder || viewHolder is VccCardViewHolder)) {
                    (adapter as CardOrderListener).onDragStarted(viewHolder)
                }
                (adapter as CardOrderListener).saveCardOrder(actionState)
            }
            else -> return
        }
    }

    override fun onSwiped(viewHolder: ViewHolder, direction: Int) {
        when (mode) {
            0 -> return
            else -> {
                val cardAdapter = adapter as CardAdapter
                val listener = cardAdapter.listener as SmartPromptFragment?
                if (listener != null) {
                    // Looks up the prompt by the holder's adapter position in the adapter's item
                    // list. A swipe with no SmartPromptFragment listener does nothing.
                    val prompt = (cardAdapter.items as ArrayList<*>)[viewHolder.absoluteAdapterPosition]
                    listener.dismissPrompt(prompt as SmartPrompt)
                }
            }
        }
    }
}
