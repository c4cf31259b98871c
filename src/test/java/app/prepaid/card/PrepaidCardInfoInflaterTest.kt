/*
 * Checks the generated inflater function for the card information sheet under Robolectric. With
 * attach false it returns a binding whose root is a LinearLayoutCompat and leaves the parent
 * empty. With attach true the new root becomes the parent's first child.
 */
package app.prepaid.card

import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PrepaidCardInfoInflaterTest {
    private val context = ApplicationProvider.getApplicationContext<android.content.Context>()

    @Test
    fun theNpcInformationSheetIsInflatedAndAttachedOnlyWhenAsked() {
        val parent = FrameLayout(context)
        val inflater = LayoutInflater.from(context)

        val detached = PrepaidCardInfoInflater.INFLATOR(inflater, parent, false)
        assertTrue(detached.root is LinearLayoutCompat)
        assertTrue(parent.childCount == 0)

        // The parent is still empty at this point, so child index 0 can only be the view that this
        // call adds.
        val attached = PrepaidCardInfoInflater.INFLATOR(inflater, parent, true)
        assertSame(attached.root, parent.getChildAt(0))
    }
}
