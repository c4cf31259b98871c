/*
 * Base activity that shows error, success, alert, system, attention and loading dialogs, and holds
 * the shared checks run when the app comes back to the foreground. Dialog requests made while the
 * `paused` flag is set are pushed onto two stacks and shown again in onResume. The stacks are
 * created in onCreate. A resume after a process stop sends a maintenance request; the presenter
 * listeners set in `init` then move to the version check and possibly a blocking update dialog.
 * API errors pass through `handleResponseError`, and NFC tags found in reader mode are sent to the
 * card reader or answered with an error dialog.
 */
package com.renretia.unified.nets.modules.base

import android.app.AlertDialog
import android.app.Dialog
import android.app.PendingIntent
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.nfc.NfcAdapter
import android.nfc.NfcManager
import android.nfc.Tag
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import app.dialog.ConfirmListener
import app.dialog.ActionDialogController
import app.dialog.DismissListener
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner

import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException
import com.google.firebase.analytics.FirebaseAnalytics
import com.obvotix.nets.reader.R
import com.renretia.unified.nets.MainApplication
import com.renretia.unified.nets.entities.BaseResponse
import com.renretia.unified.nets.entities.ErrorResponse
import com.renretia.unified.nets.entities.splash.AppUpdateResponse
import com.renretia.unified.nets.entities.splash.MaintenanceResponse
import com.renretia.unified.nets.modules.main.view.MainActivity

import java.net.HttpURLConnection
import java.util.ArrayDeque

import api.client.UserAccountApi as ApiService
import api.client.ApiClient as RequestExecutor
import api.client.ServiceFactory

import common.AppUpdateListener
import common.AppVersionCallback
import app.ui.BaseFragment
import common.BasePresenter
import common.BaseView
import common.DialogClickAction
import common.MaintenanceCallback
import common.MaintenanceListener
import common.PlayServicesRequiredListener
import common.SessionRefreshCallback
import common.SkipClickListener

import app.nfc.ui.CompleteProcessFragment

import app.dialog.AttentionDialogFragment as AttentionDialog
import app.dialog.ImageDialogFragment as ErrorDialog
import app.dialog.ErrorCodeDialogFragment as OptionDialog
import app.dialog.InfoDialogFragment as SuccessDialog

import app.home3.HomeFragment

import app.analytics.EventParams as EventAttributes

import app.base.dialog.LoginFragment

import playservices.PlayServicesUpdateListener

import app.compat2.MultiTypeHolder as CardReader

import com.google.android.gms.security.ProviderInstaller

import com.renretia.unified.nets.UserSessionManager as SessionManager

import androidx.core.content.ContextCompat

import com.renretia.unified.nets.utils.DiagnosticsLogger as Flags

/**
 * Registered as an observer of the whole process lifecycle in onCreate and removed in onDestroy,
 * so `applicationToBackground` follows the app going to the background, not this activity
 * stopping.
 */
abstract class BaseActivity : AppCompatActivity(), BaseView, LifecycleObserver {

    /**
     * Built lazily by showProgressDialog and set back to null by dismissLoadingDialog, so each
     * show after a dismiss builds a fresh dialog with the current text.
     */
    var loadingDialog : AlertDialog? = null
    /**
     * These references hold the last dialog of each kind; dismissDialogs closes any of them that
     * is showing before most new dialogs appear, so normally only one is visible.
     */
    var successDialog : SuccessDialog? = null
    var errorDialog : ErrorDialog? = null
    var optionDialog : OptionDialog? = null
    var alertDialog : AlertDialog? = null
    var systemDialog : AlertDialog? = null
    var extraDialog : DialogFragment? = null
    var attentionDialog: AttentionDialog? = null
    /**
     * Set in onCreate only when the NFC system service reports a default adapter; if it stays
     * null, enableNfcReaderMode does nothing.
     */
    var nfcAdapter : NfcAdapter? = null
    /**
     * These are used as LIFO stacks through push/pop. They are null until onCreate, and the `?.`
     * calls silently drop any dialog requested before then while paused.
     */
    var pendingFragments : ArrayDeque<DialogFragment>? = null
    var pendingDialogs : ArrayDeque<Dialog>? = null

