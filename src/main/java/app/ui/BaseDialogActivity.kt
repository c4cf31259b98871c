package app.ui

import android.app.AlertDialog
import android.app.Dialog
import android.app.PendingIntent
import android.content.DialogInterface
import android.content.Intent
import android.nfc.NfcAdapter
import android.nfc.NfcManager
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException
import com.google.android.gms.security.ProviderInstaller
import com.google.firebase.analytics.FirebaseAnalytics
import com.quamera.unified.data.SessionManager
import com.quamera.unified.data.auth.AuthManager
import com.renretia.unified.nets.MainApplication
import com.renretia.unified.nets.UserSessionManager
import com.renretia.unified.nets.entities.BaseResponse
import com.renretia.unified.nets.entities.ErrorResponse
import com.renretia.unified.nets.modules.main.view.MainActivity
import com.renretia.unified.nets.utils.DiagnosticsLogger
import api.client.ApiClient
import api.client.HttpClients
import api.client.ServiceFactory
import api.client.UserAccountApi
import app.analytics.EventParams
import app.dialog.AttentionDialogFragment
import app.dialog.ConfirmListener
import app.dialog.DismissListener
import app.dialog.ErrorCodeDialogFragment
import app.dialog.ImageDialogFragment
import app.dialog.InfoDialogFragment
import com.renretia.unified.R
import app.ui.BaseFragment
import app.biometric4.SharedHelper
import app.home3.HomeFragment
import app.login.CiamLoginFragment
import app.update.AppUpdateListener
import app.util.DialogUtils
import java.util.ArrayDeque
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import java.net.HttpURLConnection

/**
 * Base activity providing dialog & fragment lifecycle handling.
 *
 * Responsibilities:
 * - Show dialogs only when activity is active (onResume)
 * - Queue dialogs/fragments when activity is paused
 * - Manage loading states
 * - Handle session expiration
 * - Log dialog lifecycle events
 */
abstract class BaseDialogActivity : BaseHiltActivity(), ResultCallback, LifecycleObserver {

    companion object {
        const val MODE = 0

        /**
         * Static form of [commitFragment] (callers name it commitFragment, showFragment, showModal or
         * attachFragment): replaces the container's content with [fragment], optionally with the
         * slide animations and a back stack entry named after the fragment's class.
         */
        @JvmStatic
        fun commitFragment(fm: FragmentManager?, containerId: Int, fragment: Fragment, addToBackStack: Boolean, animate: Boolean) {
            val transaction = fm?.beginTransaction() ?: return
            if (animate) {
                transaction.setCustomAnimations(
                    com.renretia.unified.R.anim.slide_in_right, com.renretia.unified.R.anim.slide_out_left,
                    com.renretia.unified.R.anim.slide_in_left, com.renretia.unified.R.anim.slide_out_right
                )
            }
            transaction.replace(containerId, fragment)
            if (addToBackStack) transaction.addToBackStack(fragment.javaClass.canonicalName)
            transaction.commit()
        }

        @JvmStatic
        fun showFragment(fm: FragmentManager?, containerId: Int, fragment: Fragment, addToBackStack: Boolean, animate: Boolean) =
            commitFragment(fm, containerId, fragment, addToBackStack, animate)

        @JvmStatic
        fun showModal(fm: FragmentManager?, containerId: Int, fragment: Fragment, addToBackStack: Boolean, animate: Boolean) =
            commitFragment(fm, containerId, fragment, addToBackStack, animate)

        @JvmStatic
        fun attachFragment(fm: FragmentManager?, containerId: Int, fragment: Fragment, addToBackStack: Boolean, animate: Boolean) =
            commitFragment(fm, containerId, fragment, addToBackStack, animate)

        /** Defaults form (mask bit 8 = addToBackStack true); the animation defaults to on. */
        @JvmStatic
        fun showFragmentWithDefaults(activity: BaseDialogActivity?, fm: FragmentManager?, containerId: Int, fragment: Fragment, addToBackStack: Boolean, mask: Int) =
            commitFragment(fm, containerId, fragment, addToBackStack || (mask and 8) != 0, true)

        /** Static form of [showAttentionDialogWithDefaults] (also named showDialog); mask is unused. */
        @JvmStatic
        @JvmOverloads
        fun showAttentionDialogWithDefaults(
            activity: BaseDialogActivity?, icon: Int?, title: String?, message: String?,
            negativeButtonText: String?, onBtn2Click: DismissListener?, mask: Int = 0
        ) {
            activity?.showAttentionDialogWithDefaults(icon, title, message, negativeButtonText, onBtn2Click)
        }

        @JvmStatic
        @JvmOverloads
        fun showDialog(
            activity: BaseDialogActivity?, icon: Int?, title: String?, message: String?,
            negativeButtonText: String?, onBtn2Click: DismissListener?, mask: Int = 0
        ) = showAttentionDialogWithDefaults(activity, icon, title, message, negativeButtonText, onBtn2Click, mask)
    }

