/*
 * Mode 0 and every other mode run the same steps. Each fetches the InputMethodManager from the
 * activity and, only while it reports it is accepting text, hides the soft input for the window of
 * the activity's focused view, with no extra hide flags.
 */
package app.prepaid.ui

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.FragmentActivity

/**
 * Click listener that hides the soft keyboard of the given activity when it is accepting text.
 */
class HideKeyboardClickListener(val activity: FragmentActivity, val mode: Int) :
    View.OnClickListener {

    override fun onClick(view: View) {
        when(mode) {
            0 -> {
                val inputMethodManager =
                    activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

                if (inputMethodManager.isAcceptingText) {
                    inputMethodManager.hideSoftInputFromWindow(
                        activity.currentFocus?.windowToken,
                        0
                    )
                }
            }
            else -> {
                val inputMethodManager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

                if (inputMethodManager.isAcceptingText) {
                    // The token is null when no view in the activity has focus.
                    inputMethodManager.hideSoftInputFromWindow(activity.currentFocus?.windowToken,
                        0)
                }
            }
        }

    }

}
