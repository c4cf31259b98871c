/*
 * Click handler for the prepaid quick-tour activity. In mode 0 it steps through the tour using the
 * activity's pendingState counter; in any other mode it closes the activity with a slide
 * transition.
 */
package zenbedex

import android.view.View
import android.widget.ImageView
import com.renretia.unified.R
import com.renretia.unified.nets.modules.prepaid.quicktourprepaid.view.PrepaidZenbeDexActivity

class ZenbeDexClickListener(val activity: PrepaidZenbeDexActivity, val mode: Int) :
	View.OnClickListener {

	override fun onClick(view: View?) {
		when (mode) {
			0 -> {
				// pendingState is incremented before it is checked. The first click swaps the
				// header image, the second finishes the activity, and later clicks change nothing.
				activity.pendingState++
				when (activity.pendingState) {
					1 -> {

						(activity.findCachedView(R.id.iv_prepaid_quick_tour) as ImageView).setImageResource(R.drawable.ic_atu_prepaid_header_onprocess_xx)
					}

					2 -> {
						activity.finish()
						// Called right after finish so the closing uses the slide animations
						// instead of the default transition.
						activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
					}
					else -> {

					}
				}
			}
			else -> {
				activity.finish()
				activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
			}
		}
	}
}