    val dialogTag = "Dialog"
    val messageKey = "message"
    val titleKey = "title"
    val errorCodeKey = "error_code"
    val typeKey = "type"

    /**
     * Starts true so that dialogs requested before the first onResume are queued rather than
     * shown. The queues exist only after onCreate, and before that the ?. calls drop the request.
     */
    var isPaused = true
    /**
     * Starts true so the first onResume also runs the app-info fetch. After that, it is set again
     * only by the process ON_STOP.
     */
    var isInBackground = true
    var isHandled = false

    var lastScreen = ""

    var progressFragment: ImageDialogFragment? = null
    var infoFragment: InfoDialogFragment? = null
    var loadingDialog: AlertDialog? = null
    var errorDialogFragment: ErrorCodeDialogFragment? = null
    var systemDialog: AlertDialog? = null
    var secondaryFragment: DialogFragment? = null
    var attentionFragment: AttentionDialogFragment? = null
    var alertDialog: AlertDialog? = null

    /** Set by BackPressCallback(this, 0) once the managers below are injected. */
    @JvmField
    var initialized = false

    @Inject
    lateinit var authManager: AuthManager

    @Inject
    lateinit var sessionManager: SessionManager

    // NFC adapter, set only when the device provides one
    var nfcAdapter: NfcAdapter? = null

    // Helper that fetches app info and the app version check
    var rxSubs: AppInfoHelper? = AppInfoHelper()

    // Queues for dialogs/fragments requested while activity not active
    var pendingFragments: ArrayDeque<DialogFragment>? = null
    var pendingDialogs: ArrayDeque<Dialog>? = null

    // Creation timestamp
    val createdAt = System.currentTimeMillis()

    // API service used for the CIAM sign out
    val legacyApiService: UserAccountApi

    /**
     * This runs during construction, before onCreate. Both listeners hold this activity.
     */
    init {
        rxSubs?.updateListener = AppUpdateListener(this)
        rxSubs?.resultListener = AppResultListener(this, false)
        val httpClient: OkHttpClient = HttpClients.httpClient
        legacyApiService = ServiceFactory.createService(
            UserAccountApi::class.java,
            null,
            "https://prepaid.example/uvmcapi/rest/"
        )
    }

    // ------------------------------------------------------------
    // LIFECYCLE
    // ------------------------------------------------------------

    /**
     * Initializes activity-level resources:
     * - Security provider
     * - Window status bar
     * - NFC adapter
     * - Pending dialog queues
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // lifecycleScope cancels this check when the activity is destroyed.
        lifecycleScope.launch {
            startupCheck(context = this@BaseDialogActivity)
        }

        // Register for lifecycle events (background/foreground)
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)

        // Install security provider if needed
        try {
            // If the provider cannot be installed, a message is shown and the activity finishes
            // when it is dismissed. onCreate continues meanwhile.
            ProviderInstaller.installIfNeeded(this)
        } catch (e: GooglePlayServicesRepairableException) {
            DialogUtils.showMessageDialog(this, 2131821119, { finish() })
        } catch (e: GooglePlayServicesNotAvailableException) {
            DialogUtils.showMessageDialog(this, 2131821120, { finish() })
        }

        val window = window
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        // The status bar colour resource differs on API 23 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.statusBarColor = ContextCompat.getColor(this, 2131099947)
        } else {
            window.statusBarColor = ContextCompat.getColor(this, 2131099919)
        }

        val nfcManager = getSystemService(NFC_SERVICE) as? NfcManager
        val nfc = nfcManager?.defaultAdapter
        // nfcAdapter stays null on devices without NFC, so the later ?. calls do nothing there.
        if (nfc != null) {
            nfcAdapter = NfcAdapter.getDefaultAdapter(this)
        }
        // The queues are created only here, and the show methods use ?. on them.
        pendingFragments = ArrayDeque()
        pendingDialogs = ArrayDeque()
    }


    /**
     * Dismisses the loading dialog and queues later dialogs while paused.
     */
    override fun onPause() {
        super.onPause()

        val nfc = (getSystemService(NFC_SERVICE) as? NfcManager)?.defaultAdapter

        // The loading dialog is never queued. It is dismissed on pause and its reference cleared,
        // so the next showProgressDialog builds a fresh one.
        dismissProgress()
        // From here until onResume, the show methods push onto the pending queues.
        isPaused = true
    }


