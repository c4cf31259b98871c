package app.base.fragment

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.L_2
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.a0_2

/**
 * index picks the spacing: 0 pads below the last item, 1 overlaps each non-first child onto the
 * first child, and other values shift non-first items up.
 */
class SpacingItemDecoration(private val index: Int): L_2() {

    override fun f(outRect: Rect, view: View, parent: RecyclerView, state: a0_2) {
        when (index) {
            0 -> {
                if ((RecyclerView.J(view)?.b() ?: -1) == state.b() - 1) {
                    // Offsets are raw pixels and are not scaled by density.
                    outRect.bottom = 100
                }

            }

            1 -> {
                if (parent.childCount > 1 && (RecyclerView.J(view)?.b() ?: -1) != 0) {
                    // For example, a first child 120 px tall gives a top of -100, leaving 20 px of
                    // it visible.
                    outRect.top = -(parent.getChildAt(0).height - 20)
                }
            }

            else -> {
                super.f(outRect, view, parent, state)
                val position = RecyclerView.J(view)?.b() ?: -1
                if (position != 0) {
                    if (position == state.b() - 1) {
                        outRect.bottom = 0
                    }
                    outRect.set(0, -30, 0, 0)
                }
            }

        }

    }

}