    var extraAction = ""
    val createdAt = System.currentTimeMillis()
    /**
     * Set to true when the server requires a non-skippable update; no shown code sets it back to
     * false.
     */
    var updateBlocking = false
    /**
     * Created with the instance so that `init` can attach its listeners; onDestroy sets it to
     * null.
     */
    var presenter: BasePresenter?
        = BasePresenter()

    /**
     * The maintenance result decides whether the version check runs at all, so an update prompt
     * can only follow a maintenance check that did not end on the maintenance screen.
     */
    init {
        presenter?.apply {
            maintenanceListener = object : MaintenanceListener {
                override fun onSuccess(response: MaintenanceResponse?) {
                    // A response that carries a maintenanceSchedule shows the maintenance screen;
                    // a null response or schedule moves on to the version check.
                    if (response?.maintenanceSchedule != null) {
                        this@BaseActivity.showMaintenanceScreen()
                    } else {
                        this@BaseActivity.checkAppVersion()
                    }
                }
                override fun onError(response: BaseResponse<MaintenanceResponse>) {
                    val errorCode = response.errorResponse.errorCode
                    // Only 502, 503 and 504 count as the server being down; any other error code,
                    // for example 500, still moves on to the version check.
                    if (errorCode == HttpURLConnection.HTTP_BAD_GATEWAY || errorCode == HttpURLConnection.HTTP_UNAVAILABLE || errorCode == HttpURLConnection.HTTP_GATEWAY_TIMEOUT) {
                        this@BaseActivity.showMaintenanceScreen()
                    } else {
                        this@BaseActivity.checkAppVersion()
                    }
                }

            }
            appUpdateListener = object : AppUpdateListener {
                override fun onSuccess(response: AppUpdateResponse?) {
                    // isDisplay must be exactly true, so a null or false value shows nothing. Only
                    // an explicit canSkip of false takes the blocking branch, while null takes the
                    // skippable one.
                    if (response != null && response.isDisplay == true) {
                        if (response.canSkip == false) {
                            (this@BaseActivity as? MainActivity)?.apply { onForceUpdate() }
                            // Set before the dialog so other code can see the block; this dialog
                            // has no negative text or listener, leaving only the store button.
                            this@BaseActivity.updateBlocking = true
                            showSystemDialog(if (R.string.new_version_title != null) {
                                getString(R.string.new_version_title)
                            } else {
                                ""
                            }, response.description ?: getString(R.string.google_play_server_required), getString(R.string.open_google_play_store), null, DialogClickAction(this@BaseActivity, 3), null)
                        } else {
                            // The skippable prompt adds a skip button with the shared
                            // SkipClickListener and its own fallback description.
                            showSystemDialog(getString(R.string.new_version_title), response.description
                                ?: getString(R.string.google_play_server_out_date_error), getString(R.string.open_google_play_store), getString(R.string.skip), DialogClickAction(this@BaseActivity, 4), SkipClickListener.instance)

                        }
                    }

                }

                // Only 502, 503 and 504 show the maintenance screen; other version-check errors
                // are ignored without any dialog.
                override fun onError(response: BaseResponse<AppUpdateResponse>) {
                    val errorCode = response.errorResponse.errorCode
                    if (errorCode == HttpURLConnection.HTTP_BAD_GATEWAY || errorCode == HttpURLConnection.HTTP_UNAVAILABLE || errorCode == HttpURLConnection.HTTP_GATEWAY_TIMEOUT) {
                        this@BaseActivity.showMaintenanceScreen()
                    }
                }
            }
        }
    }

    /**
     * Built once per instance; the shown code uses it only for the token refresh request in
     * handleResponseError.
     */
    val apiService: ApiService = ServiceFactory.createService(ApiService::class.java, null, "https://api.example/rest/")

    /**
     * Subclasses can override this to point getCurrentFragment, and so the 401 and NFC checks, at
     * a different container.
     */
    open fun getFragmentContainerId(): Int {
        return R.id.fr_container
    }


    /**
     * paused starts true, so dialogs requested between onCreate and the first onResume are queued.
     * appCheckPending starts true, so the first resume runs the maintenance check.
     */
    var paused = true
    var appCheckPending = true
    val eventCategory = "Dialog"
    val messageKey  = "message"
    val titleKey = "title"
    val errorCodeKey = "error_code"
    val typeKey = "type"