    /**
     * Restores queued dialogs/fragments and session state when activity resumes.
     */
    override fun onResume() {
        super.onResume()

        (getSystemService(NFC_SERVICE) as? NfcManager)?.defaultAdapter

        // Handle background to foreground transition
        if (isInBackground) {
            // Clearing this makes the app-info fetch run once per background-to-foreground
            // transition instead of on every resume.
            isInBackground = false

            if ((application as MainApplication).shouldCheckAppVersion) {
                // Fetch app info
                val helper = rxSubs
                if (helper != null) {
                    ApiClient.instance?.execute(
                        helper.apiService.value.getMaintenanceStatus(),
                        { helper.handleAppInfo(it) }
                    )
                }
            }
        }

        // This is cleared before draining, so any dialog requested from here on is shown directly
        // instead of queued.
        isPaused = false

        // Show queued fragments, most recent first
        pendingFragments?.let { queue ->
            while (queue.isNotEmpty()) {
                // push() adds at the head and pop() takes from the head, so queued fragments are
                // shown newest first. Any type not listed below is still removed from the queue
                // but never shown.
                val fragment = queue.pop()
                when (fragment) {
                    is ImageDialogFragment -> fragment.show(
                        supportFragmentManager,
                        ImageDialogFragment::class.java.simpleName
                    )

                    is ErrorCodeDialogFragment -> fragment.show(
                        supportFragmentManager,
                        ErrorCodeDialogFragment::class.java.simpleName
                    )

                    is InfoDialogFragment -> fragment.show(
                        supportFragmentManager,
                        InfoDialogFragment::class.java.simpleName
                    )

                    is AttentionDialogFragment -> fragment.show(
                        supportFragmentManager,
                        AttentionDialogFragment::class.java.simpleName
                    )

                    else -> {}
                }
            }
        }

        // Show queued system dialogs
        pendingDialogs?.let { queue ->
            while (queue.isNotEmpty()) {
                // Dialogs are also drained newest first, because push/pop work on the same end of
                // the deque.
                queue.pop().show()
            }
        }
    }

    /**
     * Cleans up resources, dialogs, the helper, and lifecycle observers.
     */
    override fun onDestroy() {
        super.onDestroy()

        // Release the helper
        rxSubs?.clearRefs()
        // Set to null so that later onResume or checkAppVersion calls skip the helper.
        rxSubs = null

        // Unregister lifecycle observer
        ProcessLifecycleOwner.get().lifecycle.removeObserver(this)

        // Release dialog references
        infoFragment = null
        loadingDialog = null
        progressFragment = null
        errorDialogFragment = null
        systemDialog?.dismiss()
        systemDialog = null
        secondaryFragment = null
        attentionFragment = null

        // Release system alert dialog
        alertDialog?.let {
            // The alert dialog is dismissed here, like the system dialog above. The other
            // references are just dropped.
            it.dismiss()
            alertDialog = null
        }
    }

    // ------------------------------------------------------------
    // PUBLIC DIALOG APIs
    // ------------------------------------------------------------

    /**
     * Displays a loading dialog with the default message.
     */
    fun showLoadingDialog() {
        showProgressDialog(null, null)
    }

