package register

import app.navigation2.FragmentNavigator
import app.ui.BaseFragment

/**
 * Presenter of the sign-up steps. SharedHelper, as the response callback of the account-verification
 * request, reads it: [view] (loading and errors), [navigator] (opens the OTP screen with the
 * verification data), [label], and [extra] (the send-OTP address handed on in the verification data).
 */
class RegisterPresenter {
    var view: BaseFragment? = null

    var navigator: FragmentNavigator? = null

    var label: String? = null

    var extra: String? = null
}