    /**
     * The `type` argument is stored under the error_code key and `eventName` under the type key,
     * so callers pass their error-like value as `type`.
     */
    fun logEvent(eventName: String?, title : String?, type : String?, message: String?)
    {
        Flags.logEvent(eventCategory, EventAttributes().apply {
            put(typeKey, eventName)
            put(titleKey, title)
            put(errorCodeKey, type)
            put(this@BaseActivity.messageKey, message)
        })
    }
    fun logScreenView(screenName: String)
    {
        FirebaseAnalytics.getInstance(this).logEvent("screen_view", Bundle().apply {
            putString(FirebaseAnalytics.Param.SCREEN_NAME, screenName)
        })
    }

    /**
     * Fragment dialogs are checked through their inner Dialog, which is null before the fragment
     * is shown. The loading dialog is not touched here.
     */
    fun dismissDialogs()
    {
        errorDialog?.apply { if (dialog?.isShowing == true){ dismiss() } }
        optionDialog?.apply { if (dialog?.isShowing == true){ dismiss() } }
        successDialog?.apply { if (dialog?.isShowing == true){ dismiss() } }
        alertDialog?.apply { if (isShowing) dismiss() }
        extraDialog?.apply { if (dialog?.isShowing == true){ dismiss() } }
        systemDialog?.apply { if (isShowing) dismiss() }
        attentionDialog?.apply { if (dialog?.isShowing == true){ dismiss() } }
    }

    override fun showErrorResId(descriptionId: Int)
    {
        showErrorDialog(getString(R.string.error), getString(descriptionId), null)
    }

    override fun showErrorDescription(description: String)
    {
        showErrorDialog(getString(R.string.error), description, null)
    }

    /**
     * A null title or description resource becomes an empty string rather than a fallback text.
     */
    override fun showErrorCode(descriptionResId: Int?, titleResId: Int?, callback: ConfirmListener?)
    {
        showErrorDialog(titleResId?.let { getString(it) } ?: "", descriptionResId?.let { getString(it) } ?: "", callback)
    }

    /**
     * Uses an alert dialog, so the only way out is its OK button handled by DialogClickAction.
     */
    fun showMaintenanceScreen() {
        showAlertDialog(getString(R.string.server_maintenance), getString(R.string.server_maintenance_description), DialogClickAction(this, 2))
    }

    /**
     * After onDestroy the presenter is null and no request is sent.
     */
    fun checkAppVersion()
    {
        presenter?.apply {
            RequestExecutor.instance?.request(service.checkAppVersion("3.0.6", "01-04-2025"), AppVersionCallback(this))
        }
    }

