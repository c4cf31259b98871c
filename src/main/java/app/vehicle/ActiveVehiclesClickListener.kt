package app.vehicle

import android.view.View

/**
 * Buttons of ActiveVehiclesFoundFragment: kind 0 ("Back") leaves the list and returns to the
 * previous screen; any other kind ("Continue") acknowledges the still-active vehicles and closes
 * the screen, as the screen itself does when there is nothing to list.
 */
class ActiveVehiclesClickListener(val fragment: ActiveVehiclesFoundFragment, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        fragment.parentFragmentManager.popBackStack()
    }
}
