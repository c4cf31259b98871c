/*
 * Base class for the app's screen fragments. It inflates getLayoutResId, hooks an optional toolbar
 * to onBackAction, logs a screen_view event on every resume, and passes loading, error, confirm
 * and result dialogs to the host activity only when that activity is a BaseActivity; with any
 * other host these calls do nothing. The add and replace helpers check the FragmentManager's
 * saved-state flag first, and if it is set they park the request in pendingTransaction for
 * onResume to replay by transactionType and then clear. handleBiometricError turns biometric SDK
 * error codes into string resources, may turn biometrics off, and posts an error-code dialog on
 * the UI thread. Many one-line aliases and static companion forms lead to the same few methods.
 */
package app.ui

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.CallSuper
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import api.client.RawResponseCallback
import retrofit2.Response
import app.dialog.ActionDialogController
import app.dialog.ConfirmListener
import app.dialog.ErrorCodeDialogFragment
import app.dialog.ErrorCodeDialogListener
import app.dialog.InfoDialogFragment
import com.google.firebase.analytics.FirebaseAnalytics
import com.quamera.bioauth.NetsBioSdk
import com.renretia.unified.nets.R
import com.renretia.unified.nets.SharedInstances
import com.renretia.unified.nets.UserSessionManager
import com.renretia.unified.nets.entities.AuthenticateException
import com.renretia.unified.nets.entities.BaseResponse
import app.ui.BaseDialogActivity as BaseActivity
import com.renretia.unified.nets.utils.DiagnosticsLogger

@SuppressLint("Registered")
abstract class BaseFragment : Fragment(), ResultCallback, RawResponseCallback {
    /**
     * False from onViewCreated until onDestroyView sets it true. Callbacks that arrive after the
     * view is gone can check it before touching views.
     */
    var viewDestroyed = false

    /** The screen's web page, for its back/forward buttons (WebNavigationClickListener). */
    @JvmField
    var webView: android.webkit.WebView? = null

    // Transaction deferred until onResume because the fragment manager had already saved its state
    var pendingTransaction: PendingFragmentTransaction? = null
    /**
     * Written by popBackStack from isActivityResumed(). While it is true, onResume calls
     * popBackStack again before it replays any parked transaction.
     */
    private var popOnResume = false

    /**
     * A fixed extras key. The getter returns the same literal on every read.
     */
    val actionKey: String
        get() = "ExtraAction"

    /**
     * Transaction kinds stored in PendingFragmentTransaction.transactionType and matched by the
     * when in onResume. They are instance vals rather than constants, so each fragment carries its
     * own copy of the same numbers.
     */
    val TYPE_ADD = 1
    val TYPE_ADD_NO_ANIM = 2
    val TYPE_REPLACE = 3
    val TYPE_REPLACE_NO_ANIM = 4
    val TYPE_REPLACE_BACK = 5

    /**
     * Each entry carries a string form in action. Code that matches on strings must use .action
     * and not the enum name, because most of them differ; for example, SHOW_SCAN_QR carries
     * "SQCN".
     */
    enum class NavigationAction(val action: String) {
        TOPUP_NFP("TopupNFP"),
        TOPUP_NPC("TopupNPC"),
        SHOW_SCAN_QR("SQCN"),
        SHOW_SCAN_CARD_SETTINGS("SCARD"),
        SHOW_S2P_TUTORIAL("S2P_TUTORIAL"),
        AUTOPASS_ACTIVATE("AutopassActivate"),
        AUTOPASS_REFUND("AutopassRefund"),
        AUTOPASS_CHECK_REFUND("AutopassCheckRefund"),
        NOTIFICATION_DETAIL("NotificationDetail")
    }

    /**
     * Returning null means onResume logs no screen_view event, because trackScreenView only logs
     * when the id is non-null.
     */
    abstract fun getTitleResId(): Int?

    abstract fun getLayoutResId(): Int

    /**
     * When this is non-null, onViewCreated makes it the activity's support action bar and sends
     * its navigation click to onBackAction. onDestroy undoes both.
     */
    open fun getToolbar(): Toolbar? = null

    /**
     * The default is empty, so the toolbar's navigation button does nothing unless a subclass
     * overrides this.
     */
    open fun onBackAction() {}

