package app.allerel

import android.view.View
import app.lifecycle3.LifecycleDestroyObserver

/**
 * Click listener for the learn-more screen.
 *
 * Mode 0 moves the pager to the next slide, or closes the host activity on the last slide.
 * Any other mode closes the host activity.
 */
class NavigationClickListener(
    private val owner: AlleRelFragment,
    private val mode: Int,
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (mode) {
            // At the last slide, finish the host activity. Otherwise advance the ViewPager
            // by one page (but not past the last page).
            0 -> {
                var currentItem = owner.binding.pager.currentItem
                // The adapter must be set before any click, otherwise the !! throws.
                var count = owner.binding.pager.adapter!!.itemCount
                // Using >= also covers an empty adapter: count - 1 is -1, so item 0 finishes the
                // activity.
                if (currentItem >= count - 1) {
                    // backHandler is null after the fragment's onDestroy, and then the click does
                    // nothing.
                    val handler: LifecycleDestroyObserver? = owner.backHandler
                    if (handler != null) {
                        val host = handler.presenter
                        host.requireActivity().finish()
                        // Called right after finish(), the two ids are the enter and exit
                        // animations for this close.
                        host.requireActivity().overridePendingTransition(
                            com.renretia.unified.R.anim.slide_in_left,
                            com.renretia.unified.R.anim.slide_out_right
                        )
                    }
                } else {
                    val next = owner.binding.pager.currentItem + 1
                    val itemCount = owner.binding.pager.adapter!!.itemCount
                    // For example, with 4 slides and item 1 current, the pager moves to item 2.
                    // Otherwise it clamps to the last index.
                    if (next < itemCount) {
                        count = next
                        owner.binding.pager.setCurrentItem(count, true)
                    } else {
                        val itemCount2 = owner.binding.pager.adapter!!.itemCount
                        count = itemCount2 - 1
                        owner.binding.pager.setCurrentItem(count, true)
                    }
                }
            }

            // Unconditionally finishes the activity of the fragment's backHandler host.
            else -> {
                val handler: LifecycleDestroyObserver? = owner.backHandler
                if (handler != null) {
                    val host = handler.presenter
                    host.requireActivity().finish()
                    host.requireActivity().overridePendingTransition(
                        com.renretia.unified.R.anim.slide_in_left,
                        com.renretia.unified.R.anim.slide_out_right
                    )
                }
            }
        }
    }
}
