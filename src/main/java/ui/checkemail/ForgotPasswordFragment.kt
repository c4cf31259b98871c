/*
 * Runs the forgot-password screen, binding its views through ForgotPasswordInflater. A
 * PresenterComponent built in init holds the fragment, an API holder with a prepaid service and
 * result callback, and a request holder. The submit button starts disabled. Listeners created from
 * this fragment and a number are then attached to the button, edit text and toolbar. On destroy,
 * the presenter is told first and then released.
 */
package ui.checkemail

import android.os.Bundle
import android.view.View
import api.client.HttpClients
import api.client.ServiceFactory
import api.client.VccApi
import app.api.uvmc.UvmcApiHolder
import app.binding.EmailBinding
import forgotpassword.ResetPasswordCallback as ResultCallback
import app.purse.recharge.WatchedTextListener
import app.ui.BaseViewBindingFragment
import com.renretia.unified.R
import forgotpassword.PresenterComponent
import okhttp3.OkHttpClient
import state.holder.RequestHolder

class ForgotPasswordFragment() :
    BaseViewBindingFragment<EmailBinding>(ForgotPasswordInflater) {
    @JvmField
    var presenter: PresenterComponent? = null

    override fun getLayoutResId() = R.layout.fragment_forgot_password

    override fun getTitleResId(): Int? = R.string.forget_password_header

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.btnSubmit.isEnabled = false
        binding.btnSubmit.setOnClickListener(
            CardListAdapter(
                this,
                0
            )
        )
        binding.editText.addTextChangedListener(
            WatchedTextListener(
                this,
                14
            )
        )
        // This handler is the same type as the submit button's and differs only by its number.
        binding.toolbar.setOnClickListener(CardListAdapter(this, 1))
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter?.onDestroy()
        presenter = null
    }

    init {
        // init runs during construction, before any view exists, so the presenter is in place
        // before onViewCreated attaches listeners.
        presenter = PresenterComponent().apply {
            fragment = this@ForgotPasswordFragment
            uvmcApi = UvmcApiHolder(
                10,
                false
            ).apply {
                val okHttpClient: OkHttpClient = HttpClients.httpClient
                this.prepaidService = ServiceFactory.createService(
                    VccApi::class.java,
                    null,
                    "https://prepaid.example/uvmcapi/rest/"
                ) as VccApi?
            }
            // fragment was assigned a few lines above, so the !! here cannot fail.
            requestHolder = RequestHolder(fragment!!)
            // Inside this apply, this is the new presenter, and it is passed to the callback as
            // its first argument.
            uvmcApi?.callback = ResultCallback(this, 9)
        }
    }
}