    /**
     * Sets resetPending and notifies the session change before routing, so the home screen sees
     * the reset when it refreshes.
     */
    fun returnToMain()
    {
        val mainIntent = Intent(this, MainActivity::class.java)
        SessionManager.instance?.resetPending = true
        SessionManager.instance?.notifySessionChanged(true)
        if (this is MainActivity){
            // A null current fragment fails the HomeFragment check and falls to popBackStack. A
            // non-home fragment pops only one back-stack entry, not the whole stack.
            getCurrentFragment().apply {
                if (this is HomeFragment){
                    presenter.reset()
                    needsRefresh = true
                    refreshData()
                }else{
                    popBackStack()
                }
            }
        } else {
            // Closes every activity of this task, then starts MainActivity in a new, cleared task.
            finishAffinity()
            overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_right)
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            //Route to main activity.
            startActivity(mainIntent)
        }

    }

    fun popBackStack()
    {
        supportFragmentManager.popBackStack()
    }

    override fun showErrorMessage(title: String?, description: String, callback: ConfirmListener?)
    {
        showErrorDialog(title, description, callback)
    }

    /**
     * Logs, closes any visible dialog, then shows the new one or queues it when paused. An
     * IllegalStateException from show is caught and printed, and that dialog is not shown.
     */
    fun showErrorDialog(title: String? = null, description: String, listener: ConfirmListener? = null, buttonText: String? = null, imageRes: Int = 0)
    {
        logEvent("showErrorDialog", title ?: "-", "", description)
        dismissDialogs()
        val dialog = ErrorDialog.newInstance(title ?: "", description, buttonText ?: "", 0, "")

        errorDialog = dialog
        // The listener is set on the instance after creation, so a queued dialog keeps it when
        // replayed in onResume.
        errorDialog?.listener = listener

        var tag = SuccessDialog::class.java.simpleName
        try{
            if(!paused){
                errorDialog?.show(supportFragmentManager, tag)
            } else {
                errorDialog?.let { pendingFragments?.apply { push(it) } }
            }
        }catch(e: IllegalStateException){
            e.printStackTrace()
        }
    }

    fun showAlertDialog(title: String?, message: String?, listener: DialogInterface.OnClickListener?)
    {
        logEvent("showAlertDialog", title ?: "-", "-", message)
        dismissDialogs()

        // Not cancelable, so back or an outside tap does not close it. With a null listener, the
        // OK button still dismisses the dialog.
        alertDialog = AlertDialog.Builder(this).create().apply {
            setCancelable(false)
            title?.let { setTitle(it) }
            setMessage(message)
            setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.ok), listener)
        }
        if(!paused){
            alertDialog?.show()
        } else {
            // Replayed by onResume, which calls show on each queued Dialog.
            pendingDialogs?.push(alertDialog)
        }
    }

    /**
     * Same show-or-queue pattern as showErrorDialog, but without the IllegalStateException catch
     * around show.
     */
    fun showSuccessDialog(title: String?, description: String?, callback: ActionDialogController?)
    {
        logEvent("showSuccessDialog", title, "-", description)
        dismissDialogs()
        SuccessDialog.newInstance(title, description).run {
            successDialog = this@run
            listener = callback
            if(!paused){
                this@run.show(supportFragmentManager, SuccessDialog::class.java.simpleName)
            } else {
                pendingFragments?.push(this@run)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
        // The stacks are created before ProviderInstaller runs. While paused is still true, its
        // error dialogs are queued here and appear on the first onResume.
        pendingFragments = ArrayDeque()
        pendingDialogs = ArrayDeque()

        try{
            // A repairable failure and a missing Play Services each show their own message and
            // listener. Any other outcome continues setup normally.
            ProviderInstaller.installIfNeeded(this)
        }catch(exception: GooglePlayServicesRepairableException){
            showErrorCode(R.string.google_play_server_out_date_error, callback = PlayServicesUpdateListener(this))
        }catch(exception: GooglePlayServicesNotAvailableException){
            showErrorCode(R.string.google_play_server_required, callback = PlayServicesRequiredListener(this))

        }

        window.apply {
            clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            // Uses the status_bar colour below API 23 (M) and white from M upward.
            statusBarColor = ContextCompat.getColor(this@BaseActivity, if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) R.color.status_bar else R.color.white)
        }

        // The `let` only checks that a default adapter exists; the value stored comes from
        // NfcAdapter.getDefaultAdapter.
        nfcAdapter = (getSystemService(Context.NFC_SERVICE) as? NfcManager)?.defaultAdapter?.let{
            NfcAdapter.getDefaultAdapter(this)
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        presenter?.detachView()
        // With presenter null, later checkAppVersion or maintenance calls do nothing. Of the
        // dialogs, only alertDialog and systemDialog are dismissed here; the others are just
        // released.
        presenter = null
        ProcessLifecycleOwner.get().lifecycle.removeObserver(this)
        successDialog = null
        loadingDialog = null
        errorDialog = null
        optionDialog = null
        systemDialog?.dismiss()
        systemDialog = null
        extraDialog = null
        attentionDialog = null
        alertDialog?.apply {
            dismiss()
            alertDialog = null
        }

    }

    /**
     * The loading dialog is dismissed and dropped rather than queued, so a resumed screen must
     * request it again.
     */
    override fun onPause()
    {
        super.onPause()
        (getSystemService(Context.NFC_SERVICE) as? NfcManager)?.defaultAdapter
        dismissLoadingDialog()
        paused = true
    }

    override fun onResume()
    {
        super.onResume()
        (getSystemService(Context.NFC_SERVICE) as? NfcManager)?.defaultAdapter
        // The flag is cleared even when maintenanceCheckEnabled is false. The check therefore runs
        // at most once per return from background, not on every activity resume.
        if(appCheckPending){
            appCheckPending = false
            if(((application as MainApplication).maintenanceCheckEnabled))
            {
                presenter?.apply {
                    RequestExecutor.instance?.request(service.getMaintenanceStatus(), MaintenanceCallback(this))
                }
            }
        }
        // Cleared before the replay, so the async maintenance callback and later requests show
        // dialogs directly.
        paused = false

        // Pops in LIFO order: if an error dialog and then a success dialog were queued, the
        // success dialog is shown first. Replayed dialogs skip dismissDialogs, so several can be
        // up at once. A queued fragment of any other type is popped and dropped.
        pendingFragments?.apply {
            while(!isEmpty())
            {
                when (val fragment = pop()){
                    is ErrorDialog -> {
                        fragment.show(supportFragmentManager, ErrorDialog::class.java.simpleName)
                    }
                    is OptionDialog -> {
                        fragment.show(supportFragmentManager, OptionDialog::class.java.simpleName)
                    }
                    is SuccessDialog -> {
                        fragment.show(supportFragmentManager, SuccessDialog::class.java.simpleName)
                    }
                    is AttentionDialog -> {
                        fragment.show(supportFragmentManager, AttentionDialog::class.java.simpleName)
                    }
                }

            }
        }
        pendingDialogs?.apply {
            while(!isEmpty())
            {
                pop().show()
            }
        }
    }

    /**
     * With ProcessLifecycleOwner, ON_STOP fires only when the app as a whole has no started
     * activity, so moving between activities does not set the flag.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun applicationToBackground()
    {
        appCheckPending = true
    }

    override fun onLoadingDismissedCallback()
    {
        dismissLoadingDialog()
    }

    override fun showLoadingDialog(descriptionRes: Int?)
    {
        showProgressDialog(descriptionRes, null)
    }
    /**
     * A new view is built on every call but used only when loadingDialog is null. If a dialog
     * already exists, its old text stays: calling with "Saving" while "Loading" shows keeps
     * "Loading".
     */
    fun showProgressDialog(messageRes: Int?, message: String?)
    {
        val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT).apply {
            gravity = Gravity.START
        }
        var linearLayout = LinearLayout(this).apply {
            orientation = LinearLayout.HORIZONTAL
            setPadding(30, 50, 30, 50)
            gravity = Gravity.START
            layoutParams = params
        }

        val progressBar = ProgressBar(this).apply {
            isIndeterminate = true
            setPadding(0, 0, 30, 0)
            layoutParams = params
        }
        // The same params instance is shared by all views, so this gravity applies to each of them.
        params.gravity = Gravity.CENTER
        linearLayout.addView(progressBar)

        linearLayout.addView(TextView(this).apply {
            id = R.id.tvText
            // An empty message falls back to messageRes, and a null messageRes falls back to
            // R.string.loading.
            text = if(message != null && message.isNotEmpty()){
                message
            } else{
                getString(messageRes ?: R.string.loading)
            }

            setTextColor(ContextCompat.getColor(this@BaseActivity, R.color.slate))
            textSize = 14f
            layoutParams = params
        })

        var builder = AlertDialog.Builder(this).apply {
            setCancelable(false)
            setView(linearLayout)
        }
        if (loadingDialog == null) {
            loadingDialog = builder.create()
        }

        if (loadingDialog?.isShowing == true) {
            return
        }
        loadingDialog?.apply {
            // The show is skipped while finishing, but the window attributes below are still
            // rewritten.
            if (!isFinishing) {
                show()
            }
            window?.apply{
                // Copies the current window attributes and sets wrap-content size, so the dialog
                // fits the progress row instead of the default width.
                var layoutparams = WindowManager.LayoutParams().apply{
                    copyFrom(attributes)
                    width = ViewGroup.LayoutParams.WRAP_CONTENT
                    height = ViewGroup.LayoutParams.WRAP_CONTENT
                }
                attributes = layoutparams
            }

        }
    }

    fun dismissLoadingDialog()
    {
        loadingDialog?.apply { if(isShowing){
            dismiss()
        } }
        // Always cleared, even when the dialog was not showing, so the next show builds a new
        // dialog.
        loadingDialog = null
    }

    override fun onErrorCode(code: String, message: String, isLogin: Boolean)
    {
    }

    /**
     * The cases are checked in order: 401, then 502/503/504, then 10001, and everything else falls
     * to a generic error dialog.
     */
    override fun <T> handleResponseError(response: BaseResponse<T>, listener: ConfirmListener?)
    {
        val errorCode = response.errorResponse.errorCode
        when {
            errorCode == HttpURLConnection.HTTP_UNAUTHORIZED -> {
                // On the login screen a 401 is ignored entirely, with no dialog and no refresh.
                if(this.getCurrentFragment() is LoginFragment)
                {
                    return
                }
                (this.getCurrentFragment() as? BaseFragment)?.onUnauthorized()
                dismissDialogs()
                val currentSession = SessionManager.instance?.currentSession()
                // A negative difference means expiry is still in the future. For example, with
                // expiresAt equal to now plus 60000 ms the difference is -60000, so a refresh is
                // sent; once past expiry the user is logged out and routed to main.
                if((System.currentTimeMillis() - currentSession?.expiresAt()!!) < 0)
                {
                    RequestExecutor.instance?.request(apiService.refreshToken(), SessionRefreshCallback(this, currentSession))
                } else {
                    SessionManager.instance?.logout()
                    this.returnToMain()
                }
            }
            errorCode == HttpURLConnection.HTTP_BAD_GATEWAY || errorCode == HttpURLConnection.HTTP_UNAVAILABLE || errorCode == HttpURLConnection.HTTP_GATEWAY_TIMEOUT -> {
                showAlertDialog(getString(R.string.server_maintenance), getString(R.string.server_maintenance_description), DialogClickAction(this, 1))
            }
            errorCode == 10001 -> {
                // Uses a fixed English title and joins the server's error list into one
                // description.
                showErrorDialog("Error", ErrorResponse.errorsAsString(response.errorResponse.errorList))
            }
            else -> {
                showErrorDialog(
                    getString(R.string.error), response.errorResponse.let{

                        // A messageResId takes priority over the raw message, and a null message
                        // gives an empty description.
                        it.messageResId?.let { value ->
                            getString(value)
                        } ?: kotlin.run {
                            it.message.orEmpty()
                        }

                    },
                    listener)
            }
        }
    }

    /**
     * Returns null when nothing is in the container.
     */
    fun getCurrentFragment(): Fragment? = supportFragmentManager.findFragmentById(getFragmentContainerId())
    /**
     * Uses replace, so the current fragment in the container is removed. The back-stack entry is
     * named by canonical class name, and the last two animations play on pop. A null manager does
     * nothing.
     */
    fun addFragment(fragmentManager: FragmentManager?, containerId: Int, fragment: BaseFragment, addToBackStack: Boolean = true, animate: Boolean = true)
    {
        fragmentManager?.let {
            it.beginTransaction().apply {
                if (animate) {
                    setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right)
                }
                replace(containerId, fragment)
                if (addToBackStack) {
                    this.addToBackStack(fragment.javaClass.canonicalName)
                }
                commit()
            }
        }
    }

    fun enableNfcReaderMode()
    {
        // Reader mode needs the activity in the foreground, so the call is skipped while paused. A
        // later call after resume is needed to enable it.
        if(paused) return
        nfcAdapter?.isEnabled
        val flags = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) PendingIntent.FLAG_MUTABLE else 0
        PendingIntent.getActivity(this,0, Intent(this, this::class.java).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), flags)
        // Reads NFC-A and NFC-B tags without the NDEF check, and sends each tag to a new
        // NfcTagCallback.
        nfcAdapter?.enableReaderMode(this, NfcTagCallback(), NfcAdapter.FLAG_READER_NFC_A or NfcAdapter.FLAG_READER_NFC_B or NfcAdapter.FLAG_READER_SKIP_NDEF_CHECK, null)
    }

    /**
     * The activity intent is replaced with a tag-discovered intent before any handling. Only a
     * MainActivity acts on the tag; other subclasses just get the new intent.
     */
    inner class NfcTagCallback : NfcAdapter.ReaderCallback
    {
        override fun onTagDiscovered(tag: Tag)
        {
            (Intent(this@BaseActivity, MainActivity::class.java).apply {
                action = NfcAdapter.ACTION_TAG_DISCOVERED
            }).also {
                intent = it
                (this@BaseActivity as? MainActivity)?.apply {
                    if("android.nfc.action.TAG_DISCOVERED" == intent?.action  || "android.nfc.action.NDEF_DISCOVERED" == intent?.action || "android.nfc.action.TECH_DISCOVERED" == intent?.action){
                        val runnable = when  {
                            // Not logged in shows tap_card_recognised. Logged in without a
                            // CompleteProcessFragment on top, or with one that is not ready, shows
                            // unable_to_read.
                            SessionManager.instance?.isLoggedIn() == true -> {
                                when (getCurrentFragment() is CompleteProcessFragment) {
                                    false -> Runnable {
                                            this.showAlertDialog(getString(R.string.error), getString(R.string.unable_to_read), null)
                                        }

                                    true -> {
                                        val txnFragment = getCurrentFragment() as CompleteProcessFragment
                                        // Only a CompleteProcessFragment that reports isCepasReady
                                        // gets the tag; the tag is kept in nfcTag before reading
                                        // starts. Any other state shows an error.
                                        when(txnFragment.isCepasReady){
                                            true ->{
                                                // The tag is stored and read right on the reader
                                                // callback thread. The `return` skips runOnUiThread,
                                                // because no dialog is needed.
                                                nfcTag = tag
                                                CardReader
                                                    .getInstance()
                                                    .onTagDiscovered(tag, this)
                                                return
                                            }
                                            else -> Runnable {
                                                this@apply.showAlertDialog(getString(R.string.error), getString(R.string.unable_to_read), null)
                                            }
                                        }
                                    }
                                }
                            }

                            else -> Runnable {
                                this.showAlertDialog(getString(R.string.error), getString(R.string.tap_card_recognised), null)
                            }
                        }
                        // Reader callbacks do not arrive on the main thread, so dialogs are posted
                        // to the UI thread.
                        runOnUiThread(runnable)
                    }

                }
            }

        }
    }

    /**
     * A null titleRes gives an empty title, while the description and both button resources are
     * required.
     */
    fun showSystemDialogRes(titleRes: Int?, descriptionRes: Int, positiveRes: Int, negativeRes: Int, positiveListener: DialogInterface.OnClickListener?, negativeListener: DialogInterface.OnClickListener?)
    {
        showSystemDialog(if(titleRes != null){getString(titleRes)} else{""}, getString(descriptionRes), getString(positiveRes), getString(negativeRes), positiveListener, negativeListener)
    }
    fun showSystemDialog(title: String?,message: String?, positiveText: String?, negativeText: String?, positiveListener: DialogInterface.OnClickListener?, negativeListener: DialogInterface.OnClickListener?)
    {
        logEvent("showSystemDialog", title ?: "-", "-", message ?: "-")
        dismissDialogs()

        // Not cancelable, so only the two buttons close it. Like the other dialogs, it is queued
        // when paused and shown on resume.
        systemDialog = AlertDialog.Builder(this)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(positiveText, positiveListener)
            .setNegativeButton(negativeText, negativeListener)
            .setCancelable(false)
            .create()

        if(!paused){
            systemDialog?.show()
        } else {
            pendingDialogs?.push(systemDialog)
        }
    }

    /**
     * Unlike the other dialogs, it does not call dismissDialogs first, so it can appear over a
     * dialog already showing. A null title is stored as an empty string.
     */
    fun showAttentionDialogRequest(title: String? = null, description: String?, buttonOne: String? = null, buttonTwo: String? = null, imageRes: Int = 0, listener: DismissListener? = null, cancellable: Boolean = true)
    {

        logEvent("showAttentionDialog", title ?: "-", "-", description)

        val dialog = AttentionDialog().apply {
            arguments = Bundle().apply {
                putString(".args.ARG_TITLE", title ?: "")
                putString(".args.ARG_DESCRIPTION", description)
                putString(".args.ARG_BUTTON_ONE", buttonOne)
                putInt(".args.ARG_IMAGE_RESOURCE", imageRes)
                putString(".args.ARG_BUTTON_TWO", buttonTwo)
                putBoolean(".args.ARG_IS_CANCELABLE", cancellable)
            }
        }

        // Stored before showing, so dismissDialogs can close it later and a queued instance is
        // replayed with its listener.
        attentionDialog = dialog
        dialog.listener = listener
        try{
            if(!paused){
                attentionDialog?.show(supportFragmentManager, AttentionDialog::class.java.simpleName)
            } else {
                attentionDialog?.let { pendingFragments?.apply { push(it) } }
            }
        }catch(e: IllegalStateException){
            e.printStackTrace()
        }

    }

}
