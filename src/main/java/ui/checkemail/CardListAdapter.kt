package ui.checkemail

import android.view.View

/**
 * Click listener of ForgotPasswordFragment: kind 0 is the submit button (sends the reset request
 * for the e-mail typed), kind 1 the toolbar (back to the previous screen).
 */
class CardListAdapter(private val fragment: ForgotPasswordFragment, private val kind: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (kind) {
            0 -> fragment.presenter?.submit()
            else -> fragment.popBackStack()
        }
    }
}
