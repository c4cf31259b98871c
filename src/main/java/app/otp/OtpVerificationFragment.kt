/*
 * Hosts the OTP verification step as a Compose screen, with its state held in Compose state
 * objects owned by this fragment. The verification data passed in the arguments sets the title and
 * subtitle, and decides whether SMS autofill runs. In SMS mode a user-consent request starts on
 * each resume; the SMS Retriever broadcast opens the consent screen, and the approved message is
 * scanned for a six-digit code that goes into otpState. An OtpPresenter is built for each view and
 * reports back through the view callbacks. A retry clears the code and bumps resendKey, a next
 * action stores nonce and URL and flags navigation, and showProgress starts a background job that
 * gathers location and sends device and push-token updates.
 */
package app.otp

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.ComposeView
import androidx.core.content.ContextCompat
import app.dialog.ConfirmListener
import app.otp.DeviceUpdateCallback as PresenterCallback
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import com.quamera.unified.data.auth.AuthManager
import com.renretia.unified.nets.R
import com.renretia.unified.nets.UserSessionManager
import com.renretia.unified.nets.compose.register.otp.view.VerificationData
import com.renretia.unified.nets.entities.UpdateDeviceRequest
import com.renretia.unified.nets.entities.scanpay.QrShareInformation
import com.renretia.unified.nets.entities.vcc.account.VccUser
import com.renretia.unified.nets.modules.setup.view.SetupActivity
import com.renretia.unified.nets.utils.AppPreferences
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import pager.ViewPagerFragment
import presenter.OtpPresenter
import app.registration.RegistrationFragment
import repository.OtpRepository
import vcc.view.VccAccountView
import java.util.regex.Pattern
import javax.inject.Inject

@AndroidEntryPoint
class OtpVerificationFragment : HiltFragment(), VccAccountView, ConfirmListener {

    /**
     * Read from the ARG_VERIFICATION_DATA argument in onCreate and cleared in onDestroy; its
     * otpMode and contact fields decide the title, the subtitle and the SMS handling.
     */
    var verificationData: VerificationData? = null
    private var verificationType: String? = null
    @Inject
    lateinit var authManager: AuthManager


    // Compose-driven UI state: title and subtitle change based on verification type
    private val uiState = mutableStateOf(OtpUiState("", null))
    /**
     * Incremented on each rejected code and passed to the screen as resendKey, so every retry
     * hands the composable a new value.
     */
    private val resendKey = mutableIntStateOf(0)
    // Set by applyNextAction() to trigger navigation from the Compose tree
    private val pendingNavigation = mutableStateOf(false)

    /**
     * Rebuilt in every onCreateView and set to null in onDestroyView, so calls made through it
     * between views do nothing.
     */
    var presenter: OtpPresenter? = null

    /**
     * Filled by fetchLocation and read when the device update request is built; replaced by a
     * fresh object in onDestroyView.
     */
    private var currentDeviceParameters = QrShareInformation()

    /**
     * Only one device update runs at a time, because showProgress cancels the previous job before
     * starting another.
     */
    private var deviceUpdateJob: Job? = null

    // OTP code shared between the composable and the activity result/broadcast callbacks
    private val otpState = mutableStateOf<String?>(null)

    /**
     * Both flags must be true for the wait loop in updateDeviceInfo to stop before its limit.
     */
    private var permissionsGranted = false
    private var locationFetched = false

