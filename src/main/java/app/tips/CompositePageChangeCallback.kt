/*
 * Routes ViewPager2 page-change events by an integer type. Type 0 updates a
 * FirstTutorialFragment's title visibility, button text and page index. Type 1 and every type
 * other than 0 and 3 hide a pager fragment's title button on the last page. Type 3 passes each
 * event on to a list of callbacks. Only type 3 reacts to scroll and scroll-state events; the other
 * types act only on page selection. The target must be of the class its type expects, or the casts
 * throw ClassCastException.
 */
package app.tips

import android.view.View
import android.widget.LinearLayout
import androidx.viewpager2.widget.ViewPager2
import com.renretia.unified.R
import app.binding.AlleRelBinding
import app.binding.LearnMoreBinding
import learnmore.LearnMoreFragment as GuidePagerFragment
import app.allerel.AlleRelFragment as PromoPagerFragment
import java.util.ArrayList
import java.util.ConcurrentModificationException

// The learn-more (type 1) and alle-rel (other types) pagers: the pager holds the pages and the
// title (skip) is the button hidden on the last page.
private val LearnMoreBinding.recycler get() = pager
private val LearnMoreBinding.scrollButton get() = title
private val AlleRelBinding.recycler get() = pager
private val AlleRelBinding.scrollButton get() = title

/**
 * Page change callback shared by several owners: [type] selects the behaviour and
 * [target] is the object it acts on (for type 3, the list of callbacks to dispatch to).
 */
class CompositePageChangeCallback(val target: Any, val type: Int) : ViewPager2.OnPageChangeCallback() {

    /**
     * The no-argument form builds a type 3 dispatcher over an empty list with initial capacity 3.
     * Callbacks reach it only by being added to target.
     */
    constructor() : this(ArrayList<ViewPager2.OnPageChangeCallback>(3), 3)

    @Suppress("UNCHECKED_CAST")
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        when (type) {
            // Callbacks run in list order. If the list changes during the loop, the ArrayList
            // iterator throws ConcurrentModificationException, which is rethrown here as
            // IllegalStateException.
            3 -> try {
                for (cb in (target as ArrayList<ViewPager2.OnPageChangeCallback>)) {
                    cb.onPageScrolled(position, positionOffset, positionOffsetPixels)
                }
            } catch (e: ConcurrentModificationException) {
                throw IllegalStateException("Adding and removing callbacks during dispatch to callbacks is not supported", e)
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun onPageScrollStateChanged(state: Int) {
        when (type) {
            3 -> try {
                for (cb in (target as ArrayList<ViewPager2.OnPageChangeCallback>)) {
                    cb.onPageScrollStateChanged(state)
                }
            } catch (e: ConcurrentModificationException) {
                throw IllegalStateException("Adding and removing callbacks during dispatch to callbacks is not supported", e)
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun onPageSelected(position: Int) {
        when (type) {
            // Page 0, page 1 and all later pages each get their own title visibility and button
            // label. currentPage is stored last so the fragment's click handler knows whether Next
            // should finish.
            0 -> {
                val fragment = target as FirstTutorialFragment
                when (position) {
                    0 -> {
                        fragment.binding.title.visibility = View.VISIBLE
                        fragment.binding.nextButton.setText(R.string.next)
                    }
                    1 -> {
                        fragment.binding.title.visibility = View.GONE
                        fragment.binding.nextButton.setText(R.string.tutorial_finish)
                    }
                    else -> {
                        fragment.binding.title.visibility = View.GONE
                        fragment.binding.nextButton.setText(R.string.tutorial_start)
                    }
                }
                fragment.currentPage = position
            }
            1 -> {
                val binding = (target as GuidePagerFragment).binding
                val adapter = binding.recycler.adapter
                // With no adapter the threshold is 0, so any position hides the button. Example: 4
                // items give a last index of 3; position 3 hides the button and position 2 shows
                // it.
                if (position >= (adapter?.let { it.itemCount - 1 } ?: 0)) {
                    binding.scrollButton.visibility = View.INVISIBLE
                } else {
                    binding.scrollButton.visibility = View.VISIBLE
                }
            }
            3 -> try {
                for (cb in (target as ArrayList<ViewPager2.OnPageChangeCallback>)) {
                    cb.onPageSelected(position)
                }
            } catch (e: ConcurrentModificationException) {
                throw IllegalStateException("Adding and removing callbacks during dispatch to callbacks is not supported", e)
            }
            else -> {
                // Reached for type 2 and any other unlisted type. The adapter must be set here,
                // since itemCount!! throws on null.
                val binding = (target as PromoPagerFragment).binding
                val itemCount = binding.recycler.adapter?.itemCount
                if (position >= itemCount!! - 1) {
                    binding.scrollButton.visibility = View.INVISIBLE
                } else {
                    binding.scrollButton.visibility = View.VISIBLE
                }
            }
        }
    }
}
