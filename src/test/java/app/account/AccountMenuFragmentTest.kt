/*
 * Drives the signed-in and guest account menus inside the main activity under Robolectric. The
 * first test listens for fragment results on "Account_Menu_Request". It checks that FAQ reports
 * item 5 and that sign-out is reported only after the confirmation dialog's OK, with nothing
 * collected by testhost.BackgroundErrors. The other three tests start prepaidhost's stub backend
 * and a main activity, then open a menu through the home screen's status icon. They wait until the
 * home knows whether a user is signed in and check which screen a row opens.
 */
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
        // Results are collected in arrival order, with the activity as lifecycle owner, so
        // results[0] and results[1] follow the click order.
        activity.supportFragmentManager.setFragmentResultListener("Account_Menu_Request", activity) { _, b -> results += b }
        val menu = AccountMenuFragment()
        activity.supportFragmentManager.beginTransaction().add(R.id.fragmentContainer, menu).addToBackStack(null).commit()
        // Runs the commit and the fragment's view creation so that binding is ready for the
        // clicks.
        shadowOf(Looper.getMainLooper()).idle()

        menu.binding.buttonFaq.performClick()
        // The sign-out click opens the confirmation and disables the button, which is checked on
        // the next lines.
        menu.binding.buttonSignOut.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(menu.binding.buttonSignOut.isEnabled)
        val confirm = menu.dialog!!
        // Only OK on the dialog produces the Sign_Out result.
        confirm.binding.buttonOk.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(5, results[0].getInt("Menu_Item"))
        assertTrue(results[1].getBoolean("Sign_Out"))
        // Exactly two results: the sign-out click itself sent none.
        assertEquals(2, results.size)
        // Gives background work started by sign-out time to fail before the collected errors are
        // compared with an empty list.
        Thread.sleep(300)
        assertEquals(emptyList<Throwable>(), errors.toList())
    }

    /** Privacy in the guest's account menu (the home's status icon) opens the app permissions. */
    @Test
    fun privacyInTheGuestMenuOpensTheAppPermissions() {
        val backend = prepaidhost.Backend().start()
        val activity = prepaidhost.startMain()
        val home = activity.supportFragmentManager.findFragmentById(R.id.fragmentContainer) as app.home3.HomeFragment
        // tokenLive false means the home has settled as a guest; the icon's click listener must be
        // set before the icon is clicked.
        waitFor { home.accountViewModel.tokenLive.value == false && home.binding.statusIcon.hasOnClickListeners() }
        val screen = { id: Int -> activity.supportFragmentManager.findFragmentById(id) }

        home.binding.statusIcon.performClick()
        waitFor { screen(R.id.mainContainer) is AnonymousAccountMenuFragment }
        (screen(R.id.mainContainer) as? AnonymousAccountMenuFragment)?.binding?.textPrivacy?.performClick()
        // The permissions screen is expected in R.id.container, not in mainContainer where the
        // menu sits.
        waitFor { screen(R.id.container) != null }
        backend.stop()

        assertTrue(screen(R.id.container) is ui.permissions.AnonymousPermissionsFragment)
    }

    /** The guest menu's Payment methods row opens the payment methods. */
    @Test
    fun paymentMethodsInTheGuestMenuOpensThePaymentMethods() {
        val backend = prepaidhost.Backend().start()
        val activity = prepaidhost.startMain()
        val menu = openMenu<AnonymousAccountMenuFragment>(activity, false)
        // The row's first child holds the label, which is compared with the payment_methods
        // string.
        assertEquals(activity.getString(R.string.payment_methods), (menu.binding.layoutCard.getChildAt(0) as android.widget.TextView).text.toString())
        menu.binding.layoutCard.performClick()
        prepaidhost.waitShown { screen(activity, R.id.mainContainer) is app.payment4.PaymentMethodsFragment }
        backend.stop()

        assertTrue(screen(activity, R.id.mainContainer) is app.payment4.PaymentMethodsFragment)
    }

    /** Refunds in the signed-in menu opens the purse card's refund (its card tap screen), as the card's Refund tile does. */
    @Test
    fun refundsInTheMenuOpensThePurseCardsRefund() {
        val backend = prepaidhost.Backend().start()
        // Called before the signed-in start so that this test begins from PurseCard's reset state.
        purse.PurseCard.reset()
        val activity = prepaidhost.startSignedIn()
        val menu = openMenu<AccountMenuFragment>(activity, true)
        assertEquals(activity.getString(R.string.account_menu_refund), (menu.binding.buttonRefund.getChildAt(0) as android.widget.TextView).text.toString())
        menu.binding.buttonRefund.performClick()
        // Runs pending transactions at once, instead of waiting on a condition.
        activity.supportFragmentManager.executePendingTransactions()
        prepaidhost.stopSession()
        backend.stop()

        // The refund screen is recognised by its action-type argument, not by its class.
        assertEquals("autopass_refund", screen(activity, R.id.mainContainer)?.arguments?.getString("args.ARG_ACTION_TYPE"))
    }

    private fun screen(activity: androidx.fragment.app.FragmentActivity, id: Int) = activity.supportFragmentManager.findFragmentById(id)

    /** The account menu that the home's status icon opens, once the home knows whether the user is [signedIn]. */
    private inline fun <reified M : androidx.fragment.app.Fragment> openMenu(activity: androidx.fragment.app.FragmentActivity, signedIn: Boolean): M {
        val home = screen(activity, R.id.fragmentContainer) as app.home3.HomeFragment
        prepaidhost.waitShown { home.accountViewModel.tokenLive.value == signedIn && home.binding.statusIcon.hasOnClickListeners() }
        home.binding.statusIcon.performClick()
        // The reified M lets this wait and the cast on the next line test for the menu class the
        // caller asked for.
        prepaidhost.waitShown { screen(activity, R.id.mainContainer) is M }
        return screen(activity, R.id.mainContainer) as M
    }
}
