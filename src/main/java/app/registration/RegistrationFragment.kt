/*
 * Registers a card through the SDK's Registration call, using a merchant id and a decrypted token.
 * onCreate either starts SDK initialisation through the presenter's interactor and stops, or reads
 * the merchant id and calls ensureRegistered. That method fetches user attributes when no token is
 * stored and otherwise registers straight away. continueRegistration falls back to muid as the
 * token, while showInitError hides the loading view and closes the screen once.
 */
package app.registration

import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import api.client.ApiClient
import api.client.UserAccountApi
import app.api.PrepaidServiceHolder
import app.binding.ConstraintContainerBinding
import app.callback.CallbackHolder
import app.loader.MultiTaskHandler
import dispatch.CallbackDispatcher as CardResponseDispatcher
import app.nets.dispatch.RegistrationPresenterController
import app.ui.BaseViewBindingFragment
import com.quamera.nofsdk.request.NofService
import com.quamera.nofsdk.request.Registration
import com.renretia.unified.R
import com.renretia.unified.nets.UserSessionManager
import com.renretia.unified.nets.utils.AppPreferences
import gesture.TouchListener
import nets.initialize.InitializeInteractor
import response.CardResponsePresenter
import storage.CryptoHelper as Logger2

internal class RegistrationFragment :
    BaseViewBindingFragment<ConstraintContainerBinding>(RegistrationBindingInflater.BINDING_INFLATER) {

    /**
     * Each helper gets the presenter plus an integer argument. Later, onCreate reaches the
     * interactor and ensureRegistered reaches prepaidHolder through this presenter.
     */
    val presenter = RegistrationPresenterController().apply presenter@{
        fragment = this@RegistrationFragment
        prepaidHolder = PrepaidServiceHolder(1).apply {
            callback = CardResponseDispatcher(this@presenter, 0)
            cardService = CallbackHolder(this@presenter, 25)
        }
        interactor = InitializeInteractor(0).apply {
            initOutput = CardResponsePresenter(this@presenter, 25)
        }
    }
    private val tag: String = "RegistrationFragment"
    /**
     * Starts as "" and is read only in onCreate's initialised branch; register reports N005 while
     * it is null or empty.
     */
    var merchantId: String? = ""
    /**
     * This is read once at construction. With no UserSessionManager instance or a null decrypt
     * result it is empty, which sends ensureRegistered down the user-attributes path.
     */
    var token: String =
        UserSessionManager.instance?.let { Logger2(it.context).decrypt(AppPreferences.getInstance(it.context).prefs.getString("com.obvotix.nets.reader.prefs.PREF_NC_TOKEN", "")) }
            .orEmpty()

    var spinnerImageView: ImageView? = null
    var progressLayout: LinearLayout? = null

    override fun getLayoutResId(): Int = R.layout.fragment_netsclick_registration

    /** Tag of the NETS Click logs. */
    val logTag: String get() = tag

    /** The loading layout (shown while the SDK initialises and the card registers). */
    val progressView: View? get() = progressLayout

    /**
     * This is true before the view exists and after onDestroyView, and register then skips the SDK
     * call.
     */
    val isViewDestroyed: Boolean get() = view == null

    /** The user id token from the user attributes (muid of the GMT registration). */
    var muid: String? = null

    /** The GMT registration's muid. */
    val registrationData: String? get() = muid

    /** Set once close() ran, so a second failure does not close the screen again. */
    var isClosing = false

    /** Leaves the registration screen. */
    fun close() {
        // A second failure returns here, and the flag is set even when the fragment is not added,
        // so a later close() does nothing.
        if (isClosing) return
        isClosing = true
        // parentFragmentManager throws if the fragment is not attached, hence the isAdded check.
        if (isAdded) parentFragmentManager.popBackStack()
    }

    fun showErrorMessage(message: String) = showError(message)

    /** The user attributes came back with the user id token: registration goes on with it. */
    fun continueRegistration() {
        // A stored token wins over muid. If both are empty, register stops with N004.
        if (token.isEmpty()) token = muid.orEmpty()
        register()
    }

    /** Initialisation or the user attributes failed: the error is shown and the screen closes. */
    fun showInitError(message: String) {
        progressLayout?.visibility = View.GONE
        showError(message)
        close()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.onDestroy()
    }

    override fun getTitleResId(): Int = R.string.headertitle_netsclick

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        NofService.setVkeyUrl(
            "https://tenant-ti.vkey.example/",
            "https://tenant-tla.vkey.example"
        )
        NofService.isInitialized()

        //Run Initialization
        if (!NofService.isInitialized()) {
            // Returning here skips the merchant id read and ensureRegistered.
            presenter.interactor?.initialize(requireContext())
            return
        }

        merchantId = UserSessionManager.instance?.preferences?.prefs?.getString("com.obvotix.nets.reader.prefs.PREF_NC_MID", "")
        ensureRegistered()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        (view.findViewById<View>(com.quamera.nofsdk.R.id.message) as TextView).text = "Loading..."
        spinnerImageView = view.findViewById(com.quamera.nofsdk.R.id.spinnerImageView)
        progressLayout = binding.contentLayout

        (spinnerImageView?.background as AnimationDrawable).start()

        val relativeLayout = view.findViewById<View>(R.id.contentLayout) as LinearLayout
        relativeLayout.setOnTouchListener(TouchListener(1))

        // If the SDK is not yet initialised, the loading layout stays visible until showInitError
        // hides it.
        if (NofService.isInitialized()) {
            progressLayout?.visibility = View.GONE
        }
    }

    /**
     * Checks run in order: attached activity, then token (N004), then merchant id (N005), then a
     * live view. For example, a token "abc" with a null merchantId stops at N005.
     */
    fun register() {
        if (activity != null) {
            if (token.isEmpty()) {
                showError("Initialize failed, please try again (N004)")
                return
            }
            if (merchantId.isNullOrEmpty()) {
                showError("Initialize failed, please try again (N005)")
                return
            }
            if (!isViewDestroyed) {
                // The stored MUUID preference is cleared before each new Registration, whose
                // result goes to a CardResponseDispatcher for this fragment.
                UserSessionManager.instance?.let {
                    (AppPreferences.getInstance(it.context).prefs).edit().putString("com.obvotix.nets.reader.prefs.PREF_NC_MUUID", "").apply()
                }
                Registration(merchantId, token).invoke(CardResponseDispatcher(this, 3))
            }
        }
    }

    fun ensureRegistered() {
        val accessToken =
            UserSessionManager.instance?.preferences?.accessToken
        // With no access token nothing happens: no error is shown and the loading view stays.
        if (accessToken != null) {
            if (token.isEmpty()) {
                // No token yet: fetch the user attributes first
                presenter.prepaidHolder?.apply {
                    // accountService must be a UserAccountApi, and the result goes to a
                    // MultiTaskHandler wrapping this holder.
                    ApiClient.instance?.request(
                        (accountService as UserAccountApi).getUserAttributes(),
                        MultiTaskHandler(this, 25)
                    )
                }
            } else {
                register()
            }
        }
    }
}
