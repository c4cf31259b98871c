/*
 * Acts only in mode 5: reads the RecyclerView's scroll offsets, decides per axis from the
 * scroller's ranges and sizes whether t and u hold, fills the matching position and length fields,
 * then calls l with 1 or 0 depending on those flags and v; any other mode does nothing.
 */
package app.history.ui

import androidx.recyclerview.widget.FastScroller
import androidx.recyclerview.widget.RecyclerView

/**
 * Mode 5 split off PaginationScrollListener (a merged R8 scroll listener): the RecyclerView
 * fast-scroller's own scroll handling (library internals), which no caller reaches. Kept
 * verbatim, not compiled (excluded-sources.txt).
 */
internal object PaginationScrollListenerUnusedKinds {
    fun onScrolled(owner: Any, mode: Int, recyclerView: RecyclerView) {
        when (mode) {
            5 -> {
                // Recomputes which scrollbars are needed and where their thumbs are
                val horizontalOffset = recyclerView.computeHorizontalScrollOffset()
                val verticalOffset = recyclerView.computeVerticalScrollOffset()
                // owner must be a FastScroller; any other type throws ClassCastException here.
                val scroller = owner as FastScroller

                val range = scroller.s.computeVerticalScrollRange()
                val height: Int = scroller.r
                val minimumRange = scroller.a
                // True only when the content is longer than the view and the view is at least the
                // minimum; e.g. range 4000, height 1000, minimum 500 gives true.
                scroller.t = range - height > 0 && height >= minimumRange
                val range2 = scroller.s.computeHorizontalScrollRange()
                val width: Int = scroller.q
                scroller.u = range2 - width > 0 && width >= minimumRange
                if (scroller.t || scroller.u) {
                    if (scroller.t) {
                        val heightF = height.toFloat()
                        // Example: height 1000, range 4000, offset 0 gives (500 + 0) * 1000 / 4000
                        // = 125, and k = min(1000, 1000000 / 4000) = 250.
                        scroller.l = ((heightF / 2.0f + verticalOffset) * heightF / range).toInt()
                        scroller.k = Math.min(
                            height,
                            height * height / range
                        )
                    }
                    if (scroller.u) {
                        val widthF = width.toFloat()
                        scroller.o = ((widthF / 2.0f + horizontalOffset) * widthF / range2).toInt()
                        scroller.n = Math.min(
                            width,
                            width * width / range2
                        )
                    }
                    val v = scroller.v
                    // With either axis qualifying, l(1) runs only when v is 0 or 1; with neither,
                    // l(0) runs only when v is nonzero.
                    if (v == 0 || v == 1) {
                        scroller.l(1)
                    }
                    return
                } else if (scroller.v != 0) {
                    scroller.l(0)
                    return
                }
                return
            }
        }
    }
}
