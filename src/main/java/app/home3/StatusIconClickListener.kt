package app.home3

import android.view.View
import app.account.AccountMenuFragment
import app.account.AnonymousAccountMenuFragment

/**
 * The login-state icon of the home screen (CardListRefresher sets it with the icon): kind 0, signed
 * in, opens the account menu; kind 1, signed out, the anonymous account menu (sign in, register).
 */
class StatusIconClickListener(private val home: HomeFragment, private val kind: Int) : (View) -> Any? {
    override fun invoke(view: View): Any? {
        if (home.view == null) return null
        val menu = if (kind == 0) AccountMenuFragment() else AnonymousAccountMenuFragment()
        home.addFragment(home.parentFragmentManager, 2131296700, menu)
        return null
    }
}
