/*
 * Handles clicks for LearnMoreFragment: position 0 moves the pager one page forward and backs out
 * on the last page, and any other position always backs out.
 */
package learnmore

import android.view.View

class PageNavClickListener(val fragment: LearnMoreFragment, val position: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (position) {
            0 -> {
                val current = fragment.binding.pager.currentItem
                // With 3 items, current 2 meets 2 and goes back, while current 0 moves to 1, and a
                // null adapter throws through !!.
                if (current >= fragment.binding.pager.adapter?.itemCount!! - 1) {
                    fragment.activity?.onBackPressed()
                } else {
                    fragment.binding.pager.setCurrentItem((fragment.binding.pager.currentItem + 1).takeIf { it < fragment.binding.pager.adapter?.itemCount!! } ?: (fragment.binding.pager.adapter?.itemCount!! - 1), true)
                }
            }
            else -> fragment.activity?.onBackPressed()
        }
    }
}