    open fun onPopRequested() {
        popBackStack()
    }

    open fun onHideKeyboard() {
        hideKeyboard()
    }

    /**
     * Only AuthenticateException is acted on. It becomes a synthetic BaseResponse with code 401
     * passed to the activity's handleErrorResponse. Every other throwable is dropped here, and
     * final stops subclasses from changing that.
     */
    final override fun onFailure2(t: Throwable) {
        if (t is AuthenticateException) {
            val baseActivity = activity as? BaseActivity
            baseActivity?.handleErrorResponse(BaseResponse<Any>(401, "", 0), null)

        }
    }

    /**
     * Successful raw responses are ignored at this level. Being final, subclasses cannot handle
     * them here.
     */
    final override fun onSuccess2(response: Response<*>) {}

    final override fun onIntResult(
        @StringRes titleRes: Int?,
        @StringRes description: Int?,
        actionType: ConfirmListener?
    ) {
        // The result is forwarded only when the host is a BaseActivity; a null or different host
        // makes this a no-op.
        val activity = activity as? BaseActivity
        activity?.onIntResult(titleRes, description, actionType)
    }

    final override fun onStringResult(
        titleRes: String?,
        description: String,
        actionType: ConfirmListener?
    ) {
        val activity = activity as? BaseActivity
        activity?.onStringResult(titleRes, description, actionType)
    }

    // Turns biometric authentication off while a user is signed in
    fun disableBiometric() {
        // Runs only while the session has a user. The outcome goes to a new BiometricCallbackImpl.
        if (UserSessionManager.instance?.vccUser != null) {
            NetsBioSdk.disable(BiometricCallbackImpl())
        }
    }

    // Maps a biometric SDK error code to a message; some codes also disable biometrics on login
    fun handleBiometricError(errorCode: String, errorDescription: String, isLogin: Boolean) {
        // The custom keys are set before recordException so that the recorded exception carries
        // the code and whether this was a login flow.
        DiagnosticsLogger.setCustomKey("errorCode", errorCode)
        DiagnosticsLogger.setCustomKey("id1", if (isLogin) "login" else "non_login")
        DiagnosticsLogger.recordException(Exception("biometric_error"))

        // Each listed code picks a string resource as the dialog text. Unlisted codes fall to else
        // and show the SDK description with the code in brackets: description "Timeout" with code
        // "12345" gives "Timeout (12345)".
        val titleText: String = when(errorCode) {
            "90026-60000" -> {
                getString(2131820792)
            }
            "90026-60001" -> {
                getString(2131820773)
            }
            "90026-60002" -> {
                getString(2131820809)
            }
            "90026-60003" -> {
                // The also block runs after the text is read. The message is the same either way,
                // but biometrics are switched off only when isLogin is true.
                getString(2131820789).also {
                    if(isLogin) {
                        disableBiometric()
                    }
                }
            }
            "90026-60004" -> {
                getString(2131820791).also {
                    if(isLogin) {
                        disableBiometric()
                    }
                }
            }
            "90026-60005" -> {
                getString(2131820771).also {
                    if(isLogin) {
                        disableBiometric()
                    }
                }
            }
            "90026-60006", "90026-99991" -> {
                getString(2131820804).also {
                    if(isLogin) {
                        disableBiometric()
                    }
                }
            }
            "90026-60007" -> {
                getString(2131820781)
            }
            "90026-60010" -> {
                getString(2131820794)
            }
            "90026-60011" -> {
                getString(2131820795)
            }
            "89998" -> {
                getString(2131820813)
            }
            "89999" -> {
                getString(2131820778)
            }
            "90000" -> {
                // Posted through runOnUiThread so dismissal happens on the main thread whatever
                // thread called in. The return skips the dialog. requireActivity throws if the
                // fragment is detached.
                requireActivity().runOnUiThread { dismissProgress() }
                return
            }
            "90001" -> {
                getString(2131820803).also {
                    if(isLogin) {
                        disableBiometric()
                    }
                }
            }
            "90002" -> {
                getString(2131820796)
            }
            "90005" -> {
                getString(2131820790)
            }
            "90006" -> {
                getString(2131820786).also {
                    if(isLogin) {
                        disableBiometric()
                    }
                }
            }
            "90007" -> {
                getString(2131820785)
            }
            "90008" -> {
                getString(2131820787)
            }
            "90013" -> {
                getString(2131820808)
            }
            "90014" -> {
                getString(2131820775)
            }
            "90015" -> {
                getString(2131820772)
            }
            "90016" -> {
                getString(2131820782)
            }
            "90017" -> {
                getString(2131820776).also {
                    if(isLogin) {
                        disableBiometric()
                    }
                }
            }
            "90018" -> {
                // Returns with no dialog and no progress dismissal. "90021" and "90024" below
                // behave the same.
                return
            }
            "90019" -> {
                getString(2131820807).also {
                    if(isLogin) {
                        disableBiometric()
                    }
                }
            }
            "90020" -> {
                getString(2131820793).also {
                    if(isLogin) {
                        disableBiometric()
                    }
                }
            }
            "90021" -> {
                return
            }
            "90022" -> {
                getString(2131820783).also {
                    if(isLogin) {
                        disableBiometric()
                    }
                }
            }
            "90023" -> {
                getString(2131820797)
            }
            "90024" -> return
            "90030" -> {
                getString(2131820784)
            }
            "90031" -> {
                getString(2131820812).also {
                    if(isLogin) disableBiometric()
                }
            }
            "99999", "90026-XXXXX" -> {
                // "90026-XXXXX" is matched as a literal string, not a pattern. Any other "90026-"
                // code that is not listed falls to else.
                getString(2131820814)
            }
            else -> {
                "$errorDescription ($errorCode)"
            }
        }

        requireActivity().runOnUiThread {
            // errorCode is passed on so the dialog can show it. The listener is null, so closing
            // the dialog calls nothing back here.
            showNfpErrorDialog(
                errorCode,
                titleText,
                null
            )
        }
    }

