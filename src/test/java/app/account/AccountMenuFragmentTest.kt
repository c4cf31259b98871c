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
import testhost.waitFor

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

    /** Privacy in the guest's account menu (the home's status icon) opens the app permissions. */
    @Test
    fun privacyInTheGuestMenuOpensTheAppPermissions() {
        val backend = prepaidhost.Backend().start()
        val activity = prepaidhost.startMain()
        val home = activity.supportFragmentManager.findFragmentById(R.id.fragmentContainer) as app.home3.HomeFragment
        waitFor { home.accountViewModel.tokenLive.value == false && home.binding.statusIcon.hasOnClickListeners() }
        val screen = { id: Int -> activity.supportFragmentManager.findFragmentById(id) }

        home.binding.statusIcon.performClick()
        waitFor { screen(R.id.mainContainer) is AnonymousAccountMenuFragment }
        (screen(R.id.mainContainer) as? AnonymousAccountMenuFragment)?.binding?.textPrivacy?.performClick()
        waitFor { screen(R.id.container) != null }
        backend.stop()

        assertTrue(screen(R.id.container) is ui.permissions.AnonymousPermissionsFragment)
    }
}
