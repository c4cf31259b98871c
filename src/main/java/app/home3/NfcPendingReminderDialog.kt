package app.home3

import android.os.Bundle
import android.view.View
import app.base.fragment.BaseBottomSheetFragment
import app.reminder.ReminderCallback
import com.renretia.unified.databinding.NfcPendingReminderBottomsheetBinding
import com.renretia.unified.nets.UserSessionManager
import com.renretia.unified.nets.setDebouncedClickListener

/**
 * Bottom sheet reminding the user of the pending NFC card, showing the last four
 * digits of its stored CAN.
 */
class NfcPendingReminderDialog : BaseBottomSheetFragment<NfcPendingReminderBottomsheetBinding>(
    NfcReminderBindingInflater.BINDING_INFLATER, false
) {
    var callback: ReminderCallback? = null

    /** The name PurseHomeFragment sets the callback under. */
    var listener: ReminderCallback?
        get() = callback
        set(value) { callback = value }

    /** Shows the sheet unless it is already showing (= showSafely). */
    fun showDialog(manager: androidx.fragment.app.FragmentManager, tag: String?) = showSafely(manager, tag ?: "NfcPendingReminderDialog")

    override fun onDestroy() {
        super.onDestroy()
        // Dropping the callback on destroy keeps the dialog from holding its owner afterwards.
        callback = null
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        val us = UserSessionManager.instance
        // A missing preferences object and a missing key both give "".
        val can = us?.getPreferences()?.sharedPreferences?.getString("com.obvotix.nets.reader.prefs.PREF_NFP_CAN", "") ?: ""
        // With no stored CAN there is nothing to remind about.
        if (can == "") {
            dismiss()
            return
        }
        // The CAN must be at least four characters long. For example, a 16-character CAN gives
        // characters 12 to 15.
        val tail = can.substring(can.length - 4)
        binding.descriptionText.text = getString(2131821446, tail)
        binding.secondButton.setDebouncedClickListener(ProgressListener(this, 0))
        binding.firstButton.setDebouncedClickListener(ProgressListener(this, 1))
    }
}
