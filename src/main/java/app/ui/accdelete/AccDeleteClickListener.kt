package app.ui.accdelete

import android.content.Intent
import android.view.View
import com.renretia.unified.nets.modules.main.view.MainActivity
import com.renretia.unified.nets.modules.welcome.view.WelcomeActivity

/**
 * Buttons of the account-deleted screen (the session is already cleared): kind 0 (primary) opens
 * the welcome screen (sign in or register again), kind 1 (secondary) goes on to the app's home as
 * a guest. Either way the old task is closed, so back cannot return to the signed-in screens.
 */
class AccDeleteClickListener(private val fragment: AccDeleteSuccessFragment, private val kind: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        val activity = fragment.activity ?: return
        val target = if (kind == 0) WelcomeActivity::class.java else MainActivity::class.java
        activity.startActivity(Intent(activity, target).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
        activity.finish()
    }
}
