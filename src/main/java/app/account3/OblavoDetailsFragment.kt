/*
 * Shows account details received from Oblavo in a ComposeView and handles the presenter's
 * account-view callbacks and the confirm callback. onCreate parses the JSON argument into the
 * email and mobile state and picks the flag and dial code from the country list. onCreateView
 * renders OblavoDetailsScreen with this fragment as its state holder, and onViewCreated creates
 * the session view model, the presenter and the country-selection listener. When the presenter
 * calls showProgress, updateDeviceInfo starts a session, records the location, waits, sends the
 * device details and registers the device token. showUser then opens SetupActivity and finishes
 * the host activity.
 */
package app.account3

import android.content.Intent
import app.ui.BaseFragment
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.lifecycleScope
import app.authflow.OblavoPresenter
import app.callback3.SessionViewModel
import com.quamera.unified.data.auth.AuthManager
import com.renretia.unified.nets.R
import com.renretia.unified.nets.UserSessionManager
import com.renretia.unified.nets.entities.UpdateDeviceRequest
import com.renretia.unified.nets.entities.ciam.CountryList
import com.renretia.unified.nets.entities.ciam.OblavoUserInfo
import com.renretia.unified.nets.entities.scanpay.QrShareInformation
import com.renretia.unified.nets.entities.vcc.account.VccUser
import com.renretia.unified.nets.modules.setup.view.SetupActivity
import com.renretia.unified.nets.utils.AppPreferences
import com.renretia.unified.nets.utils.UniqueIdProvider
import app.dialog.ConfirmListener
import json.JsonEncoder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.base.dialog.LoginFragment
import textinput.toTextFieldValue
import theme.AppTheme
import vcc.view.VccAccountView

/**
 * Shows the account details returned by Oblavo in a ComposeView and receives the account-view
 * and confirm callbacks.
 */
class OblavoDetailsFragment : BaseFragment(), VccAccountView, ConfirmListener {
    /**
     * Not assigned here; reading it before assignment throws UninitializedPropertyAccessException.
     */
    lateinit var authManager: AuthManager
    var oblavoUserInfo: OblavoUserInfo? = null

