/*
 * Handles the outcome of a RaldaVia request on behalf of a RaldaViaState. That state supplies the
 * fragment, navigator, container id, full name and mobile number. Both paths dismiss the
 * fragment's progress indicator first. On success with a security question, the listener builds a
 * VccSignInFragment with its own presenter, interactor and router and swaps it into the container.
 * On failure it shows error code 10001 inline in errorText, and passes every other error to
 * showResponseError.
 */
package app.raldavia

import android.os.Bundle
import android.view.View
import api.client.HttpClients
import api.client.ServiceFactory
import api.client.VccApi
import com.renretia.unified.databinding.FragmentRaldaViaBinding
import app.inflater.SecurityQuestionInflater
import app.navigation2.FragmentNavigator
import app.api.prepaid.PrepaidApiHolder as RequestInteractor
import app.navigation2.FragmentNavigator as FragmentRouter
import raldavia.RaldaViaCallback as SecurityQuestionCallback
import raldavia.RaldaViaRequest as SecurityQuestionPresenter
import presenter.RaldaViaPresenter as RaldaViaState
import app.ui.BaseFragment
import app.ui.ResponseCallback
import app.ui.focus.VccSignInFragment
import app.pelrivia.RaldaViaFragment
import com.renretia.unified.nets.entities.BaseResponse
import com.renretia.unified.nets.entities.ErrorResponse
import com.renretia.unified.nets.entities.user.ForgetUserIdResponse
import com.renretia.unified.nets.modules.vcc.raldavia.IUserIdFoundListener

class RaldaViaListener(val view: RaldaViaState) : ResponseCallback {

  override fun onSuccess(response: Any?) {
    // The cast accepts null, but a response of any other type throws ClassCastException.
    val forgetUserIdResponse = response as ForgetUserIdResponse?
    (view.fragment as RaldaViaFragment?)?.dismissProgress()
    // Navigation happens only when the response, its security question and the navigator are all
    // non-null; otherwise dismissing the progress indicator is the only effect.
    if (forgetUserIdResponse != null) {
      val securityQuestion = forgetUserIdResponse.securityQuestion
      if (securityQuestion != null) {
        val navigator = view.navigator as FragmentNavigator?
        if (navigator != null) {
          // Once a navigator exists, these three values must be set, because !! throws
          // NullPointerException; view.fragment must also implement IUserIdFoundListener, or the
          // cast below throws.
          val containerId = (view.containerId as Int?)!!
          val fullName = (view.fullName as String?)!!
          val mobileNumber = (view.mobileNumber as String?)!!
          val listener = view.fragment as IUserIdFoundListener
          val host = navigator.fragment
          if (host != null) {
            val parentFragmentManager = host.parentFragmentManager
            // The bundle carries the container id, name, number and question to the new fragment
            // as its arguments.
            val bundle = Bundle()
            bundle.putInt("args.ARG_CONTAINER_ID", containerId)
            bundle.putString("args.ARG_FULL_NAME", fullName)
            bundle.putString("args.ARG_MOBILE_NUMBER", mobileNumber)
            bundle.putParcelable("args.ARG_SECURITY_QUESTION", securityQuestion)
            val fragment = VccSignInFragment(SecurityQuestionInflater.INSTANCE, 1)
            // The RaldaVia fragment itself is stored as the new fragment's dialog.
            fragment.dialog = listener
            val presenter = SecurityQuestionPresenter()
            presenter.view = fragment
            // The wiring follows a set order: presenter.view is assigned before the router, which
            // is built from it cast to BaseFragment, and the callback is attached only after the
            // interactor is set on the presenter.
            val interactor = RequestInteractor(13, false)
            // touches the shared HTTP client before the service is created
            HttpClients.httpClient
            interactor.service = ServiceFactory.createService(
              VccApi::class.java,
              null,
              "https://prepaid.service.example/uvmcapi/rest/"
            )
            presenter.interactor = interactor
            presenter.router = FragmentRouter(presenter.view as BaseFragment)
            presenter.interactor?.callback = SecurityQuestionCallback(presenter)
            fragment.presenter = presenter
            fragment.arguments = bundle
            // Replaces the contents of the same containerId, through the host's parent fragment
            // manager, that the bundle passes along.
            host.replaceFragment(parentFragmentManager, containerId, fragment)
          }
        }
      }
    }
  }

  override fun onFailure3(response: BaseResponse<*>) {
    (view.fragment as RaldaViaFragment?)?.dismissProgress()
    // For error code 10001 the error list is shown in errorText, and a null message leaves
    // errorText unchanged; every other code goes to showResponseError.
    if (response.errorResponse.errorCode == 10001) {
      val fragment = view.fragment as RaldaViaFragment?
      if (fragment != null) {
        val message = ErrorResponse.errorsAsString(response.errorResponse.errorList)
        if (message != null) {
          (fragment.binding as FragmentRaldaViaBinding).errorText.visibility = View.VISIBLE
          (fragment.binding as FragmentRaldaViaBinding).errorText.text = message
        }
      }
    } else {
      (view.fragment as RaldaViaFragment?)?.showResponseError(response, null)
    }
  }
}