    /**
     * Displays a loading dialog with optional message.
     *
     * @param messageResId Resource ID for message (ignored if [message] provided)
     * @param message Optional custom progress message
     */
    fun showProgressDialog(messageResId: Int?, message: String?) {
        val linearLayout = LinearLayout(this)
        linearLayout.orientation = LinearLayout.HORIZONTAL
        linearLayout.setPadding(30, 50, 30, 50)
        linearLayout.gravity = Gravity.START or Gravity.START

        val layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        layoutParams.gravity = Gravity.START or Gravity.START
        linearLayout.layoutParams = layoutParams

        val progressBar = ProgressBar(this)
        progressBar.isIndeterminate = true
        progressBar.setPadding(0, 0, 30, 0)
        progressBar.layoutParams = layoutParams

        // This LayoutParams instance is shared with the progress bar and the text view, so
        // changing gravity here also changes it for the progress bar already assigned above.
        layoutParams.gravity = Gravity.CENTER
        linearLayout.addView(progressBar)

        val textView = TextView(this)
        textView.id = R.id.pb_loading_message
        if (message != null && message.isNotEmpty()) {
            textView.text = message
        } else {
            textView.text = getString(messageResId ?: 2131821227)
        }
        textView.setTextColor(ContextCompat.getColor(this, 2131099918))
        textView.textSize = 14f
        textView.layoutParams = layoutParams
        linearLayout.addView(textView)

        val builder = AlertDialog.Builder(this)
        builder.setCancelable(false)
        builder.setView(linearLayout)

        // An existing loading dialog is reused and keeps its original view, so a message passed
        // while one exists is not applied. The layout built above is then discarded.
        if (loadingDialog == null) {
            loadingDialog = builder.create()
        }

        // Returning early keeps repeated calls from stacking loading dialogs.
        if (loadingDialog?.isShowing == true) {
            return
        }

        if (!isFinishing) {
            loadingDialog?.show()
        }

        // This runs after show() and forces WRAP_CONTENT in both directions on the dialog window.
        // If the activity is finishing, the dialog is not shown but the attributes are still set.
        loadingDialog?.window?.let {
            val lp = WindowManager.LayoutParams()
            lp.copyFrom(it.attributes)
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT
            it.attributes = lp
        }
    }

    /**
     * Dismisses loading dialog if visible.
     */
    fun dismissLoadingDialog() {
        dismissProgress()
    }

    fun dismissProgress() {
        // The reference is always cleared, even when the dialog was not showing.
        if (loadingDialog != null && loadingDialog!!.isShowing) {
            loadingDialog!!.dismiss()
        }
        loadingDialog = null
    }

    /**
     * Shows a simple alert dialog with message and single button.
     *
     * @param title Dialog title
     * @param message Dialog message
     * @param buttonOnClickListener Callback when the button is tapped
     */
    fun showAlertDialog(
        title: String?,
        message: String?,
        buttonOnClickListener: DialogInterface.OnClickListener?
    ) {
        logDialogEvent("showAlertDialog", title ?: "-", "-", message)

        // Dismissing first leaves at most one tracked dialog visible. Queued dialogs are not
        // affected and will still appear on resume.
        dismissAllDialogs()

        alertDialog = AlertDialog.Builder(this).create()
        alertDialog?.setCancelable(false)
        if (title != null) {
            alertDialog?.setTitle(title)
        }

        alertDialog?.setMessage(message)
        alertDialog?.setButton(
            DialogInterface.BUTTON_POSITIVE,
            getString(2131821717),
            buttonOnClickListener
        )

        if (!isPaused) {
            alertDialog?.show()
        } else {
            pendingDialogs?.push(alertDialog!!)
        }
    }

    /**
     * Shows a system AlertDialog with positive/negative button support.
     */
    fun showSystemDialog(
        title: String?,
        message: String?,
        positiveText: String?,
        negativeText: String?,
        positiveListener: DialogInterface.OnClickListener?,
        negativeListener: DialogInterface.OnClickListener?
    ) {
        logDialogEvent("showSystemDialog", title ?: "-", "-", message ?: "-")

        dismissAllDialogs()

        val systemDialog = AlertDialog.Builder(this)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(positiveText, positiveListener)
            .setNegativeButton(negativeText, negativeListener)
            .setCancelable(false)
            .create()
        this.systemDialog = systemDialog

        if (!isPaused) {
            systemDialog?.show()
        } else {
            pendingDialogs?.push(systemDialog)
        }
    }

