package app.account

import android.os.Bundle
import android.os.Looper
import com.renretia.unified.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testhost.MainHost

@RunWith(RobolectricTestRunner::class)
class AccountMenuFragmentTest {
    private var errors: MutableList<Throwable> = mutableListOf()
    @Test
    fun menuItemsGoToTheParentAndSignOutIsConfirmedFirst() {
        val activity = MainHost.start()
        errors = testhost.BackgroundErrors.install()
        val results = mutableListOf<Bundle>()
        activity.supportFragmentManager.setFragmentResultListener("Account_Menu_Request", activity) { _, b -> results += b }
        val menu = AccountMenuFragment()
        activity.supportFragmentManager.beginTransaction().add(R.id.fragmentContainer, menu).addToBackStack(null).commit()
        shadowOf(Looper.getMainLooper()).idle()

        menu.binding.buttonFaq.performClick()
        menu.binding.buttonSignOut.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(menu.binding.buttonSignOut.isEnabled)
        val confirm = menu.dialog!!
        confirm.binding.buttonOk.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(5, results[0].getInt("Menu_Item"))
        assertTrue(results[1].getBoolean("Sign_Out"))
        assertEquals(2, results.size)
        Thread.sleep(300)
        assertEquals(emptyList<Throwable>(), errors.toList())
    }
}
