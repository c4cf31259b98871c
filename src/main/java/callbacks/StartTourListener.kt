package callbacks

import android.app.Dialog

/**
 * Receives the choice made in the start-tour dialog (`ui.tour.StartTourDialog`): add a vehicle
 * or skip. The dialog is dismissed before either call.
 */
interface StartTourListener {
    fun onAddViBtnClicked(dialog: Dialog?)

    fun onSkipBtnClicked(dialog: Dialog?)
}