    /** Confirm dialog: [positiveListener] runs on the positive button, the negative one only closes it. */
    fun showConfirmDialog(title: String?, message: String?, positiveText: String?, negativeText: String?,
                          positiveListener: DialogInterface.OnClickListener?) =
        showSystemDialog(title, message, positiveText, negativeText, positiveListener, null)

    /**
     * Asks before a permission request: [allowText] has [listener] check the permission again
     * (onPermissionCheck), [cancelText] only closes; the listener hears the dismissal either way.
     */
    fun showRequestPermission(title: String?, message: String?, cancelText: String?, allowText: String?,
                              listener: DismissListener?) {
        showSystemDialog(title, message, allowText, cancelText, { _, _ -> listener?.onPermissionCheck() }, null)
        systemDialog?.setOnDismissListener { listener?.onDismiss() }
    }

    /** Resource form with OK / Cancel buttons. */
    fun showConfirmDialog(titleRes: Int, messageRes: Int, positiveListener: DialogInterface.OnClickListener?) =
        showConfirmDialog(getString(titleRes), getString(messageRes), getString(com.renretia.unified.R.string.button_confirm_short),
            getString(com.renretia.unified.R.string.button_cancel), positiveListener)

    /**
     * Shows a fragment in a container with an optional back stack entry and animation.
     */
    fun commitFragment(
        fragmentManager: FragmentManager?,
        containerId: Int,
        fragment: BaseFragment,
        addToBackStack: Boolean = true,
        animate: Boolean = true
    ) {
        fragmentManager?.let { manager ->
            val transaction = manager.beginTransaction()
            if (animate) {
                transaction.setCustomAnimations(
                    com.renretia.unified.R.anim.slide_in_right,
                    com.renretia.unified.R.anim.slide_out_left,
                    com.renretia.unified.R.anim.slide_in_left,
                    com.renretia.unified.R.anim.slide_out_right
                )
            }
            // replace() removes whatever fragments are already in the container.
            transaction.replace(containerId, fragment)
            if (addToBackStack) {
                // canonicalName is null for anonymous or local classes, and the entry is then
                // unnamed.
                transaction.addToBackStack(fragment.javaClass.canonicalName)
            }
            transaction.commit()
        }
    }

    /**
     * Shows an error dialog built from string resources.
     */
    final override fun onIntResult(defaultRes: Int?, titleRes: Int?, listener: ConfirmListener?) {
        // A null resource id becomes an empty string instead of failing.
        val title = if (titleRes != null) getString(titleRes) else ""
        val description = if (defaultRes != null) getString(defaultRes) else ""
        showErrorDialog(title, description, listener, null)
    }

    /**
     * Shows an error dialog for the given title and description.
     */
    final override fun onStringResult(title: String?, description: String, listener: ConfirmListener?) {
        showErrorDialog(title, description, listener, null)
    }

    /**
     * Shows an error dialog with optional OK callback and custom button text.
     */
    fun showErrorDialog(
        title: String? = null,
        description: String,
        confirmListener: ConfirmListener? = null,
        buttonOneText: String? = null
    ) {
        logDialogEvent("showErrorDialog", title ?: "-", "", description)

        dismissAllDialogs()

        val dialogFragment = ImageDialogFragment()
        val bundle = Bundle()
        bundle.putString(".args.ARG_TITLE", title ?: "")
        bundle.putString(".args.ARG_DESCRIPTION", description)
        bundle.putString(".args.ARG_BUTTON_TITLE", buttonOneText ?: "")
        bundle.putInt(".args.ARG_IMAGE_RESOURCE", 0)
        bundle.putString(".args.ARG_BUTTON_TWO", "")
        dialogFragment.arguments = bundle
        // Kept in progressFragment so that dismissAllDialogs can close it later.
        progressFragment = dialogFragment
        dialogFragment.listener = confirmListener

        try {
            if (!isPaused) {
                dialogFragment.show(
                    supportFragmentManager,
                    InfoDialogFragment::class.java.simpleName
                )
            } else {
                pendingFragments?.push(dialogFragment)
            }
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }
    }

