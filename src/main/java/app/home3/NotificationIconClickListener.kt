package app.home3

import android.os.Bundle
import android.view.View
import app.base.dialog.LoginFragment
import app.notification.NotificationDetailFragment

/**
 * The notification bell of the home screen (CardListRefresher sets it with the icon): kind 0,
 * signed in, opens the inbox; kind 1, signed out, the sign-in screen (the inbox needs a session).
 */
class NotificationIconClickListener(private val home: HomeFragment, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (home.view == null) return
        if (kind == 0) {
            home.addFragment(home.parentFragmentManager, 2131296700, NotificationDetailFragment())
            return
        }
        val login = LoginFragment()
        login.arguments = Bundle().apply {
            putInt("args.ARG_CONTAINER_ID", 2131296700)
            putBoolean("args.ARG_SHOULD_DISMISS", true)
        }
        home.addFragment(home.parentFragmentManager, 2131296700, login)
    }
}
