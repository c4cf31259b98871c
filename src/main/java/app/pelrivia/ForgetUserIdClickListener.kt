/*
 * Handles both clicks of the user-id recovery screen. Action 0 clears the error text and, when
 * both presenter inputs are filled, sends a forgetUserId request built from them through the
 * presenter's api holder, with the response going to the holder's callback. Any other action
 * leaves the screen.
 */
package app.pelrivia

import android.text.TextUtils
import android.view.View
import api.client.ApiClient
import api.client.VccApi
import app.prepaid.ResponseForwarder
import app.ui.ResponseCallback
import com.renretia.unified.nets.entities.user.ForgetUserIdRequest

// action 0 submits the request, any other value goes back
class ClickListener(val fragment: RaldaViaFragment, val action: Int) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        when (action) {
            0 -> {
                fragment.let {
                    it.clearInput()
                    // If either input is empty or null (TextUtils.isEmpty covers both), the click
                    // does nothing beyond clearing the error.
                    it.presenter?.let { presenter ->
                        if (!TextUtils.isEmpty(presenter.firstInput) && !TextUtils.isEmpty(presenter.secondInput)) {
                            // The default error is shown on the presenter's fragment before the
                            // request is sent.
                            presenter.fragment?.showDefaultError()
                            presenter.uvmcApi?.let { api ->
                                val firstInput = presenter.firstInput!!
                                val secondInput = presenter.secondInput!!
                                ApiClient.instance?.request(
                                    (api.uvmcService as VccApi).forgetUserId(ForgetUserIdRequest(firstInput, secondInput)),
                                    ResponseForwarder(api, api.callback as ResponseCallback?)
                                )
                            }
                        }
                    }
                }
            }

            else -> {
                // Pops this screen off the back stack, returning to the one below it.
                fragment.parentFragmentManager.popBackStack()
            }
        }
    }
}