    /**
     * Maps an error response to the matching dialog or session flow.
     */
    fun handleErrorResponse(response: BaseResponse<*>, confirmListener: ConfirmListener?) {
        val errorCode = response.errorResponse.errorCode
        //Unauthorized flows
        if (errorCode != null) {
            // A 401 is ignored while the CIAM login screen is current. Otherwise the session check
            // decides between going home and signing out.
            if (errorCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                val fragment = getCurrentFragment()
                if (fragment is CiamLoginFragment) {
                    return
                }
                checkSessionAndNavigate()
                return
            } else if (errorCode == HttpURLConnection.HTTP_UNAVAILABLE || errorCode == HttpURLConnection.HTTP_BAD_GATEWAY || errorCode == HttpURLConnection.HTTP_GATEWAY_TIMEOUT) {
                showAlertDialog(
                    getString(2131821985),
                    getString(2131821986),
                    DialogInterface.OnClickListener { _, _ -> this.onPopRequested() })
                return
            } else if (errorCode == 10001) {
                showErrorDialog("Error", ErrorResponse.errorsAsString(response.errorResponse.errorList), null, null)
                return
            }
        }
        val errorResponse = response.errorResponse
        // A message resource takes precedence. Otherwise a non-empty detail message overrides the
        // plain message, and an empty description is shown when neither exists.
        if (errorResponse.messageResId != null) {
            showErrorDialog(
                getString(2131821024),
                getString(errorResponse.messageResId!!),
                confirmListener,
                null
            )
        }
        else {
            var errorMessage = errorResponse.message ?: ""
            // Try to use errorDetail message if available
            val detailMessage = errorResponse.errorDetail?.detailMessage
            if (!detailMessage.isNullOrEmpty()) {
                errorMessage = detailMessage
            }
            showErrorDialog(
                getString(2131821024),
                errorMessage,
                confirmListener,
                null
            )
        }

    }

    /** The screen on top: the last added fragment that is visible (any container). */
    fun currentFragment(): Fragment? {
        return supportFragmentManager.fragments.lastOrNull { it.isVisible }
    }

    /** The alert's OK on an expired session or maintenance: the current screen handles it. */
    fun onPopRequested() {
        (getCurrentFragment() as? BaseFragment)?.onPopRequested()
    }

    fun showSessionExpiredDialog() {
        showAlertDialog(
            getString(2131821985),
            getString(2131821986),
            DialogInterface.OnClickListener { _, _ -> this.onPopRequested() })
    }

    /**
     * Resets the home screen inside MainActivity, otherwise restarts MainActivity.
     */
    fun navigateToHome() {
        val intent = Intent(this, MainActivity::class.java)
        UserSessionManager.instance?.locationRequested = true
        UserSessionManager.instance?.restartApp = true
        // Inside MainActivity, the home fragment is rebuilt in place, or one back-stack entry is
        // popped if home is not current. Elsewhere, the whole task is cleared and MainActivity is
        // started anew.
        if (this is MainActivity) {
            val home = getCurrentFragment() as? HomeFragment

            if (home != null) {
                home.getAdapter().clearAllData()
                home.controller?.homeAdapter = null
                home.adapterInitialized = true
                home.initialiseAdapter()
                home.onResume()
            } else {
                supportFragmentManager.popBackStackImmediate()
            }

        } else {
            // CLEAR_TASK together with NEW_TASK starts MainActivity as the only activity in a new
            // task.
            finishAffinity()
            overridePendingTransition(com.renretia.unified.R.anim.slide_in_left, com.renretia.unified.R.anim.slide_out_right)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
        }
    }

