package app.home3

import android.widget.ImageView
import com.renretia.unified.nets.UserSessionManager

import android.os.Bundle
import android.view.View
import app.base.dialog.LoginFragment
import app.notification.NotificationDetailFragment

/**
 * The notification bell of the home screen (CardListRefresher sets it with the icon): kind 0,
 * signed in, opens the inbox (the bell's newest notification counts as seen); kind 1, signed out,
 * the sign-in screen (the inbox needs a session).
 */
class NotificationIconClickListener(private val home: HomeFragment, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (home.view == null) return
        if (kind == 0) {
            // The newest notification the bell reported counts as seen from now on (ResultCallback
            // kind 5 compares the next reply with it), and the bell loses its mark.
            UserSessionManager.instance?.preferences()?.prefs?.edit()
                ?.putLong("com.obvotix.nets.reader.prefs.PREF_LAST_NOTIFICATION_CREATED", home.bellState.lastCreated)
                ?.apply()
            (v as? ImageView)?.setImageResource(2131231063)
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