    /* Activity result launcher for the SMS user consent screen */
    private val consentResultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
            if (result.resultCode == Activity.RESULT_OK) {
                // The result is read only when the user approved; the whole SMS body is passed on
                // and the code is picked out of it.
                result.data?.getStringExtra(SmsRetriever.EXTRA_SMS_MESSAGE)?.let {
                    extractOtp(it)
                }
            }
        }

    /* Broadcast receiver for SMS Retriever results */
    private val smsBroadCastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            val extras = intent?.extras
            // Only the SUCCESS status is handled; any other status is ignored.
            val smsRetrieverStatus = extras?.get(SmsRetriever.EXTRA_STATUS) as Status
            when (smsRetrieverStatus.statusCode) {
                CommonStatusCodes.SUCCESS -> {
                    val consentIntent = extras.getParcelable<Intent>(SmsRetriever.EXTRA_CONSENT_INTENT)
                    try {
                        // The consent screen's result returns to consentResultLauncher above,
                        // which extracts the code.
                        consentResultLauncher.launch(consentIntent)
                    } catch (e: ActivityNotFoundException) {
                        // No activity available to show the consent screen
                    }
                }
            }
        }
    }

    /* Populate fragment specific arguments */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On API 33 and above the typed getParcelable overload is used; older versions use the
        // untyped one.
        arguments?.let {
            verificationData =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                    it.getParcelable("ARG_VERIFICATION_DATA", VerificationData::class.java)
                else it.getParcelable<VerificationData>("ARG_VERIFICATION_DATA")
        }
        // Must run after verificationData is read, since the title and subtitle come from its
        // otpMode and contact fields.
        setupTitleAndSubtitle()
        verificationType = verificationData?.otpMode
    }

    /* Build the Compose content of the OTP screen */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // A new presenter is wired to this fragment for navigation, to a fresh ViewPagerFragment
        // as its confirm listener and to a new repository for every view.
        presenter = OtpPresenter(this).apply {
            navigationCallback = this@OtpVerificationFragment
            confirmListener = ViewPagerFragment()
            repository = OtpRepository()
        }
        return ComposeView(requireContext()).apply {
            setContent {
                // The composable reads the current values of the state objects here, so changes to
                // uiState, resendKey, otpState or pendingNavigation recompose it;
                // onNavigationConsumed resets the flag so each navigation request is acted on
                // once.
                OtpComposeScreen(
                    uiState = uiState.value,
                    resendKey = resendKey.intValue,
                    otpState = otpState.value,
                    onBack = { popBackStackUntil(RegistrationFragment::class.java) },
                    pendingNavigation = pendingNavigation.value,
                    onNavigationConsumed = { pendingNavigation.value = false }
                )
            }
        }
    }


    override fun getTitleResId(): Int? = R.string.otp_title
    override fun onBackAction() {
        popBackStackUntil(RegistrationFragment::class.java)
    }

    override fun onDestroyView() {
        // Cancelling the background job before dropping the presenter stops a pending device
        // update for this view.
        deviceUpdateJob?.cancel()
        deviceUpdateJob = null
        presenter?.onDestroy()
        presenter = null
        // A fresh object keeps location values from this view out of the next one.
        currentDeviceParameters = QrShareInformation()
        super.onDestroyView()
    }

    override fun onDestroy() {
        verificationData = null
        super.onDestroy()
    }

    override fun getLayoutResId(): Int = 0

    override fun onResume() {
        super.onResume()
        // Only SMS verification listens for the OTP message
        if(verificationData?.otpMode == "SMS"){

            startSmsConsent()
        }
    }

    override fun onStart() {
        // Registered here and unregistered in onStop, so SMS broadcasts arrive only while the
        // fragment is started; the permission argument limits senders to holders of that
        // permission.
        super<HiltFragment>.onStart()
        val filter = IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION)
        ContextCompat.registerReceiver(
            requireContext(),
            smsBroadCastReceiver,
            filter,
            "com.google.android.gms.auth.api.phone.permission.SEND",
            null,
            2
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onStop() {
        super.onStop()
        // Cleanup for SMS consent
        requireContext().unregisterReceiver(smsBroadCastReceiver)
    }

    /**
     * Opens SetupActivity with a null ExtraAction extra and finishes the host activity; if the
     * fragment has no activity, only the progress is hidden.
     */
    override fun showUser(data: VccUser?) {
        activity?.let {
            startActivity(
                Intent(it, SetupActivity::class.java).putExtra(
                    "ExtraAction",
                    null as String?
                )
            )
            it.overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
            it.finish()
        }

        hideProgress()
    }

    override fun showProgress() {
        deviceUpdateJob?.cancel()
        // The job runs on the IO dispatcher in its own scope, so only the cancel calls on this
        // field stop it.
        deviceUpdateJob = CoroutineScope(Dispatchers.IO).launch { updateDeviceInfo() }
    }

    override fun returnToRegistration() {
        popBackStackUntil(RegistrationFragment::class.java)
    }

    /* Sends the device information once the location lookup is ready */
    private suspend fun updateDeviceInfo() {

        val appPreferences = AppPreferences.getInstance(requireContext())
        presenter?.let {
            // Installs a PresenterCallback on the presenter's view before starting that view.
            it.getView()?.payment = PresenterCallback(it, 8)
            it.getView()?.start()
        }
        // Location is requested before the wait, so locationFetched can already be true when
        // polling begins.
        fetchLocation()
        delay(300)
        // Wait for permission and location results, at most 16 more checks
        var attempts = 0
        // Timing: 300 ms plus up to 16 checks of 500 ms gives at most about 8.3 seconds before the
        // request is sent, even when a flag stays false.
        while (!(permissionsGranted && locationFetched) && attempts <= 15) {
            delay(500)
            attempts++
        }
        // A missing preference yields the empty default.
        val troubleShootingId =
            appPreferences.prefs.getString("com.obvotix.nets.reader.prefs.PREF_VKEY_TROUBLESHOOTING_ID", "")
        val updateDeviceRequest = UpdateDeviceRequest(
            Build.MODEL!!,
            troubleShootingId!!,
            Build.VERSION.RELEASE,
            "NA",
            currentDeviceParameters.latitude,
            currentDeviceParameters.longitude,
            currentDeviceParameters.ipAddress
        )


        // The device update is sent first; the push token is sent only when a session exists and a
        // token is stored.
        presenter?.updateDevice(updateDeviceRequest)
        UserSessionManager.instance?.let {
            val pushToken = it.getPreferences().getPushToken()
            pushToken?.let { token -> presenter?.updatePushToken(token) }
        }


    }


    /* Extracts a six-digit OTP from the received SMS message */
    fun extractOtp(message: String) {
        // The lookarounds require exactly six digits with no digit on either side: "Code 123456."
        // gives 123456, while "1234567" has no match. Only the first match is used, and no match
        // leaves the previous code in place.
        val pattern = Pattern.compile("(?<!\\d)\\d{6}(?!\\d)")
        val matcher = pattern.matcher(message)
        if (matcher.find()) otpState.value = matcher.group(0)
    }

    /* Utility function to fetch the current longitude and latitude of the device */
    suspend fun fetchLocation() {
        // Defaults to NA, so a missing location still gives the request values.
        currentDeviceParameters.longitude = "NA"
        currentDeviceParameters.latitude = "NA"
        val location = UserSessionManager.instance?.requestCurrentLocation()
        if (location != null) {
            currentDeviceParameters.longitude = location.longitude.toString()
            currentDeviceParameters.latitude = location.latitude.toString()
        }
        // Set even when no location was returned, so the wait loop does not wait on a failed
        // lookup.
        locationFetched = true
    }

    fun stringOf(resId: Int): String = getString(resId)

    /** The string of a resource (OTP result messages of SchemaMigrationHandler kind 8). */
    fun string(resId: Int): String = getString(resId)

    /** The next CIAM action the OTP step leads to (applyNextAction). */
    var nextActionName: String? = null

    fun onNextAction(nextActionName: String?) {
        this.nextActionName = nextActionName
    }

    /** The OTP was not accepted: the message is shown, the code field is cleared for a new code. */
    fun showOtpRetry(message: String?, nonce: String?, url: String?) {
        // Only non-null arguments overwrite the stored nonce and URL, unlike applyNextAction,
        // which writes nulls through.
        verificationData?.response?.nextAction?.let { next ->
            if (nonce != null) next.nonce = nonce
            if (url != null) next.url = url
        }
        // Clearing the code and bumping resendKey let the screen reset its input; the error dialog
        // reports back to this fragment through onConfirm.
        otpState.value = null
        resendKey.intValue = resendKey.intValue + 1
        showError(null, message, this)
    }

    /** OK on the OTP message dialog: a new code can be typed. */
    override fun onConfirm() {
        otpState.value = null
    }

    override fun onDismissed() {
    }

    fun applyNextAction(nextActionName: String?, nonce: String?, returnUrl: String?) {
        onNextAction(nextActionName)
        verificationData?.let {
            // Both values are assigned even when null, replacing whatever the retry path stored.
            it.response?.nextAction?.nonce = nonce
            it.response?.nextAction?.url = returnUrl
        }
        // Navigation itself happens in the composable, which calls onNavigationConsumed to clear
        // this flag.
        pendingNavigation.value = true
    }

    override fun setRefreshing(showProgress: Boolean) {
        // The progress flag is stored as the in-app consent flag in preferences instead of being
        // shown.
        UserSessionManager.instance?.getPreferences()?.setInAppConsentFlag(showProgress)
    }

    override fun onCancel() {
        // Not implemented here
    }

    /* Utility function to set the exact title and subtitle for fragment from bundle */
    fun setupTitleAndSubtitle() {
        // Any mode other than EMAIL, null included, uses the SMS title; the subtitle is the email
        // or the phone for those two modes, empty if that field is null, and null for any other
        // mode.
        val title = getString(
            if (verificationData?.otpMode == "EMAIL") R.string.email_otp_title
            else R.string.sms_otp_title
        )
        val subtitle = when (verificationData?.otpMode) {
            "EMAIL" -> verificationData?.email ?: ""
            "SMS" -> verificationData?.phone ?: ""
            else -> null
        }
        uiState.value = OtpUiState(title, subtitle)
    }

    /* Starts listening for the OTP SMS with user consent */
    fun startSmsConsent() {
        // A null sender lets the consent prompt come from a message from any sender; success and
        // failure of the request are both ignored.
        SmsRetriever.getClient(requireContext()).startSmsUserConsent(null)
            .addOnSuccessListener {
                /* Do nothing here */
            }
            .addOnFailureListener { }
    }
}