    /**
     * Shows Attention dialog using string titles.
     */
    fun showAttentionDialog(
        titleRes: String?,
        remark: String,
        okRes: String? = null,
        cancelRes: String? = null,
        imageRes: Int = 0,
        listener: DismissListener? = null,
        cancellable: Boolean = true
    ) {
        // Unlike the other show methods, this one does not dismiss dialogs that are already
        // showing.
        logDialogEvent("showAttentionDialog", titleRes ?: "-", "-", remark)

        val fragment = AttentionDialogFragment()
        val bundle = Bundle()
        bundle.putString(".args.ARG_TITLE", titleRes ?: "")
        bundle.putString(".args.ARG_DESCRIPTION", remark)
        bundle.putString(".args.ARG_BUTTON_ONE", okRes)
        bundle.putInt(".args.ARG_IMAGE_RESOURCE", imageRes)
        bundle.putString(".args.ARG_BUTTON_TWO", cancelRes)
        bundle.putBoolean(".args.ARG_IS_CANCELABLE", cancellable)
        fragment.arguments = bundle
        attentionFragment = fragment
        fragment.listener = listener

        try {
            if (!isPaused) {
                fragment.show(
                    supportFragmentManager,
                    AttentionDialogFragment::class.java.simpleName
                )
            } else {
                pendingFragments?.push(fragment)
            }
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }
    }

    /**
     * Attention dialog with the default action button (OK): [onBtn2Click] hears the action
     * (dismissMenu) and the dismissal; [negativeButtonText] labels the closing button.
     */
    fun showAttentionDialogWithDefaults(
        icon: Int? = null,
        title: String?,
        message: String?,
        negativeButtonText: String?,
        onBtn2Click: DismissListener?
    ) = showAttentionDialog(title, message ?: "", getString(com.renretia.unified.R.string.button_confirm_short),
        negativeButtonText, icon ?: 0, onBtn2Click)

    /** Lambda form: [onPositiveClick] runs on the action button. */
    fun showAttentionDialogWithDefaults(title: String?, message: String?, onPositiveClick: () -> Unit, negativeText: String?) =
        showAttentionDialogWithDefaults(null, title, message, negativeText, object : DismissListener {
            override fun onDismiss() {}
            override fun dismissMenu() = onPositiveClick()
        })

    // ------------------------------------------------------------
    // UTILITIES & HELPERS
    // ------------------------------------------------------------

    /**
     * Dismisses all dialogs and fragments.
     */
    fun dismissAllDialogs() {
        // Only dialogs that are currently showing are dismissed. References stay set, and the
        // pending queues are left untouched.
        if (progressFragment != null && progressFragment?.dialog?.isShowing() == true) {
            progressFragment?.dismiss()
        }
        if (errorDialogFragment != null && errorDialogFragment?.dialog?.isShowing() == true) {
            errorDialogFragment?.dismiss()
        }
        if (infoFragment != null && infoFragment?.dialog?.isShowing() == true) {
            infoFragment?.dismiss()
        }
        if (alertDialog != null && alertDialog!!.isShowing) {
            alertDialog?.dismiss()
        }
        if (secondaryFragment != null && secondaryFragment?.dialog?.isShowing() == true) {
            secondaryFragment?.dismiss()
        }
        if (systemDialog != null && systemDialog!!.isShowing) {
            systemDialog!!.dismiss()
        }
        if (attentionFragment != null && attentionFragment?.dialog?.isShowing() == true) {
            attentionFragment?.dismiss()
        }
    }

