package zenbedex

import android.widget.FrameLayout
import com.renretia.unified.R
import com.renretia.unified.nets.modules.prepaid.quicktourprepaid.view.PrepaidZenbeDexActivity
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ZenbeDexClickListenerTest {
    @Test
    fun prepaidTourStepsOnceThenFinishesAndSkipFinishesAtOnce() {
        val tour = Robolectric.buildActivity(PrepaidZenbeDexActivity::class.java).setup().get()
        val page = tour.findViewById<FrameLayout>(R.id.fr_prepaid_container)

        page.performClick()
        assertFalse(tour.isFinishing)
        page.performClick()
        assertTrue(tour.isFinishing)

        val skipped = Robolectric.buildActivity(PrepaidZenbeDexActivity::class.java).setup().get()
        skipped.findViewById<android.view.View>(R.id.btn_skip_prepaid_quick_tour).performClick()
        assertTrue(skipped.isFinishing)
    }
}