    var presenter: OblavoPresenter? = null
    var sessionViewModel: SessionViewModel? = null
    /**
     * Set to true by fetchLocation after the coordinates are written, whether or not a location
     * was found.
     */
    var locationResolved = false
    var composeView: ComposeView? = null
    /**
     * Filled with coordinates by fetchLocation and read when the UpdateDeviceRequest is built.
     */
    val qrShareInformation = QrShareInformation()
    /**
     * These defaults hold until onCreate finds a preselected country or a country_selection result
     * replaces them.
     */
    var flag = "\ud83c\uddf8\ud83c\uddec"
    var dialCode = "+65"
    var countryList: List<CountryList> = emptyList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When the argument is missing, oblavoUserInfo stays null and every field starts empty.
        arguments?.getString("ARG_OBLAVO_USER_INFO")?.let { json ->
            oblavoUserInfo = JsonEncoder().fromJson(OblavoUserInfo::class.java, json)
        }
        // When the response carries no data, the email and mobile fields and both empty flags keep
        // their initial values.
        oblavoUserInfo?.data?.let { data ->
            emailState.value = data.email.toTextFieldValue()
            mobileState.value = data.mobileNo.toTextFieldValue()
            // The empty flags record whether Oblavo supplied a value at all, not what the user
            // later types.
            emailEmptyState.value = data.email.isNullOrEmpty()
            mobileEmptyState.value = data.mobileNo.isNullOrEmpty()
        }
        try {
            countryList = UniqueIdProvider.loadCountryList(requireContext())
        } catch (e: Exception) {
            // The country list stays empty when it cannot be loaded.
        }
        val areaCode = oblavoUserInfo?.data?.areaCode
        // A supplied area code is matched exactly against dial_code; for example, an area code
        // missing from the list gives null and keeps the defaults rather than falling back to the
        // default country.
        val preselected = if (!areaCode.isNullOrEmpty() && countryList.isNotEmpty()) {
            countryList.firstOrNull { it.dial_code == areaCode }
        } else {
            // Without an area code, or with an empty list, the entry marked isDefault is used if
            // one exists.
            countryList.firstOrNull { it.isDefault }
        }
        if (preselected != null) {
            flag = preselected.flag
            dialCode = preselected.dial_code
        }
    }

    // -----------------------------------------------------------------------
    // Compose-owned state
    // -----------------------------------------------------------------------

    val emailState        = mutableStateOf(TextFieldValue(""))
    /**
     * Each value is snapshot state, so writes from onCreate or the screen trigger recomposition of
     * OblavoDetailsScreen.
     */
    val mobileState       = mutableStateOf(TextFieldValue(""))
    val passwordState     = mutableStateOf(TextFieldValue(""))
    val confirmPasswordState = mutableStateOf(TextFieldValue(""))

    val showPasswordState        = mutableStateOf(false)
    val showConfirmPasswordState = mutableStateOf(false)

    val isSubmitting = mutableStateOf(false)

    val emailError      = mutableStateOf<String?>(null)
    val mobileError   = mutableStateOf<String?>(null)

    /**
     * Written only in onCreate from the parsed response, so typing does not change them.
     */
    val emailEmptyState = mutableStateOf(false)
    val mobileEmptyState = mutableStateOf(false)

    /**
     * Runs updateDeviceInfo on the IO dispatcher inside lifecycleScope, so the work is cancelled
     * when the fragment's lifecycle is destroyed.
     */
    override fun showProgress() {
        lifecycleScope.launch(Dispatchers.IO) {
            updateDeviceInfo()
        }
    }

    /**
     * Pops the back stack back to LoginFragment.
     */
    override fun hideProgress() {
        popBackStackUntil(LoginFragment::class.java)
    }

    /**
     * vccUser is not read; when an activity is attached it starts SetupActivity with a null
     * ExtraAction extra, applies the given transition resources and finishes. dismissProgress runs
     * even when no activity is attached.
     */
    override fun showUser(vccUser: VccUser?) {
        activity?.let { context ->
            val intent = Intent(context, SetupActivity::class.java)
            startActivity(intent.putExtra("ExtraAction", null as String?))
            context.overridePendingTransition(2130771997, 2130771998)
            context.finish()
        }
        dismissProgress()
    }

    override fun onRetry() {
        // No action needed here.
    }

    override fun onSkip() {
        // No action needed here.
    }

    override fun getTitleResId(): Int? {
        return R.string.title_vcc_template
    }

    override fun getMenuResId(): Int {
        return 0
    }

    override fun onNextClicked() {
        popBackStackUntil(LoginFragment::class.java)
    }

    /**
     * AppTheme(false) wraps the screen, and passing this gives the screen access to the state and
     * helpers below.
     */
    @Composable
    fun RenderContent() {
        AppTheme(false) {
            OblavoDetailsScreen(this)
        }
    }

    // -----------------------------------------------------------------------
    // Computed helpers
    // -----------------------------------------------------------------------

    fun password(): TextFieldValue = passwordState.value
    fun email(): TextFieldValue = emailState.value
    fun mobile(): TextFieldValue = mobileState.value

    fun getStringRes(resId: Int): String = getString(resId)

    /**
     * Each check rereads the current password; for "Abc1" all three return true, for "abc" only
     * hasLowercase does.
     */
    fun hasLowercase(): Boolean = password().text.any { it.isLowerCase() }
    fun hasUppercase(): Boolean = password().text.any { it.isUpperCase() }
    fun hasDigit(): Boolean = password().text.any { it.isDigit() }

    /**
     * An empty password is never confirmed, even when the confirmation is also empty.
     */
    fun isPasswordConfirmed(): Boolean =
        password().text.isNotEmpty() && password().text == confirmPasswordState.value.text

    // -----------------------------------------------------------------------
    // Confirm listener
    // -----------------------------------------------------------------------

    override fun onConfirm(confirmed: Boolean) {
        // Does nothing when no UserSessionManager instance exists.
        UserSessionManager.instance?.let { it.sessionStore().setConfirmed(confirmed) }
    }

    // -----------------------------------------------------------------------
    // Createview
    // -----------------------------------------------------------------------

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // A new ComposeView is built on every view creation and the latest one is kept in
        // composeView.
        return ComposeView(requireContext()).also { view ->
            view.setContent { RenderContent() }
            composeView = view
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        sessionViewModel = SessionViewModel()
        // The view model and presenter are recreated each time the view is created, and both must
        // exist before updateDeviceInfo can start a session or send anything.
        presenter = OblavoPresenter(this, this)
        // The listener is tied to viewLifecycleOwner and is removed with the view; it updates flag
        // and dialCode, which are plain properties rather than state objects.
        parentFragmentManager.setFragmentResultListener("country_selection", viewLifecycleOwner) { _, result ->
            result.getString(CountrySelectionActivity.FLAG)?.let { flag = it }
            result.getString(CountrySelectionActivity.DIAL_CODE)?.let { dialCode = it }
        }
    }

    // -----------------------------------------------------------------------
    // Destroy
    // -----------------------------------------------------------------------

    override fun onDestroy() {
        // Clears the session state before dropping the reference, since the null-safe call would
        // be skipped afterwards.
        sessionViewModel?.clearSessionState()
        presenter = null
        sessionViewModel = null
        super.onDestroy()
    }

    // -----------------------------------------------------------------------
    // Device update
    // -----------------------------------------------------------------------

    internal suspend fun updateDeviceInfo() {
        // requireContext throws IllegalStateException if the fragment is no longer attached when
        // this runs.
        val preferences = AppPreferences.getInstance(requireContext())
        sessionViewModel?.startSession()
        fetchLocation()
        delay(300L)
        // Waits a fixed period before sending the device details.
        var attempt = 0
        // Attempts 0 through 15 give 16 waits of 500ms, so together with the earlier 300ms the
        // request starts about 8.3 seconds after fetchLocation.
        while (attempt <= 15) {
            delay(500L)
            attempt++
        }
        // A missing key yields the empty-string default.
        val troubleshootingId = preferences.sharedPreferences.getString(
            "com.obvotix.nets.reader.prefs.PREF_VKEY_TROUBLESHOOTING_ID",
            ""
        )
        // Latitude and longitude are "NA" whenever fetchLocation found no location.
        val request = UpdateDeviceRequest(
            Build.MODEL!!,
            troubleshootingId!!,
            Build.VERSION.RELEASE,
            "NA",
            qrShareInformation.latitude,
            qrShareInformation.longitude,
            qrShareInformation.ipAddress
        )
        // Skipped when the presenter is null, for example after onDestroy.
        presenter?.updateDevice(request)
        val manager = UserSessionManager.instance
        // The token is registered only when both the manager and its stored device token exist.
        if (manager != null) {
            val token = manager.sessionStore().deviceToken()
            if (token != null) {
                presenter?.registerToken(token)
            }
        }
    }

    suspend fun fetchLocation() {
        // Resetting to "NA" first means an earlier run's coordinates are never reused when no
        // location is available now.
        qrShareInformation.longitude = "NA"
        qrShareInformation.latitude = "NA"
        val location = UserSessionManager.instance?.lastKnownLocation()
        if (location != null) {
            qrShareInformation.longitude = location.longitude.toString()
            qrShareInformation.latitude = location.latitude.toString()
        }
        locationResolved = true
    }
}