    /**
     * Enables NFC reader mode while the activity is not paused.
     */
    fun enableNfcReader() {
        // Reader mode is enabled only while the activity is not paused, because the NFC adapter
        // requires a resumed foreground activity.
        if (!isPaused) {
            val nfcEnabled = nfcAdapter?.isEnabled ?: false
            // API levels above R require an explicit mutability flag on PendingIntent.
            val flags =
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) PendingIntent.FLAG_MUTABLE else 0
            val readerIntent = Intent(this, javaClass)
                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            val pendingIntent = PendingIntent.getActivity(this, 0, readerIntent, flags)

            // NFC-A and NFC-B tags are reported without the NDEF check. This is a no-op when the
            // device has no adapter.
            nfcAdapter?.enableReaderMode(
                this,
                { tag ->
                    // NFC tag discovered
                },
                NfcAdapter.FLAG_READER_NFC_A
                        or NfcAdapter.FLAG_READER_NFC_B
                        or NfcAdapter.FLAG_READER_SKIP_NDEF_CHECK,
                null  // Bundle (optional)
            )
        }
    }

    /**
     * Logs structured dialog event for analytics/diagnostics.
     */
    fun logDialogEvent(
        type: String,
        title: String?,
        error: String,
        message: String?
    ) {
        val params = EventParams()
        params.put(typeKey, type)
        params.put(titleKey, title)
        params.put(errorCodeKey, error)
        params.put(messageKey, message)
        DiagnosticsLogger.logEvent(dialogTag, params)
    }

    /**
     * Logs screen name to Firebase Analytics.
     */
    fun logScreenView(screenName: String) {
        val firebaseAnalytics = FirebaseAnalytics.getInstance(this)
        val bundle = Bundle()
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, screenName)
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle)
    }

    /**
     * Returns the screen on top: of the fragments in the activity's containers (dialogs have none),
     * the one whose view is drawn last (its child indexes from the window's root, compared in turn).
     * A screen still being created (not started, no view yet) is the newest, so it is on top.
     */
    fun getCurrentFragment(): Fragment? {
        fun order(f: Fragment) = f.view?.let { view -> generateSequence(view) { it.parent as? View }
            .zipWithNext { v, parent -> (parent as ViewGroup).indexOfChild(v) }.toList().asReversed() } ?: listOf(Int.MAX_VALUE)
        val shown = supportFragmentManager.fragments.filter { it.id != 0 && it.isAdded && !it.isHidden &&
            (it.view?.parent != null || it.view == null && !it.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) }
        return shown.map { it to order(it) }.sortedWith { (_, a), (_, b) ->
            a.zip(b).firstOrNull { it.first != it.second }?.let { it.first - it.second } ?: (a.size - b.size)
        }.lastOrNull()?.first
    }

    /**
     * Requests the app version check through the helper.
     */
    fun checkAppVersion() {
        val helper = rxSubs
        if (helper != null) {
            ApiClient.instance?.execute(
                helper.apiService.value.checkAppVersion("3.1.0", "01-04-2025"),
                { helper.handleAppVersion(it) }
            )
        }
    }

    /**
     * Handles an unauthorized response: navigates home when the stored session
     * has expired, otherwise signs out of CIAM.
     */
    fun checkSessionAndNavigate(){
        // The session coroutine runs on the IO dispatcher, and the code below does not wait for
        // it. Both run concurrently. The scope outlives the activity (navigateToHome may finish
        // it) so the token is always dropped; it holds only the application context.
        val appContext = applicationContext
        CoroutineScope(Dispatchers.IO).launch {
            checkSessionCoroutine(context = appContext)
        }
        if (getCurrentFragment() !is CiamLoginFragment) {
            val currentFragment = getCurrentFragment() as? Navigable
            currentFragment?.onSessionExpired()
            dismissAllDialogs()
            val ciamLogin = UserSessionManager.instance?.getCiamLogin()
            val currentTimeMillis = System.currentTimeMillis()
            val expiryTime: Long? =
                ciamLogin?.prefs?.getLong("com.obvotix.nets.reader.prefs.PREF_EXPIRY_TIME", 0L)
            // Worked example: with now = 1,000 and a stored expiry of 900, the difference is 100 ≥
            // 0, so the session counts as expired and only local logout and home navigation
            // happen. With an expiry of 2,000 the difference is -1,000, so the CIAM sign-out call
            // runs first. A missing preference reads as 0, which always counts as expired. When no
            // CIAM login is stored, expiryTime is null and is treated as 0 as well.
            if (currentTimeMillis - (expiryTime ?: 0L) >= 0L) {
                UserSessionManager.instance?.setLoggedIn(false)
                navigateToHome()
            }
            else {
                // CIAM sign out
                ApiClient.instance?.execute(
                    legacyApiService.signOut(),
                    {
                        // Clearing the stored login and navigating home happen only inside the
                        // sign-out callback, so nothing changes until execute delivers a result.
                        ciamLogin?.clear()
                        navigateToHome()
                    }
                )
            }
        }
    }

    /**
     * Called when the application moves to background.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun applicationToBackground() {
        // This receives the process-wide ON_STOP, which fires when the whole app leaves the
        // foreground. Every live instance that registered gets it.
        isInBackground = true
    }

}