    /**
     * While fragmentManager.isStateSaved is true, the request is parked in pendingTransaction and replayed
     * from onResume. Only the latest parked request survives, and fragmentTag is not kept, so a
     * replayed add carries no tag.
     */
    fun addFragment(fragmentManager: FragmentManager?, containerId: Int, fragment: Fragment,
                    addToBackStack: Boolean = true, hasAnimation: Boolean = true, fragmentTag: String? = null) {
        // The == true test means a null manager is not parked. It falls through to the null check
        // below and nothing happens.
        if (fragmentManager?.isStateSaved == true) {
            pendingTransaction = PendingFragmentTransaction(fragmentManager, containerId, fragment, addToBackStack, hasAnimation, TYPE_ADD)
            return
        }

        if (fragmentManager != null) {
            // Duplicate guard. Back-stack entries are named with the fragment's canonical class
            // name, both here and in replaceFragment. If any entry already has this class's name,
            // the add is dropped silently. A fragment added without the back stack leaves no
            // entry, so it is not detected.
            for (i in 0 until fragmentManager.backStackEntryCount) {
                val tag: String? = fragmentManager.getBackStackEntryAt(i).name
                if (tag == fragment::class.java.canonicalName) {
                    return
                }
            }
            DiagnosticsLogger.recordTimedLog("BaseFragment", "Add Fragment ${fragment::class.java.canonicalName}")

            val transaction = fragmentManager.beginTransaction()
            if (hasAnimation) {
                transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left,R.anim.pop_enter, R.anim.pop_exit)
            }
            // fragmentTag is only the fragment's tag. The back-stack entry is still named after
            // the class.
            transaction.add(containerId, fragment, fragmentTag)
            if (addToBackStack) {
                transaction.addToBackStack(fragment::class.java.canonicalName)
            }
            // commit only schedules the transaction. The fragment is attached when the manager
            // next runs pending transactions, not before this method returns.
            transaction.commit()
        }
    }

    fun replaceFragment(fragmentManager: FragmentManager?, containerId: Int, fragment: Fragment,
                        addToBackStack: Boolean = true, hasAnimation: Boolean = true) {
        // Unlike addFragment, there is no duplicate check, so the same class can be pushed several
        // times.
        if (fragmentManager?.isStateSaved == true) {
            pendingTransaction = PendingFragmentTransaction(fragmentManager, containerId, fragment, addToBackStack, hasAnimation, TYPE_REPLACE)
            return
        }

        if (fragmentManager != null) {
            DiagnosticsLogger.recordTimedLog("BaseFragment", "Replace Fragment ${fragment::class.java.canonicalName}")
            val transaction = fragmentManager.beginTransaction()
            if (hasAnimation) {
                transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left,R.anim.pop_enter, R.anim.pop_exit)
            }
            // replace removes every fragment currently in containerId before adding this one.
            transaction.replace(containerId, fragment)
            if (addToBackStack) {
                transaction.addToBackStack(fragment::class.java.canonicalName)
            }
            transaction.commit()
        }
    }

    fun addFragmentNoAnim(fragmentManager: FragmentManager?, containerId: Int, fragment: Fragment) {
        if (fragmentManager?.isStateSaved == true) {
            // The parked flags are false, but the replay through TYPE_ADD_NO_ANIM ignores them. It
            // calls this method again, which always uses the back stack.
            pendingTransaction = PendingFragmentTransaction(fragmentManager, containerId, fragment, false, false, TYPE_ADD_NO_ANIM)
            return
        }

        if (fragmentManager != null) {
            DiagnosticsLogger.recordTimedLog("BaseFragment", "Add Fragment w/o anim ${fragment::class.java.canonicalName}")
            val transaction = fragmentManager.beginTransaction()
            // The enter, exit and pop-enter animations match addFragment. Only the pop-exit uses
            // pop_exit_no_anim.
            transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left,R.anim.pop_enter, R.anim.pop_exit_no_anim)
            transaction.add(containerId, fragment, null)
            // Always pushed, so Back removes this fragment.
            transaction.addToBackStack(fragment::class.java.canonicalName)
            transaction.commit()
        }
    }

    fun replaceFragmentNoAnim(fragmentManager: FragmentManager?, containerId: Int, fragment: Fragment) {
        if (fragmentManager?.isStateSaved == true) {
            pendingTransaction = PendingFragmentTransaction(fragmentManager, containerId, fragment, false, false, TYPE_REPLACE_NO_ANIM)
            return
        }

        if (fragmentManager != null) {
            val transaction = fragmentManager.beginTransaction()
            DiagnosticsLogger.recordTimedLog("BaseFragment", "Replace Fragment w/o Anim ${fragment::class.java.canonicalName}")
            transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left,R.anim.pop_enter, R.anim.pop_exit_no_anim)
            transaction.replace(containerId, fragment)
            transaction.addToBackStack(fragment::class.java.canonicalName)
            transaction.commit()
        }
    }

    /**
     * Acts on the activity's manager, not parentFragmentManager, and runs synchronously. With a
     * null activity it does nothing.
     */
    fun popBackStackImmediate() {
        this.activity?.supportFragmentManager?.popBackStackImmediate()
    }

    /** Listens for the parent manager's results under [requestKey] while this fragment is started. */
    fun registerForFragmentResult(requestKey: String, listener: androidx.fragment.app.FragmentResultListener) =
        parentFragmentManager.setFragmentResultListener(requestKey, this, listener)

    // Pops entries until the topmost visible fragment is an instance of the given class
    fun popBackStackUntil(fragmentClass: Class<*>) {
        // Each pass looks at the last visible fragment in the activity's list. Because
        // popBackStackImmediate is synchronous, the next pass sees the updated list. If the class
        // never becomes visible, the whole back stack is popped.
        val fragmentManager = requireActivity().supportFragmentManager
        while (fragmentManager.backStackEntryCount > 0) {
            val fragments: List<Fragment> = fragmentManager.fragments
            val visibleFragment = fragments.lastOrNull { it.isVisible }
            if (visibleFragment != null && fragmentClass.isInstance(visibleFragment)) {
                return
            }
            fragmentManager.popBackStackImmediate()
        }
    }

    fun popBackStack() {
        // Set before the check so onResume repeats a request made while paused.
        popOnResume = isActivityResumed()
        // When this is false, the pop goes to parentFragmentManager's asynchronous popBackStack.
        if (!isActivityResumed()) {
            parentFragmentManager.popBackStack()
        }
    }

    fun hideKeyboard() {
        // With nothing focused, a fresh unattached View is used; its window token is null.
        // requireContext and requireActivity throw if the fragment is detached.
        val inputManager = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputManager.hideSoftInputFromWindow(
            (requireActivity().currentFocus
                ?: View(requireContext())).windowToken, 0
        )
    }

    /**
     * Returns the host's isPaused value. If the host is null or not a BaseActivity, the cast
     * throws and the catch turns that into false.
     */
    fun isActivityResumed(): Boolean {
        return try {
            (activity as BaseActivity).isPaused
        } catch (exception: Exception) {
            false
        }

    }

    /**
     * Shown for LENGTH_LONG. requireContext throws when detached.
     */
    fun showToast(message: String) {
        Toast.makeText(requireContext(), message, Toast.LENGTH_LONG).show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Together with the final, empty onCreateOptionsMenu below, subclasses cannot add menu
        // items.
        setHasOptionsMenu(false)
    }

    final override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
    }


    /**
     * All the hide and dismiss aliases below end here.
     */
    open fun dismissProgress() {
        (activity as? BaseActivity)?.dismissLoadingDialog()
    }

    // The names screens and presenters use for the loading dialog and the error dialogs.
    open fun showLoading() = showDialogWithTitle()
    /**
     * Every show alias opens the progress dialog with the default loading title and no
     * description.
     */
    open fun showProgress() = showDialogWithTitle()
    /** A request of this screen came back 401 (BaseActivity then refreshes or signs out): its loading ends. */
    open fun onUnauthorized() = dismissProgress()

    open fun hideLoading() = dismissProgress()
    open fun dismissLoading() = dismissProgress()
    open fun hideProgress() = dismissProgress()
    open fun showLoadingDialog() = showDialogWithTitle()
    open fun dismissLoadingDialog() = dismissProgress()
    /**
     * The first overload goes through the activity's handleErrorResponse. The second titles the
     * dialog with dialog_title_sorry. The third turns a null description into an empty string.
     */
    fun showError(response: BaseResponse<*>, actionType: ConfirmListener?) = showResponseError(response, actionType)
    fun showError(descriptionText: String) = showErrorDescription(descriptionText)
    fun showError(titleText: String?, descriptionText: String?, actionType: ConfirmListener?) =
        showInfoDialog(titleText, descriptionText ?: "", actionType)

    // Default-argument forms of replaceFragment/addFragment (openFragment is replaceFragment).
    fun replaceFragmentDefault(fragmentManager: FragmentManager?, containerId: Int, fragment: Fragment) =
        replaceFragment(fragmentManager, containerId, fragment)
    /**
     * The same as replaceFragment with the back stack and animation both on.
     */
    fun openFragment(fragmentManager: FragmentManager?, containerId: Int, fragment: Fragment) =
        replaceFragment(fragmentManager, containerId, fragment)
    fun addFragmentDefault(fragmentManager: FragmentManager?, containerId: Int, fragment: Fragment) =
        addFragment(fragmentManager, containerId, fragment)

    /**
     * Static helpers that act on a host fragment. A null host turns every call into a no-op.
     */
    companion object {
        /**
         * The default confirm dialog (showConfirmDialog) on [host]; requestCode is the defaults mask:
         * a set bit 1 keeps the default Cancel action (none) instead of [listener].
         */
        @JvmStatic
        fun showConfirmDialogDefault(host: BaseFragment?, listener: DialogInterface.OnClickListener? = null, requestCode: Int = 1) {
            // Only bit 1 is read. requestCode 1 passes a null listener, while requestCode 0 passes
            // listener through.
            host?.showConfirmDialog(if ((requestCode and 1) != 0) null else listener)
        }

        /**
         * Static forms on a host fragment. requestCode is the defaults mask: a set bit 8 keeps the
         * default addToBackStack (true), 16 the default hasAnimation (true), 32 the default tag.
         */
        @JvmStatic
        fun replaceFragmentDefault(host: BaseFragment?, fragmentManager: FragmentManager?, containerId: Int, fragment: Fragment,
                                   addToBackStack: Boolean = true, requestCode: Int = 24) {
            // Only bit 8 is read, and hasAnimation is always true. With the default 24, which has
            // bit 8 set, addToBackStack=false still gives true; with requestCode 0 it gives false.
            host?.replaceFragment(fragmentManager, containerId, fragment, addToBackStack || (requestCode and 8) != 0, true)
        }

        /** The loading dialog on [host]; a set bit 1 of requestCode keeps the default (loading) title. */
        @JvmStatic
        fun showDialogWithTitleDefault(host: BaseFragment?, titleResId: Int?, requestCode: Int) {
            // requestCode 1 uses the loading title. requestCode 0 passes titleResId through, which
            // may be null.
            if ((requestCode and 1) != 0) host?.showDialogWithTitle() else host?.showDialogWithTitle(titleResId)
        }

        @JvmStatic
        fun openFragment(host: BaseFragment?, fragmentManager: FragmentManager?, containerId: Int, fragment: Fragment,
                         addToBackStack: Boolean = true, requestCode: Int = 24) =
            replaceFragmentDefault(host, fragmentManager, containerId, fragment, addToBackStack, requestCode)

        @JvmStatic
        fun addFragmentDefault(host: BaseFragment?, fragmentManager: FragmentManager?, containerId: Int, fragment: Fragment,
                               addToBackStack: Boolean = true, hasAnimation: Boolean = true, requestCode: Int = 56) {
            // The default 56 sets bits 8, 16 and 32, so both flags are forced true. requestCode 0
            // with hasAnimation=false adds without animation. No tag is ever passed.
            host?.addFragment(fragmentManager, containerId, fragment,
                addToBackStack || (requestCode and 8) != 0, hasAnimation || (requestCode and 16) != 0)
        }
    }

    /**
     * Undoes the toolbar setup from onViewCreated: the activity drops it as its action bar and its
     * navigation listener is cleared.
     */
    override fun onDestroy() {
        super.onDestroy()

        if (getToolbar() != null) {
            (activity as? AppCompatActivity)?.setSupportActionBar(null)
        }
        getToolbar()?.setNavigationOnClickListener(null)
    }

    /**
     * null is allowed as the title and is forwarded as it is.
     */
    fun showDialogWithTitle(@StringRes titleResId: Int? = R.string.dialog_title_loading, descriptionText: String? = null) {
        (activity as? BaseActivity)?.showProgressDialog(titleResId, descriptionText)
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Set after super, so the flag only turns true once the view teardown has run.
        viewDestroyed = true
    }

    override fun onPause() {
        super.onPause()

        // The soft keyboard is hidden on every pause.
        hideKeyboard()
    }

    /**
     * Shows the message with no title and no listener.
     */
    fun showErrorMessage(@StringRes message: Int) {
        (activity as? BaseActivity)?.showAlertDialog(null, getString(message), null)
    }

    /**
     * Inside apply, getString resolves on the activity, which is the receiver.
     */
    fun showErrorDialogRes(@StringRes descriptionRes: Int){
        val activity: BaseActivity? = activity as? BaseActivity
        activity?.apply {
            showErrorDialog(getString(R.string.dialog_title_sorry),
                getString(descriptionRes))
        }
    }

    fun showResponseError(response: BaseResponse<*>, actionType: ConfirmListener?) {
        (activity as? BaseActivity)?.handleErrorResponse(response, actionType)
    }

    /**
     * The title is always dialog_title_sorry.
     */
    fun showErrorDescription(descriptionText: String) {
        (activity as? BaseActivity)?.showErrorDialog(getString(R.string.dialog_title_sorry), descriptionText)
    }

    fun showDefaultError() {
        showDialogWithTitle(null)
    }

    /**
     * The button text is forwarded, and null means the activity's default.
     */
    fun showInfoDialog(titleText: String? = null, descriptionText: String, actionType: ConfirmListener?, positiveButtonText: String? = null) {
        (activity as? BaseActivity)?.showErrorDialog(
            titleText,
            descriptionText,
            actionType,
            positiveButtonText
        )
    }

    /** The error dialog of the host activity with a title (same as showMessageDialog). */
    fun showErrorDialog(titleText: String?, descriptionText: String) {
        showMessageDialog(titleText, descriptionText)
    }

    /** Actions MainActivity posts through its status view model (loadingState). */
    enum class ScreenAction {
        SHOW_SCAN_QR
    }

    /**
     * Both title and listener may be null. The activity decides how a null title is shown.
     */
    fun showMessageDialog(
        titleText: String? = null,
        descriptionText: String,
        actionType: ConfirmListener? = null
    ) {
        (activity as? BaseActivity)?.showErrorDialog(titleText, descriptionText, actionType)
    }

    /** Confirm dialog with these texts and OK / Cancel: [positiveListener] runs on OK. */
    fun showConfirmDialog(title: String?, message: String?, positiveListener: DialogInterface.OnClickListener?) {
        (activity as? BaseActivity)?.showConfirmDialog(title, message, getString(R.string.button_confirm_short),
            getString(R.string.button_cancel), positiveListener)
    }

    /**
     * Inside apply, this is the activity. It is passed to ActivityClickListener with 0, alongside
     * confirmActionType.
     */
    fun showConfirmDialog(confirmActionType: DialogInterface.OnClickListener? = null) {
        (activity as? BaseActivity)?.apply {
            showSystemDialog(
                getString(R.string.dialog_title_confirm),
                getString(R.string.msg_confirm_action),
                getString(R.string.button_confirm_short),
                getString(R.string.button_cancel),
                ActivityClickListener(this, 0),
                confirmActionType
            )
        }
    }

    /**
     * Any open dialog is closed first. The new one is stored in the activity's
     * errorDialogFragment, and its code and description travel in argument keys that
     * ErrorCodeDialogFragment reads.
     */
    fun showNfpErrorDialog(
        errorCode: String?,
        descriptionText: String,
        actionType: ErrorCodeDialogListener?
    ) {
        (activity as? BaseActivity)?.apply {
            logDialogEvent("showNFPErrorDialog", "-", errorCode ?: "0", descriptionText)
            dismissAllDialogs()
            val fragment = ErrorCodeDialogFragment()
            val args = Bundle()
            args.putString(".args.ARG_ERROR_CODE", errorCode)
            args.putString(".args.ARG_DESCRIPTION", descriptionText)
            fragment.arguments = args
            errorDialogFragment = fragment
            fragment.listener = actionType
            // While the activity reports paused, the dialog is pushed onto pendingFragments
            // instead of shown. If pendingFragments is null, the dialog is dropped.
            if (!isPaused) {
                fragment.show(supportFragmentManager, ErrorCodeDialogFragment::class.java.simpleName)
            } else {
                pendingFragments?.push(fragment)
            }
        }
    }

    /**
     * Same steps as showNfpErrorDialog, but with InfoDialogFragment. The dialog is stored in
     * infoFragment, and title and description travel as arguments.
     */
    fun showSuccessDialog(titleText: String?, descriptionText: String?, actionType: ActionDialogController?) {
        (activity as? BaseActivity)?.apply {
            logDialogEvent("showSuccessDialog", titleText, "-", descriptionText)
            dismissAllDialogs()
            val fragment = InfoDialogFragment()
            val args = Bundle()
            args.putString(".args.ARG_TITLE", titleText)
            args.putString(".args.ARG_DESCRIPTION", descriptionText)
            fragment.arguments = args
            infoFragment = fragment
            fragment.listener = actionType
            if (!isPaused) {
                fragment.show(supportFragmentManager, InfoDialogFragment::class.java.simpleName)
            } else {
                pendingFragments?.push(fragment)
            }
        }
    }

    fun showAlertDialog(
        @StringRes titleText: Int?,
        @StringRes messageText: Int,
        @StringRes positiveText: Int,
        @StringRes negativeText: Int,
        actionType: DialogInterface.OnClickListener?,
        dismissType: DialogInterface.OnClickListener?
    ) {
        // getString needs an attached fragment, so all four strings resolve before the activity
        // null check below. A null title becomes an empty string.
        val titleStr = if (titleText != null) getString(titleText) else ""
        val msgStr = getString(messageText)
        val positiveStr = getString(positiveText)
        val negativeStr = getString(negativeText)

        // Not cancelable, so only the buttons close it. The negative button runs dismissType.
        val dialog = AlertDialog.Builder(activity ?: return)
            .setTitle(titleStr)
            .setMessage(msgStr)
            .setPositiveButton(positiveStr, actionType)
            .setNegativeButton(negativeStr, dismissType)
            .setCancelable(false)
            .create()
        // The dialog cannot be cancelled, so it closes only through its buttons. The positive
        // button runs actionType.
        dialog.show()
    }

    /**
     * The layout is inflated without attaching it; container only supplies layout parameters.
     */
    @SuppressLint("MissingSuperCall")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(getLayoutResId(), container, false)
    }

    override fun onResume() {
        super.onResume()

        // The deferred pop runs before any parked transaction is replayed.
        if (popOnResume) {
            popBackStack()
        }
        // Replays go through the same helpers, so each one checks isStateSaved again before it
        // commits.
        pendingTransaction?.let { pendingTransaction ->
            when (pendingTransaction.transactionType) {
                TYPE_ADD -> addFragment(pendingTransaction.fragmentManager,
                    pendingTransaction.containerId,
                    pendingTransaction.fragment,
                    pendingTransaction.addToBackStack,
                    pendingTransaction.hasAnimation)

                TYPE_ADD_NO_ANIM -> addFragmentNoAnim(pendingTransaction.fragmentManager,
                    pendingTransaction.containerId,
                    pendingTransaction.fragment)

                TYPE_REPLACE -> replaceFragment(pendingTransaction.fragmentManager,
                    pendingTransaction.containerId,
                    pendingTransaction.fragment,
                    pendingTransaction.addToBackStack,
                    pendingTransaction.hasAnimation)

                TYPE_REPLACE_NO_ANIM -> replaceFragmentNoAnim(pendingTransaction.fragmentManager,
                    pendingTransaction.containerId,
                    pendingTransaction.fragment)

                // Enter and pop animations are swapped compared with replaceFragment, so the new
                // screen slides in as if going back.
                TYPE_REPLACE_BACK -> {
                    val fragmentManager = pendingTransaction.fragmentManager
                    val fragment = pendingTransaction.fragment
                    if (fragmentManager != null && fragmentManager.isStateSaved) {
                        this.pendingTransaction = PendingFragmentTransaction(
                            fragmentManager, pendingTransaction.containerId, fragment,
                            pendingTransaction.addToBackStack, pendingTransaction.hasAnimation, TYPE_REPLACE_BACK)
                    } else if (fragmentManager != null) {
                        DiagnosticsLogger.recordTimedLog("BaseFragment", "Replace back Fragment ${fragment::class.java.canonicalName}")
                        val transaction = fragmentManager.beginTransaction()
                        if (pendingTransaction.hasAnimation) {
                            transaction.setCustomAnimations(R.anim.pop_enter, R.anim.pop_exit, R.anim.slide_in_right, R.anim.slide_out_left)
                        }
                        transaction.replace(pendingTransaction.containerId, fragment)
                        if (pendingTransaction.addToBackStack) {
                            transaction.addToBackStack(fragment::class.java.canonicalName)
                        }
                        transaction.commit()
                    }
                }
            }
            // Cleared after the dispatch, whichever branch ran.
            this.pendingTransaction = null
        }
        // Logged on every resume, including a return from the back stack.
        trackScreenView(getTitleResId())
    }

    @CallSuper
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewDestroyed = false

        // Each new view counts as user activity in the session preferences.
        UserSessionManager.instance?.getPreferences()?.lastActionTime = System.currentTimeMillis()

        if (getToolbar() != null) {
            // The activity title is blanked before the toolbar becomes the action bar, so the
            // toolbar shows no title from the activity.
            activity?.title = ""
            (activity as? AppCompatActivity)?.setSupportActionBar(getToolbar())
            getToolbar()?.setNavigationOnClickListener {
                onBackAction()
            }
        }
    }

    fun trackScreenView(@StringRes screenResId: Int?) {
        val activity = activity ?: return
        // canonicalName is null for anonymous and local classes, so the binary name is used then.
        val name = this::class.java.canonicalName ?: this::class.java.name

        // No event is logged when screenResId is null. The screen name is the resolved string and
        // the class is the fragment's class name.
        screenResId?.let { resId ->
            val analytics = FirebaseAnalytics.getInstance(activity)
            val bundle = Bundle()
            bundle.putString("screen_name", getString(resId))
            bundle.putString("screen_class", name)
            analytics.logEvent("screen_view", bundle)
        }
    }

    /**
     * Changes the message in the activity's loading dialog when that dialog exists and has
     * tvProgressMessage. Otherwise it does nothing.
     */
    fun setDialogMessage(message: String) {
        (activity as? BaseActivity)?.loadingDialog?.findViewById<TextView>(R.id.tvProgressMessage)?.text = message
    }
}
