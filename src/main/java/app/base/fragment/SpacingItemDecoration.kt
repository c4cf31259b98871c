/*
 * Sets RecyclerView item offsets in pixels, in one of three modes chosen by index. Mode 0 adds 100
 * px below the last item. Mode 1 pulls every item after the first upward. Any other index shifts
 * every item after the first up by 30 px.
 */
package app.base.fragment

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView.ItemDecoration
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.State

class SpacingItemDecoration(private val index: Int): ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: State) {
        when (index) {
            0 -> {
                if ((parent.getChildAdapterPosition(view)) == state.itemCount - 1) {
                    outRect.bottom = 100
                }

            }

            1 -> {
                if (parent.childCount > 1 && (parent.getChildAdapterPosition(view)) != 0) {
                    // getChildAt(0) is the first attached child, not necessarily adapter position
                    // 0. With a 200 px child the top offset is -180, so each later item overlaps
                    // the one above and leaves 20 px of it showing.
                    outRect.top = -(parent.getChildAt(0).height - 20)
                }
            }

            else -> {
                // The default call clears the offsets, so the first item keeps none.
                super.getItemOffsets(outRect, view, parent, state)
                val position = parent.getChildAdapterPosition(view)
                if (position != 0) {
                    if (position == state.itemCount - 1) {
                        outRect.bottom = 0
                    }
                    outRect.set(0, -30, 0, 0)
                }
            }

        }

    }

}
