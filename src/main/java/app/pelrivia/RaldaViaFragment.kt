/*
 * Screen for recovering a user id from two text inputs. The constructor builds the presenter, a
 * VCC service holder and the holder's listener, so the presenter exists before any lifecycle call.
 * The inputs feed TextWatchers, and the submit button and toolbar share ClickListener with actions
 * 0 and 1. A found user id is passed back through the fragment result API.
 */
package app.pelrivia

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import api.client.HttpClients
import api.client.ServiceFactory
import api.client.VccApi
import app.ui.BaseViewBindingFragment
import com.renretia.unified.R
import com.renretia.unified.databinding.FragmentRaldaViaBinding
import app.raldavia.RaldaViaListener
import app.navigation2.FragmentNavigator as NavigationHelper
import okhttp3.OkHttpClient
import presenter.RaldaViaPresenter
import app.api.uvmc.UvmcApiHolder
import com.renretia.unified.nets.modules.vcc.raldavia.IUserIdFoundListener

class RaldaViaFragment :
    BaseViewBindingFragment<FragmentRaldaViaBinding>(FragmentRaldaViaBinding::inflate), IUserIdFoundListener {
    var presenter: RaldaViaPresenter? = null

    init {
        presenter = RaldaViaPresenter()
        presenter?.fragment = this;
        val holder = UvmcApiHolder(0, false)
        val client: OkHttpClient = HttpClients.httpClient
        // The service is created from VccApi and placed on the holder that the submit click later
        // uses for forgetUserId.
        holder.uvmcService =
            ServiceFactory.createService(VccApi::class.java, null, "https://prepaid.example/uvmcapi/rest/")
        presenter?.uvmcApi = holder
        presenter?.navigator = NavigationHelper(this)
        // Set last because RaldaViaListener needs the presenter, which the !! takes as created
        // above.
        presenter?.uvmcApi?.callback = RaldaViaListener(presenter!!)
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_forgot_user_id
    }

    override fun getTitleResId(): Int? {
        return R.string.np_reset
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without an arguments bundle, containerId becomes null; with a bundle lacking the key, it
        // becomes 0.
        presenter?.containerId = arguments?.getInt("args.ARG_CONTAINER_ID", 0)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The presenter cleans up before this fragment drops it.
        presenter?.onDestroy()
        presenter = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.firstInput.addTextChangedListener(TextWatcher(this, 0))
        binding.secondInput.addTextChangedListener(TextWatcher(this, 1))
        binding.submitButton.setOnClickListener(ClickListener(this, 0))
        // Sets the button's starting state, which stays disabled until both inputs hold text.
        updateSubmitButton()
        binding.toolbar.setOnClickListener(ClickListener(this, 1))
    }


    fun clearInput() {
        binding.errorText.text = ""
        binding.errorText.visibility = View.GONE
    }

    fun updateSubmitButton() {
        // A null presenter counts as empty inputs, so the button is then disabled.
        binding.submitButton.isEnabled = (!TextUtils.isEmpty(presenter?.firstInput) && !TextUtils.isEmpty(presenter?.secondInput))
    }

    /** The recovered user id goes back to the sign-in screen that opened this one (VccSignInFragment mode 0). */
    override fun onUserIdFound(userId: String) {
        // The same string serves as both the result key and the bundle key, so the listener
        // registers for it and reads the id under it.
        parentFragmentManager.setFragmentResult("args.ARG_USER_ID", androidx.core.os.bundleOf("args.ARG_USER_ID" to userId))
    }
}
