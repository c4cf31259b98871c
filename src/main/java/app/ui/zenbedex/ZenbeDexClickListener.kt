/*
 * Handles taps on the tour screen. Mode 0 advances the page, shows that page's image and relabels
 * the button on the last page, and it finishes the activity once the index reaches pageCount. Any
 * other mode finishes at once. Page state lives in the activity's pendingState, reached through
 * the extension properties below.
 */
package app.ui.zenbedex

import android.view.View
import android.widget.ImageView
import com.renretia.unified.R
import com.renretia.unified.nets.customview.CustomButton
import com.renretia.unified.nets.modules.zenbedex.view.ZenbeDexActivity

class ZenbeDexClickListener(val activity: ZenbeDexActivity, val mode: Int) :
    View.OnClickListener {

    override fun onClick(view: View?) {
        when (mode) {
            0 -> {
                activity.pageIndex += 1
                // With pageCount 4, taps show pages 1, 2 and 3, and the fourth tap reaches 4 and
                // finishes. With 3, the page-3 image is never shown.
                if (activity.pageIndex == activity.pageCount) {
                    activity.finish()
                }
                else {
                    when (activity.pageIndex) {
                        1 -> {
                            (activity.binding.image as ImageView).setImageResource(R.drawable.img_tour_home)
                        }
                        2 -> {
                            (activity.binding.image as ImageView).setImageResource(R.drawable.img_tour_pay)
                        }
                        3 -> {
                            (activity.binding.image as ImageView).setImageResource(R.drawable.img_tour_request)
                        }
                    }
                    // The last page is index 3 of 4, or 2 of 3.
                    if (activity.pageIndex == activity.pageCount - 1) {
                        (activity.binding.caption as CustomButton).text = "Got it"
                    }
                }
            }
            else -> {
                activity.finish()
            }
        }
    }
}

/** The tour page shown (the activity's pendingState; page 0 is the first image). */
private var ZenbeDexActivity.pageIndex: Int
    get() = pendingState
    set(value) { pendingState = value }

/** The number of tour pages (tourMode: 4, or 3 for the scan-and-pay-only tour). */
private val ZenbeDexActivity.pageCount: Int get() = tourMode

/** The tour's image and its next/"Got it" button (layout activity_quick_tour). */
private class TourViews(val image: View, val caption: View)

/**
 * A new TourViews is built on every access.
 */
private val ZenbeDexActivity.binding: TourViews
    get() = TourViews(findCachedView(R.id.iv_zenbeDex), findCachedView(R.id.btnSkipZenbeDex))
