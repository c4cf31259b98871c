package app.handler

import app.home.PurseHomeFragment
import app.reminder.ReminderCallback
import com.renretia.unified.nets.utils.AppPreferences
import com.renretia.unified.nets.utils.NfpAction

/**
 * Buttons of the pending top-up reminder on the purse home tab (kind 29; [first] the stored
 * preferences, [second] the home tab). Confirm goes on to check the pending amount on the card;
 * later drops the stored card and time, so the reminder is not shown again for it.
 */
class ClickHandler(val kind: Int, val first: Any?, val second: Any?) : ReminderCallback {
    override fun onReminderConfirm() {
        if (kind == 29) {
            PurseHomeFragment.dispatchAction(second as PurseHomeFragment, NfpAction.CHECK_PENDING, 6)
        }
    }

    override fun onReminderLater() {
        if (kind == 29) {
            (first as AppPreferences).prefs.edit()
                .remove("com.obvotix.nets.reader.prefs.PREF_NFP_CAN")
                .remove("com.obvotix.nets.reader.prefs.PREF_NFP_TTL")
                .apply()
        }
    }
}
